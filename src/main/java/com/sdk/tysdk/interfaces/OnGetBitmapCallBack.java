/*
 * Delivers a loaded Bitmap through one method; no failure path is declared.
 */
package com.sdk.tysdk.interfaces;

import android.graphics.Bitmap;

public interface OnGetBitmapCallBack {
    void getBitmap(Bitmap bitmap);
}
