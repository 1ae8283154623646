/*
 * Wraps a WebViewExt in a LinearLayout that adds a progress bar and a tap-to-reload error panel,
 * all inflated from one layout. The constructors install private WebViewClient and WebChromeClient
 * instances on the web view. Each callback first updates this layout (progress, error panel) or
 * logs, then hands the event to an optional external client. For callbacks that return a decision
 * or must settle a request, the external client replaces the framework default instead of running
 * beside it. Without an external client, links load in the same view and tel: links go to the
 * system. init(Activity) must run before the page can reach the native JavaScript interface.
 */
package com.zenvidex.module.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.LogUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Most public methods only delegate to the inner WebViewExt; the wrapper's own logic lives in the
 * two inner client classes and the error-panel and progress helpers.
 */
public class WebViewN extends LinearLayout {

    /**
     * Error panel container; it stays GONE from construction until a load error or SSL error shows
     * it, and onPageStarted hides it again.
     */
    protected LinearLayout module_webviewn_errorpage;
    /**
     * Receives the message chosen by convertErrorCode; the SSL path shows the panel without
     * changing this text.
     */
    protected TextView module_webviewn_errorpage_errortext;
    protected ImageView module_webviewn_errorpage_reload;
    protected TextView module_webviewn_errorpage_prompt;
    /**
     * Null until init(Activity) is called; it is only passed to the JavaScript interface object.
     */
    protected Activity ui;
    /**
     * Also returned as a plain ProgressBar by getProgressBar, so show, hide and progress updates
     * all act on this one object.
     */
    protected WebViewProgressBar webViewProgressBar;
    protected WebViewExt webView;


    public WebViewN(Context context) {
        super(context);
        // -1 marks a missing style value; __init__ does not read attrs or either style argument.
        __init__(context, null, -1, -1);
    }

    public WebViewN(Context context, AttributeSet attrs) {
        super(context, attrs);
        __init__(context, attrs, -1, -1);
    }

