/*
 * Splits a semicolon-separated payment result string into its resultStatus and result values,
 * stripping the key={ prefix and the last closing brace. Both fields stay null when the input is
 * empty or the key is absent.
 */
package com.sdk.tysdk.utils;

import android.text.TextUtils;

/**
 * 支付宝同步返回结果，格式：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // The split runs over the whole raw string, so a value that contains a semicolon is cut at
        // that point.
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        if (!content.startsWith(prefix)) {
            return null;
        }
        // When there is no closing brace, lastIndexOf gives -1 and the whole rest after the prefix
        // is kept, e.g. result={abc gives abc.
        int end = content.lastIndexOf("}");
        return end < prefix.length() ? content.substring(prefix.length()) : content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
