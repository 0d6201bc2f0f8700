package com.sdk.tysdk.db;

/**
 * 本地保存的登录账号
 */
public class UserInfo {
    public String username;
    public String password;
}
