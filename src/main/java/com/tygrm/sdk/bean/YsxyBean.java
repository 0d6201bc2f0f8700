package com.tygrm.sdk.bean;

/**
 * 隐私协议检查结果
 */
public class YsxyBean {
}
