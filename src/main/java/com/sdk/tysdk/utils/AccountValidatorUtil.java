/*
 * Checks text against a fixed mobile-number pattern; null gives false instead of throwing.
 */
package com.sdk.tysdk.utils;

import java.util.regex.Pattern;

/**
 * 账号格式校验
 */
public final class AccountValidatorUtil {
    /** 手机号：1 开头的 11 位数字，第二位 3-9 */
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";

    private AccountValidatorUtil() {
    }

    public static boolean isMobile(String mobile) {
        // Pattern.matches compiles the regex on every call and needs the whole string to match.
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }
}
