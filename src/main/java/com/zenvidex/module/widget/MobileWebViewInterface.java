/*
 * Declares the calls that script in a hosted web page can make into the app. These cover logging,
 * toasts, app and platform version queries, and navigation of the web view or its screen.
 * getInterfaceName reports the bridge's own name.
 */
package com.zenvidex.module.widget;

public interface MobileWebViewInterface {
    public String getInterfaceName();//拿到Js接口实现类的名字

    public void LogD(String tag, String msg);

    public void LogE(String tag, String msg);

    public String getAppVersion();

    public int getAppVersionCode();

    public String getAppVersionName();

    public String getPlatform();

    public int getPlatformVersionCode();

    public String getPlatformVersionName();

    public void showToast(String msg);

    public void openUI(String url); //重新开启一个ActivityUI

    public void goBack();//返回上一页，如果没有上一页则关闭WebViewUI

    public void goRoot();//退回到首次打开页面

    public void goRoot(String url);//退到新页面url,清除之前所有返回记录页面

    public void goClearTop(String url);//退到新页面url,清除指定返回记录之后的所有页面

    public void reload();//重新加载当前页面

    public void finish();
}
