package com.sdk.tysdk.bean;

/**
 * 网络请求解析后的返回数据
 */
public class OnetBean {
}
