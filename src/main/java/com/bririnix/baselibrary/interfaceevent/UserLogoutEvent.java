/*
 * Relay that hands the proxy's logout code to the listener XGApi registered; only one listener is
 * kept, and a code is dropped when none is set.
 */
package com.bririnix.baselibrary.interfaceevent;

import com.bririnix.baselibrary.event.ISdkLogoutListener;

/**
 * Carries the logout result from the proxy to the listener XGApi registered.
 */
public class UserLogoutEvent {

    private static final UserLogoutEvent instance = new UserLogoutEvent();

    private ISdkLogoutListener listener;

    private UserLogoutEvent() {
    }

    public static UserLogoutEvent getInstance() {
        return instance;
    }

    public void setListener(ISdkLogoutListener listener) {
        this.listener = listener;
    }

    /**
     * The logout result: 0 means logged out.
     */
    public void returnLogoutResult(int errorCode) {
        // Any int passes through unchanged; codes other than 0 are not interpreted here.
        if (listener != null) {
            listener.logoutResult(errorCode);
        }
    }
}
