/*
 * Two choices offered for no-password payment: confirm the payment or open password management.
 */
package com.sdk.tysdk.interfaces;

public interface NoSecretPayCallBack {
    void confirmPay();

    void goPassManager();
}
