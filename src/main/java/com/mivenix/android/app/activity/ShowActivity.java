/*
 * Drives the compose screen for a new post: text up to MAX_TEXT_LENGTH characters plus images
 * shown in a grid. Clicks open the mention, location, topic and emoji helpers, and their results
 * come back through onActivityResult into editText, contentLocation and the image state. Incoming
 * image paths and their tag lists are merged by addImage into imageList and imageMap. Release
 * posts the text, both image collections and the form parameters from createRequestParmas on a
 * background ReleaseTask. A "200" status then raises a circle update event and closes the screen.
 * The static instance holds the screen from initView until onDestroy.
 */
package com.mivenix.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.beans.BitmapTag;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.emoji.EmojiInputHelper;
import com.mivenix.android.app.emoji.EmojiKeyBoardFragment;
import com.mivenix.android.app.emoji.Emojiicon;
import com.mivenix.android.app.emoji.OnEmojiClickListener;
import com.mivenix.android.app.event.EventTools;
import com.mivenix.android.app.event.MyCircleUp;
import com.mivenix.android.app.helper.ParseJsonHelper;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ImgDownloader;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.common.util.LogUtil;

/**
 * 发布show 页面
 */
public class ShowActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener {

    private TopBar topBar;

    /**
     * Intent extra key written by openUI and read back by initData to prefill the editor.
     */
    public static final String Extra_Text = "content";

    /**
     * Points at the live screen from initView until onDestroy, and is null otherwise.
     */
    public static ShowActivity instance = null;
    /**
     * 允许输入的最大字数 140
     */
    private int MAX_TEXT_LENGTH = 140;

    /**
     * Placeholder inserted by insertTopic; when it fits whole, only the part between its leading
     * and trailing '#' is selected, so typing replaces just that part.
     */
    private String TEXT_TOPIC = "#输入想要创建的话题#";

    private TextView typefacenumber, locationaddress;

    private LinearLayout at, location, topices, emoji;

    // 图片的宽度
    private int imageWidth;

    private GridView picturesGrid;
    private Adapter adapter;

    /**
     * Image paths in grid and upload order; the picker is only asked for 9 minus the current
     * count, and the grid shows at most 9 cells.
     */
    private ArrayList<String> imageList = null;

    /**
     * Request codes matched in onActivityResult; the tag editor's result is matched there by the
     * literal 16 instead of a field.
     */
    private int AT = 1;

    private int OPEN = 3;

    private int LOCATION = 4;

    private int IMAGE = 5;

    private int LOCATION_RESQUES = 6;

    /**
     * Sent as the address parameter unless it is null or equals the "不显示位置" choice.
     */
    private String contentLocation = "";
    /**
     * Value of the scope parameter; "0" until an OPEN result replaces it.
     */
    private String contentOpen = "0";

    private EditText editText;

    private List<String> list;

    private EmojiKeyBoardFragment emojiKeyboard = new EmojiKeyBoardFragment();

    Intent UpdataDynamic;


    /**
     * Tag lists keyed by image path, uploaded together with imageList; addImage replaces the entry
     * for each incoming key.
     */
    protected HashMap<String, ArrayList<BitmapTag>> imageMap = new HashMap<String, ArrayList<BitmapTag>>();
	@Override
	protected void initView(Bundle savedInstanceState) {
        instance = this;
        // ADJUST_RESIZE shrinks the layout above the soft keyboard so the bottom action bar stays
        // reachable, and STATE_HIDDEN keeps the keyboard closed when the screen opens.
        int mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        getWindow().setSoftInputMode(mode);
        setContentView(R.layout.activity_show);

        topBar = (TopBar) this.findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, true);
        topBar.setTitle("发布show");
        topBar.setButtonText("发布");

