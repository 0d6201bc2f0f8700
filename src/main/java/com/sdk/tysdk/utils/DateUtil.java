/*
 * Every public method goes through toMillis, which accepts epoch seconds, epoch milliseconds or
 * two text formats and returns -1 for anything else. The display methods fall back to the raw text
 * when it cannot be parsed.
 */
package com.sdk.tysdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 接口返回时间的显示与比较。时间可以是秒级时间戳（数字）或 "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd" 文本
 */
public final class DateUtil {
    private static final long ONE_DAY = 24 * 3600 * 1000L;

    private DateUtil() {
    }

    /**
     * 该时间是否已经过去（如礼包开始时间已到）；无法解析时返回 true
     */
    public static boolean isExpired(String time) {
        long millis = toMillis(time);
        // Unparseable input counts as already passed.
        return millis < 0 || millis <= System.currentTimeMillis();
    }

    /**
     * 消息日期，yyyy-MM-dd
     */
    public static String newsDateFormat(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 截止时间，yyyy-MM-dd HH:mm
     */
    public static String getTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 距该时间还剩的天数（不足一天算一天），如 "3天"；已过去返回 "已过期"
     */
    public static String getTimeCompareSize(String time) {
        long millis = toMillis(time);
        if (millis < 0) {
            // Unparseable text is returned unchanged, and null becomes "".
            return time == null ? "" : time;
        }
        long left = millis - System.currentTimeMillis();
        if (left <= 0) {
            return "已过期";
        }
        // Rounds up: with 25 hours left, (25h + 24h - 1 ms) / 24h gives 2 days.
        return (left + ONE_DAY - 1) / ONE_DAY + "天";
    }

    private static String format(String time, String pattern) {
        long millis = toMillis(time);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        // Creates a new SimpleDateFormat on each call, so no formatter instance is shared between
        // threads; the device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 转为毫秒，无法解析返回 -1
     */
    private static long toMillis(String time) {
        if (time == null) {
            return -1;
        }
        String t = time.trim();
        if (t.length() == 0) {
            return -1;
        }
        if (t.matches("\\d+")) {
            long v = Long.parseLong(t);
            // 13 位及以上视为毫秒
            return t.length() >= 13 ? v : v * 1000;
        }
        // The full date-time pattern is tried first; a date-only string fails it and parses as
        // local midnight under the second pattern.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(t).getTime();
            } catch (Exception ignored) {
            }
        }
        return -1;
    }
}
