/*
 * Lets the user draw over a photo in one of five colours, add a title and description, and upload
 * both. initData either starts the camera with a new timestamped file or loads a path passed in
 * the intent. Both routes set uri, which onActivityResult and compressAndUpload read later. Saving
 * compresses the photo and writes the drawing on a worker thread, then posts the DC.collectPicAdd
 * upload back to the main thread. A successful onDataReturn opens the success screen.
 * onGlobalLayout watches the keyboard so the description panel collapses when the keyboard closes.
 */
package com.mivenix.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.UpLoadFile;
import com.mivenix.android.app.helper.SharedPreferencesHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.ImageUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.SignView;
import com.mivenix.android.app.widget.SpringLayout;
import com.mivenix.android.app.widget.WaitDialog;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class AfflatusCollectionSignActivity extends BaseActivity implements OnDataReturnListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Intent extra holding the image path; a null or empty value makes initData start the camera.
     */
    public static final String AFFLATUSCOLLECTION_SIGN_PATH = "AfflatusCollectionSignPath";

    /**
     * Colour codes kept in selectColor; setPaintIcon maps each one to its pen icon, and onClick
     * pairs each one with a colour name registered on signView.
     */
    private static final int SELECT_RED = 1;
    private static final int SELECT_PURPLE = 2;
    private static final int SELECT_BLUE = 3;
    private static final int SELECT_GREEN = 4;
    private static final int SELECT_YELLOW = 5;

    private CheckBox yuantuCheck;

    private CheckBox paintCheck;

    private Button hideBut;

    private SignView signView;

    private ImageView backupImage;

    private ImageView repealImage;

    private Button describeBut;

    private EditText titleEidt;

    private EditText detailEidt;

    private TextView numText;

    private TextView saveBut;

    private ImageView guideImage1;
    private ImageView guideImage2;
    private ImageView guideImage3;

    private RelativeLayout relativeLayout;

    private LinearLayout describeLinear;

    /**
     * File location of the photo being marked up; it is set by startCarmer or initData before
     * anything reads it.
     */
    private Uri uri;

    private int selectColor = SELECT_RED;

    private WaitDialog waitDialog;

    private InputMethodManager inputManager;

    private SpringLayout springLayout;

    /**
     * Remembers the last keyboard state, so hideDescribeView runs once when the keyboard closes
     * rather than on every layout pass.
     */
    private boolean isSoftKeyboardOpened = false;

    /**
     * The guide page to advance from on the next tap: 1 and 2 reveal the next image, 3 hides the
     * overlay, and later taps change nothing.
     */
    private int gridIndex = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_afflatus_collection_sign);

        // 监听键盘
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);

        relativeLayout = (RelativeLayout) findViewById(R.id.activity_afflatus_collection_sign_relative_guide);
        guideImage1 = (ImageView) findViewById(R.id.activity_afflatus_collection_sign_image_guide1);
        guideImage2 = (ImageView) findViewById(R.id.activity_afflatus_collection_sign_image_guide2);
        guideImage3 = (ImageView) findViewById(R.id.activity_afflatus_collection_sign_image_guide3);

        yuantuCheck = (CheckBox) findViewById(R.id.activity_afflatus_collection_sign_check_yuantu);

        paintCheck = (CheckBox) findViewById(R.id.activity_afflatus_collection_sign_check_paint);

        hideBut = (Button) findViewById(R.id.activity_afflatus_collection_sign_button_hide);

        signView = (SignView) findViewById(R.id.activity_afflatus_collection_sign_image_sign);
        // These names must match the strings that onClick passes to setPaintColor.
        signView.addColor("purple", 255, 201, 99, 249);
        signView.addColor("blue", 255, 48, 141, 255);
        signView.addColor("green", 255, 130, 209, 28);
        signView.addColor("yellow", 255, 255, 234, 0);
        signView.addColor("red", 255, 222, 3, 7);

        springLayout = (SpringLayout) findViewById(R.id.activity_afflatus_collection_sign_spring);
        findViewById(R.id.activity_afflatus_collection_sign_image_red).setOnClickListener(this);
        findViewById(R.id.activity_afflatus_collection_sign_image_purple).setOnClickListener(this);
        findViewById(R.id.activity_afflatus_collection_sign_image_blue).setOnClickListener(this);
        findViewById(R.id.activity_afflatus_collection_sign_image_green).setOnClickListener(this);
        findViewById(R.id.activity_afflatus_collection_sign_image_yellow).setOnClickListener(this);
        findViewById(R.id.activity_afflatus_collection_sign_image_back).setOnClickListener(this);

        backupImage = (ImageView) findViewById(R.id.activity_afflatus_collection_sign_image_backup);

        repealImage = (ImageView) findViewById(R.id.activity_afflatus_collection_sign_image_repeal);

        describeBut = (Button) findViewById(R.id.activity_afflatus_collection_sign_button_describe);

        titleEidt = (EditText) findViewById(R.id.activity_afflatus_collection_sign_edit_title);

        detailEidt = (EditText) findViewById(R.id.activity_afflatus_collection_sign_edit_detail);

        numText = (TextView) findViewById(R.id.activity_afflatus_collection_sign_text_describe_num);

        saveBut = (TextView) findViewById(R.id.activity_afflatus_collection_sign_button_save);

        describeLinear = (LinearLayout) findViewById(R.id.activity_afflatus_collection_sign_linear_describe);

        waitDialog = new WaitDialog(this);
        initListener();
        inputManager = (InputMethodManager) detailEidt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initListener() {

        yuantuCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the original-image box off also unchecks and disables the pen box; its
                // listener then closes the colour panel.
                signView.showSign(isChecked);
                if (isChecked) {
                    setPaintIcon();
                    paintCheck.setEnabled(true);
                } else {
                    paintCheck.setChecked(false);
                    paintCheck.setButtonDrawable(R.drawable.middle_icon_huabi);
                    paintCheck.setEnabled(false);
                }
            }
        });

        paintCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    springLayout.openView();
                } else {
                    springLayout.closeView();
                }
            }
        });

        backupImage.setOnClickListener(this);
        // A short tap on this button undoes one step, while a long press clears the whole drawing
        // and consumes the event.
        backupImage.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                signView.clear();
                return true;
            }
        });
        repealImage.setOnClickListener(this);
        describeBut.setOnClickListener(this);
        saveBut.setOnClickListener(this);

        detailEidt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter's 140 matches the length filter set below on the same field.
                numText.setText(s.length() + "/140");
            }
        });

        // The description is limited to 140 characters and the title to 10.
        detailEidt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(140)});
        titleEidt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});

        signView.setLayerStatusListener(new SignView.LayerStatusListener() {

            @Override
            public void onUpDoChange(int sum) {
                // The icon changes only when the undo count hits 0 or 1, which is when undo
                // becomes unavailable or available; higher counts keep the current icon.
                if (sum == 0) {
                    backupImage.setImageResource(R.drawable.nav_icon_revocation_hover);
                } else if (sum == 1) {
                    backupImage.setImageResource(R.drawable.nav_icon_revocation);
                }
            }

            @Override
            public void onReDoChange(int sum) {
                // The redo icon follows the same rule as the undo icon, driven by the redo count.
                if (sum == 0) {
                    repealImage.setImageResource(R.drawable.nav_icon_recovery_hover);
                } else if (sum == 1) {
                    repealImage.setImageResource(R.drawable.nav_icon_recovery);
                }

            }
        });

        hideBut.setOnClickListener(this);

        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap on the guide overlay moves it one page forward.
                switch (gridIndex) {
                    case 1:
                        guideImage1.setVisibility(View.GONE);
                        guideImage2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        guideImage2.setVisibility(View.GONE);
                        guideImage3.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        relativeLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                gridIndex++;

            }
        });

    }

    /**
     * Shows the active pen icon in the selected colour; an unknown code leaves the icon as it is.
     */
    private void setPaintIcon() {
        switch (selectColor) {
            case SELECT_RED:
                paintCheck.setButtonDrawable(R.drawable.middle_icon_huabi_hover);
                break;
            case SELECT_PURPLE:
                paintCheck.setButtonDrawable(R.drawable.middle_icon_huabi_hover_purple);
                break;
            case SELECT_BLUE:
                paintCheck.setButtonDrawable(R.drawable.middle_icon_huabi_hover_blue);
                break;
            case SELECT_GREEN:
                paintCheck.setButtonDrawable(R.drawable.middle_icon_huabi_hover_green);
                break;
            case SELECT_YELLOW:
                paintCheck.setButtonDrawable(R.drawable.middle_icon_huabi_hover_yellow);
                break;
        }
    }

    /**
     * Pass null to take a new photo, or a file path to mark up an existing image.
     */
    public static void goAfflatusCollectionSignActivity(Context context, String path) {
        Intent intent = new Intent(context, AfflatusCollectionSignActivity.class);
        intent.putExtra(AFFLATUSCOLLECTION_SIGN_PATH, path);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Every click is handed to the base class first, then handled by id here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_afflatus_collection_sign_image_back:
                finish();
                break;
            case R.id.activity_afflatus_collection_sign_image_backup:
                signView.upDo();
                break;
            case R.id.activity_afflatus_collection_sign_image_repeal:
                signView.reDo();
                break;
            case R.id.activity_afflatus_collection_sign_button_save:
                compressAndUpload();
                break;
            case R.id.activity_afflatus_collection_sign_image_purple:
                selectColor = SELECT_PURPLE;
                setPaintIcon();
                signView.setPaintColor("purple");
                break;
            case R.id.activity_afflatus_collection_sign_image_blue:
                selectColor = SELECT_BLUE;
                setPaintIcon();
                signView.setPaintColor("blue");
                break;
            case R.id.activity_afflatus_collection_sign_image_green:
                selectColor = SELECT_GREEN;
                setPaintIcon();
                signView.setPaintColor("green");
                break;
            case R.id.activity_afflatus_collection_sign_image_yellow:
                selectColor = SELECT_YELLOW;
                setPaintIcon();
                signView.setPaintColor("yellow");
                break;
            case R.id.activity_afflatus_collection_sign_image_red:
                selectColor = SELECT_RED;
                setPaintIcon();
                signView.setPaintColor("red");
                break;
            case R.id.activity_afflatus_collection_sign_button_hide:
                hideDescribeView();
                // The description panel is collapsed first, then the keyboard is hidden
                // explicitly.
                inputManager.hideSoftInputFromWindow(detailEidt.getWindowToken(), 0);
                break;
            case R.id.activity_afflatus_collection_sign_button_describe:
                describeBut.setVisibility(View.GONE);
                hideBut.setVisibility(View.VISIBLE);
                describeLinear.setVisibility(View.VISIBLE);
                numText.setVisibility(View.VISIBLE);
                // The field is made focusable before requestFocus, and showSoftInput is called
                // after that, so the keyboard opens for this field.
                detailEidt.setFocusable(true);
                detailEidt.setFocusableInTouchMode(true);
                detailEidt.requestFocus();
                inputManager.showSoftInput(detailEidt, 0);
                break;

        }
        // Any click, a colour pick included, closes the colour panel and unchecks the pen box.
        springLayout.closeView();
        paintCheck.setChecked(false);

    }

    private void compressAndUpload() {
        // The dialog stays up until onDataReturn or the IOException branch dismisses it.
        waitDialog.showWaittingDialog("正在上传……");
        // The Handler is created on the calling main thread, so the posted upload and its reads of
        // the EditTexts run there.
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    final UpLoadFile upLoadFile =
                            new UpLoadFile(
                                    ImageUtils.compressAndSaveImage(uri.getPath(), 1080, 0),
                                    "files[0]");
                    // The drawing's file sits next to the photo with a suffix, so
                    // "/images/123.jpg" becomes "/images/123_pinwei_sign.jpg".
                    int lastPoint = uri.getPath().lastIndexOf('.');
                    String compressFilePath = uri.getPath().substring(0, lastPoint) + "_pinwei_sign.jpg";
                    final UpLoadFile signFile = new UpLoadFile(signView.saveImage(compressFilePath), "files[1]");

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The address sent with the upload joins the current city, district
                            // and street with no separators.
                            DC.getInstance().collectPicAdd(AfflatusCollectionSignActivity.this,
                                    SharePerferncesUtil.getInstance().getToken(),
                                    AppContext.getAppContext().getAdderss().getCity()
                                            + AppContext.getAppContext().getAdderss().getDistrict()
                                            + AppContext.getAppContext().getAdderss().getStreet(),
                                    titleEidt.getText() + "", detailEidt.getText() + "", upLoadFile, signFile);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    TostMessage("图像上传失败");
                    waitDialog.dismissWaittingDialog();
                }
            }
        }).start();
    }

    private void startCarmer() {
        // The file name is the current time in milliseconds; uri is stored so onActivityResult can
        // check whether the camera wrote the file.
        String name = "" + System.currentTimeMillis() + ".jpg";
        String path = FileUtils.getImageDir() + "/" + name;
        File file = new File(path);
        uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void initData() {

        // An unset flag reads as false, so the guide overlay shows on the first launch and the
        // flag is saved as true.
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(this, "afflatusConfi");
        if (!sHelper.getBoolean("isFirstStart")) {
            sHelper.putBoolean("isFirstStart", true);
            sHelper.close();
            relativeLayout.setVisibility(View.VISIBLE);
        }

        String path = getIntent().getStringExtra(AFFLATUSCOLLECTION_SIGN_PATH);
        if (StringUtils.isEmpty(path)) {
            startCarmer();
        } else {
            uri = Uri.fromFile(new File(path));
            signView.setImage(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Success is judged by whether the file exists, not by resultCode; if the camera saved
        // nothing, the screen closes.
        if (new File(uri.getPath()).exists()) {
            signView.setImage(uri.getPath());
        } else {
            finish();
        }
    }

    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        waitDialog.dismissWaittingDialog();
        if (ResultUtil.disposeResult(this, result)) {
            // On success this screen is replaced by the success screen, so back does not return
            // here.
            AfflatusCollectionSuccessActivity.goAfflatusCollectionSuccessActivity(this);
            finish();
        }
    }

    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {

    }

    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();
        // The height lost to the keyboard must be more than 100dp, in pixels, before the keyboard
        // counts as open.
        int h = WindowUtils.dip2px(this, 100);

        // r will be populated with the coordinates of your view that area still visible.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Full root height minus visible frame height: with a root of 1920 and a visible frame of
        // 1100, the difference is 820, which is above a 300 px threshold, so the keyboard is
        // treated as open.
        int heightDiff = getWindow().getDecorView().getRootView().getHeight() - (r.bottom - r.top);
        if (!isSoftKeyboardOpened && heightDiff > h) {

            isSoftKeyboardOpened = true;
        } else if (isSoftKeyboardOpened && heightDiff < h) {
            // keyboard probably just became hidden
            isSoftKeyboardOpened = false;
            // The keyboard closing collapses the panel the same way the hide button does.
            hideDescribeView();
        }

    }

    /**
     * The collapsed button shows the title if there is one, otherwise the description, otherwise
     * the placeholder prompt.
     */
    private void hideDescribeView() {
        describeBut.setVisibility(View.VISIBLE);
        hideBut.setVisibility(View.GONE);
        describeLinear.setVisibility(View.GONE);
        numText.setVisibility(View.GONE);
        if (StringUtils.isEmpty(titleEidt.getText().toString())) {
            if (StringUtils.isEmpty(detailEidt.getText().toString())) {
                describeBut.setText("写下你此刻的想法吧");
            } else {
                describeBut.setText(detailEidt.getText().toString());
            }
        } else {
            describeBut.setText(titleEidt.getText().toString());
        }
    }

}
