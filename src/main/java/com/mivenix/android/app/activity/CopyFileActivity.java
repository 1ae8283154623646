/*
 * Lets the user pick one of their folders, or type a name for a new one, as the target for copying
 * an item whose id and table arrive as intent extras. The folder list is fetched on start. The
 * confirm button either copies into the selected folder, or first creates the new folder and
 * copies into it once its id comes back. selectPosition is the shared selection state that list
 * taps, typing in the new-folder box, getView and the confirm button all read or write. Every
 * server reply comes back through onDataReturn, told apart by request id.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.Folder;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.RoundProgressBar;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.List;
import java.util.Map;

public class CopyFileActivity extends BaseActivity implements OnDataReturnListener ,AdapterView.OnItemClickListener ,TextWatcher{



    private ListView listView;
    /**
     * The Adapter reads this field directly. After the first load it is cleared and refilled
     * rather than replaced, so the adapter keeps seeing the current folders.
     */
    private List<Folder> folders;
    private Adapter adapter;
    private EditText newFolderEdit;
    private int selectPosition=-2;  //-1表示新建文件夹，-2代表没有选择，大于-1代表选择了已有文件夹
    /**
     * Id of the item to copy, read from COPY_FILE_ID. onDataReturn's parameter named id shadows
     * it, which is why that method writes this.id.
     */
    private  String id;
    private String table;
    private boolean isCache=true;

    public static final String COPY_FILE_ID="CopyFileId";
    public static final String COPY_FILE_TABLE="CopyFileTable";
    private WaitDialog waitDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_copy_file);
        TopBar topBar= (TopBar) findViewById(R.id.topbar);
        topBar.setButtonText("确定");
        topBar.setTitle("复制到我的文件");
        topBar.setVisi(true,false,false,true,false,true);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.activity_copy_file_list);
        listView.setOnItemClickListener(this);
        newFolderEdit = (EditText) findViewById(R.id.activity_copy_file_edit_new_folder);
        newFolderEdit.addTextChangedListener(this);
        waitDialog = new WaitDialog(this);
    }

    @Override
    protected void initData() {
        // Both extras are required. If either is missing, the screen closes before any request is
        // sent.
        id = getIntent().getStringExtra(COPY_FILE_ID);
        table = getIntent().getStringExtra(COPY_FILE_TABLE);
        if(StringUtils.isEmpty(id)||StringUtils.isEmpty(table)){  //做校验
            Toast.makeText(CopyFileActivity.this,"您访问的信息不存在！",Toast.LENGTH_LONG).show();
            finish();
        }else{
            DC.getInstance().getFolder(this, SharePerferncesUtil.getInstance().getToken(), "5", true);
            waitDialog.showWaittingDialog();
        }

    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped entirely, including the keyboard hide at the end.
        if(UIHelper.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.iv_topbar_back:
                finish();
                break;
            case R.id.bt_topbar_rightbutton:   //点击确定按钮
                if(selectPosition==-2){ //没有选择文件夹的话
                    Toast.makeText(CopyFileActivity.this,"您还没告诉我要放在哪个文件呢！",Toast.LENGTH_LONG).show();
                }else if(selectPosition==-1){ //新建文件夹
                    // Creates the folder from the typed name. The copy itself follows in
                    // onDataReturn once addFolder returns the new folder id.
                    DC.getInstance().addFolder(this,SharePerferncesUtil.getInstance().getToken(),newFolderEdit.getText().toString(),"5");
                    waitDialog.showWaittingDialog();
                }else   if(selectPosition>=0){
                    // selectPosition indexes folders, the list the adapter draws, so it names the
                    // checked row's folder.
                    DC.getInstance().picCopy(this,SharePerferncesUtil.getInstance().getToken(),id,folders.get(selectPosition).getFolderId(),table);
                    waitDialog.showWaittingDialog();
                }
                break;
        }
        WindowUtils.hideKeyboard(this);
    }

    /**返回的数据
     * @param id
     * @param result
     */
    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        // The dialog is closed on every reply, success or not. The addFolder branch reopens it
        // because a copy request follows.
        waitDialog.dismissWaittingDialog();
        if(ResultUtil.disposeResult(this,result)){
            if(id.equals("getFolder")){
                if(folders==null){
                    folders=ResultUtil.getListFromResult(result, "result", Folder.class);
                }else{
                    folders.clear();
                    folders.addAll(ResultUtil.getListFromResult(result, "result", Folder.class));
                }

                if(adapter==null){
                    adapter=new Adapter();
                    listView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }

            }else if(id.equals("addFolder")){
                // The new folder id is read as the string under result. this.id is the item id
                // field, not the request id parameter.
                String folderId = (String) result.get("result");
                DC.getInstance().picCopy(this, SharePerferncesUtil.getInstance().getToken(), this.id, folderId, table);
                waitDialog.showWaittingDialog();
            }else if(id.equals("picCopy")){
                Toast.makeText(CopyFileActivity.this,"复制成功",Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if(convertView==null){
                vh=new ViewHolder();
                convertView=View.inflate(CopyFileActivity.this,R.layout.item_list_copy_file,null);
                vh.folderNameText= (TextView) convertView.findViewById(R.id.item_list_copy_file_text_name);
                vh.addTimeText= (TextView) convertView.findViewById(R.id.item_list_copy_file_text_time);
                vh.roundProgressBar= (RoundProgressBar) convertView.findViewById(R.id.item_list_copy_file_roundprogressbar);
                vh.checkBox= (CheckBox) convertView.findViewById(R.id.item_list_copy_file_check);
                convertView.setTag(vh);
            }else{
                vh= (ViewHolder) convertView.getTag();
            }
            vh.folderNameText.setText(folders.get(position).getFolderName());
            vh.addTimeText.setText(folders.get(position).getAddTimeStr());
            // The ring's maximum is fixed at 200, so a folder with 50 files shows a quarter-filled
            // ring.
            vh.roundProgressBar.setMax(200);
            vh.roundProgressBar.setProgress(folders.get(position).getFilesNum());
            // The checked state is driven by selectPosition here, so recycled rows match their
            // folder. onItemClick also changes it for rows on screen.
            if (position == selectPosition) {
                vh.checkBox.setChecked(true);
            }else{
                vh.checkBox.setChecked(false);
            }
            return convertView;
        }

        class ViewHolder{
            TextView folderNameText;
            TextView addTimeText;
            RoundProgressBar roundProgressBar;
            CheckBox checkBox;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(selectPosition==-1){
            Toast.makeText(this,"您已经选择新建文件了哟！",Toast.LENGTH_LONG).show();
        }else{
            for(int i=0;i<parent.getCount();i++){
                // getChildAt counts only on-screen rows, so indices past the last visible child
                // return null and are skipped.
                RelativeLayout relativeLayout = (RelativeLayout) parent.getChildAt(i);
                if(relativeLayout==null){
                    continue;
                }
                // The check box is taken as the fourth child of the row layout.
                CheckBox checkBox= (CheckBox) relativeLayout.getChildAt(3);
                if(view != relativeLayout){
                    checkBox.setChecked(false);
                }else{
                    if(checkBox.isChecked()){
                        selectPosition=-2;
                        checkBox.setChecked(false);
                    }else{
                        selectPosition=position;
                        checkBox.setChecked(true);
                    }
                }
            }

        }

    }

    /**监听新文件夹的输入框变化
     * @param s
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(s.length() == 0){
            selectPosition=-2;
        }else{
            selectPosition=-1;
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {
        this.isCache=false;
        folders = ResultUtil.getListFromResult(result, "result", Folder.class);
        adapter=new Adapter();
        listView.setAdapter(adapter);
    }
}
