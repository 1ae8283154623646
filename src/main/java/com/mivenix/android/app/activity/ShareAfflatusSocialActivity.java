/*
 * Composes a post for the fashion circle from up to nine pictures, text of at most 140 characters,
 * @mentions, a location, a topic placeholder and emoji, then sends it through DC.picToFeed. The
 * screen is started by goShareAfflatusSocialActivity, whose three extras initData reads to seed
 * picPaths with one picture. Picker, viewer, mention and location screens return through
 * onActivityResult, which updates picPaths, the text field or contentLocation according to the
 * request code. Sending shows waitDialog; onDataReturn dismisses it and closes the screen when
 * ResultUtil accepts the response. The inner Adapter renders picPaths in the same nine-cell grid
 * layout with a trailing add tile.
 */
package com.mivenix.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.emoji.EmojiInputHelper;
import com.mivenix.android.app.emoji.EmojiKeyBoardFragment;
import com.mivenix.android.app.emoji.Emojiicon;
import com.mivenix.android.app.emoji.OnEmojiClickListener;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分享到时尚圈
 */
public class ShareAfflatusSocialActivity extends BaseActivity implements OnDataReturnListener, TextWatcher {


    public static final String SHARE_AFFLATUS_SOCIAL_TABLE = "ShareAfflatusSocialtable";

    public static final String SHARE_AFFLATUS_SOCIAL_FOLDERID = "ShareAfflatusSocialFolderId";

    public static final String SHARE_AFFLATUS_SOCIAL_PATH = "ShareAfflatusSocialPath";

    /**
     * Request codes evaluate to 1, 3, 5, 6, 7 and 8; they are distinct, so onActivityResult can
     * tell each returning screen apart.
     */
    private final int AT = 0x001;
    private final int OPEN = AT + 2;
    private final int IMAGE = OPEN + 2;
    private final int SHOW_BIG_PIC = IMAGE + 1;
    private final int ADD_PIC = SHOW_BIG_PIC + 1;
    private int LOCATION_RESQUES = ADD_PIC + 1;


    private Adapter adapter;
    private int imageWidth;
    private String folderId;
    /**
     * The table and folderId values from the launching Intent are only forwarded to the picture
     * picker.
     */
    private String table;
    /**
     * Assigned on each share click and used to strip the server prefix from picture paths before
     * sending.
     */
    private String hostPath;

    /**
     * UI控件
     */
    private EditText shareEdit;

    private TextView locationText; //定位显示
    private TextView numText; //字数显示

    private ImageView at; //@某人
    private ImageView location; //定位
    private ImageView topices; //插入话题
    private ImageView emoji;

    private GridView gridView;

    /**
     *  分享可视范围
     */
    private String contentOpen = "0";
    /**
     * 配图地址的集合
     */
    private List<String> picPaths;

    /**
     * 分享等待框
     */
    private WaitDialog waitDialog;
    /**
     * Stays null until a location result arrives, and is passed unchanged to picToFeed.
     */
    private String contentLocation;
    private int MAX_TEXT_LENGTH = 140; // 发送的最大长度
    //插入话题
    private String TEXT_TOPIC = "#输入想要创建的话题#";