    public WebViewN(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        __init__(context, attrs, defStyle, -1);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, so lint's new-API check
     * is silenced here.
     */
    @SuppressLint("NewApi")
    public WebViewN(Context context, AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        __init__(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The order matters: inflating with this as root attaches the children, so the findViewById
     * lookups only work afterwards. The panel and progress bar are set up and hidden before
     * initClient, so the first page callback already finds them in their idle state. A layout that
     * lacks any of these ids leaves a null field, which fails on first use.
     */
    private void __init__(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.module_webviewn, this);
        webViewProgressBar = (WebViewProgressBar) findViewById(R.id.module_webviewn_webviewprogressbar);
        webView = (WebViewExt) findViewById(R.id.module_webviewn_webviewext);
        module_webviewn_errorpage = (LinearLayout) findViewById(R.id.module_webviewn_errorpage);
        module_webviewn_errorpage_errortext = (TextView) findViewById(R.id.module_webviewn_errorpage_errortext);
        module_webviewn_errorpage_reload = (ImageView) findViewById(R.id.module_webviewn_errorpage_reload);
        module_webviewn_errorpage_prompt = (TextView) findViewById(R.id.module_webviewn_errorpage_prompt);
        initErrorPage();
        hideErrorPage();
        initProgressBar();
        hideProgressBar();
        initClient();
    }

    protected void initProgressBar() {
        ProgressBar progressBar = getProgressBar();
        // Progress 0 to 100 matches the range WebChromeClient.onProgressChanged reports, so values
        // are passed through without scaling.
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    /**
     * The internal clients are the only ones registered on the web view. The external ones are
     * plain references that the internal clients call, so replacing them needs no re-registration,
     * and null means framework defaults only.
     */
    protected WebViewClient webViewClientInternal = null;
    protected WebViewClient webViewClientExternal = null;
    protected WebChromeClient webChromeClientInternal = null;
    protected WebChromeClient webChromeClientExternal = null;

    protected void initClient() {
        webViewClientInternal = new MyWebViewClient();
        webView.setWebViewClient(webViewClientInternal);
        webChromeClientInternal = new MyWebChromeClient();
        webView.setWebChromeClient(webChromeClientInternal);
    }

    /**
     * Forwards every callback to webChromeClientExternal. Void callbacks then still run super;
     * callbacks that return a value or must answer a request use either the external client or
     * super, never both.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.w("newProgress:" + newProgress);
            // The bar is updated even while hidden; only the page start and finish callbacks in
            // MyWebViewClient change its visibility.
            getProgressBar().setProgress(newProgress);
            if (webChromeClientExternal != null) {
                webChromeClientExternal.onProgressChanged(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.w("title:" + title);
            if (webChromeClientExternal != null) {
                webChromeClientExternal.onReceivedTitle(view, title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            LogUtils.w(" ");
            if (webChromeClientExternal != null) {
                webChromeClientExternal.onReceivedIcon(view, icon);
            }
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            LogUtils.w("url:" + url + ",precomposed:" + precomposed);
            if (webChromeClientExternal != null) {
                webChromeClientExternal.onReceivedTouchIconUrl(view, url, precomposed);
            }
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            LogUtils.w(" ");
            if (webChromeClientExternal != null) {
                webChromeClientExternal.onShowCustomView(view, callback);
            }
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            LogUtils.w(" ");
            if (webChromeClientExternal != null) {
                webChromeClientExternal.onHideCustomView();
            }
            super.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            LogUtils.w("isDialog:" + isDialog + ",isUserGesture:" + isUserGesture);
            LogUtils.w("getTitle:" + view.getTitle());
            LogUtils.w("getUrl:" + view.getUrl());
            LogUtils.w("webView getUrl:" + webView.getUrl());
            LogUtils.w("getOriginalUrl:" + view.getOriginalUrl());
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            LogUtils.w("url:" + url + ",message:" + message);
            boolean bool = false;
            // The external client's boolean is returned unchanged, so it alone decides whether it
            // has taken over the dialog and must confirm or cancel result.
            if (webChromeClientExternal != null) {
                bool = webChromeClientExternal.onJsBeforeUnload(view, url, message, result);
            } else {
                bool = super.onJsBeforeUnload(view, url, message, result);
            }
            return bool;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            LogUtils.w("url:" + url + ",message:" + message + ",defaultValue:" + defaultValue);
            boolean bool = false;
            // Same either-or rule as the other JavaScript dialogs: with an external client
            // present, super's default prompt handling never runs.
            if (webChromeClientExternal != null) {
                LogUtils.w("webChromeClientExternal != null");
                bool = webChromeClientExternal.onJsPrompt(view, url, message, defaultValue, result);
            } else {
                bool = super.onJsPrompt(view, url, message, defaultValue, result);
            }
            return bool;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            LogUtils.w("url:" + url + ",message:" + message);
            boolean bool = false;
            if (webChromeClientExternal != null) {
                LogUtils.w("webChromeClientExternal != null");
                bool = webChromeClientExternal.onJsConfirm(view, url, message, result);
            } else {
                bool = super.onJsConfirm(view, url, message, result);
            }
            return bool;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtils.w("url:" + url + ",message:" + message);
            boolean bool = false;
            // For example, with no external client set, super decides the return value and the
            // framework's default alert behaviour applies.
            if (webChromeClientExternal != null) {
                LogUtils.w("webChromeClientExternal != null");
                bool = webChromeClientExternal.onJsAlert(view, url, message, result);
            } else {
                LogUtils.w("webChromeClientExternal == null");
                bool = super.onJsAlert(view, url, message, result);
            }
            return bool;
        }

        @Override
        public void onCloseWindow(WebView window) {
            LogUtils.w(" ");
            if (webChromeClientExternal != null) {
                webChromeClientExternal.onCloseWindow(window);
            }
            super.onCloseWindow(window);
        }

        @Override
        public void onRequestFocus(WebView view) {
            LogUtils.w(" ");
            if (webChromeClientExternal != null) {
                webChromeClientExternal.onRequestFocus(view);
            }
            super.onRequestFocus(view);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            LogUtils.w("origin:" + origin);
            if (webChromeClientExternal != null) {
                webChromeClientExternal.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            LogUtils.w(" ");
            if (webChromeClientExternal != null) {
                webChromeClientExternal.onGeolocationPermissionsHidePrompt();
            }
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            LogUtils.w(" ");
            // Either-or because a PermissionRequest must be settled once; the framework default
            // denies it.
            if (webChromeClientExternal != null) {
                webChromeClientExternal.onPermissionRequest(request);
            } else {
                super.onPermissionRequest(request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            LogUtils.w(" ");
            if (webChromeClientExternal != null) {
                webChromeClientExternal.onPermissionRequestCanceled(request);
            }
            super.onPermissionRequestCanceled(request);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.w(" ");
            // consoleMessage is dereferenced without a null check before any forwarding.
            LogUtils.w("consoleMessage lineNumber:" + consoleMessage.lineNumber());
            LogUtils.w("consoleMessage message:" + consoleMessage.message());
            LogUtils.w("consoleMessage sourceId:" + consoleMessage.sourceId());
            boolean bool = false;
            if (webChromeClientExternal != null) {
                bool = webChromeClientExternal.onConsoleMessage(consoleMessage);
            } else {
                bool = super.onConsoleMessage(consoleMessage);
            }
            return bool;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtils.w(" ");
            boolean bool = false;
            // When the external client returns true it owns filePathCallback; otherwise super's
            // false result tells the WebView that no chooser was shown.
            if (webChromeClientExternal != null) {
                bool = webChromeClientExternal.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            } else {
                bool = super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return bool;
        }
    }

    /**
     * Applies the same forwarding rule as the chrome client, and also drives the progress bar and
     * error panel from page lifecycle events.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.w("url:" + url);
            boolean bool = false;
            if (webViewClientExternal != null) {
                bool = webViewClientExternal.shouldOverrideUrlLoading(view, url);
            } else {
                int size = 0;
                WebBackForwardList history = view.copyBackForwardList();
                if (history != null) {
                    size = history.getSize();
                }
                LogUtils.w("urlSize:" + size);
                if (isTelephoneUrl(url)) {
                    actionView(url);
                } else {
                    view.loadUrl(url);
                }
                bool = true;
            }

            return bool;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            if (event != null) {
                LogUtils.w("key event getAction:" + event.getAction());
                LogUtils.w("key event getKeyCode:" + event.getKeyCode());
                int keyCode = event.getKeyCode();
                // The switch only logs; it never changes which key events are handled.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_HOME:
                        LogUtils.w("key event == KEYCODE_HOME");
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        LogUtils.w("key event == KEYCODE_BACK");
                        LogUtils.w("key event == KEYCODE_HOME");
                        break;
                    default:
                        break;
                }
            }
            boolean bool = false;
            // The override decision comes only from the external client, or from super when none
            // is set.
            if (webViewClientExternal != null) {
                bool = webViewClientExternal.shouldOverrideKeyEvent(view, event);
            } else {
                bool = super.shouldOverrideKeyEvent(view, event);
            }
            return bool;
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            LogUtils.w("url:" + url);
            // Each new load clears a previous error panel and shows the bar; onPageFinished hides
            // the bar and onReceivedError can show the panel again.
            hideErrorPage();
            showProgressBar();
            if (webViewClientExternal != null) {
                webViewClientExternal.onPageStarted(view, url, favicon);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.w("url:" + url);
            hideProgressBar();
            // Everything up to the forwarding only logs the back/forward list. getCurrentItem is
            // assumed non-null whenever the list has entries.
            WebBackForwardList history = view.copyBackForwardList();
            if (history != null) {
                if (history.getSize() > 0) {
                    LogUtils.w("getCurrentIndex:" + history.getCurrentIndex());
                    LogUtils.w("getCurrentItem:" + history.getCurrentItem().getTitle());
                    WebHistoryItem item = null;
                    int size = history.getSize();
                    for (int index = 0; index < size; index++) {
                        item = history.getItemAtIndex(index);
                        if (item != null) {
                            LogUtils.w("WebHistoryItem title:" + item.getTitle() + ",url:" + item.getUrl());
                            LogUtils.w("WebHistoryItem originalUrl:" + item.getOriginalUrl());
                        }
                    }
                }
            }
            if (webViewClientExternal != null) {
                webViewClientExternal.onPageFinished(view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Called for every resource, so it forwards without logging.
            if (webViewClientExternal != null) {
                webViewClientExternal.onLoadResource(view, url);
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            LogUtils.w(" ");
            // Either-or because only one of dontResend or resend may be sent; the framework
            // default sends dontResend.
            if (webViewClientExternal != null) {
                webViewClientExternal.onFormResubmission(view, dontResend, resend);
            } else {
                super.onFormResubmission(view, dontResend, resend);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            LogUtils.w("url:" + url);
            LogUtils.w("isReload:" + isReload);
            // WebViewExt's one-shot flag is reset before clearing, so the back/forward list is
            // cleared only on the first history update after the flag is set.
            if (webView.isClearHistory()) {
                webView.setClearHistory(false);
                webView.clearHistory();
            }
            if (webViewClientExternal != null) {
                webViewClientExternal.doUpdateVisitedHistory(view, url, isReload);
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtils.w("errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
            // This older four-argument overload ignores description when choosing the text.
            // ERROR_HOST_LOOKUP gets its fixed message, and every other code, for example
            // ERROR_TIMEOUT, gets the generic one.
            showErrorPage(convertErrorCode(errorCode, description));
            if (webViewClientExternal != null) {
                webViewClientExternal.onReceivedError(view, errorCode, description, failingUrl);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtils.w(" ");
            // Shows the panel with whatever text it already holds, then passes handler to the
            // external client and to super, whose default cancels the load.
            showErrorPage();
            if (webViewClientExternal != null) {
                webViewClientExternal.onReceivedSslError(view, handler, error);
            }
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            LogUtils.w(" ");
            // Either-or: the request must be settled once, and the framework default cancels it.
            if (webViewClientExternal != null) {
                webViewClientExternal.onReceivedClientCertRequest(view, request);
            } else {
                super.onReceivedClientCertRequest(view, request);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            LogUtils.w("host:" + host + ",realm:" + realm);
            // Either-or for the same reason; super's default cancels the authentication request.
            if (webViewClientExternal != null) {
                webViewClientExternal.onReceivedHttpAuthRequest(view, handler, host, realm);
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            LogUtils.w("realm:" + realm + ",account:" + account + ",args:" + args);
            if (webViewClientExternal != null) {
                webViewClientExternal.onReceivedLoginRequest(view, realm, account, args);
            }
            // Login, unhandled input and scale callbacks are notifications only, so both the
            // external client and super receive them.
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onUnhandledInputEvent(WebView view, InputEvent event) {
            LogUtils.w(" ");
            if (webViewClientExternal != null) {
                webViewClientExternal.onUnhandledInputEvent(view, event);
            }
            super.onUnhandledInputEvent(view, event);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            LogUtils.w("oldScale:" + oldScale + ",newScale:" + newScale);
            if (webViewClientExternal != null) {
                webViewClientExternal.onScaleChanged(view, oldScale, newScale);
            }
            super.onScaleChanged(view, oldScale, newScale);
        }


    }

    /**
     * Only null or length 0 counts as empty; "  " (two spaces) is not empty.
     */
    protected static boolean isEmpty(String src) {
        if (src == null || src.length() <= 0) {
            return true;
        }
        return false;
    }

    protected static boolean isNotEmpty(String src) {
        return !isEmpty(src);
    }

    /**
     * description is not read; only errorCode picks one of two fixed messages.
     */
    protected String convertErrorCode(int errorCode, String description) {
        String errorMsg = "其他错误码";
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
                errorMsg = "找不到网页";
                break;
            default:
                break;
        }
        return errorMsg;
    }

    protected View getErrorPage() {
        return module_webviewn_errorpage;
    }

    protected void initErrorPage() {
        // Clickable so that a tap anywhere on the panel is consumed by it and triggers reload();
        // the reload icon has no listener of its own.
        getErrorPage().setClickable(true);
        getErrorPage().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

    }

    protected void showErrorPage(String errMsg) {
        // The text is set before the panel becomes visible, so the old message never shows.
        module_webviewn_errorpage_errortext.setText(errMsg);
        showErrorPage();
    }

    protected void showErrorPage() {
        getErrorPage().setVisibility(VISIBLE);
    }

    protected void hideErrorPage() {
        getErrorPage().setVisibility(GONE);
    }

    /**
     * Must be called before the page can reach the native interface; calling it again registers a
     * new interface object under the same name.
     */
    public void init(Activity activity) {
        this.ui = activity;
        initInterface();
    }

    protected void initInterface() {
        // The JavaScript name comes from the object itself. The script in fixHtmlOnClick calls
        // window.MobileWebViewInterfaceImpl, so it only reaches this object when getInterfaceName
        // returns that name.
        MobileWebViewInterface mobileWebViewInterface = new MobileWebViewInterfaceImpl(ui, this);
        LogUtils.w("getInterfaceName:" + mobileWebViewInterface.getInterfaceName());
        webView.addJavascriptInterface(mobileWebViewInterface, mobileWebViewInterface.getInterfaceName());
    }


    /**
     * Compares in lower case so "Tel:", "TEL:" and "tel:" all match; null or empty input gives
     * false.
     */
    protected boolean isTelephoneUrl(String linkUrl) {
        boolean isTel = false;
        if (isNotEmpty(linkUrl)) {
            String ignoreCaseLinkUrl = new String(linkUrl);
            ignoreCaseLinkUrl = ignoreCaseLinkUrl.toLowerCase();
            if (ignoreCaseLinkUrl.startsWith("tel:")) {
                isTel = true;
            }
        }

        return isTel;
    }

    protected void actionView(String url) {
        if (isNotEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because getContext() may not be an Activity, and starting an
            // activity from a non-Activity context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // With no handler for the URL the link is dropped after logging, and
                // shouldOverrideUrlLoading still returns true.
                LogUtils.w("no activity for url:" + url);
            }
        }
    }

    public boolean isHandlerKeyCodeBack() {
        return getWebView().isHandlerKeyCodeBack();
    }

    public int getHistorySize() {
        int size = 0;
        // Returns 0 when no back/forward list is available.
        WebBackForwardList list = getWebView().copyBackForwardList();
        if (list != null) {
            size = list.getSize();
        }
        LogUtils.w("getHistorySize:" + size);
        return size;
    }

    public void setHandlerKeyCodeBack(boolean handlerKeyCodeBack) {
        getWebView().setHandlerKeyCodeBack(handlerKeyCodeBack);
    }

    @Deprecated
    public void createFixOnClickJS() {
        // Defines a global page function that, for every link with target _blank, appends the
        // given code to its onclick attribute. The code is skipped when it is already contained,
        // so calling the function twice does not duplicate it. The definition lives in the current
        // document only, so a new page needs it defined again.
        String javascriptCode = "function WebViewExt_addOnClickJavaScript( javascript_code ){if (javascript_code == null) {   return;}var allLinks = document.getElementsByTagName('a');if (allLinks == null) {   return;}for(var i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target');if (target && target == '_blank') {   var onclick_tmp = link.getAttribute('onclick');   var onclick_string;   var javascript_code_exist = false;   if (onclick_tmp == null) {       onclick_string = javascript_code;   } else {       if (onclick_tmp.indexOf(javascript_code) <= -1) {           onclick_string = onclick_tmp + javascript_code;        } else {            javascript_code_exist = true;        }   }   if (javascript_code_exist == false) {       link.setAttribute('onclick', onclick_string);   }}}};";
        executeJavaScript(javascriptCode);
    }

    @Deprecated
    public void fixHtmlOnClick() {
        createFixOnClickJS();
        // Must follow createFixOnClickJS, since the function it calls exists only after that
        // definition has run.
        executeJavaScript("WebViewExt_addOnClickJavaScript(';window.MobileWebViewInterfaceImpl.openUI(this.href);');");
    }

    public void setAppCachePath(String appCachePath) {
        getWebView().setAppCachePath(appCachePath);
    }

    public void clearView() {
        getWebView().clearView();
    }

    public boolean canGoBack() {
        return getWebView().canGoBack();
    }

    public void goBack() {
        getWebView().goBack();
    }

    public void reload() {
        getWebView().reload();
    }

    public void goRoot(String url) {
        getWebView().goRoot(url);
    }

    public void goClearTop(String url) {
        getWebView().goClearTop(url);
    }

    public void goRoot() {
        getWebView().goRoot();
    }

    public void stopLoading() {
        getWebView().stopLoading();
    }

    public void setFailUrl(String url) {
        getWebView().setFailUrl(url);
    }

    public WebViewProgressBar getWebViewProgressBar() {
        return webViewProgressBar;
    }

    /**
     * Only replaces the field: the new bar is not added to the layout or given the 0 to 100 range,
     * yet all later show, hide and progress calls act on it.
     */
    public void setWebViewProgressBar(WebViewProgressBar webViewProgressBar) {
        this.webViewProgressBar = webViewProgressBar;
    }

    public WebViewExt getWebView() {
        return webView;
    }

    public ProgressBar getProgressBar() {
        return webViewProgressBar;
    }

    /**
     * Only replaces the field: the new view gets neither the internal clients nor the JavaScript
     * interface and is not added to this layout.
     */
    public void setWebView(WebViewExt webView) {
        this.webView = webView;
    }

    public void hideProgressBar() {
        webViewProgressBar.setVisibility(GONE);
    }

    public void showProgressBar() {
        webViewProgressBar.setVisibility(VISIBLE);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        // Stored only; the internal client picks it up on its next callback, and passing null
        // restores the framework defaults for either-or callbacks.
        this.webViewClientExternal = webViewClient;
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClientExternal = webChromeClient;
    }

    public void executeJavaScript(String javaScript) {
        // This and the load methods below delegate to WebViewExt unchanged, so any default
        // mimetype or encoding for the short overloads is WebViewExt's own.
        getWebView().executeJavaScript(javaScript);
    }

    public void addJavascriptInterface(Object object, String interfaceName) {
        getWebView().addJavascriptInterface(object, interfaceName);
    }

    public void removeJavascriptInterface(String interfaceName) {
        getWebView().removeJavascriptInterface(interfaceName);
    }

    public void loadInputStream(InputStream inputStream, String mimetype, String encoding) {
        getWebView().loadInputStream(inputStream, mimetype, encoding);
    }

    public void loadInputStream(InputStream inputStream) {
        getWebView().loadInputStream(inputStream);
    }

    public void loadRaw(int id, String mimetype, String encoding) {
        getWebView().loadRaw(id, mimetype, encoding);
    }

    public void loadRaw(int id) {
        getWebView().loadRaw(id);
    }

    public void loadAssets(String path, String mimetype, String encoding) {
        getWebView().loadAssets(path, mimetype, encoding);
    }

    public void loadAssets(String path) {
        getWebView().loadAssets(path);
    }

    public void loadFile(String path, String mimetype, String encoding) {
        getWebView().loadFile(path, mimetype, encoding);
    }

    public void loadFile(String path) {
        getWebView().loadFile(path);
    }

    public void loadData(String data, String mimetype, String encoding) {
        getWebView().loadData(data, mimetype, encoding);
    }

    public void loadData(String data) {
        getWebView().loadData(data);
    }

    public void loadDataWith(String data) {
        getWebView().loadDataWith(data);
    }

    public void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    public void loadURL(URL url) {
        getWebView().loadURL(url);
    }

    public void loadUri(Uri uri) {
        getWebView().loadUri(uri);
    }

    public void destroy() {
        // The view is stopped, emptied and removed from this layout before destroy(), because a
        // WebView must leave the view hierarchy before it is destroyed. The field still points at
        // the destroyed view, so no other method should be used afterwards.
        WebViewExt webview = getWebView();
        webview.stopLoading();
        webview.removeAllViews();
        removeView(webview);
        webview.destroy();
    }

}
