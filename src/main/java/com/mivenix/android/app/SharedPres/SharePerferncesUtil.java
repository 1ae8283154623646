/*
 * Reads and writes the user's login, profile and account data and a few other settings in Android
 * shared preferences through SharedPreferencesHelper. One instance is shared through getInstance.
 * Each method opens a helper on a named file, reads or writes, then closes it, so no helper is
 * kept between calls. Login and profile fields live in the default (unnamed) file, which
 * saveUserInfo, setUserInfo and saveNickName write, getUserInfo, isLogin and getToken read, and
 * cleanLoginInfo wipes. Account name and password sit in "AccountInfo", and refresh times in
 * "RefreshTime", so clearing the default file leaves both untouched.
 */
package com.mivenix.android.app.SharedPres;

import android.content.Context;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.SharedPreferencesHelper;
import com.mivenix.android.app.utils.StringUtils;

public class SharePerferncesUtil {

    /**
     * Read once, when the singleton is first created through getInstance; a later change to
     * AppContext.appContext is not seen by this instance.
     */
    private Context ctx = AppContext.appContext;

    private SharePerferncesUtil() {
    }

    /**
     * 单例管理类
     */
    public static final SharePerferncesUtil getInstance() {
        // The holder class is initialised on the first call, which gives lazy creation that the
        // JVM's class-initialisation rules make thread-safe.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final SharePerferncesUtil INSTANCE = new SharePerferncesUtil();
    }

