/*
 * Passes WebView file-chooser requests to the hosting activity. Only a TYActivity can serve them,
 * through webGetFile. For any other activity, or none, each callback that is present gets null at
 * once, which ends the request with no file chosen so the page is not left waiting.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.sdk.tysdk.interfaces.OnWebOpenFileCB;
import com.sdk.tysdk.ui.TYActivity;

public class WebOpenFIleHandler implements OnWebOpenFileCB {

    private Activity mActivity;

    public WebOpenFIleHandler(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onOpen(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> filePathCallback, int type, String url) {
        if (mActivity != null) {
            if (mActivity instanceof TYActivity) {
                ((TYActivity) mActivity).webGetFile(valueCallback, filePathCallback, type, url);
            } else {
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
            }
        } else {
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
        }
    }
}
