/*
 * Checks whether a string consists solely of Chinese characters, using either a broad
 * Unicode-block rule or a narrow code-point range.
 */
package com.sdk.tysdk.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * Returns true only if every char passes isChinese, so an empty string gives true.
     */
    public static boolean checkNameChese(String name) {
        boolean res = true;
        char[] chars = name.toCharArray();
        for (int i = 0; i < name.length(); i++) {
            if (!isChinese(chars[i])) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Also accepts general and CJK punctuation and full-width forms, so '，' or 'Ａ' pass while
     * ASCII letters fail.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * Stricter than checkNameChese: each char must lie in U+4E00–U+9FA5, so punctuation fails. An
     * empty string gives true.
     */
    public static Boolean isGB2312(String param) {
        for (int i = 0; i < param.length(); i++) {
            String s = param.substring(i, i + 1);
            boolean result = Pattern.matches("[\u4e00-\u9fa5]", s);
            if (result == false) {
                return false;
            } else {
                continue;
            }
        }
        return true;
    }

}
