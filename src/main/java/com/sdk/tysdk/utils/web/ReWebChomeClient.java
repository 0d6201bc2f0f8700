/*
 * Forwards WebView page events to the owning screen. Loading progress drives an optional progress
 * bar and loading view, the received title goes to OnTitleGet, and file-chooser requests from the
 * page go to OpenFileChooserCallBack. Every collaborator may be null and is checked before use.
 * The owner receives the ValueCallback and is the one that must answer it, since this class only
 * hands it on.
 */
package com.sdk.tysdk.utils.web;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页加载进度（进度条或加载动画）、标题回调，以及网页选择文件的回调。
 */
public class ReWebChomeClient extends WebChromeClient {

    private OpenFileChooserCallBack mOpenFileChooserCallBack;
    private ProgressBar mProgressBar;
    private View mLoadingView;
    private OnTitleGet mOnTitleGet;

    public ReWebChomeClient(OpenFileChooserCallBack openFileChooserCallBack, ProgressBar progressBar,
                            View loadingView, OnTitleGet onTitleGet) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
        mProgressBar = progressBar;
        mLoadingView = loadingView;
        mOnTitleGet = onTitleGet;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 or more both views are hidden; any lower value shows them again, e.g. a new
        // navigation that restarts at 10.
        boolean done = newProgress >= 100;
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
            mProgressBar.setVisibility(done ? View.GONE : View.VISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(done ? View.GONE : View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mOnTitleGet != null) {
            mOnTitleGet.get(title);
        }
    }

    // Android 3.0 以下
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // When the page gives no accept type, an empty string is passed on.
        openFileChooser(uploadMsg, "");
    }

    // Android 3.0 - 4.0
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
        }
    }

    // Android 4.1 - 4.4
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture hint is dropped, and only the callback and the accept type are forwarded.
        openFileChooser(uploadMsg, acceptType);
    }

    // Android 5.0 及以上
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returns true even when no callback is set, which tells WebView the request is handled;
        // filePathCallback is then never answered.
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.showFileChooserCallBack(filePathCallback);
        }
        return true;
    }

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);
    }

    public interface OnTitleGet {
        void get(String title);
    }
}
