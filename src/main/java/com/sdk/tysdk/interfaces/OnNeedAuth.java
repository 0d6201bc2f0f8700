/*
 * Standalone needIDAuth hook, the same method OnLoginAuthListener adds on top of login results.
 */
package com.sdk.tysdk.interfaces;

public interface OnNeedAuth {
    void needIDAuth();
}
