/*
 * Receives the SdkLoginResult that UserLoginEvent builds or passes through.
 */
package com.bririnix.baselibrary.event;

import com.bririnix.baselibrary.entity.SdkLoginResult;

public interface ISdkLoginListener {
    void loginResult(SdkLoginResult result);
}
