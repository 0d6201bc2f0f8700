/*
 * Shows an SDK web page inside a fragment: it reads a URL, a title and an optional payment
 * parameter from its arguments, sets up a ProgressWebView with a JavaScript bridge, and loads the
 * page with SDK headers. Page navigation is intercepted. Payment-app schemes and intent URLs start
 * external activities. Ordinary links are reloaded with headers and a user agent that carry the
 * login token only while the link stays on the host of the first URL. Two stacks, urls and titles,
 * track the intercepted navigations, so that webBack and the back button can pop them together and
 * restore the previous title. Page scripts call back through onCallBack to show or hide a header
 * button, and onHiddenChanged clears the stacks and reruns initData each time the fragment is
 * shown again.
 */
package com.sdk.tysdk.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.ClosAllEvent;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.handle.WebOpenFIleHandler;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the OnJSCallBack target handed to TYWebViewJS, so the page can trigger back, jump and
 * header-button updates.
 */
public class WebViewFragment extends NewBaseF implements OnJSCallBack {

    public static final String TAG = WebViewFragment.class.getSimpleName();

    private String title;
    private String url;

    private TYWebViewJS mWebViewJS;

    private TYPayParam mParam;

    private View mFunc;
    private ImageView mFunc_icon;
    private TextView mFunc_text;
    public ProgressWebView mWebView;
    TextView mLeftTitle;

    public WebViewFragment(OnFragJumpListener jump) {
        super(jump);
    }

    @Override
    public void onWebBack() {
        onBack();
    }

