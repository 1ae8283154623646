/*
 * Screen for entering the text of a BitmapTag, with an emoji keyboard fragment writing into the
 * same EditText. openUI starts it for a result with the tag as an extra. initData reads the tag
 * back and attaches the keyboard, whose clicks insert or delete emoji in the field. The top-bar
 * button calls complete(), which stores the text in the tag and returns it under Extra_Data with
 * RESULT_OK.
 */
package com.mivenix.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.beans.BitmapTag;
import com.mivenix.android.app.emoji.EmojiInputHelper;
import com.mivenix.android.app.emoji.Emojiicon;
import com.mivenix.android.app.emoji.OnEmojiClickListener;
import com.mivenix.android.app.emoji.TAGEmojiKeyBoardFragment;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;

import java.io.Serializable;
import java.util.List;

public class SelectTextTagActivity extends BaseActivity {

    private TopBar topBar;
    private EditText tag_editText;
    private TextView typefacenumber, locationaddress;
    private LinearLayout topices, at, emoji, location;
    private List<String> list;

    public static final String Extra_Bean = "Extra_Bean";
    public static final String Extra_Data = "Extra_Data";
    /**
     * Request code used by openUI, which callers match in onActivityResult.
     */
    public static final int RequestCode_Tag = 2;
    public BitmapTag bitmapBitampTag = null;
    Intent UpdataDynamic;
    private int imageWidth;
    private TextView mLimitView;

    /**
     * Length limit passed to EmojiInputHelper each time an emoji is inserted.
     */
    private int MAX_TEXT_LENGTH = 140;

    private String TEXT_TOPIC = "#输入想要创建的话题#";
    private String contentLocation = "";
    private String contentOpen = "0";

    public static void openUI(Activity ui, BitmapTag bitampTag) {
        Intent intent = new Intent(ui.getApplicationContext(), SelectTextTagActivity.class);
        intent.putExtra(Extra_Bean, (Serializable) bitampTag);
        ui.startActivityForResult(intent, RequestCode_Tag);
    }

    private TAGEmojiKeyBoardFragment emojiKeyboard = new TAGEmojiKeyBoardFragment();

    public void complete() {
        // Without an incoming tag a new one is created, so a returned result always carries a tag.
        if (bitmapBitampTag == null) {
            bitmapBitampTag = new BitmapTag();
        }
        String tagName = tag_editText.getText().toString();
        // Empty text keeps the screen open and shows a toast instead of returning a result.
        if (tagName != null && !tagName.isEmpty()) {
            bitmapBitampTag.setTagName(tagName);
            getIntent().putExtra(Extra_Data, (Serializable) bitmapBitampTag);
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            TostMessage("请输入内容");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The window resizes for the soft keyboard, and the keyboard stays hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_select_text_tag);

        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, true);
        topBar.setTitle("添加文字标签");
        topBar.setButtonText("完成");

        // 字数限制提示
        mLimitView = (TextView) findViewById(R.id.tv_tag_limit);
        tag_editText = (EditText) findViewById(R.id.activity_select_text_tag_editText);
        findViewById(R.id.iv_topbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complete();
            }
        });
        imageWidth = WindowUtils.dip2px(this, 79);

    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            bitmapBitampTag = (BitmapTag) getIntent().getParcelableExtra(Extra_Bean);
        }
        // The keyboard fragment is placed in its container here. The listener is set on the same
        // fragment instance, so it does not depend on when the transaction runs.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.emoji_keyboard_fragment, emojiKeyboard).commit();
        emojiKeyboard.setOnEmojiClickListener(new OnEmojiClickListener() {

            @Override
            public void onEmojiClick(Emojiicon v) {
                EmojiInputHelper.input2OSC(tag_editText, v, MAX_TEXT_LENGTH);
            }

            @Override
            public void onDeleteButtonClick(View v) {
                EmojiInputHelper.backspace(tag_editText);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

        }
    }


    /**
     * 得到 sub 在 str 中 出现的次数
     *
     * @param str    大字符串
     * @param sub    小字符串
     */
    private int getLimitNumber(String str, String sub) {
        // Matches do not overlap because the search resumes after each one. For example, "aaaa"
        // with "aa" gives 2.
        int number = 0;
        int offset = 0;
        while ((offset = str.indexOf(sub, offset)) >= 0) {
            offset += sub.length();
            number++;
        }
        return number;
    }
}