    /**
     * Created with the activity and attached to its container in initData; onClick toggles it
     * through getEmojiStatic.
     */
    private EmojiKeyBoardFragment emojiKeyboard = new EmojiKeyBoardFragment();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The resize mode shrinks the layout above the soft keyboard, and the visible state opens
        // the keyboard when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_share_afflatus_social);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("分享到时尚圈");
        topBar.setButtonText("分享");
        topBar.setVisi(true, false, false, true, false, true);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);

        shareEdit = (EditText) findViewById(R.id.activity_share_afflatus_social_edit);
        //添加输入长度监听
        shareEdit.addTextChangedListener(this);
        // The LengthFilter caps typed and pasted input at MAX_TEXT_LENGTH characters.
        shareEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_LENGTH)});

        numText = (TextView) findViewById(R.id.activity_share_afflatus_social_text_num);
        locationText = (TextView) findViewById(R.id.activity_share_afflatus_social_show_location);

        at = (ImageView) findViewById(R.id.activity_share_afflatus_social_image_show_invitation);
        at.setOnClickListener(this);
        location = (ImageView) findViewById(R.id.activity_share_afflatus_social_image_show_location);
        location.setOnClickListener(this);
        topices = (ImageView) findViewById(R.id.activity_share_afflatus_social_image_show_topics);
        topices.setOnClickListener(this);
        emoji = (ImageView) findViewById(R.id.activity_share_afflatus_social_image_show_emojy);
        emoji.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.activity_share_afflatus_social_grid_show_grid);

        waitDialog = new WaitDialog(this);

        //单个图片的宽度
        imageWidth = (WindowUtils.getWindowWidth(this) - WindowUtils.dip2px(this, 80)) / 3;
    }

    /**
     * Static launcher; the three extras it puts are the ones initData reads back under the same
     * keys.
     */
    public static void goShareAfflatusSocialActivity(Context context, String picPath, String table, String folderId) {
        Intent intent = new Intent(context, ShareAfflatusSocialActivity.class);
        intent.putExtra(SHARE_AFFLATUS_SOCIAL_TABLE, table);
        intent.putExtra(SHARE_AFFLATUS_SOCIAL_FOLDERID, folderId);
        intent.putExtra(SHARE_AFFLATUS_SOCIAL_PATH, picPath);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        table = getIntent().getStringExtra(SHARE_AFFLATUS_SOCIAL_TABLE);
        folderId = getIntent().getStringExtra(SHARE_AFFLATUS_SOCIAL_FOLDERID);
        String path = getIntent().getStringExtra(SHARE_AFFLATUS_SOCIAL_PATH);
        picPaths = new ArrayList<>();
        picPaths.add(path);

        // The fragment goes into its container before the listener is set; each emoji click
        // inserts into shareEdit while respecting MAX_TEXT_LENGTH, and the delete button removes
        // text backwards.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_share_afflatus_social_emoji_keyboard_fragment, emojiKeyboard).commit();
        emojiKeyboard.setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(Emojiicon v) {
                EmojiInputHelper.input2OSC(shareEdit, v, MAX_TEXT_LENGTH);
            }

            @Override
            public void onDeleteButtonClick(View v) {
                EmojiInputHelper.backspace(shareEdit);
            }
        });

        adapter = new Adapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell tag set in getView picks the screen: the add tile opens the picker
                // (ADD_PIC), and a picture opens the viewer at its position (SHOW_BIG_PIC).
                if (view.getTag(R.id.image).equals("add")) {
                    Intent intent = new Intent(ShareAfflatusSocialActivity.this, SelectAfflatusPictureActivity.class);
                    intent.putExtra("picNum", picPaths.size());
                    intent.putExtra("SelectAfflatusPictureTable", table);
                    intent.putExtra("SelectAfflatusPictureFolder", folderId);
                    startActivityForResult(intent, ADD_PIC);
                } else {
                    Intent intent = new Intent(ShareAfflatusSocialActivity.this, ShowBigPictureActivity.class);
                    intent.putExtra("index", position);
                    intent.putStringArrayListExtra("pictures", (ArrayList<String>) picPaths);
                    startActivityForResult(intent, SHOW_BIG_PIC);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!UIHelper.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_topbar_back:
                    finish();
                    break;
                case R.id.bt_topbar_rightbutton:
                    String shareText;
                    // Empty text is replaced by a fixed default message; non-empty text is
                    // trimmed.
                    if (shareEdit.getText().length() > 0) {
                        shareText = shareEdit.getText().toString().trim();
                    } else {
                        shareText = "我上传了新作品，喜欢的话点个赞吧！";
                    }

                    hostPath = URLs.HTTP + URLs.HOST;
                    // replaceFirst treats hostPath as a regular expression and removes its first
                    // match from each path. It edits picPaths in place, so the grid list also
                    // holds the shortened paths afterwards.
                    for (int i = 0; i < picPaths.size(); i++) {
                        picPaths.set(i, picPaths.get(i).replaceFirst(hostPath, ""));
                    }

                    DC.getInstance().picToFeed(this, SharePerferncesUtil.getInstance().getToken(),
                            shareText, contentLocation, picPaths);
                    // The dialog stays up until onDataReturn dismisses it when the picToFeed
                    // response arrives.
                    waitDialog.showWaittingDialog();
                    break;
                case R.id.activity_share_afflatus_social_image_show_invitation://@
                    Intent it = new Intent(this, AtActivity.class);
                    startActivityForResult(it, AT);
                    break;
                case R.id.activity_share_afflatus_social_image_show_location://定位
                    Intent location = new Intent(this, LocationActivity.class);
                    startActivityForResult(location, LOCATION_RESQUES);
                    break;
                case R.id.activity_share_afflatus_social_image_show_topics:
                    insertTopic();
                    break;
                case R.id.activity_share_afflatus_social_image_show_emojy:
                    // The emoji button toggles the keyboard fragment according to its current
                    // shown state.
                    if (emojiKeyboard.getEmojiStatic()) {
                        emojiKeyboard.hideEmojiKeyboard();
                    } else {
                        emojiKeyboard.showEmojiKeyboard();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 插入话题
     */
    private void insertTopic() {
        // Only runs while the text is shorter than MAX_TEXT_LENGTH. The topic string is 11
        // characters, a '#' at each end with 9 between them, and the selection afterwards is
        // placed to cover the part after the opening '#'.
        int curTextLength = shareEdit.getText().length();
        if (curTextLength < MAX_TEXT_LENGTH) {
            String topic = TEXT_TOPIC;
            int selectionStart;
            int selectionEnd;
            // Full fit: the selection skips the leading '#' and ends before the closing one.
            // Example: empty text, cursor 0, gives selection 1 to 10, the 9 inner characters.
            if (MAX_TEXT_LENGTH - curTextLength >= topic.length()) {
                selectionStart = shareEdit.getSelectionStart() + 1;
                selectionEnd = selectionStart + topic.length() - 2;
            } else {
                // Partial fit: the topic is cut to the remaining room. Example: 135 characters
                // with the cursor at the end leaves room 5, so "#" plus 4 characters are inserted
                // and 136 to 140 is selected.
                int num = MAX_TEXT_LENGTH - curTextLength;
                if (num < topic.length()) {
                    topic = topic.substring(0, num);
                }
                selectionStart = shareEdit.getSelectionStart() + 1;
                selectionEnd = selectionStart + topic.length() - 1;
            }

            // Both ends are clamped to MAX_TEXT_LENGTH so setSelection never receives a position
            // past the longest allowed text.
            if (selectionStart > MAX_TEXT_LENGTH || selectionEnd > MAX_TEXT_LENGTH) {
                selectionStart = MAX_TEXT_LENGTH;
                selectionEnd = MAX_TEXT_LENGTH;
            }
            // The insert point is the cursor position read before the insert; selectionStart was
            // computed from that same position plus one.
            shareEdit.getText().insert(shareEdit.getSelectionStart(), topic);
            //光标的位置
            shareEdit.setSelection(selectionStart, selectionEnd);
        }
    }

    @Override
    public void onDataReturn(String tag, Map<String, Object> map) {
        waitDialog.dismissWaittingDialog();
        // The screen closes only when ResultUtil.disposeResult accepts the response map; otherwise
        // it stays open with the dialog dismissed.
        if (ResultUtil.disposeResult(this, map)) {
            Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onCacheReturn(String tag, Map<String, Object> map) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored entirely, including the super call.
        if (data != null) {
            if (requestCode == AT && resultCode == RESULT_OK) {//@某人
                Bundle extras = data.getExtras();
                UserInfo userInfo = (UserInfo) extras.getSerializable("UserInfo");
                // The mention is appended at the end of the text, not at the cursor, followed by a
                // space.
                String name = "@" + userInfo.getNickName() + " ";
                shareEdit.append(name);
            } else if (requestCode == OPEN && resultCode == RESULT_OK) {//分享是否公开
                contentOpen = data.getStringExtra("OPEN");
            } else if (SHOW_BIG_PIC == requestCode) {
                List<String> result = data.getStringArrayListExtra("data");
                picPaths = result;
                adapter.notifyDataSetChanged();
            } else if (ADD_PIC == requestCode) {
                List<String> result = data.getStringArrayListExtra("data");
                for (String path : result) {
                    picPaths.add(path);
                }

                adapter.notifyDataSetChanged();
            } else if (LOCATION_RESQUES == requestCode && RESULT_OK == resultCode) {
                // The address both fills contentLocation for sending and is shown under the text
                // field.
                String address = data.getStringExtra("address");
                contentLocation = address;
                locationText.setText(address);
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
        // Over 140 characters, the text is reset to its first 139. That setText fires this watcher
        // again, which then shows "139/140". Example: 25 characters show "25/140".
        if (s.length() > 140) {
            shareEdit.setText(s.subSequence(0, 139));
            Toast.makeText(this, "文件夹名称不能多于140个字", Toast.LENGTH_SHORT).show();
        } else {
            numText.setText(s.length() + "/140");
        }
    }

    /**
     * gridview的Adapter
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell holds the add tile until nine pictures exist. Example: 2 paths give 3
            // cells; 9 or more give 9 cells.
            return picPaths.size() < 9 ? picPaths.size() + 1 : 9;
        }

        @Override
        public Object getItem(int position) {
            return picPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ImageView is the whole cell, so a recycled convertView is cast back instead of
            // using a holder.
            ImageView imageView = null;
            if (convertView == null) {
                imageView = new ImageView(ShareAfflatusSocialActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
                convertView = imageView;
            } else {
                imageView = ((ImageView) convertView);
            }

            // The tag and scale type are reset on every bind because a reused view may have shown
            // the other kind of cell.
            if (picPaths.size() < 9 && position == picPaths.size()) {
                imageView.setImageResource(R.drawable.add_image_icon);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setTag(R.id.image, "add");
            } else {
                imageView.setTag(R.id.image, "show");
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImgLoadController.loadFromUrl(ShareAfflatusSocialActivity.this, picPaths.get(position), imageView, R.drawable.ic_default, false);
            }

            return convertView;
        }
    }
}