        // Back and publish buttons both route to onClick, which passes each click to BaseActivity
        // first.
        this.findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        // One value serves as both width and height of every grid cell, giving square thumbnails.
        imageWidth = WindowUtils.dip2px(this, 79);
        picturesGrid = (GridView) this.findViewById(R.id.activity_show_grid);
        picturesGrid.setOnItemClickListener(this);

        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
        at = (LinearLayout) this.findViewById(R.id.iv_show_at);
        at.setOnClickListener(this);
        location = (LinearLayout) this.findViewById(R.id.iv_show_location);
        location.setOnClickListener(this);
        topices = (LinearLayout) this.findViewById(R.id.iv_show_topics);
        topices.setOnClickListener(this);
        emoji = (LinearLayout) this.findViewById(R.id.iv_show_emojy);
        emoji.setOnClickListener(this);

        editText = (EditText) this.findViewById(R.id.et_show_edit);
        editText.addTextChangedListener(this);
        // The length filter applies to every edit, including appended mentions and emoji, so the
        // text never grows past 140 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_LENGTH)});

        // Created before the adapter is attached because getCount reads its size.
        imageList = new ArrayList<String>();
        adapter = new Adapter();
        picturesGrid.setAdapter(adapter);

        typefacenumber = (TextView) this.findViewById(R.id.tv_show_typefacenumber);
        locationaddress = (TextView) this.findViewById(R.id.tv_show_location);
        // The saved address is shown only when its string form is non-empty.
        if (!StringUtils.isEmpty(AppContext.getAppContext().getAdderss().toString())) locationaddress.setText(AppContext
                .getAppContext().getAdderss().toString());
        UpdataDynamic = new Intent("com.mivenix.action.UPDATA_DYNAMIC");

    }
	/**
	 * NEW_TASK lets a caller without an activity context start the screen; content ends up in the
	 * editor through initData.
	 */
	public static void openUI(Context context,String content) {
		Intent intent = new Intent(context, ShowActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Extra_Text, content);
		context.startActivity(intent);

	}
	@Override
	protected void initData() {
		// Without extras the editor keeps whatever text it already has.
		if (getIntent()!=null&&getIntent().getExtras()!=null) {
			editText.setText(getIntent().getExtras().getString(Extra_Text));
		}
        // replace, rather than add, keeps only one keyboard fragment in the container when this
        // runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.emoji_keyboard_fragment, emojiKeyboard).commit();

        emojiKeyboard.setOnEmojiClickListener(new OnEmojiClickListener() {

            @Override
            public void onEmojiClick(Emojiicon v) {
                // The emoji is inserted without letting the text exceed MAX_TEXT_LENGTH.
                EmojiInputHelper.input2OSC(editText, v, MAX_TEXT_LENGTH);

            }

            @Override
            public void onDeleteButtonClick(View v) {
                EmojiInputHelper.backspace(editText);

            }
        });
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_topbar_rightbutton:
                Release();
                break;
            case R.id.iv_show_at:
                Intent it = new Intent(this, AtActivity.class);
                this.startActivityForResult(it, AT);
                break;
            case R.id.iv_show_location:
                startActivityForResult(new Intent(this, LocationActivity.class), LOCATION_RESQUES);
                break;
            case R.id.iv_show_topics:
                insertTopic();
                break;
            case R.id.iv_show_emojy:
                // Shown only while hidden; a second tap does not close it.
                if (!emojiKeyboard.getEmojiStatic()) {
                    emojiKeyboard.showEmojiKeyboard();
                }
                break;
            default:
                break;
        }



	}
	  /**
     * 发布动态
     */
    private void Release() {
        // Checks run in order: length first, then at least one image, so a text-only post is
        // refused with a message.
        if (editText.getText().toString().length() > 140) {
            TostMessage("亲,字数有点多了!");
        }else if ((imageList != null && imageList.size() > 0)) {
            new ReleaseTask().execute(SharePerferncesUtil.getInstance().getToken(), editText.getText().toString());
        } else {
            TostMessage("发动态要加图哦!");
        }
    }

    /**
     * 生成Http请求的参数集
     * 
     * @param values
     * @return
     */
    private String createRequestParmas(String... values) {
        // values[0] is the token and values[1] the post text. Example: token "abc", text "hi" and
        // default scope give "token=abc&content=hi&type=0&sid=0&scope=0&lat=..&lng=..", followed
        // by "&address=..." when a location was picked.
        StringBuilder sb = new StringBuilder();
        sb.append("token").append("=").append(values[0]);
        sb.append("&content").append("=").append(values[1]);// 动态内容
        sb.append("&type").append("=").append("0");
        sb.append("&sid").append("=").append("0");
        sb.append("&scope").append("=").append(contentOpen);
        sb.append("&lat").append("=").append(AppContext.getAppContext().getAdderss().getLat());
        sb.append("&lng").append("=").append(AppContext.getAppContext().getAdderss().getLng());
        if (contentLocation != null && !"不显示位置".equals(contentLocation)) {
            sb.append("&address").append("=").append(contentLocation);
        }
        String resultString = sb.toString();
            // Logs only from "&content" onward, so the token is left out of the log.
            LogUtils.w("resultString:"+resultString.substring(resultString.indexOf("&content")));
        return resultString;

    }

    /**
     * 发送动态
     */
    private class ReleaseTask extends AsyncTask<String, Integer, DynamicBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowLoding();
        }

        @Override
        protected DynamicBean doInBackground(String... params) {
            DynamicBean bean = null;
            if (imageList != null) {
                try {
                    LogUtils.w("imageList size:"+imageList.size()+",imageMap:"+imageMap.size());
                    // Blocks this background thread while the params, every image path and the tag
                    // map go to the send endpoint.
                    String results = ImgDownloader.getInstance().uploadFile(URLs.URL_SENDDYNAMIC, createRequestParmas(params), imageList,imageMap);
                    if (results != null) {
                        bean = ParseJsonHelper.parseSend(results);
                        LogUtil.e("Upload Image Result:" + results);
                        return bean;
                    }
                } catch (AppException e) {

                    e.printStackTrace();
                }
            }
            return bean;
        }

        @Override
        protected void onPostExecute(DynamicBean result) {
            super.onPostExecute(result);
            CloseLoding();
            if (result != null) {
                // Only status "200" shows the server message, notifies the circle and closes the
                // screen; any other status leaves the user on this screen without a message.
                if (result.getStatus().equals("200")) {
                    TostMessage(result.getDesc());
                    EventTools.instance().sendCircleUpdata(new MyCircleUp());

                    finish();
                }
            }

        }

    }


    /**
     * 添加图片 适配器 支持GridView
     */
    class Adapter extends BaseAdapter {

        public Adapter() {

        }

        @Override
        public int getCount() {
            if (imageList.size() < 9) {
                return imageList.size() + 1;
            }
            return 9;
        }

        @Override
        public Object getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(ShowActivity.this);
                imageView.setLayoutParams(new GridView.LayoutParams(imageWidth, imageWidth));
                convertView = imageView;

            } else {
                imageView = (ImageView) convertView;
            }
            // A view is filled only when its position equals the number of children the grid
            // already holds; otherwise it is returned as it is.
            if (parent.getChildCount() == position) {

                if (imageList.size() < 9) {

                    // The cell just past the last image becomes the add button; its "add" tag is
                    // what onItemClick checks.
                    if (position == imageList.size()) {

                        imageView.setImageResource(R.drawable.add_image_icon);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setTag(R.id.tag_img_sel, "add");
                    } else {
                        imageView.setTag(R.id.tag_img_sel, "show");
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        GlideImgLoadController.loadFromUrl(ShowActivity.this, imageList.get(position), imageView, R.drawable.ic_default, false);
                    }
                } else {
                    // With 9 or more images every cell shows an image and none is tagged "add".
                    imageView.setTag(R.id.tag_img_sel, "show");
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideImgLoadController.loadFromUrl(ShowActivity.this, imageList.get(position), imageView, R.drawable.ic_default, false);
                }
            }
            return convertView;

        }

    }

    /**
     * 响应startActivityForResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.w("requestCode:"+requestCode+",resultCode:"+resultCode);
        if (data!=null) {
            LogUtils.w("data != null");
        }else{
            LogUtils.w("data == null");
        }
        // Every branch, and the call to super, is skipped when a screen returns without an intent.
        if (data != null) {
            if (requestCode == AT && resultCode == Activity.RESULT_OK) {
                UserInfo userInfo = (UserInfo) data.getExtras().getSerializable("UserInfo");
                // The trailing space separates the mention from the next typed word; the length
                // filter may cut the mention short.
                String string = "@" + userInfo.getNickName() + " ";
                editText.append(string);
            } else if (requestCode == LOCATION && resultCode == RESULT_OK) {
                contentLocation = data.getExtras().getString("LOCATION");
            } else if (requestCode == OPEN && resultCode == RESULT_OK) {
                contentOpen = data.getStringExtra("OPEN");

            }else if (requestCode==IMAGE) {
                // Code 1 carries newly picked files. With tagging on they go to the tag editor,
                // whose answer returns under request 16; otherwise they are added with empty tag
                // lists.
                if(resultCode == 1){
                    ArrayList<String> _fileList = data.getStringArrayListExtra("data");;
                    if(AppContext.is_enable_image_tag){
                        AddBitmapTagActivity.openUI(ui, _fileList,0);
                    }else{
                        addImageFile(_fileList);
                    }

                }else if(resultCode == 2){
                    // Code 2 swaps in the returned list whole; imageMap is not changed here.
                    imageList = data.getStringArrayListExtra("data");
                }
                // Runs for every IMAGE result, even when the files are still at the tag editor.
                adapter.notifyDataSetChanged();
            } else if (requestCode == LOCATION_RESQUES && resultCode == RESULT_OK) {
                String address = data.getStringExtra("address");
                // Stored for the upload and also shown on screen.
                contentLocation = address;
                locationaddress.setText(address);

            }else if(requestCode==16 && resultCode == 1){
                //将tag图片显示出来
                LogUtils.w("将tag图片显示出来");
                // The tag editor returns file paths under "Extra_File" and the path-to-tags map
                // under "Extra_Map", and both are merged by addImage.
                ArrayList<String> _fileList = data.getStringArrayListExtra("Extra_File");
                HashMap<String, ArrayList<BitmapTag>> _map = (HashMap<String, ArrayList<BitmapTag>>)data.getSerializableExtra("Extra_Map");
                addImage(_fileList, _map);
            }

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: 12 characters show "12/140".
        typefacenumber.setText(s.length() + "/" + MAX_TEXT_LENGTH);
    }

    /**
     * 将话题放入editText
     */
    private void insertTopic() {
        // Nothing happens once the text is full. Example with the 11-character placeholder, empty
        // text and cursor at 0: start 1, end 1+11-2=10, so the selection skips both '#'.
        int curTextLength = editText.getText().length();
        if (curTextLength < MAX_TEXT_LENGTH) {
            String topic = TEXT_TOPIC;
            int start, end;
            if (MAX_TEXT_LENGTH - curTextLength >= topic.length()) {
                start = editText.getSelectionStart() + 1;
                end = start + topic.length() - 2;
            } else {
                // Only num characters fit, so the placeholder is cut. Example: 135 characters
                // leave 5, the placeholder keeps its first 5, and with the cursor at 135 the
                // selection is 136 to 140.
                int num = MAX_TEXT_LENGTH - curTextLength;
                if (num < topic.length()) {
                    topic = topic.substring(0, num);
                }
                start = editText.getSelectionStart() + 1;
                end = start + topic.length() - 1;
            }
            // Clamping both ends to 140 turns a selection that would pass the text end into a
            // caret at 140.
            if (start > MAX_TEXT_LENGTH || end > MAX_TEXT_LENGTH) {
                start = MAX_TEXT_LENGTH;
                end = MAX_TEXT_LENGTH;
            }
            // 插入光标
            editText.getText().insert(editText.getSelectionStart(), topic);
            // 选中位置
            editText.setSelection(start, end);
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.w("position:"+position);
        // The tag comes from getView: "add" opens the picker for the remaining slots with the
        // current list, and any other cell opens a viewer for that image.
        if(view.getTag(R.id.tag_img_sel).equals("add")){
            LogUtils.w("image add");
            ShowSelectedPictureActivity.openUI(ui, 9-imageList.size(), imageList);
        }else{
            LogUtils.w("image view");
            if(AppContext.is_enable_image_tag){
                // With tagging on, the clicked image opens in the tag editor along with the
                // current tag map; otherwise the large viewer's answer arrives as an IMAGE result.
                AddBitmapTagActivity.openUI(ui, imageList, position,imageMap);
            }else{
                Intent intent = new Intent(ShowActivity.this, ShowBigPictureActivity.class);
                intent.putExtra("index", position);
                intent.putStringArrayListExtra("pictures", imageList);
                this.startActivityForResult(intent, IMAGE);
            }
        }
    }
    @Override
    protected void onDestroy() {
    	// Cleared so the static field does not keep a destroyed screen reachable.
    	instance = null;
    	LogUtils.w(" ");
    	super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid each time the screen returns to the front; the null check covers a call
        // before initView has built the adapter.
        if(adapter!=null)adapter.notifyDataSetChanged();
    }


    /**
     * Gives each new file an empty tag list so every untagged image still has an imageMap entry; a
     * repeated path ends up as one key, and null or empty input is ignored.
     */
    protected void addImageFile(ArrayList<String> _fileList) {
        if(_fileList!=null && _fileList.size()>0){
            LogUtils.w("file size:"+_fileList.size());
            HashMap<String, ArrayList<BitmapTag>> _map = new HashMap<String, ArrayList<BitmapTag>>();
            for(String _file:_fileList){
                ArrayList<BitmapTag> _tag = new ArrayList<BitmapTag>();
                LogUtils.w("_file:"+_file);
                _map.put(_file, _tag);
            }
            LogUtils.w("_map size:"+_map.size());
            addImage(_fileList, _map);
        }
    }

    public void addImage(ArrayList<String> _fileList,Map<String, ArrayList<BitmapTag>> _map){
        LogUtils.w("imageList size:"+imageList.size()+",imageMap:"+imageMap.size());
        if(_fileList!=null && _fileList.size()>0){
            LogUtils.w("_fileList size:"+_fileList.size());
            // The copy-on-write list allows removal while it is being iterated. Example: imageList
            // [a,b] and incoming [b,c] leave [c], so imageList becomes [a,b,c]; a repeat inside
            // _fileList itself is kept.
            CopyOnWriteArrayList<String> _tmpFileList = new CopyOnWriteArrayList<String>();
            _tmpFileList.addAll(_fileList);
            for(String _a : imageList){
                for(String _b:_tmpFileList){
                    if(_a != null && _a.equals(_b)){
                        _tmpFileList.remove(_b);
                    }
                }
            }
            imageList.addAll(_tmpFileList);
        }
        if(_map!=null && _map.size()>0 ){
            LogUtils.w("_map size:"+_map.size());
            // An incoming key's tag list replaces the stored one, and a new key is added.
            for(String key : _map.keySet()){
                if(imageMap.containsKey(key)){
                    imageMap.remove(key);
                    imageMap.put(key, _map.get(key));
                }else{
                    imageMap.put(key, _map.get(key));
                }

            }

        }
        LogUtils.w("imageList size:"+imageList.size()+",imageMap:"+imageMap.size());

        adapter.notifyDataSetChanged();

    }

    /**
     * 获取图片路径
     */
    public static String getPathFromUri(Context mContext, Uri contentUri) {
        LogUtils.w("xiaomingcontentUri==="+ contentUri.getQuery());
        // The query runs synchronously on the calling thread through loadInBackground, and the
        // path is read from the DATA column of the first row.
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(mContext, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

}
