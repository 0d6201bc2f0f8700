/*
 * Signs an API action by hashing the action, the timestamp and the client key with MD5 into
 * lowercase hex, and leaves the timestamp in code for the caller to send. code holds only the
 * value from the latest getApiToken call.
 */
package com.sdk.tysdk.utils;

import java.security.MessageDigest;

/**
 * 接口签名：api_token = md5(action + code + clientKey)，code 为本次签名所用的时间戳，随请求一起发送
 */
public final class DataSafeUtil {
    /** 最近一次 getApiToken 所用的时间戳 */
    public static String code = "";

    private DataSafeUtil() {
    }

    public static String getApiToken(String action, long time_stamp, String clientKey) {
        // For example, action "login" with time 123 signs md5("login123" + clientKey).
        code = String.valueOf(time_stamp);
        return md5(action + code + clientKey);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits after masking off the sign, so a
                // successful hash is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
