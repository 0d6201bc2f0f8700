/*
 * Sets up a ProgressWebView to load a page with SDK login parameters sent as extra HTTP headers.
 * The parameter map is built once and reused. The first load, and any later navigation with the
 * same scheme, host and port as the starting url, carries those headers. Other destinations load
 * without them. A TYWebViewJS bridge is exposed to page script as Tyysdkapp; a bridge callback of
 * type 2 closes the page through OnWBClose. Page titles are copied into titletv.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

import java.util.HashMap;
import java.util.Map;

public class WebHandler {

    private Activity mActivity;
    private ProgressWebView mWebView;
    private String url;
    private TextView titletv;
    private OnWBClose onWBClose;
    private String token;

    public WebHandler(Activity activity, ProgressWebView pwv, String url, TextView titletv, String token, OnWBClose onWBClose) {
        this.mActivity = activity;
        this.mWebView = pwv;
        this.titletv = titletv;
        this.url = url;
        this.onWBClose = onWBClose;
        this.token = token;
        init();
    }

    private void init() {

        // Every value is turned into text with "" +, so a null field becomes the text "null"
        // instead of failing; the flag entries are sent as 1 or 0.
        final Map params = new HashMap();
        params.put("isautologin", "" + (PreferencesUtils.getisShowQuikLogin(mActivity) ? 1 : 0));
        params.put("sdkversion", "v5.2.7");
        params.put("token", "" + token);
        params.put("appid", "" + TYAppService.appid);
        params.put("agentid", "" + TYAppService.agentid);
        params.put("clientId", "" + TYAppService.clientId);
        params.put("clientKey", "" + TYAppService.clientKey);
        // switchuser is 1 only when a switch-user callback is registered with TYSDKManager.
        params.put("switchuser", "" + (TYSDKManager.sSwitchUserCallBack == null ? 0 : 1));
        params.put("istest", "" + (0));
        params.put("island", "" + (AppUtils.isLand(mActivity) ? 1 : 0));

        mWebView.setContext(mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // Caching is off, so every load fetches content again.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");


        final TYWebViewJS js = new TYWebViewJS(mWebView, mActivity, new OnJSCallBack() {

            @Override
            public void onWebBack() {
            }

            @Override
            public void onCallBack(JSCallBackBean bean) {
                if (bean.type == 2) {
                    if (onWBClose != null) {
                        onWBClose.onClose();
                    }
                }
            }

            @Override
            public void jump(String url, String type) {

            }
        });

        mWebView.addJavascriptInterface(js, "Tyysdkapp");

        mWebView.setOnTitleGet(new ReWebChomeClient.OnTitleGet() {

            @Override
            public void get(String title) {
                titletv.setText("" + title);
            }
        });
        // Every navigation is loaded manually here, and returning true keeps the WebView from also
        // loading it by itself.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isSameOrigin(WebHandler.this.url, url)) {
                    view.loadUrl(url, params);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

        });
        // Adds SDK markers to the end of the platform user agent instead of replacing it.
        String ua = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(ua + ";sdkvendor_logininfo;tysdk:v5.2.7");
        mWebView.loadUrl(url, params);
        LG.e("oprnUrl", url);
    }


    /**
     * Returns false for a null input or for a base with no host or scheme. Scheme and host are
     * compared ignoring case, and ports must match exactly. Because getPort gives -1 when no port
     * is written, a url with no port and the same url with :443 count as different.
     */
    private static boolean isSameOrigin(String baseUrl, String targetUrl) {
        if (baseUrl == null || targetUrl == null) {
            return false;
        }
        Uri base = Uri.parse(baseUrl);
        Uri target = Uri.parse(targetUrl);
        if (TextUtils.isEmpty(base.getHost()) || base.getScheme() == null) {
            return false;
        }
        return base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Called when page script sends a bridge callback of type 2.
     */
    public interface OnWBClose {
        void onClose();
    }
}
