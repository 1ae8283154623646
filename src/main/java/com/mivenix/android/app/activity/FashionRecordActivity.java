/*
 * Shows a grid of the user's fashion-record pictures, lets the user add new ones or remove
 * existing ones, and uploads the result. The existing server images come from the JSON extra,
 * which initData turns into full URLs in tempList. Local picks and deletions come back through
 * onActivityResult from the picker and viewer screens, both started with request code IMAGE. On
 * finish, only local paths are compressed and uploaded, and removed server paths are spliced into
 * the JSON as a "del" array. The network reply arrives in onDataReturn, which closes the wait
 * dialog and finishes the screen with RESULT_OK on success.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时尚档案
 */
public class FashionRecordActivity extends BaseActivity implements OnDataReturnListener, AdapterView.OnItemClickListener{

    /**
     * Intent extra key for the record JSON string, which must hold a "pic" array of
     * server-relative paths.
     */
    public static final String FASHION_RECORD_OBJ = "FashionRecordObj";
    private TopBar topBar;
    private GridView gridView;
    private Button lastBut,finishBut;
    private Adapter adapter;
    /**
     * Side length in pixels of each square grid cell, computed once in initData.
     */
    private int imageWidth;
    private WaitDialog waitDialog;

    /**
     * Every picture shown in the grid, in order: full http URLs for images already on the server
     * and local paths for new picks.
     */
    private List<String> tempList = null;
    /**
     * Full URLs of server images the user removed in the big-picture viewer; they are sent as the
     * "del" list on upload.
     */
    private List<String> deleteList = null;
    /**
     * The raw JSON passed in through FASHION_RECORD_OBJ, kept so it can be reused as the upload
     * body.
     */
    private String obj;
    /**
     * Body sent with the upload: obj itself, or obj with a "del" array spliced in when there are
     * deletions.
     */
    private String upload;

