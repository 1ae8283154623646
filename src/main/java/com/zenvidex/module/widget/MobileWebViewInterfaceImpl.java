/*
 * Exposes app and device facts and navigation controls to script running in a WebViewN, through
 * methods marked @JavascriptInterface. The constructor stores the hosting activity, its
 * application context and the web view. Version queries read package and build info through the
 * context, and toasts and new screens also go through the context. Navigation goes to the web
 * view, or to the activity for finish. Most web view calls are posted to the view's thread,
 * because bridge calls arrive on a separate background thread.
 */
package com.zenvidex.module.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zenvidex.module.activity.WebViewUI;
import com.mivenix.android.app.utils.LogUtils;

public class MobileWebViewInterfaceImpl implements MobileWebViewInterface {

    /**
     * The activity closed by finish. It must be non-null when passed in, because the constructor
     * reads its application context at once.
     */
    protected Activity ui = null;
    /**
     * Application context taken from ui, used for toasts, package lookups and starting WebViewUI.
     */
    protected Context context = null;
    /**
     * Target of every navigation call except finish and openUI.
     */
    protected WebViewN webView = null;

    public MobileWebViewInterfaceImpl(Activity ui, WebViewN webView) {
        this.ui = ui;
        context = this.ui.getApplicationContext();
        this.webView = webView;
    }

    public Context getContext() {
        return context;
    }

    public WebViewN getWebView() {
        return webView;
    }

    public Activity getUI() {
        return ui;
    }

    @Override
    @JavascriptInterface
    public String getInterfaceName() {
        String interfaceName = null;
        // getInterfaces lists only interfaces the runtime class itself declares, so this class
        // yields MobileWebViewInterface. A subclass that does not repeat the implements clause
        // gets an empty array, and the method then returns null.
        Class<?>[] interfaces = getClass().getInterfaces();
        if (interfaces != null && interfaces.length > 0) {
            interfaceName = interfaces[0].getSimpleName();
        }
        LogUtils.w("interfaceName:" + interfaceName);
        return interfaceName;
    }

    @Override
    @JavascriptInterface
    public void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    @JavascriptInterface
    public void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    @JavascriptInterface
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    @JavascriptInterface
    public String getPlatform() {
        String platform = "android";
        LogUtils.w("platform:" + platform);
        return platform;
    }

    @Override
    @JavascriptInterface
    public String getPlatformVersionName() {
        String platformVersionName = Build.VERSION.RELEASE;
        LogUtils.w("platformVersionName:" + platformVersionName);
        return platformVersionName;
    }

    @Override
    @JavascriptInterface
    public int getPlatformVersionCode() {
        int platformVersionCode = Build.VERSION.SDK_INT;
        LogUtils.w("platformVersionCode:" + platformVersionCode);
        return platformVersionCode;
    }

    @Override
    @JavascriptInterface
    public String getAppVersion() {
        String versionName = getAppVersionName();
        int versionCode = getAppVersionCode();
        if (versionName == null) {
            versionName = "";
        }
        String _version = String.format("%s.%d", versionName, versionCode);
        LogUtils.w("_version:" + _version);
        return _version;
    }

    @Override
    @JavascriptInterface
    public String getAppVersionName() {
        // Stays null when the package lookup throws; getAppVersion turns that null into an empty
        // string.
        String versionName = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {

        }
        LogUtils.w("versionName:" + versionName);
        return versionName;
    }

    @Override
    @JavascriptInterface
    public int getAppVersionCode() {
        // Stays 0 when the lookup throws, so callers cannot tell a failure from a real code of 0.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {

        }
        LogUtils.w("versionCode:" + versionCode);
        return versionCode;
    }

    @Override
    @JavascriptInterface
    public void openUI(String url) {
        // The activity is started from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK outside an activity context. The url travels only under the extra
        // key "Extra_URL", so the receiving screen must read that same key.
        Intent intent = new Intent(getContext(), WebViewUI.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Extra_URL", url);
        getContext().startActivity(intent);
    }

    @Override
    @JavascriptInterface
    public void goBack() {
        // Bridge calls run off the UI thread, so the history check and the navigation are posted
        // to the web view's thread together. With no history left, finish closes the hosting
        // activity instead of navigating.
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                if (getWebView().canGoBack()) {
                    getWebView().goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void goRoot() {
        // Posted for the same thread reason as goBack; the web view decides which page counts as
        // the root.
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                getWebView().goRoot();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void goRoot(final String url) {
        // url is final so the posted runnable can capture it.
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                getWebView().goRoot(url);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void goClearTop(String url) {
        // Calls the web view directly on the calling thread, without posting.
        getWebView().goClearTop(url);
    }

    @Override
    @JavascriptInterface
    public void reload() {
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                getWebView().reload();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void finish() {
        LogUtils.w(" ");
        if (getUI() != null) {
            getUI().finish();
        }
    }

    @Override
    public String toString() {
        // Calls every query method, so building this string also writes each value to the log and
        // repeats the package lookups.
        return "MobileWebViewInterfaceImpl{" +
                "getInterfaceName=" + getInterfaceName() +
                ", getAppVersion=" + getAppVersion() +
                ", getAppVersionName=" + getAppVersionName() +
                ", getAppVersionCode=" + getAppVersionCode() +
                ", getPlatform=" + getPlatform() +
                ", getPlatformVersionName=" + getPlatformVersionName() +
                ", getPlatformVersionCode=" + getPlatformVersionCode() +
                '}';
    }
}
