/*
 * Shows the signed-in user's QR code and offers a drop-down menu to open the scanner or save the
 * code as a PNG. initView wires the top bar and builds the popup menu once. initData then encodes
 * the user id into a bitmap held in a field, and that same bitmap is what the view shows, what the
 * save action writes and what onDestroy recycles. The right-hand top-bar icon toggles the popup,
 * and both menu rows are handled in the shared onClick.
 */
package com.mivenix.android.app.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.ImageUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;

import java.io.File;
import java.io.IOException;

/**
 * 二维码图片
 */
public class MyQRActivity extends BaseActivity {

    private TopBar topBar;
    private ImageView topbarRight;
    private View popipView;
    /**
     * Encoded QR image, null until initData succeeds; shared by the image view, the save action
     * and onDestroy.
     */
    private Bitmap bitmap;
    // 扫一扫下拉布局
    private PopupWindow popupWindow;
    private ImageView iView;
    /**
     * Flipped on each tap of the top-bar icon, so taps alternate between showing and dismissing
     * the popup; no other code path changes it.
     */
    private boolean isSelectAdd = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myqr);

        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("我的二维码");
        topbarRight = (ImageView) findViewById(R.id.iv_topbar_rightimage);
        topbarRight.setOnClickListener(this);
        topBar.setVisi(true, false, false, true, true, false);
        iView = (ImageView) findViewById(R.id.iv_persionsetting_myqr);

        popipView = View.inflate(this, R.layout.pop_changeuserinfo_top, null);
        popipView.findViewById(R.id.pop_changeuserinfo_top_scan).setOnClickListener(this);
        popipView.findViewById(R.id.pop_changeuserinfo_top_save).setOnClickListener(this);
        // The menu view is inflated without a parent, so the popup is given an explicit size
        // computed by WindowUtils from that view.
        popupWindow = new PopupWindow(popipView, WindowUtils.getViewWidth(popipView), WindowUtils.getViewHeight(popipView));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so the focusable, outside-touchable popup can react to
        // touches outside it; the interceptor below dismisses it on ACTION_OUTSIDE and consumes
        // that event.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        String userId = SharePerferncesUtil.getInstance().getUserInfo().getUserId();
        // The payload is a fixed address prefix with the user id appended directly, with no
        // separator, so an id of 42 yields the prefix immediately followed by 42.
        String content = "www.mivenix.com"+userId;
        try {
            bitmap = ImageUtils.Create2DCode(content);
            iView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_topbar_rightimage:
                isSelectAdd = !isSelectAdd;
                if (isSelectAdd) {
                    popupWindow.showAsDropDown(topbarRight);
                } else {
                    popupWindow.dismiss();
                }
                break;
            case R.id.pop_changeuserinfo_top_scan:
                // 扫一扫
                UIHelper.ShowSAO(this, SharePerferncesUtil.getInstance().getUserInfo().getUserId());
                // After handing the user id to the scanner screen, this activity closes itself.
                finish();
                break;
            case R.id.pop_changeuserinfo_top_save:
                // 保存

        try {
            StringBuffer path = new StringBuffer();
            // The folder path is first built in relative form, from the app save root and the QR
            // sub-folder, and is checked or created in that form.
            path.append(AppConif.getAppSaveroot()).append(File.separator).append(AppConif.getQraFileroot());

            if (!FileUtils.checkFilePathExists(path.toString())) {
                FileUtils.creatNewDirectory(path.toString());
            }
            // The SD-card root is prefixed only after the folder check, and a file name made of
            // the current time in milliseconds plus .png is appended, so each save gets a new
            // file.
            path.insert(0, FileUtils.getSDRoot() + File.separator);
            path.append(File.separator).append(System.currentTimeMillis()).append(".png");

            // The boolean from saveBitmap picks the success or failure toast; an IOException gives
            // a third toast for errors.
            boolean isSuccess = FileUtils.saveBitmap(this, bitmap, path.toString());

            if (isSuccess) {
                Toast.makeText(this, "文件保存成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "文件保存失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "文件保存出错啦！", Toast.LENGTH_SHORT).show();
        }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the QR bitmap's pixel memory when the screen is destroyed.
        bitmap.recycle();
    }
}
