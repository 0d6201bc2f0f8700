/*
 * Success-only upload callback that hands back the resulting URL string; failures are not reported
 * through it.
 */
package com.sdk.tysdk.interfaces;

public interface OnUploadCallBack {
    void onSucc(String url);
}
