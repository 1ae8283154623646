package com.zenvidex.module.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mivenix.android.app.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 对WebView增加扩展功能
 */
public class WebViewExt extends WebView {
    public final static String android_asset = "/android_asset";
    public final static String Scheme_File = "file://";
    /**
     * Name passed to Context.getDir, which opens a private directory named app_cache in the app's
     * data area.
     */
    protected static final String app_cache_path = "cache"; // 设置缓存目录
    protected static final String default_encoding = "UTF-8"; //默认编码
    protected static final String default_mimeType = "text/html";
    /**
     * Stored and exposed by the accessors, but onKeyDown never consults it.
     */
    @Deprecated
    protected boolean handlerKeyCodeBack = true; //是否处理返回操作
    protected WebSettings webSettings = null;
    /**
     * Set to true by goRoot(String) and exposed to subclasses through isClearHistory; nothing in
     * this class sets it back to false.
     */
    protected boolean clearHistory = false;

    public WebViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // -1 marks the style arguments as absent; __init__ does not read any of its arguments.
        __init__(context, attrs, defStyle, -1);
    }

    public WebViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        __init__(context, attrs, -1, -1);
    }

    public WebViewExt(Context context) {
        super(context);
        __init__(context, null, -1, -1);
    }

    /**
     * This super constructor exists only from API 21. The suppression hides the lint warning, so
     * this constructor must not run on older devices.
     */
    @SuppressLint("NewApi")
    public WebViewExt(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        __init__(context, attrs, defStyle, defStyleRes);
    }

    private void __init__(Context context, AttributeSet attrs,
                          int defStyle, int defStyleRes) {
        // Settings come first. The scrollbar calls use super, so overrides in subclasses of this
        // class do not intercept them.
        initWebSettings();
        super.setVerticalScrollBarEnabled(true);
        super.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Runs during construction, so an override in a subclass executes before that subclass's own
     * field initializers have run.
     */
    protected void initWebSettings() {
        webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true); //设置支持javascript
        webSettings.setDefaultTextEncodingName(default_encoding);//设置默认编码
        // WebSettings.LOAD_CACHE_ELSE_NETWORK 设置最低缓存模式 不支持离线浏览
        // WebSettings.LOAD_DEFAULT 默认模式
        // WebSettings.LOAD_NO_CACHE 不使用缓存,只从网络获取数据
        // WebSettings.LOAD_CACHE_ONLY 不使用网络,只读取本地缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        webSettings.setSupportZoom(false);//设置是否支持缩放
        webSettings.setBuiltInZoomControls(false);// 设置是否使用WebView内置的缩放机制
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webSettings.setUseWideViewPort(true);//设置是否支持viewport
        webSettings.setLoadWithOverviewMode(true); //页面缩放至屏幕宽度
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置webview的布局算法
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置是否允许webview使用js打开新窗口
        webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        webSettings.setAllowFileAccess(true);//允许访问文件数据

        webSettings.setDomStorageEnabled(true);   //设置开启本地DOM存储
        webSettings.setDatabaseEnabled(true);  //设置开启数据库存储

        // Must come after webSettings is assigned above, because setAppCachePath dereferences it.
        setAppCachePath(app_cache_path);
    }


    /**
     * isEmpty:((String)null) || length() on empty string.
     */
    protected static boolean isEmpty(String src) {
        // A length can't be negative, so <= 0 behaves as == 0.
        return (src == null || src.length() <= 0);
    }

    /**
     * isNotEmpty:Require non-Empty argument
     */
    protected static boolean isNotEmpty(String src) {
        return !(isEmpty(src));
    }


    /**
     * 设置缓存目录
     *
     * @param appCachePath 缓存目录
     */
    public void setAppCachePath(String appCachePath) {
        webSettings.setAppCacheEnabled(true); //app缓存使能
        // getDir creates the directory if it is missing; with the default "cache" the path ends in
        // app_cache.
        String appCacheDir = getContext().getDir(appCachePath, Context.MODE_PRIVATE).getPath();
        LogUtils.w("appCachePath:" + appCachePath);
        LogUtils.w("appCacheDir:" + appCacheDir);
        webSettings.setAppCachePath(appCacheDir);
    }


    @Deprecated
    public boolean isHandlerKeyCodeBack() {
        return handlerKeyCodeBack;
    }

    @Deprecated
    public void setHandlerKeyCodeBack(boolean handlerKeyCodeBack) {
        this.handlerKeyCodeBack = handlerKeyCodeBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is only logged. Every key is still passed on to WebView.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtils.w("onKeyDown keyCode == KEYCODE_BACK");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }

    /**
     * loadUrl("about:blank")不过时
     */
    @Override
    public void clearView() {
        LogUtils.w(" ");
        // Loading about:blank stands in for the deprecated clearView behavior; the URL is
        // non-empty, so loadUrl always passes it on.
        loadUrl("about:blank");
    }

    protected boolean isClearHistory() {
        return clearHistory;
    }

    protected void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    @Override
    public boolean canGoBack() {
        LogUtils.w("canGoBack:" + super.canGoBack());
        return super.canGoBack();
    }

    @Override
    public void goBack() {
        LogUtils.w(" ");
        super.goBack();
    }

    @Override
    public void reload() {
        LogUtils.w(" ");
        super.reload();
    }

    /**
     * 退到url这一页作为本Activity的首页.
     *
     * @param url 本地url or 服务器url。
     */
    public void goRoot(String url) {
        //跳转新页面
        LogUtils.w("url:" + url);
        // Only the flag records the request; the history itself is not cleared here.
        setClearHistory(true);
        loadUrl(url);
    }

    /**
     * 退到url这一页并清掉其后的历史记录，尚未实现，只输出日志。
     *
     * @param url 本地url or 服务器url。
     */
    public void goClearTop(String url) {
        LogUtils.w("未实现 url:" + url);
    }


    public void goRoot() {
        LogUtils.w(" ");
        // Works on a copied list in which index 0 is the oldest entry. With history A, B, C this
        // loads A through goRoot(String) as a new load rather than moving back. An empty list does
        // nothing.
        WebBackForwardList webBackForwardList = super.copyBackForwardList();
        if (webBackForwardList != null) {
            int size = webBackForwardList.getSize();
            if (size > 0) {
                WebHistoryItem item = webBackForwardList.getItemAtIndex(0); //取第一个子元素
                if (item != null) {
                    LogUtils.w("WebHistoryItem title:" + item.getTitle() + ",url:" + item.getUrl());
                    LogUtils.w("WebHistoryItem originalUrl:" + item.getOriginalUrl());
                    String url = item.getUrl();
                    LogUtils.w("url:" + url);
                    goRoot(url);
                }
            }
        }
    }

    /**
     * 将输入流转换为byte数组
     */
    protected byte[] inputStream2ByteArray(InputStream inStream) {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        // Reads in 100-byte chunks until read returns -1 at end of stream. For example, a 250-byte
        // stream takes reads of 100, 100 and 50.
        byte[] buff = new byte[100]; //buff用于存放循环读取的临时数据
        int rc = 0;
        try {
            while ((rc = inStream.read(buff, 0, 100)) > 0) {
                swapStream.write(buff, 0, rc);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] in2b = swapStream.toByteArray();
        return in2b;
    }

    public void setFailUrl(String failUrl) {
    }


    protected boolean isFirstOblique(String path) {
        // A null or empty path counts as not starting with a slash.
        return isNotEmpty(path) ? path.startsWith("/") : false;
    }

    /**
     * 执行JavaScript方法
     * method:
     * {@link WebViewExt#loadUrl(String)}
     */
    public void executeJavaScript(String javaScript) {
        // The javascript: scheme makes loadUrl run the code in the current page; empty input is
        // ignored.
        if (!isEmpty(javaScript)) {
            loadUrl("javascript:" + javaScript);
        }
    }

    //添加JavaScript接口
    @Override
    public void addJavascriptInterface(Object object, String interfaceName) {
        super.addJavascriptInterface(object, interfaceName);
    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {
        super.removeJavascriptInterface(interfaceName);
    }

    //******************************loadInputStream****************************
    public void loadInputStream(InputStream inputStream, String mimeType, String encoding) {
        // A null stream, such as one left by a failed open in loadAssets or loadFile, loads
        // nothing.
        if (inputStream != null) {
            byte[] bytes = inputStream2ByteArray(inputStream);
            String data = null;
            try {
                data = new String(bytes, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Literal plus signs are encoded as %2B first, so only former spaces become %20. For
            // example, "a b+c" encodes to "a+b%2Bc" and then becomes "a%20b%2Bc".
            try {
                // URLEncoder encodes spaces as '+', which loadData does not decode
                loadData(URLEncoder.encode(data, encoding).replace("+", "%20"), mimeType, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadInputStream(InputStream inputStream) {
        // Defaults to text/html in UTF-8.
        loadInputStream(inputStream, default_mimeType, default_encoding);
    }

    //*************************loadRaw************************************
    public void loadRaw(int rawId, String mimeType, String encoding) {
        // openRawResource throws Resources.NotFoundException for an unknown id; loadInputStream
        // then reads the whole stream.
        InputStream inputStream = getContext().getResources().openRawResource(rawId);
        loadInputStream(inputStream, mimeType, encoding);
    }

    public void loadRaw(int rawId) {
        loadRaw(rawId, default_mimeType, default_encoding);
    }

    //*************************loadAssets************************************
    public void loadAssets(String assetsPath, String mimeType, String encoding) {
        if (!isEmpty(assetsPath)) {
            InputStream inputStream = null;
            try {
                inputStream = getContext().getResources().getAssets().open(assetsPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            loadInputStream(inputStream, mimeType, encoding);
        }
    }

    public boolean isAssetsPath(String path) {
        return isNotEmpty(path) ? new String(path).toLowerCase().startsWith(Scheme_File + android_asset) : false;
    }

    public boolean isFilePath(String path) {
        return isNotEmpty(path) ? new String(path).toLowerCase().startsWith(Scheme_File) : false;
    }

    /**
     * 以file:///android_asset/ 路径加载assets中的页面
     *
     * @param assetsPath assets中的相对路径，或完整的file:///android_asset/路径
     */
    public void loadAssets(String assetsPath) {
        if (!isEmpty(assetsPath)) {
            StringBuffer url = new StringBuffer();
            if (!(isAssetsPath(assetsPath))) {
                url.append(Scheme_File).append(android_asset);
                if (!isFirstOblique(assetsPath)) {
                    url.append("/");
                }
            }
            url.append(assetsPath);
            loadUrl(url.toString());
        }
    }

    //***********************************loadFile**************************************
   public void loadFile(String filePath, String mimeType, String encoding) {
        // All three arguments must be non-empty, or nothing happens. A missing file raises
        // FileNotFoundException, which is caught and leaves the stream null.
        if (!(isEmpty(filePath) || isEmpty(mimeType) || isEmpty(encoding))) {
            File file = new File(filePath);
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            loadInputStream(inputStream, mimeType, encoding);
        }
    }

    /**
     * SDCard filePath
     *
     * @param filePath 可不带file://
     */
    public void loadFile(String filePath) {
        if (!isEmpty(filePath)) {
            StringBuffer url = new StringBuffer();
            if (!(isFilePath(filePath))) {
                url.append(Scheme_File);
            }
            url.append(filePath);
            loadUrl(url.toString());
        }
    }

    //************************************loadData**************************************************
    /**
     * @param data content String.
     */
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
    }

    public void loadData(String data) {
        // Unlike loadInputStream, this passes the string on without percent-encoding it.
        loadData(data, default_mimeType, default_encoding);
    }

    public void loadDataWith(String data) {
    }

    //***************************loadUrl ************************************************************

    /**
     * 1.可以是http://  ftp://  协议识别;<br/>
     * 2.sdcard path : file://;<br/>
     * 3.assets path : file:///android_asset/;<br/>
     * 4.raw   path : file:///android_res/;<br/>
     */
    @Override
    public void loadUrl(String url) {
        // Null or empty URLs are dropped silently. The path loaders, goRoot, clearView and
        // executeJavaScript all pass through this check.
        if (!isEmpty(url)) {
            super.loadUrl(url);
        }
    }

    public void loadURL(URL url) {
    }

    public void loadUri(Uri uri) {
    }
}
