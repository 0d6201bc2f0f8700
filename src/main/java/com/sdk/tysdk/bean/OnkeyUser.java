/*
 * Read-only username and password pair, with no setters in this class.
 */
package com.sdk.tysdk.bean;

public class OnkeyUser {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
