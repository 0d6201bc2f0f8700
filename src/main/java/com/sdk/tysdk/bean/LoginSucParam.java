/*
 * Two public strings, mem_id and user_token, both null until assigned.
 */
package com.sdk.tysdk.bean;

/**
 * 登录成功返回给游戏的参数
 */
public class LoginSucParam {
    public String mem_id;
    public String user_token;
}
