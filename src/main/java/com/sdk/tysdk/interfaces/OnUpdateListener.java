/*
 * The user's choice on an update prompt: skip it or start the update.
 */
package com.sdk.tysdk.interfaces;

public interface OnUpdateListener {
    void skip();

    void update();
}
