/*
 * Like PaymentCallbackInfo but adds an int code alongside msg and money.
 */
package com.sdk.tysdk.bean;

/**
 * 支付失败返回给游戏的信息
 */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    public double money;
}
