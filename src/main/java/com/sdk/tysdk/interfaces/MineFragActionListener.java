/*
 * Single-method hook, photoSelect, fired when a photo pick is requested.
 */
package com.sdk.tysdk.interfaces;

public interface MineFragActionListener {
    void photoSelect();
}
