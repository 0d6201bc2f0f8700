/*
 * Login listener that adds needIDAuth, so one object handles success, error and ID-verification
 * requests.
 */
package com.sdk.tysdk.interfaces;

public interface OnLoginAuthListener extends OnLoginListener {
    void needIDAuth();
}
