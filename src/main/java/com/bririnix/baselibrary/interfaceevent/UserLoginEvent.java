/*
 * Relay between the proxy's login report and the game's listener. startLogin turns a raw status
 * and map into an SdkLoginResult. returnLoginResult delivers a ready result to the listener XGApi
 * set, or drops it when none is set.
 */
package com.bririnix.baselibrary.interfaceevent;

import com.bririnix.baselibrary.entity.SdkLoginResult;
import com.bririnix.baselibrary.event.ISdkLoginListener;

import java.util.Map;

/**
 * Carries the login result from the proxy to the listener XGApi registered.
 */
public class UserLoginEvent {

    /** Status from the proxy: 1 success, anything else failure. */
    private static final int STATUS_SUCCESS = 1;

    private static final UserLoginEvent instance = new UserLoginEvent();

    private ISdkLoginListener listener;

    private UserLoginEvent() {
    }

    public static UserLoginEvent getInstance() {
        return instance;
    }

    public void setListener(ISdkLoginListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the proxy's status and map (channel_uid, token) into a login result: status 1 gives
     * errorCode 0 with the user id and token, any other status errorCode 1.
     */
    public void startLogin(int status, Map<String, String> map) {
        SdkLoginResult result = new SdkLoginResult();
        // Example: status 1 with channel_uid "u1" and token "t1" gives errorCode 0, userId "u1"
        // and token "t1"; status 0 or -1 gives errorCode 1 with no id or token.
        if (status == STATUS_SUCCESS) {
            result.setErrorCode(0);
            result.setErrorMesage("登录成功");
            // The map is read only on success, so a caller may pass null on failure; a missing key
            // leaves userId or token null.
            result.setUserId(map.get("channel_uid"));
            result.setToken(map.get("token"));
        } else {
            result.setErrorCode(1);
            result.setErrorMesage("登录失败");
        }
        returnLoginResult(result);
    }

    public void returnLoginResult(SdkLoginResult result) {
        if (listener != null) {
            listener.loginResult(result);
        }
    }
}
