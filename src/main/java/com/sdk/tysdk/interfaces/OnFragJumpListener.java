/*
 * Navigation hook for NewBaseF screens: OnJump moves to a fragment with an action and URL, OnBack
 * returns.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.fragment.NewBaseF;

public interface OnFragJumpListener {
    void OnJump(NewBaseF fragment, String action, String actionUrl);

    void OnBack();
}
