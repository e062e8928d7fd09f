/*
 * Shows a web page in a WebView under a native title bar. The page is either a custom URL passed
 * through newCustomInstance or, when none is given, a trade page reached by fetching an auth code
 * and loading a check_auth_code redirect URL. initView reads the arguments and sets up the title.
 * lazyLoad starts loading and, in auth mode only, registers for login notices so that a new login
 * fetches the code again. initdata configures the WebView for fixed-layout or wide-viewport pages
 * and installs a client that refreshes the title on each page start and finish, hands payment
 * schemes to external apps and dismisses the loading dialog. customUrl and customTitle are shared
 * state read by the URL predicates and by those callbacks.
 */
package com.zennerel.kedou.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.base.BaseBackFragment;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.interfaces.LoginNotice;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.tools.BusManager;
import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.tools.StatusBarUtil;
import com.zennerel.kedou.tools.webview.ZpWebChromeClient;
import com.zennerel.kedou.webjs.WebJSInterface;
import com.zennerel.kedou.webjs.WebJsCallback;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class HomeSealFragment extends BaseBackFragment implements LoginNotice, WebJsCallback {
    /**
     * This is the argument key for the URL; the title travels under the literal key
     * "custom_title".
     */
    private static final String ARG_CUSTOM_URL = "custom_url";

    @BindView(R.id.ll_seal_main)
    LinearLayout llSealMain;
    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.img_line)
    ImageView imgLine;
    @BindView(R.id.layout_native_title)
    RelativeLayout nativeTitleLayout;
    @BindView(R.id.btn_native_back)
    RelativeLayout nativeBackButton;
    @BindView(R.id.tv_native_title)
    TextView nativeTitle;

    /**
     * Time of the last back press that was not consumed by web history, the download services or
     * an exit. It starts at 0, so the first press always shows the hint.
     */
    private long exitTime;
    /**
     * An empty value selects auth-code mode in lazyLoad, reloadTradeHome and LoginNotice.
     */
    private String customUrl;
    /**
     * It may be filled later by updateNativeTitleForUrl's URL-based fallback. Once it is
     * non-empty, that fallback never replaces it.
     */
    private String customTitle;
    /**
     * Set only when lazyLoad registers with BusManager, so onDestroy removes only a registration
     * that was actually added.
     */
    private boolean loginBusRegistered;

    /**
     * An empty title means the title is later derived from the URL or from the loaded page's
     * title.
     */
    public static HomeSealFragment newCustomInstance(String url) {
        return newCustomInstance(url, "");
    }

    public static HomeSealFragment newCustomInstance(String url, String title) {
        HomeSealFragment fragment = new HomeSealFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CUSTOM_URL, url);
        args.putString("custom_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fm_home_seal;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // Missing arguments become empty strings, so every later check uses TextUtils.isEmpty and
        // never sees null.
        customUrl = getArguments() == null ? "" : getArguments().getString(ARG_CUSTOM_URL, "");
        customTitle = getArguments() == null ? "" : getArguments().getString("custom_title", "");
        // Sizes the spacer line to the status bar height so the content starts below it.
        imgLine.getLayoutParams().height = BarUtils.getStatusBarHeight();
        StatusBarUtil.setIsHuaWei(imgLine, getContext());
        configureNativeTitle();
    }

    /**
     * In auth mode customUrl is empty and this returns early, which leaves the title bar as the
     * layout defines it until the first page starts.
     */
    private void configureNativeTitle() {
        updateNativeTitleForUrl(customUrl);
    }

    /**
     * Runs at init and again on every page start and finish. Information, legacy-article and trade
     * pages hide the native bar. For example, ".../trade/detail/id/5" sets it to GONE and skips
     * the title and back-button setup.
     */
    private void updateNativeTitleForUrl(String url) {
        // The null check covers calls made before the views are bound.
        if (nativeTitleLayout == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (isInformationPage(url) || isLegacyArticlePage(url) || isTradeSubPage(url)) {
            nativeTitleLayout.setVisibility(View.GONE);
            return;
        }
        nativeTitleLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(customTitle)) {
            // The fallback title is matched against customUrl, not against the url argument, so it
            // follows the entry page even after navigation. The first matching substring wins, and
            // the result is stored in the field, so later calls skip this chain.
            String safeUrl = customUrl == null ? "" : customUrl;
            if (safeUrl.contains("/latest_news")) {
                customTitle = "\u6700\u65b0\u52a8\u6001";
            } else if (safeUrl.contains("/open_server")) {
                customTitle = "\u65b0\u6e38\u5f00\u670d\u65f6\u95f4\u8868";
            } else if (safeUrl.contains("/strength_rank")) {
                customTitle = "\u5f3a\u5ea6\u6392\u884c";
            } else if (safeUrl.contains("/version_update")) {
                customTitle = "\u7248\u672c\u66f4\u65b0";
            } else if (safeUrl.contains("/guide_beginner")) {
                customTitle = "\u65b0\u624b\u5165\u95e8\u653b\u7565";
            } else if (safeUrl.contains("/guide_character")) {
                customTitle = "\u89d2\u8272\u57f9\u517b\u6307\u5357";
            } else if (safeUrl.contains("/guide_welfare")) {
                customTitle = "\u7248\u672c\u798f\u5229\u5408\u96c6";
            } else if (safeUrl.contains("/guide_rank")) {
                customTitle = "\u5f00\u670d\u51b2\u699c\u6307\u5357";
            } else if (safeUrl.contains("/guide_category")) {
                customTitle = "\u6e38\u620f\u8d44\u8baf";
            } else if (safeUrl.contains("/guide_detail")) {
                customTitle = "\u653b\u7565\u8be6\u60c5";
            }
        }
        // An empty title uses INVISIBLE rather than GONE, so the title's space in the bar is kept.
        if (!TextUtils.isEmpty(customTitle)) {
            nativeTitle.setText(customTitle);
            nativeTitle.setVisibility(View.VISIBLE);
        } else {
            nativeTitle.setText("");
            nativeTitle.setVisibility(View.INVISIBLE);
        }
        // The listener is replaced on every call. Back walks the web history first and finishes
        // the activity only when there is none.
        nativeBackButton.setOnClickListener(view -> {
            if (webview != null && webview.canGoBack()) {
                webview.goBack();
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    private boolean isLegacyArticlePage(String url) {
        String normalized = url == null ? "" : url.trim().toLowerCase(Locale.ROOT);
        return normalized.contains("/mobile/article/index")
            || normalized.contains("/mobile/article/detail");
    }

    private boolean isTradeSubPage(String url) {
        String normalized = url == null ? "" : url.trim().toLowerCase(Locale.ROOT);
        return normalized.contains("/trade/index")
            || normalized.contains("/trade/detail")
            || normalized.contains("/trade/big_account_detail")
            || normalized.contains("/trade/sale")
            || normalized.contains("/trade/da_sale")
            || normalized.contains("/trade/transaction")
            || normalized.contains("/trade/big_account_transaction")
            || normalized.contains("/trade/order")
            || normalized.contains("/trade/big_account_order")
            || normalized.contains("/trade/record")
            || normalized.contains("/trade/rule");
    }

    /**
     * The check_auth_code URL counts as an information page only when customTitle equals the given
     * literal, so the same URL can be treated differently depending on the title passed in.
     */
    private boolean isInformationPage(String url) {
        String normalized = url == null ? "" : url.trim().toLowerCase(Locale.ROOT);
        return normalized.contains("/mobile/article/information")
            || normalized.contains("/mobile/trade/information")
            || normalized.endsWith("/information.html")
            || normalized.contains("/mobile/article/game_recommend")
            || ("\u6E38\u620F\u8D44\u8BAF".equals(customTitle)
                && normalized.contains("/mobile/user/check_auth_code"));
    }

    /**
     * This predicate is used only in initdata to choose fixed layout; it does not hide the native
     * title bar.
     */
    private boolean isArticleDetailPage(String url) {
        String normalized = url == null ? "" : url.trim().toLowerCase(Locale.ROOT);
        return normalized.contains("/mobile/article/detail")
            || normalized.contains("/app/article/detail");
    }

    /**
     * The loading dialog opens first. It is dismissed by onPageFinished, onReceivedError, an empty
     * URL, an empty or failed auth code, or stopLoad.
     */
    @Override
    protected void lazyLoad() {
        MCUtils.ShowLoadDialog(getActivity());
        if (TextUtils.isEmpty(customUrl)) {
            // Registration happens only in auth mode, because only that mode has to fetch a new
            // code after login.
            BusManager.getInstance().addBus(this);
            loginBusRegistered = true;
            getAuthCode();
        } else {
            initdata(customUrl);
        }
    }

    /**
     * Requests an auth code tagged with this fragment. On success, the code and HttpCom.TRADE are
     * each Base64-encoded and embedded as path segments, giving domainUrl +
     * "/mobile/user/check_auth_code/auth_code/<code64>/request_source/app/redirect_url/<trade64>".
     */
    public void getAuthCode() {
        OkGo.<McResponse<String>>post(HttpCom.GET_AUTH_CODE)
                .tag(this)
                .execute(new JsonCallback<McResponse<String>>() {

                    @Override
                    public void onSuccess(Response<McResponse<String>> response) {
                        String authCode = response.body().data;
                        if (!TextUtils.isEmpty(authCode)) {
                            String goUrl = HttpCom.TRADE;
                            byte[] output = Base64.encode(authCode.getBytes(), Base64.DEFAULT);
                            String authBase64 = new String(output);
                            output = Base64.encode(goUrl.getBytes(), Base64.DEFAULT);
                            String goBase64 = new String(output);
                            String loadUrl = HttpCom.domainUrl + "/mobile/user/check_auth_code/auth_code/" + authBase64
                                    + "/request_source/app/redirect_url/" + goBase64;
                            initdata(loadUrl);
                        } else {
                            // An empty code ends the load with a toast and leaves the WebView
                            // unloaded.
                            MCUtils.DissLoadDialog();
                            MCUtils.TS("\u6821\u9a8c\u7801\u4e3a\u7a7a\uff0c\u52a0\u8f7d\u5931\u8d25\uff01");
                        }
                    }

                    // A failure clears the stored login user and launches login. A later
                    // successful login arrives as LoginNotice, which calls this method again.
                    @Override
                    public void onError(Response<McResponse<String>> response) {
                        MCUtils.DissLoadDialog();
                        if (response.getException() != null) MCUtils.TS(MCUtils.getErrorString(response));
                        SQLiteDbHelper.deleteLoginUser();
                        CHLLoginManager.getInstance().launcherLogin(getActivity());
                    }
                });
    }

    private void initdata(String url) {
        if (TextUtils.isEmpty(url)) {
            MCUtils.DissLoadDialog();
            Log.e("LazyLoadFragment", "url is Empty!");
            return;
        }

        Log.w("LazyLoadFragment", "url  = " + url);
        // In auth mode every URL is treated as a trade page. In custom mode this holds only for
        // trade subpages. For example, custom ".../mobile/article/detail/id/7" gives tradeWebPage
        // false and fixedWebPage true.
        final boolean tradeWebPage = !TextUtils.isEmpty(customUrl) ? isTradeSubPage(url) : true;
        final boolean fixedWebPage = tradeWebPage
                || isInformationPage(url)
                || isLegacyArticlePage(url)
                || isArticleDetailPage(url);
        // Fixed-layout pages render without wide viewport or overview mode.
        webview.getSettings().setUseWideViewPort(!fixedWebPage);
//只从网络获取数据
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Scrollbars are hidden in both directions.
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.setScrollbarFadingEnabled(true);

        webview.getSettings().setJavaScriptEnabled(true);
        // The JS bridge is exposed to the page as "mengchuang". It receives this fragment as its
        // WebJsCallback, which is implemented by webReload, webGoBack and runJSCode below.
        webview.addJavascriptInterface(new WebJSInterface(getActivity(), llSealMain, this, false), "mengchuang");

        WebSettings settings = webview.getSettings();
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(!fixedWebPage);
        if (fixedWebPage) {
            // A scale of 0 lets the WebView use its default scale, which pairs with wide viewport
            // and overview mode being off for fixed pages.
            webview.setInitialScale(0);
        }
        // Text zoom is fixed at 100 so the system font size does not rescale page text.
        settings.setTextZoom(100);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);

//设置混合加载才能加载 Http 的图片（脚本不加载）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some http content load inside https pages, and the API is
            // available only from LOLLIPOP.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Create WebViewClient.
        WebViewClient client = new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                // Only on trade pages, a non-image request to t.telemetry.example under /pixel/ is
                // answered locally with a script. After page load, that script fetches the same
                // URL as an image, and the non-null response means the original request is not
                // sent.
                if (tradeWebPage && request != null && isTradeTelemetryRequest(request)) {
                    String script = "window.addEventListener('load',function(){"
                            + "var i=new Image();i.src='" + request.getUrl().toString() + "';});";
                    return new WebResourceResponse(
                            "application/javascript", "UTF-8",
                            new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)));
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MCLog.w("LazyLoadFragment", "加载的链接：" + url);
                // Returning true stops the WebView from loading these schemes itself. If no app
                // handles the intent, the exception is logged and the URL is still consumed.
                if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        MCLog.e("LazyLoadFragment", "吊起微信客户端支付异常：" + e.toString());
                    }
                    return true;
                } else if (url.contains("alipays://platformapi")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e("LazyLoadFragment", "吊起支付宝客户端支付异常：" + e.toString());
                    }
                    return true;
                }
                // Every other URL gets the default handling and loads inside the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, and nothing calls proceed.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView wv, String url, Bitmap favicon) {
                super.onPageStarted(wv, url, favicon);
                MCLog.w("LazyLoadFragment", "WEB_TRACE started t="
                        + SystemClock.elapsedRealtime()
                        + " url=" + url
                        + " scale=" + wv.getScale()
                        + " content=" + wv.getWidth() + "x" + wv.getContentHeight());
                // Refreshing on each navigation lets the bar hide or reappear as the user moves
                // between trade, information and other pages.
                updateNativeTitleForUrl(url);
            }

            @Override
            public void onPageFinished(WebView wv, String url) {
                super.onPageFinished(wv, url);
                MCLog.w("LazyLoadFragment", "WEB_TRACE finished t="
                        + SystemClock.elapsedRealtime()
                        + " url=" + url
                        + " scale=" + wv.getScale()
                        + " content=" + wv.getWidth() + "x" + wv.getContentHeight());
                updateNativeTitleForUrl(url);
                // The page's own title is used only in custom mode with no argument or fallback
                // title, and only on pages that keep the bar. It is not stored in customTitle, so
                // it is read again on every finish.
                if (!TextUtils.isEmpty(customUrl)
                        && TextUtils.isEmpty(customTitle)
                        && nativeTitle != null
                        && !TextUtils.isEmpty(wv.getTitle())
                        && !isInformationPage(url)
                        && !isLegacyArticlePage(url)
                        && !isTradeSubPage(url)) {
                    nativeTitle.setText(wv.getTitle());
                    nativeTitle.setVisibility(View.VISIBLE);
                }
                // A finished page is where a normal load closes the dialog opened in lazyLoad.
                MCUtils.DissLoadDialog();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Errors also close the dialog, so a failed load does not leave it open.
                MCUtils.DissLoadDialog();
            }
        };
        // Set WebViewClient.
        webview.setWebViewClient(client);

        webview.setWebChromeClient(new ZpWebChromeClient(getActivity()));
        // WebView load a url.
        webview.loadUrl(url);
    }

    private boolean isTradeTelemetryRequest(WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri == null || !"t.telemetry.example".equalsIgnoreCase(uri.getHost())
                || uri.getPath() == null || !uri.getPath().startsWith("/pixel/")) {
            return false;
        }
        String accept = request.getRequestHeaders().get("Accept");
        return accept == null || !accept.toLowerCase(Locale.US).contains("image/");
    }

    @Override
    public void webReload() {
        webview.reload();
    }

    /**
     * In auth mode the signed URL is not kept, so reloading fetches a fresh auth code. Otherwise
     * customUrl is reloaded directly.
     */
    public void reloadTradeHome() {
        if (webview == null) return;
        if (TextUtils.isEmpty(customUrl)) {
            getAuthCode();
        } else {
            webview.loadUrl(customUrl);
        }
    }

    public void reloadCustomHome() {
        if (webview == null || TextUtils.isEmpty(customUrl)) return;
        webview.loadUrl(customUrl);
    }

    @Override
    public void webGoBack() {
        if (webview.canGoBack())
            webview.goBack();
    }

    @Override
    public void runJSCode(final String jscode) {
        // The string goes straight to loadUrl, so it runs as script only when it is a javascript:
        // URL.
        webview.loadUrl(jscode);
    }

    @Override
    public void LoginNotice() {
        // Custom-mode pages ignore login changes, and only auth mode rebuilds its URL.
        if (TextUtils.isEmpty(customUrl)) {
            getAuthCode();
        }
    }

    @Override
    public void LogOutNotice() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag pairs with the registration in lazyLoad.
        if (loginBusRegistered) {
            BusManager.getInstance().RemoveBus(this);
        }
    }

    @Override
    protected void stopLoad() {
        MCUtils.DissLoadDialog();
    }

    @Override
    public boolean onBackPressed() {
        // The order is web history, then the download service, then the update service, then the
        // two-press exit.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        // While the named service runs, back sends the user to the home screen instead of reaching
        // the process kill below.
        if (MCUtils.isServiceRunning(getActivity().getPackageName() + ".service.DownLoadService", getActivity())) {
            MCUtils.TS("后台下载游戏中...");
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        if (MCUtils.isServiceRunning(getActivity().getPackageName() + ".service.UpDataAppService", getActivity())) {
            MCUtils.TS("后台下载更新中...");
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }

        // With exitTime 0, a press at 10000 ms shows the hint and stores 10000. A second press at
        // 11500 ms is within 2000 ms and kills the process.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            MCUtils.TS("再按一次退出应用");
            exitTime = System.currentTimeMillis();
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            return super.onBackPressed();
        }
        return true;
    }
}
