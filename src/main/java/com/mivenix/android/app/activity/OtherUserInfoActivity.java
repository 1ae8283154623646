/*
 * Shows another user's profile, read only, from a Customer passed as the serializable extra
 * "persion_page_info". initView binds the views and click listeners, and initData fills the text
 * fields and loads the head picture into a circle with a default placeholder. Tapping the head
 * opens it in ShowBigPictureActivity in "no_delete" mode. The work and education rows open
 * JobAndEducationActivity with the whole Customer and a matching "type" extra, or show a toast
 * when that list is null or empty. Each of these three branches does nothing when no Customer was
 * passed.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.beans.EducationInfo;
import com.mivenix.android.app.beans.Job;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

public class OtherUserInfoActivity extends BaseActivity {

    // 头像
    private ImageView mHeadImage;
    // 昵称
    private TextView mNickName;
    // 性别
    private TextView mSex;
    // 签名
    private TextView mSignature;
    // 生日
    private TextView mBirthday;
    // 星座
    private TextView mHoroscope;
    // 兴趣
    private TextView mInterest;
    // 行业
    private TextView mIndustry;
    // 地址
    private TextView mAdress;
    // topBar
    private TopBar mTopBar;
    /**
     * Null when the extra is missing. Every click branch and initData check for that before use.
     */
    private Customer mPersionPageInfo;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_other_user_info);

        mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.setVisi(true, false, false, true, false, false);

        mHeadImage = (ImageView) findViewById(R.id.other_iv_userinfo_head); // 头像
        mNickName = (TextView) findViewById(R.id.other_tv_userinfo_nickname); // 昵称
        mSignature = (TextView) findViewById(R.id.other_tv_userinfo_signature); // 签名
        mSex = (TextView) findViewById(R.id.other_tv_userinfo_sex); // 性别
        mInterest = (TextView) findViewById(R.id.other_interest_tv); // 兴趣
        mBirthday = (TextView) findViewById(R.id.other_tv_userinfo_birthday); // 生日
        mHoroscope = (TextView) findViewById(R.id.other_tv_userinfo_horoscope);// 星座
        mIndustry = (TextView) findViewById(R.id.other_industry_tv); // 行业
        mAdress = (TextView) findViewById(R.id.other_tv_userinfo_adress); // 地址

        // The activity itself is the listener; its onClick below sends each click on by view id.
        mHeadImage.setOnClickListener(this);
        this.findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        this.findViewById(R.id.other_work).setOnClickListener(this);
        this.findViewById(R.id.other_educate).setOnClickListener(this);
    }

    // 点击监听
    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every click, and then the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.other_iv_userinfo_head: // 头像
                if (mPersionPageInfo != null) {
                    Intent showHeadIntent = new Intent(this, ShowBigPictureActivity.class);
                    // A one-item list holding the head picture URL under "pictures", as the
                    // picture viewer takes a list.
                    ArrayList<String> hs = new ArrayList<>();
                    hs.add(mPersionPageInfo.getHeadPic());
                    showHeadIntent.putStringArrayListExtra("pictures", hs);
                    showHeadIntent.putExtra("type", "no_delete");
                    startActivity(showHeadIntent);
                }
                break;
            case R.id.other_work://工作
                if (mPersionPageInfo != null) {
                    List<Job> mWork = mPersionPageInfo.getWork();
                    // Null and empty lists get the same toast; the work toast is short and the
                    // education toast is long.
                    if (mWork == null) {
                        Toast.makeText(this, "暂无工作信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mWork.isEmpty()) {
                        Toast.makeText(this, "暂无工作信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent workIntent = new Intent(this, JobAndEducationActivity.class);
                    Bundle mBundle = new Bundle();
                    // The whole Customer goes under the key "work" here and under "education" in
                    // the next branch, with a "type" extra that matches.
                    mBundle.putSerializable("work", mPersionPageInfo);
                    workIntent.putExtras(mBundle);
                    workIntent.putExtra("type", "work");
                    startActivity(workIntent);
                }
                break;
            case R.id.other_educate://教育
                if (mPersionPageInfo != null) {
                    List<EducationInfo> mEducation = mPersionPageInfo.getEducation();
                    if (mEducation == null) {
                        Toast.makeText(this, "暂无教育信息", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (mEducation.isEmpty()) {
                        Toast.makeText(this, "暂无教育信息", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent educationIntent = new Intent(this, JobAndEducationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("education", mPersionPageInfo);
                    educationIntent.putExtras(bundle);
                    educationIntent.putExtra("type", "education");
                    startActivity(educationIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Fills views bound in initView; if the extra is missing, every field keeps its layout
        // default.
        mPersionPageInfo = (Customer) getIntent().getSerializableExtra("persion_page_info"); // 个人资料
        if (mPersionPageInfo != null) {
            GlideImgLoadController.loadCircleFromUrl(this,mPersionPageInfo.getHeadPic(),mHeadImage,R.drawable.ic_default,false);
            mTopBar.setTitle(mPersionPageInfo.getNickname());
            mNickName.setText(mPersionPageInfo.getNickname());
            mSignature.setText(mPersionPageInfo.getSignature());
            mSex.setText(mPersionPageInfo.getGender());
            mInterest.setText(mPersionPageInfo.getHobby());
            mBirthday.setText(mPersionPageInfo.getBirthday_str());
            mHoroscope.setText(mPersionPageInfo.getConstellation());
            // The industry field shows the raw value from getVocation_id.
            mIndustry.setText(mPersionPageInfo.getVocation_id());
            mAdress.setText(mPersionPageInfo.getDistrictIdStr());
        }
    }
}
