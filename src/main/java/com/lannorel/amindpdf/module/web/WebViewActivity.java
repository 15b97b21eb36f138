/*
 * Shows web content in a WebView whose settings are fixed in setUpWebView. Its content, title and
 * flags come from a Bundle in the intent under BUNDLE_KEY, or from one given to setWebViewBundle
 * before onCreate. onCreate sets up the toolbar, then setUpWebView installs the clients and calls
 * loadWaitInit, which loads either a URL or an HTML string. currentUrl holds what load last used;
 * the refresh item, a tap on the error text and a login change seen in onResume all reload it. The
 * page client tracks progress and main-frame errors, and a login flag decides whether the
 * web_control menu group is shown.
 */
package com.lannorel.amindpdf.module.web;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityWebViewBinding;
import com.lannorel.amindpdf.utils.Utils;
import com.from.view.swipeback.ISwipeBack;
import com.mine.tools.AppTool;
import com.mine.tools.DeviceTool;
import com.mine.tools.LogTool;

import java.util.HashSet;

public class WebViewActivity extends BaseAppCompatActivity<ActivityWebViewBinding> implements ISwipeBack {
    /**
     * Keys read from the Bundle that the launching intent stores under BUNDLE_KEY.
     */
    public static final String URL_KEY = "webviewFragment_url";
    public static final String MAIN_KEY = "webviewFragment_main";
    /**
     * When true, the default, the URL_KEY value is loaded as a URL; when false, it is treated as
     * HTML markup and loaded as page data.
     */
    public static final String HTML_KEY = "webviewFragment_html";
    public static final String TITLE_KEY = "webviewFragment_title";
    public static final String HIDE_BOTTOM_KEY = "webviewFragment_hide_bottom";
    public static final String AUTO_LOAD_KEY = "webviewFragment_auto_load_end_by_init";
    public static final String BUNDLE_KEY = "bundle";
    public static final  String NEED_LOGIN_KEY = "need_login";
    /**
     * Holds either a URL or HTML text, matching isUrlContent; for URLs the page client overwrites
     * it on each start and finish, so reloads repeat the page last navigated to.
     */
    private String currentUrl;
    private boolean isMainPage = false;
    /**
     * Drives the visibility of the web_control menu group; it is false only while login is
     * required and Utils.login() has not returned true.
     */
    private boolean isLoggedIn = false;
    private boolean needLogin = false;
    private Bundle webViewBundle;
    private boolean isUrlContent;
    /**
     * Set only by main-frame errors, cleared when a page starts and read when it finishes.
     */
    private boolean hasLoadError = false;

    /**
     * A Bundle given through setWebViewBundle takes precedence over the intent's; with no Bundle
     * at all, nothing loads, needLogin stays false and isLoggedIn becomes true.
     */
    private void loadWaitInit() {
        if (webViewBundle == null) {
            webViewBundle = getIntent().getBundleExtra(BUNDLE_KEY);
        }
        if (webViewBundle != null) {

            // 是否需要在登录后才能进行其他操作
            needLogin = webViewBundle.getBoolean(NEED_LOGIN_KEY, false);

            // 是否作为主页（主页不支持手势返回）
            isMainPage = webViewBundle.getBoolean(MAIN_KEY, false);

            // 是否是外链 - 影响加载的逻辑
            isUrlContent = webViewBundle.getBoolean(HTML_KEY, true);

            // 标题
            setTitle(webViewBundle.getString(TITLE_KEY));

            // 是否在初始化加载url
            boolean isAutoLoadUrl = webViewBundle.getBoolean(AUTO_LOAD_KEY, true);

            // webview待加载url
            currentUrl = webViewBundle.getString(URL_KEY,null);

            // Auto-load defaults to true, and an empty or missing URL never loads here.
            if(isAutoLoadUrl && !TextUtils.isEmpty(currentUrl)) {
                load(currentUrl).hideWebViewToolBar(webViewBundle.getBoolean(HIDE_BOTTOM_KEY, false));
            }
        }
        // Login is checked after loading has already started, so the content loads either way; the
        // flag only gates the menu group and the reload in onResume.
        if (needLogin) {
           isLoggedIn = Utils.login();
        } else {
            isLoggedIn = true;
        }
    }

