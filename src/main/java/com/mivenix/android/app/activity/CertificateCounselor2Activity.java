/*
 * Second step of the certification form: it takes the job, service type and specialty text from
 * the first step, lets the user choose up to nine pictures in a grid and, once the terms box is
 * checked, compresses the pictures and uploads them with those values. tempList holds the chosen
 * picture paths and is the one source for the inner Adapter, for ShowBigPictureActivity and for
 * the selector config. onActivityResult and onResume refresh the grid after the list changes. The
 * upload reply comes back through onDataReturn, which opens CounselorAuthResultActivity on
 * success.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.UpLoadFile;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ImageCompressUtil;
import com.mivenix.android.app.utils.ImageSelectConfigControl;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.imageselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CertificateCounselor2Activity extends BaseActivity implements OnDataReturnListener, AdapterView.OnItemClickListener {
    /**
     * These extra keys match the literal names the first step writes, so both sides must change
     * together.
     */
    public static final String CERTIFICATE_COUNSELOR_JOB="job";//工作
    public static final String CERTIFICATE_COUNSELOR_SERVICE_TYP="service_typ";
    public static final String CERTIFICATE_COUNSELOR_SERVICE_SPECIAL="special";//擅长领域
    private TopBar topBar;
    private WaitDialog waitDialog;
    private String job,serviceTyp,special;
    private GridView picturesGrid;
    private ArrayList<String> tempList;
    private Adapter adapter;
    private int imageWidth;
    private CheckBox provisionCheck;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_certificate_counselor2);
        topBar = (TopBar) this.findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, false);
        topBar.setTitle("时尚顾问认证");
        this.findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        waitDialog = new WaitDialog(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        job   =  intent.getStringExtra(CERTIFICATE_COUNSELOR_JOB);
        serviceTyp = intent.getStringExtra(CERTIFICATE_COUNSELOR_SERVICE_TYP);
        special = intent.getStringExtra(CERTIFICATE_COUNSELOR_SERVICE_SPECIAL);
        tempList=new ArrayList<>();
        // Three square cells per row: the window width minus WindowUtils.dip2px(this, 80), split
        // in three; for a width of 1080 and a subtracted 240, each cell is 280 px.
        imageWidth = (WindowUtils.getWindowWidth(this) - WindowUtils.dip2px(this, 80))/3;
        picturesGrid = (GridView)findViewById(R.id.activity_certificate_counselor_grid);
        findViewById(R.id.activity_certificate_counselor_button_finish).setOnClickListener(this);
        picturesGrid.setOnItemClickListener(this);
        provisionCheck = (CheckBox)findViewById(R.id.activity_certificate_counselor_check);
        findViewById(R.id.activity_certificate_counselor_text_provision).setOnClickListener(this);
        adapter = new Adapter();
        // The adapter is set only after tempList and imageWidth exist, because getCount and
        // getView read both.
        picturesGrid.setAdapter(adapter);
    }

    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        // The dialog is closed on any reply, and only a result that passes
        // ResultUtil.disposeResult counts as success.
        waitDialog.dismissWaittingDialog();
        if(ResultUtil.disposeResult(this,result)) {
            TostMessage("提交成功");
            toResultPage();
        }
    }
    private  void toResultPage(){
        Intent toResult = new Intent();
        toResult.setClass(this,CounselorAuthResultActivity.class);
        // This activity is not finished, so Back from the result screen returns here.
        startActivity(toResult);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_certificate_counselor_text_provision:
                // Tapping the terms text opens a page under URLs.URL_HFASHION in WebActivity.
                WebActivity.goUrlShow(this, URLs.URL_HFASHION+"/service/type/2.html");
                break;
            case R.id.activity_certificate_counselor_button_finish:
                // At least one picture is required before the terms box is checked.
                if (tempList.size()<=0) {
                    TostMessage("您没选择图片");
                    break;
                }
                if (!provisionCheck.isChecked()){
                    TostMessage("您还没有阅读《时尚顾问法律声明及隐私政策》");
                    break;
                }
                // Sized to the number of chosen pictures and final so the compression callback can
                // fill it by index.
                final UpLoadFile[] upLoadFiles = new UpLoadFile[tempList.size()];
                waitDialog.showWaittingDialog();
                new ImageCompressUtil().compressImages(new ImageCompressUtil.OnComperssImagesLinstener() {
                    @Override
                    public void OnComperssImageFinish(List<File> files) {
                        try {
                            for (int i = 0; i < files.size(); i++) {
                                // Each file gets a numbered part name, so three pictures become
                                // files[0], files[1] and files[2].
                                upLoadFiles[i] = new UpLoadFile(files.get(i), "files[" + i + "]");
                            }
                            // The upload answers through onDataReturn, which closes the wait
                            // dialog.
                            DC.getInstance().certificateCounselor(CertificateCounselor2Activity.this, SharePerferncesUtil.getInstance().getToken()
                                    ,job,serviceTyp,special,upLoadFiles);
                        }catch (Exception e){
                            // On a failure here no reply will arrive, so the dialog has to be
                            // closed in this block.
                            LogE(WebActivity.class.getSimpleName(),e.getMessage());
                            waitDialog.dismissWaittingDialog();
                        }
                    }
                },tempList,1080,0);
                break;
        }
    }

    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag set in getView decides the action: the add cell opens the multi-picture
        // selector, and a picture cell opens the preview.
        if (view.getTag(R.id.tag_img_sel).equals("add")) {
            ImageSelector.getInstance().open(this, ImageSelectConfigControl.getMultiSelectConfig(this, tempList));
        }else {
            Intent intent = new Intent(this, ShowBigPictureActivity.class);
            intent.putExtra("index", position);
            intent.putStringArrayListExtra("pictures", tempList);
            // The preview gets the tapped index and the whole list; its answer comes back under
            // request code IMAGE.
            startActivityForResult(intent, IMAGE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each return to the screen shows any change made to tempList while another
        // screen was open.
        adapter.notifyDataSetChanged();
    }

    /**
     * Request code for the preview screen, tested in onActivityResult.
     */
    private int IMAGE = 1;
    private boolean needRefreshView = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is ignored completely, including the call to super.
        if (data != null) {
            if (requestCode == IMAGE) {
                // Result code 1 appends the returned paths to the current ones; result code 2
                // replaces the whole list with them.
                if (resultCode == 1) {
                    List<String> datas = data.getStringArrayListExtra("data");
                    tempList.addAll(datas);
                } else if (resultCode == 2) {
                    tempList.clear();
                    tempList.addAll(data.getStringArrayListExtra("data"));
                }
                needRefreshView = true;
                adapter.notifyDataSetChanged();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Grid adapter over tempList that adds one extra add cell while fewer than nine pictures are
     * chosen.
     */
    class Adapter extends BaseAdapter {
        public Adapter(){

        }
        @Override
        public int getCount() {
            // Three pictures give four cells, the last being the add cell; with nine pictures
            // there are nine cells and no add cell.
            return tempList.size()<9 ?tempList.size()+1:9;
        }

        @Override
        public Object getItem(int position) {
            // Valid only for picture cells; the add cell sits at position tempList.size() and has
            // no item.
            return tempList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ImageView imageView;
            if (convertView == null) {
                // New cells are square imageWidth views, and recycled ones are reused as they are,
                // since every cell is a plain ImageView.
                convertView = imageView = new ImageView(CertificateCounselor2Activity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));

            } else {
                imageView = (ImageView) convertView;
            }
            // The add cell is the position just past the last picture, and exists only while there
            // are fewer than nine.
            if (tempList.size()<9&&position == tempList.size()) {
                imageView.setImageResource(R.drawable.add_image_icon);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The tag is reset on every bind because recycled views can move between the add
                // and picture roles.
                imageView.setTag(R.id.tag_img_sel,"add");
            } else {
                imageView.setTag(R.id.tag_img_sel,"show");
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImgLoadController.loadFromUrl(CertificateCounselor2Activity.this,tempList.get(position), imageView, R.drawable.pl_1,false);


            }
            return convertView;
        }
    }
}
