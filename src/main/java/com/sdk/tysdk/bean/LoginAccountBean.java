/*
 * Wraps a list of username strings; the getter returns null if none was assigned.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class LoginAccountBean {
    private List<String> username;

    public List<String> getUsername() {
        return username;
    }
}
