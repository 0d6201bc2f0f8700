/*
 * Receives the logout code from UserLogoutEvent.returnLogoutResult.
 */
package com.bririnix.baselibrary.event;

public interface ISdkLogoutListener {
    /**
     * errorCode 0: logged out.
     */
    void logoutResult(int errorCode);
}