    /**
     * Written to the separate "AccountInfo" file, so cleanLoginInfo leaves these values alone and
     * only cleanUserAccount removes them.
     */
    public void saveUserAccount(UserInfo userinfo) {
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx, "AccountInfo");
        sHelper.putString("userName", userinfo.getUserName());
        sHelper.putString("pwd", userinfo.getPwd());
        sHelper.close();
    }

    /**
     * Returns a new UserInfo even if nothing was saved; the fields then hold whatever the helper's
     * getString gives for absent keys.
     */
    public UserInfo getUserAccount() {
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx, "AccountInfo");
        UserInfo user = new UserInfo();
        user.setPwd(sHelper.getString("pwd"));
        user.setUserName(sHelper.getString("userName"));
        sHelper.close();
        return user;
    }

    public void saveNickName(String nickname) {
        // Uses the default file, the same one getUserInfo reads and cleanLoginInfo clears.
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx);
        sHelper.putString("nickName", nickname);
        sHelper.close();
    }

    public void cleanUserAccount() {
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx, "AccountInfo");
        sHelper.clear();
        sHelper.close();
    }

    /**
     * 存储用户信息
     */
    public void saveUserInfo(UserInfo userinfo) {
        // Marks the user as logged in. String fields that StringUtils.isEmpty rejects are skipped,
        // so a partly filled UserInfo keeps the values stored earlier for those keys.
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx);
        sHelper.putBoolean("isLogin", true);
        sHelper.putBoolean("isSetPassWord", userinfo.isSetPassWord());
        if (!StringUtils.isEmpty(userinfo.getUserName())) {//用户名
            sHelper.putString("userName", userinfo.getUserName());
        }
        if (!StringUtils.isEmpty(userinfo.getUserId())) {//用户ID
            sHelper.putString("userId", userinfo.getUserId());
        }
        if (!StringUtils.isEmpty(userinfo.getHead())) {//头像
            sHelper.putString("head", userinfo.getHead());
        }
        if (!StringUtils.isEmpty(userinfo.getNickName())) {//昵称
            sHelper.putString("nickName", userinfo.getNickName());
        }
        if (!StringUtils.isEmpty(userinfo.getToken())) {//服务器TOKEN
            sHelper.putString("token", userinfo.getToken());
        }
        if (!StringUtils.isEmpty(userinfo.getImPwd())) {//IM IMToken
            sHelper.putString("imPwd", userinfo.getImPwd());
        }
        if (!StringUtils.isEmpty(userinfo.getImUserID())) {//IM用户ID
            sHelper.putString("imUserID", userinfo.getImUserID());
        }
        // The booleans are written on every save, so false values do overwrite earlier true
        // ones.
        sHelper.putBoolean("firstLogin", userinfo.isFirstLogin());
        sHelper.putBoolean("fashion_certificate_status", userinfo.isFashionUser());
        sHelper.putBoolean("isFashionUser", userinfo.isFashionUser());
        sHelper.close();
    }

    /**
     * Updates profile fields without touching isLogin, userName, userId or token. Apart from head,
     * which uses StringUtils.isEmpty, a field is skipped only when null, so an empty string does
     * replace a stored value.
     */
    public void setUserInfo(UserInfo userinfo) {
        if (userinfo == null)
            return;
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx);
        if (!StringUtils.isEmpty(userinfo.getHead())) {//头像
            sHelper.putString("head", userinfo.getHead());
        }
        if (userinfo.getSex() != null) {//性别
            sHelper.putString("sex", userinfo.getSex());
        }
        if (userinfo.getSignature() != null) {//签名
            sHelper.putString("signature", userinfo.getSignature());
        }
        if (userinfo.getAddress() != null) {//地址
            sHelper.putString("address", userinfo.getAddress());
        }
        if (userinfo.getInterest() != null) {//兴趣
            sHelper.putString("interest", userinfo.getInterest());
        }
        if (userinfo.getBirthday() != null) {//生日
            sHelper.putString("birthday", userinfo.getBirthday());
        }
        if (userinfo.getCertification() != null) {
            sHelper.putString("certification", userinfo.getCertification());
        }
        if (userinfo.getIndustry() != null) {//行业
            sHelper.putString("industry", userinfo.getIndustry());
        }
        if (userinfo != null && userinfo.getImPwd() != null) {//IM IMToken
            sHelper.putString("imPwd", userinfo.getImPwd());
        }

        if (userinfo != null && userinfo.getImUserID() != null) {//IM用户ID
            sHelper.putString("imUserID", userinfo.getImUserID());
        }

        if (userinfo != null) {
            // Written on every call, so a false value replaces an earlier true.
            sHelper.putBoolean("userOrderUpdate", userinfo.isOrderUpdate());
        }
        if (userinfo.getWork() != null) {//职业
            sHelper.putString("my_work", userinfo.getWork());
        }
        if (userinfo.getEducation() != null) {//学历
            sHelper.putString("my_education", userinfo.getEducation());
        }
        // Both fashion keys get the same value, so the two reads in getUserInfo agree.
        sHelper.putBoolean("fashion_certificate_status", userinfo.isFashionUser());
        sHelper.putBoolean("isFashionUser", userinfo.isFashionUser());
        sHelper.close();
    }

    public UserInfo getUserInfo() {
        // Builds a new UserInfo from the default file. The optional strings further down are set
        // only when the helper returns a non-null value for their key.
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx);
        UserInfo user = new UserInfo();
        user.setLogin(sHelper.getBoolean("isLogin"));
        user.setUserName(sHelper.getString("userName"));
        user.setNickName(sHelper.getString("nickName"));
        user.setToken(sHelper.getString("token"));
        user.setHead(sHelper.getString("head"));
        user.setUserId(sHelper.getString("userId"));
        user.setImPwd(sHelper.getString("imPwd"));
        user.setImUserID(sHelper.getString("imUserID"));
        user.setOrderUpdate(sHelper.getBoolean("userOrderUpdate"));
        user.setFashionUser(sHelper.getBoolean("isFashionUser"));
        user.setSetPassWord(sHelper.getBoolean("isSetPassWord"));
        if (sHelper.getString("sex") != null) {//性别
            // The stored text becomes a code: a value equal to "男" gives "1", and any other
            // non-null value gives "2".
            if ("男".equals(sHelper.getString("sex")))
                user.setSex("1");
            else
                user.setSex("2");
        }
        if (sHelper.getString("signature") != null) {//签名
            user.setSignature(sHelper.getString("signature"));
        }
        if (sHelper.getString("address") != null) {//地址
            user.setAddress(sHelper.getString("address"));
        }
        if (sHelper.getString("interest") != null) {//兴趣
            user.setInterest(sHelper.getString("interest"));
        }
        if (sHelper.getString("birthday") != null) {//生日
            user.setBirthday(sHelper.getString("birthday"));
        }
        if (sHelper.getString("certification") != null) {
            user.setCertification(sHelper.getString("certification"));
        }
        if (sHelper.getString("industry") != null) {//行业
            user.setIndustry(sHelper.getString("industry"));
        }
        if (sHelper.getString("my_work") != null) {//职业
            user.setWork(sHelper.getString("my_work"));
        }
        if (sHelper.getString("my_education") != null) {//学历
            user.setEducation(sHelper.getString("my_education"));
        }
        // This replaces the value set from "isFashionUser" above. Both keys are written together
        // by setUserInfo and saveUserInfo.
        user.setFashionUser(sHelper.getBoolean("fashion_certificate_status"));
        user.setFirstLogin(sHelper.getBoolean("firstLogin"));
        sHelper.close();
        return user;
    }

    /**
     * 获取用户登录操作状态
     */
    public boolean isLogin() {
        // Reads only the flag that saveUserInfo sets to true; the flag stays until cleanLoginInfo
        // clears the file.
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx);
        boolean b = sHelper.getBoolean("isLogin");
        sHelper.close();
        return b;
    }

    public String getToken() {
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx);
        String Token = sHelper.getString("token");
        sHelper.close();
        return Token;
    }

    /**
     * Wipes every key in the default file, including the login flag, token, IM credentials,
     * nickname and profile fields. "AccountInfo", "RefreshTime" and the other named files stay as
     * they are.
     */
    public void cleanLoginInfo() {
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx);
        sHelper.clear();
        sHelper.close();
    }

    public void cleanNewHandGuidePageConfigData() {
        // Clears every key in the "IS_SHOW_NEWHAND_PAGE" file; no method in this class writes to
        // that file.
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx, "IS_SHOW_NEWHAND_PAGE");
        sHelper.clear();
        sHelper.close();
    }

    public void putLastRefreshTime(String sign, String showTime) {
        // Each distinct sign keeps its own entry, and saving again with the same sign overwrites
        // it. The time is stored as the given string, without parsing.
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx, "RefreshTime");
        sHelper.putString(sign, showTime);
        sHelper.close();
    }

    public String getLastRefreshTime(String sign) {
        SharedPreferencesHelper sHelper = new SharedPreferencesHelper(ctx, "RefreshTime");
        // The value comes back exactly as putLastRefreshTime stored it for this sign.
        String showTime = sHelper.getString(sign);
        sHelper.close();
        return showTime;
    }
}
