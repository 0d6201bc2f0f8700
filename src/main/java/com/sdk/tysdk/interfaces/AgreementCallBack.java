/*
 * Callback with two no-argument outcomes, ok and no, for an agreement decision.
 */
package com.sdk.tysdk.interfaces;

public interface AgreementCallBack {
    void ok();

    void no();
}
