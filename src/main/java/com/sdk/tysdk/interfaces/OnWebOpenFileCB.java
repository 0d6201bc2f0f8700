/*
 * Passes both WebView file-chooser callback styles, single Uri and Uri array, plus a type and the
 * accepted content type.
 */
package com.sdk.tysdk.interfaces;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface OnWebOpenFileCB {
    void onOpen(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> filePathCallback, int type, String acceptType);
}
