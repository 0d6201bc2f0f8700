/*
 * Public msg and money fields; money is a double that reads 0.0 until assigned.
 */
package com.sdk.tysdk.bean;

/**
 * 支付成功返回给游戏的信息
 */
public class PaymentCallbackInfo {
    public String msg;
    public double money;
}
