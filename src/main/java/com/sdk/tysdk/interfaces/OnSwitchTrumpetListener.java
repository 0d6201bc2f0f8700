/*
 * Confirm or cancel answer for a switch prompt, with no data passed.
 */
package com.sdk.tysdk.interfaces;

public interface OnSwitchTrumpetListener {
    void confirm();

    void cancel();
}
