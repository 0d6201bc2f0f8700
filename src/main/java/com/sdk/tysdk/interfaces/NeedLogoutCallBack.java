/*
 * Passed as the third argument of ITYApi.Login; onLoginOut carries the notice that a logout is
 * needed.
 */
package com.sdk.tysdk.interfaces;

public interface NeedLogoutCallBack {
    void onLoginOut();
}