    /**
     * Steps back only when the WebView has history and urls holds at least one intercepted
     * navigation. The initial URL is never pushed, so on the first page this returns false and the
     * caller handles the back itself. Any exception is also reported as not handled.
     */
    public boolean webBack() {
        if (mWebView == null) {
            return false;
        }
        try {
            if (mWebView.canGoBack() && urls.size() > 0) {
                mWebView.goBack();
                urls.remove(urls.size() - 1);

                if (titles.size() > 0) {
                    titles.remove(titles.size() - 1);
                    if (titles.size() > 0) {
                        mLeftTitle.setText(titles.get(titles.size() - 1));
                    }
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;

    }


    public static WebViewFragment newInstance(String url, String title, TYPayParam tyPayParam, OnFragJumpListener jump) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putSerializable("param", tyPayParam);

        WebViewFragment webViewFragment = new WebViewFragment(jump);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    public static WebViewFragment newInstance(String url, String title, OnFragJumpListener jump) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);

        WebViewFragment webViewFragment = new WebViewFragment(jump);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }


    /**
     * Appending the current milliseconds gives a different tag for calls made in different
     * milliseconds.
     */
    public static String tag() {
        return TAG + System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Missing keys default to "", and mParam is null when the three-argument factory was used.
        title = arguments.getString("title", "");
        url = arguments.getString("url", "");
        mParam = (TYPayParam) arguments.getSerializable("param");
        if (mParam != null) {
            url = url + mParam.getPayUrl();
        }
        View view = inflater.inflate(Ry.layout.tysdkn_webview_f, null, false);
        // initView must run first, because initData uses mWebView and mLeftTitle, which initView
        // looks up.
        initView(view);
        initData();

        // A clickable root consumes touches on the fragment, so they do not reach views behind it.
        view.setClickable(true);
        return view;
    }

    private void initData() {
        // The WebViewClient below captures this map, so its later Referer put changes the same map
        // that headersFor returns for home-host links.
        final Map<String, String> header = new HashMap<>();
        header.put("isautologin", PreferencesUtils.getisShowQuikLogin(getActivity()) ? "1" : "0");
        header.put("sdkversion", "v5.2.7");
        header.put("token", TYAppService.token + "");
        header.put("appid", TYAppService.appid + "");
        header.put("agentid", TYAppService.agentid + "");
        header.put("clientId", TYAppService.clientId + "");
        header.put("clientKey", TYAppService.clientKey + "");
        header.put("switchuser", TYSDKManager.sSwitchUserCallBack == null ? "0" : "1" + "");
        header.put("istest", "0");
        header.put("island", AppUtils.isLand(getActivity()) ? "1" : "0");
        header.put("Referer", "http://examplevendor.example");
        // Taken once from the starting URL, and every later link is compared to it. If the URL has
        // no host, this is null and every link counts as off-host.
        final String homeHost = Uri.parse(url).getHost();
        // Read only once per instance. initData runs again from onHiddenChanged, and by then the
        // settings already hold the token suffix added below, so reading them again would append
        // it twice.
        if (userAgentString == null) {
            userAgentString = mWebView.getSettings().getUserAgentString();
        }

        mWebView.setContext(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        //是否加载网络图片
        mWebView.getSettings().setLoadsImagesAutomatically(true);


        // Payment pages get app cache, DOM storage and default caching, while other pages always
        // bypass the cache.
        if (mParam != null) {
            mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 20);
            mWebView.getSettings().setAppCacheEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //缓存
        }


        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebViewJS = new TYWebViewJS(mWebView, getActivity(), mParam, WebViewFragment.this);
        mWebView.addJavascriptInterface(mWebViewJS, "Tyysdkapp");

        // Each reported title is shown and pushed onto titles, the stack that the back paths pop.
        mWebView.setOnTitleGet(new ReWebChomeClient.OnTitleGet() {
            @Override
            public void get(String s) {
                mLeftTitle.setText(s + "");
                titles.add(s + "");
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                if (url.startsWith("weixin://")) {
                    //微信支付
                    try {
                        if (!weixinPayStarted) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            weixinPayStarted = true;
                        }
                        return true;
                    } catch (Exception e) {
                        show("该手机没有安装微信");
                        return true;
                    }
                } else if (url.startsWith("alipays://") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        show("该手机没有安装支付宝");
                    }
                    return true;
                }
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivityForResult(intent, -1);
                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // Set before every load, so the token suffix appears only on home-host requests.
                view.getSettings().setUserAgentString(userAgentFor(url, homeHost, userAgentString));
                if (url.startsWith("http") || url.startsWith("https")) {
                    if (url.contains("wx.tenpay.com")) {
                        // On these releases the first tenpay visit is loaded as a script redirect
                        // whose base URL is the fixed referer origin. Returning false lets the
                        // WebView load later visits itself. Tenpay links are never pushed onto
                        // urls.
                        if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)
                                || "6.0.1".equals(Build.VERSION.RELEASE)) {
                            if (firstVisitWXH5PayUrl) {
                                view.loadDataWithBaseURL("http://examplevendor.example", "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
                                firstVisitWXH5PayUrl = false;
                            }
                            return false;
                        } else {
                            header.put("Referer", "http://examplevendor.example");
                            view.loadUrl(url, headersFor(url, homeHost, header));
                            return true;
                        }
                    } else {
                        // Loading explicitly and pushing the URL is what lets the back paths step
                        // through these pages.
                        view.loadUrl(url, headersFor(url, homeHost, header));
                        urls.add(url);
                        return true;
                    }
                } else {
                    view.loadUrl(url, headersFor(url, homeHost, header));
                    urls.add(url);
                    return true;
                }
            }

        });
        // The initial load sends the full header map whatever its host; only later links go
        // through headersFor.
        mWebView.getSettings().setUserAgentString(userAgentFor(url, homeHost, userAgentString));
        mWebView.loadUrl(url, header);

        LG.e("oprnUrl", url);
        Log.w("mWebView", " url : " + url);
        mWebView.setWebViewOpenFile(new WebOpenFIleHandler(getActivity()));
    }

    private static boolean onHomeHost(String target, String homeHost) {
        return homeHost != null && homeHost.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    /**
     * Example: on the home host, UA "X" becomes "X;examplevendor_logininfo;tysdk:v5.2.7;token="
     * followed by the token. Off-host links keep "X".
     */
    private static String userAgentFor(String target, String homeHost, String userAgent) {
        if (onHomeHost(target, homeHost)) {
            return userAgent + ";examplevendor_logininfo;tysdk:v5.2.7;token=" + TYAppService.token;
        }
        return userAgent;
    }

    /**
     * Off-host links get only the Referer, so the token, app ids and client key are sent only to
     * homeHost.
     */
    private static Map<String, String> headersFor(String target, String homeHost, Map<String, String> header) {
        if (onHomeHost(target, homeHost)) {
            return header;
        }
        Map<String, String> referer = new HashMap<>();
        referer.put("Referer", header.get("Referer"));
        return referer;
    }

    /**
     * urls holds only loads made inside shouldOverrideUrlLoading, never the initial URL.
     */
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> urls = new ArrayList<>();
    boolean weixinPayStarted;
    String userAgentString;
    /**
     * Once set false it stays false for this instance.
     */
    boolean firstVisitWXH5PayUrl = true;

    private void initView(View view) {
        view.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the WebView has history but no intercepted URL is recorded, a ClosAllEvent
                // is posted instead of going back. With no history, onBack handles it.
                if (mWebView.canGoBack()) {

                    if (urls.size() > 0) {
                        mWebView.goBack();
                        urls.remove(urls.size() - 1);
                        if (titles.size() > 0) {
                            titles.remove(titles.size() - 1);
                            if (titles.size() > 0) {
                                mLeftTitle.setText(titles.get(titles.size() - 1));
                            }
                        }
                    } else {
                        TYEvent.getDefault().post(new ClosAllEvent());
                    }
                } else {
                    onBack();
                }
            }
        });

        mFunc_icon = view.findViewById(Ry.id.tysdkn_webview_icon);
        mFunc_text = view.findViewById(Ry.id.tysdkn_webview_func_text);
        mFunc = view.findViewById(Ry.id.tysdkn_webview_func);

        mLeftTitle = view.findViewById(Ry.id.tysdk_center_user_views_title);

        mWebView = view.findViewById(Ry.id.tysdk_userinfo_progressweb);

        view.findViewById(Ry.id.tysdkn_webview_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWebView != null) {
                    // Calls webviewmuneclick, a function the loaded page must define.
                    mWebView.loadUrl("javascript: webviewmuneclick()");
                }
            }
        });

        mLeftTitle.setText(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        weixinPayStarted = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Both stacks are emptied on every change. Only when the fragment is shown does initData
        // reload the start URL and install a fresh client.
        titles.clear();
        urls.clear();
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void jump(String frag, String params) {
        Log.w("WebViewFragment", "action : " + frag + "          actionparam :   " + params);

        onJump(null, frag, params);
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {

    }


    @Override
    public void onCallBack(JSCallBackBean t) {
        // Only type 1 is handled. If the fragment has no activity, the view updates are skipped,
        // but the click listener is still set.
        if (t.type == 1) {
            final WebViewFuncEvent mEvent = t.mEvent;
            if (mEvent.isShow) {
                final String func = mEvent.func;
                final String text = mEvent.text;
                final String iconUrl = mEvent.icon_url;

                if (getActivity() != null) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mFunc.setVisibility(View.VISIBLE);

                            mFunc_text.setText(text + "");

                            if (!TextUtils.isEmpty(iconUrl)) {
                                HttpUtils.onNetAcition(mFunc_icon, iconUrl, 2);
                            }
                        }
                    });
                }
                mFunc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(func)) {
                            // Calls the named page function with text as a quoted argument, e.g.
                            // func "pay" and text "Go" gives "javascript: pay('Go')".
                            mWebView.loadUrl("javascript: " + func + "('" + text + "')");
                        }
                    }
                });

            } else {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mFunc.setVisibility(View.INVISIBLE);
                            mFunc.setOnClickListener(null);
                            mFunc_text.setText("");
                        }
                    });

                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mWebViewJS != null) {
            // The bridge's tag flag is set and JavaScript is turned off before teardown.
            mWebViewJS.tag = true;
        }
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(false);

        }
        url = "";
        if (mWebView != null) {
            // The WebView is destroyed only after the zoom-controls timeout, on a Handler bound to
            // the current thread's looper.
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.destroy();
                }
            }, zoomControlsTimeout);
        }
    }


}