    @Override
    public boolean isEnableGesture() {
        // 主页不支持手势返回
        return !isMainPage;
    }

    @Override
    protected int getLayoutId() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        return R.layout.activity_web_view;
    }
    @Override
    protected void initView(@Nullable Bundle bundle) {
    }

    /**
     * Clients and settings are applied before loadWaitInit, so the first load already uses the
     * custom user agent, the error tracking and the scheme filter.
     */
    protected void setUpWebView() {
        getBinding().webView.setWebChromeClient(new myChromeWebClient());
        getBinding().webView.setWebViewClient(new myWebViewClient());
        getBinding().webView.getSettings().setJavaScriptEnabled(true);
        getBinding().webView.getSettings().setSupportZoom(true);
        getBinding().webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getBinding().webView.getSettings().setBuiltInZoomControls(true);
        getBinding().webView.getSettings().setDisplayZoomControls(false);
        // 启动DomStorage
        getBinding().webView.getSettings().setDomStorageEnabled(true);
        getBinding().webView.getSettings().setLoadWithOverviewMode(true);
        // Replaces the default user agent string entirely rather than appending to it; pages see
        // only the package name, "android", the app version name and Pad or Phone.
        String userAgent = "com.lannorel.amindpdf/android " + AppTool.getAppVersionName(this) +" " + (DeviceTool.isPad(this)?"Pad":"Phone");
        getBinding().webView.getSettings().setUserAgentString(userAgent);
        LogTool.d("webview user agent", getBinding().webView.getSettings().getUserAgentString());
        LogTool.d("webview user agent 1", userAgent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page may not load any HTTP sub-resource; the version check is needed
            // because setMixedContentMode exists only from API 21.
            getBinding().webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        loadWaitInit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar becomes the action bar before the menu is built, so the home button and the
        // web_control group appear in it.
        setSupportActionBar(getBinding().webTool.pdfToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setUpWebView();
        getBinding().errorText.setOnClickListener(this::onViewClick);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        // Hidden until isLoggedIn is true; onResume calls supportInvalidateOptionsMenu so that
        // this runs again once login succeeds.
        menu.setGroupVisible(R.id.web_control, isLoggedIn);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Loading stops before the view is destroyed, since no WebView call is valid after
        // destroy.
        if (getBinding().webView != null) {
            getBinding().webView.stopLoading();
            getBinding().webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.web_view_left_button:
                if (getBinding().webView.canGoBack()) {
                    getBinding().webView.goBack();
                }
                break;

            case R.id.web_view_right_button:
                if (getBinding().webView.canGoForward()) {
                    getBinding().webView.goForward();
                }
                break;
            case R.id.web_view_refresh_button:
                // Refresh goes through load, so the error text is hidden and HTML content is
                // reloaded from its string.
                if(!TextUtils.isEmpty(currentUrl)) {
                    load(currentUrl);
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // onResume undoes this pause only when currentUrl is non-empty.
        if (getBinding().webView != null) {
            getBinding().webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        if (!TextUtils.isEmpty(currentUrl) && getBinding().webView != null) {
            getBinding().webView.onResume();
            // resumeTimers resumes JavaScript timers for every WebView in the process, not just
            // this one.
            getBinding().webView.resumeTimers();
        }
        // A reload happens only on the change from not logged in to logged in; while Utils.login()
        // stays false, the page and the hidden menu are left as they are.
        if(needLogin){
            if(Utils.login()) {
                if(!isLoggedIn){
                    isLoggedIn = true;
                    supportInvalidateOptionsMenu();
                    if(!TextUtils.isEmpty(currentUrl)) {
                        load(currentUrl);
                    }
                }
            }

        }
        else {
            // Without a login requirement, loadWaitInit has already set isLoggedIn to true, so
            // this branch acts only if isLoggedIn is still false.
            if(!isLoggedIn) {
                isLoggedIn = true;
                supportInvalidateOptionsMenu();
                if(!TextUtils.isEmpty(currentUrl)) {
                    load(currentUrl);
                }
            }
        }

    }

    /**直接加载实现*/
    private WebViewActivity load(String webURL) {
        // Returns this so the call can be chained with hideWebViewToolBar.
        currentUrl = webURL;
        if (isUrlContent) {
            getBinding().webView.loadUrl(currentUrl);
        } else {
            // A null base URL makes the document default to about:blank, so relative links and
            // resources do not resolve against any site.
            getBinding().webView.loadDataWithBaseURL(null, currentUrl, "text/html", "utf-8", null);
        }
        // A new load hides any earlier error text; onPageStarted and onPageFinished then manage
        // it.
        getBinding().errorText.setVisibility(View.INVISIBLE);
        return this;
    }

    private String getDomain(String url) {
        url = url.replace("http://", "").replace("https://", "");
        if (url.contains("/")) {
            url = url.substring(0, url.indexOf('/'));
        }
        return url;
    }

    private void syncCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookies(null);
        HashSet<String> cookies = new HashSet<>();
        for (String cookie : cookies) {
            LogTool.d("WebViewActivity", cookie);
            cookieManager.setCookie(url, cookie);
        }
        cookieManager.flush();
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.error_text:
                if (!TextUtils.isEmpty(currentUrl)) {
                    load(currentUrl);
                }
                break;
        }
    }

    /**
     * Takes effect only if called before onCreate reaches loadWaitInit; after that, the Bundle is
     * not read again.
     */
    public void setWebViewBundle(Bundle mBundle) {
        webViewBundle = mBundle;
    }

    private void refreshToolButtonsStatus() {
    }

    public class myChromeWebClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The progress bar gets values from 0 to 100; onPageStarted shows it and
            // onPageFinished hides it.
            getBinding().progress.setProgress(newProgress);
            // KITKAT及以上自动加载图片
            if (getBinding().webView != null) {
                // Below KITKAT, images are not loaded while the page is still loading;
                // onPageFinished turns automatic image loading back on.
                getBinding().webView.getSettings().setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
            }
        }


        @Override
        public void onShowCustomView(View view, int requestedOrientation,
                                     CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    public WebViewActivity hideWebViewToolBar(boolean hide) {
        return this;
    }

    private class myWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only URL content updates currentUrl, because for HTML data the reported URL is not
            // the markup string that load needs.
            if (isUrlContent) {
                currentUrl = url;
            }
            // The error text stays visible when a main-frame error occurred during this load, even
            // though the page finished.
            getBinding().errorText.setVisibility(hasLoadError ? View.VISIBLE : View.GONE);
            refreshToolButtonsStatus();
            getBinding().progress.setVisibility(View.GONE);
            if(!getBinding().webView.getSettings().getLoadsImagesAutomatically()) {
                getBinding().webView.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            getBinding().progress.setVisibility(View.VISIBLE);
            getBinding().errorText.setVisibility(View.INVISIBLE);
            // Each page start clears the error state, so an error from an earlier page does not
            // carry over.
            hasLoadError = false;
            if (isUrlContent) {
                currentUrl = url;
            }
            refreshToolButtonsStatus();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors from images, scripts and other sub-resources do not show the error text.
            if (request.isForMainFrame()) {
                hasLoadError = true;
                getBinding().errorText.setVisibility(View.VISIBLE);
            }
            // 出错后刷新是否可以点击的按钮
            refreshToolButtonsStatus();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default implementation passes the request URL to the String overload below, so
            // the scheme filter also applies on this path.
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * 禁止其他协议(拨打电话,发送短信等)
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL, and nothing else here
                // handles it, so tel:, sms:, mailto: and similar links do nothing; http and https
                // pages load in the WebView.
                return !(url.startsWith("http:") || url.startsWith("https:"));
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            LogTool.d("webview", error.getPrimaryError());
            final AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            String message = getString(R.string.ssl_cert_error);
            switch (error.getPrimaryError()) {
                case SslError.SSL_NOTYETVALID:
                    message = getString(R.string.cert_not_valid);
                    break;
                case SslError.SSL_EXPIRED:
                    message = getString(R.string.cert_expired);
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = getString(R.string.cert_hostname_mismatch);
                    break;
                case SslError.SSL_UNTRUSTED:
                    message = getString(R.string.auth_no_trust);
                    break;
                default:
                    break;
            }
            message += getString(R.string.want_continue);

            builder.setTitle(R.string.ssl_cert_error1);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.continue_in), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

    }
}