    /**
     * Request code shared by the picker and the viewer, so onActivityResult tells them apart by
     * resultCode.
     */
    private final int IMAGE = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fashion_record);
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setButtonText("添加");
        topBar.setVisi(true, false, false, true, false, false);
        topBar.setTitle("时尚档案");
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.activity_fashion_record_grid);
        lastBut = (Button) findViewById(R.id.activity_fashion_record_button_last);
        lastBut.setOnClickListener(this);
        finishBut = (Button) findViewById(R.id.activity_fashion_record_button_finish);
        finishBut.setOnClickListener(this);
        waitDialog = new WaitDialog(this);
    }

    @Override
    protected void initData() {
        tempList = new ArrayList<>();
        deleteList = new ArrayList<>();
        adapter = new Adapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Splits the window width, minus 32dp, into three columns; for example, a 1080px window
        // with dip2px giving 96 yields (1080-96)/3 = 328px cells.
        imageWidth = (WindowUtils.getWindowWidth(this) - WindowUtils.dip2px(this,32))/3;
        // Extra passed in by the caller; it is reused as the upload body in onClick.
        obj = getIntent().getStringExtra(FASHION_RECORD_OBJ);
        try {
            // If the JSON cannot be parsed, the catch leaves tempList empty, so the grid shows
            // only the add tile.
            JSONArray jsonArray = new JSONObject(obj).getJSONArray("pic");
            for (int i = 0 ; i < jsonArray.length();i++){
                String url = jsonArray.get(i).toString();
                // Prefixing HTTP+HOST makes server images start with URLs.HTTP, which is how
                // onClick later filters them out of the upload.
                String path = URLs.HTTP + URLs.HOST +url;
                tempList.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child screen returns null data, so the list is left unchanged.
        if (data != null){
            if (requestCode == IMAGE){
                // Result code 1 means new local picks that are appended after the current
                // pictures.
                if (resultCode == 1){
                    List<String> datas = data.getStringArrayListExtra("data");
                    tempList.addAll(datas);
                }else if (resultCode == 2){
                    tempList.clear();
                    tempList.addAll(data.getStringArrayListExtra("data"));
                    deleteList.addAll(data.getStringArrayListExtra("Delete"));
                }
                // Redraws the grid so getCount and the add tile reflect the new size.
                adapter.notifyDataSetChanged();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_fashion_record_button_last:
                finish();
                break;
            case R.id.activity_fashion_record_button_finish:

                // Collects only the local paths, since server images are already stored and must
                // not be uploaded again.
                final List<String> myList = new ArrayList<>();
                // 获取当前显示的图片的路径，将网络路径的过滤
                if ((tempList != null && tempList.size() > 0) || (deleteList != null && !deleteList.isEmpty())){
                    for (int i = 0 ; i < tempList.size() ; i++){
                        if (!tempList.get(i).toString().startsWith(URLs.HTTP)){
                            myList.add(tempList.get(i));
                        }
                    }

                    /** 截取要删除的路径 **/
                    upload = obj;
                    if (deleteList != null && !deleteList.isEmpty()){
                        // Builds a tail like ],"del":["/a.jpg","/b.jpg"]} with server paths
                        // stripped back to relative form.
                        String json = "],\"del\":[";
                        for (int i = 0 ; i < deleteList.size(); i ++){
                            json += "\""+deleteList.get(i).replace(URLs.HTTP + URLs.HOST, "").trim() + "\",";
                        }

                        // Drops the trailing comma left by the loop.
                        json = json.substring(0, json.length() - 1);
                        json += "]}";

                        // Assumes obj ends with the two characters closing the pic array and the
                        // object; for example, {"pic":["/a.jpg"]} becomes
                        // {"pic":["/a.jpg"],"del":["/a.jpg"]}.
                        upload = upload.substring(0, upload.length() - 2) + json;
                    }
                    // Sized by the local paths; when only deletions exist, it is empty and the
                    // upload sends just the JSON.
                    final UpLoadFile[] upLoadFiles = new UpLoadFile[myList.size()];
                    waitDialog.showWaittingDialog("正在上传");
                    // Compression runs first and the upload starts from its callback, so the files
                    // sent are the compressed copies.
                    new ImageCompressUtil().compressImages(new ImageCompressUtil.OnComperssImagesLinstener() {
                        @Override
                        public void OnComperssImageFinish(List<File> file) {
                            try {
                                // Each file becomes a part named files[0], files[1] and so on, in
                                // the order compression returned them.
                                for (int i = 0 ; i < file.size() ; i++){
                                    upLoadFiles[i] = new UpLoadFile(file.get(i),"files["+i+"]");
                                }
                                // The reply comes back through onDataReturn on this activity,
                                // which dismisses the wait dialog.
                                DC.getInstance().archiveUploads(FashionRecordActivity.this,
                                        SharePerferncesUtil.getInstance().getToken(),
                                        upload, upLoadFiles);
                            } catch (Exception e) {
                                e.printStackTrace();
                                TostMessage("上传失败");
                                waitDialog.dismissWaittingDialog();
                            }
                        }
                    },myList,1080,0);

                }else{
                    TostMessage("还没有选图片呢");
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        // Closes the dialog opened in onClick whether or not the request succeeded.
        waitDialog.dismissWaittingDialog();
        // Only a result accepted by ResultUtil reports RESULT_OK to the caller and closes the
        // screen.
        if (ResultUtil.disposeResult(this,result)){
            setResult(RESULT_OK);
            TostMessage("信息已经提交");
            finish();
        }
    }

    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag set in getView decides whether the add tile or a picture was tapped.
        if (view.getTag(R.id.image).equals("add")){
            Intent intent = new Intent(FashionRecordActivity.this,SelectPictureActivity.class);
            // Passes the current count, so the picker knows how many pictures are already present.
            intent.putExtra("SELECTPICTUREHASPICTURES",tempList.size());
            startActivityForResult(intent,IMAGE);
        }else{
            Intent intent = new Intent(FashionRecordActivity.this,ShowBigPictureActivity.class);
            intent.putExtra("index",position);
            // The cast holds because initData creates tempList as an ArrayList.
            intent.putStringArrayListExtra("pictures", (ArrayList<String>) tempList);
            startActivityForResult(intent,IMAGE);
        }

    }

    /**
     * Feeds the grid up to nine cells, with a trailing add tile while fewer than nine pictures
     * exist.
     */
    class Adapter extends BaseAdapter {

        /**
         * Decoded once per adapter and reused for every add tile.
         */
        private Bitmap addBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.add_image_icon);

        public Adapter(){

        }

        @Override
        public int getCount() {
            // With 4 pictures it returns 5, the last being the add tile; at 9 or more it returns 9
            // and hides the add tile.
            return tempList.size() < 9 ? tempList.size() + 1 : 9;
        }

        @Override
        public Object getItem(int position) {
            return tempList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView im = null;
            if( convertView == null ){
                // New cells are square, with imageWidth on both sides; recycled views keep their
                // layout params.
                convertView = im = new ImageView(FashionRecordActivity.this);
                im.setLayoutParams(new AbsListView.LayoutParams(
                        imageWidth,
                        imageWidth));
            }else{
                im = (ImageView) convertView;
            }

            // This is the add-tile position, which exists only while the list holds fewer than
            // nine pictures.
            if(tempList.size() < 9 && position == tempList.size()){
                im.setImageBitmap(addBitmap);
                im.setScaleType(ImageView.ScaleType.FIT_CENTER);
                im.setTag(R.id.image,"add");
            }else{
                im.setTag(R.id.image,"show");
                im.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide handles both remote URLs and local paths from the same list.
                if (tempList.get(position) != null){
                    GlideImgLoadController.loadFromUrl(FashionRecordActivity.this,tempList.get(position),im,R.drawable.pl_1,false);
                }
            }
            return convertView ;
        }
    }
}
