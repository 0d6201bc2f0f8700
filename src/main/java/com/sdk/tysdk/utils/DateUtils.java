/*
 * Static helpers that turn dates, millisecond timestamps and "yyyy-MM-dd HH:mm:ss" strings into
 * one another and into short display texts. The relative-time methods all follow one path:
 * getStringToDate turns the input into epoch millis, string2Millis finds local midnight or the
 * start of the year from a formatted "now", and millisToStringDate or millisToStringShort builds
 * the text. Every formatter is created per call, so no parser state is shared between calls. The
 * default pattern is read from the public FORMAT_LONG field at each call, so reassigning that
 * field changes format(Date), parse(String) and getYear(Date).
 */
package com.sdk.tysdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

public class DateUtils {
    public static String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    public static String FORMAT_SHORT = "yyyy-MM-dd";
    public static String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss.S";

    public static String FORMAT_SHORT_CN = "yyyy年MM月dd";
    public static String FORMAT_LONG_CN = "yyyy年MM月dd日  HH时mm分ss秒";
    public static String FORMAT_FULL_CN = "yyyy年MM月dd日  HH时mm分ss秒SSS毫秒";

    /**
     * 24 * 3600 * 1000 = 86,400,000 is computed in int and fits before it is widened to long.
     */
    public static long oneDayMillis = 24 * 3600 * 1000;
    public static long oneHourMillis = 3600 * 1000;
    public static long oneMinuteMillis = 60 * 1000;
    /**
     * Multiplies the long oneDayMillis, so the 31,536,000,000 result does not overflow int; a year
     * here is always 365 days.
     */
    public static long oneYearMillis = oneDayMillis * 365;

    /**
     * Window used by isCloseEnough: two times count as close only when they differ by less than
     * 30,000 ms.
     */
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    /**
     * 按照默认格式的格式化字符串
     *
     * @param date 日期
     * @return String
     */
    public static String format(Date date) {
        return format(date, getDatePattern());
    }

    /**
     * 对日期按照指定格式进行格式化
     *
     * @param date    日期
     * @param pattern 格式
     * @return String
     */
    public static String format(Date date, String pattern) {
        String returnValue = "";
        // A null date gives an empty string instead of an exception.
        if (date != null) {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            returnValue = df.format(date);
        }
        return (returnValue);
    }

    /**
     * 使用默认格式把字符串转换日期
     *
     * @param strDate 日期
     * @return Date
     */
    public static Date parse(String strDate) {
        return parse(strDate, getDatePattern());
    }

    /**
     * 对日期字符串按照指定格式进行转换
     *
     * @param strDate 日期
     * @param pattern 格式
     * @return Date
     */
    public static Date parse(String strDate, String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        try {
            // On a ParseException the stack trace is printed and null is returned, so callers must
            // check for null.
            return df.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getDatePattern() {
        return FORMAT_LONG;
    }

    /**
     * 对date进行month的加减操作
     *
     * @param date   日期
     * @param months 月数
     * @return Date
     */
    public static Date addMonth(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    /**
     * 增加天
     *
     * @param date 日期
     * @param day  天数
     * @return Date
     */
    public static Date addDay(Date date, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, day);
        return c.getTime();
    }

    /**
     * 减去天
     *
     * @param date 日期
     * @param day  天数
     * @return Date
     */
    public static Date subDay(Date date, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, -day);
        return c.getTime();
    }
    /**
     *  获取当前日期（年-月-日 时：分：秒）
     *
     * @return String
     */
    public static String getNow() {
        return format(new Date());
    }

    /**
     * 获取当前时间的 yyyyMMddHHmmss 字符串
     *
     * @return String
     */
    public static String getCharacterAndNumber() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 将毫秒数转换为 yyyy-MM-dd HH:mm:ss 字符串
     *
     * @param millis 毫秒数
     * @return String
     */
    public static String getDateToString(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * 取到结束时间
     *
     * @return Date
     */
    public static Date getDayEnd() {
        // A new GregorianCalendar starts at the current time; only hour, minute and second are
        // set, so the current millisecond is kept.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }

    /**
     * 得到开始时间
     *
     * @return Date
     */
    public static Date getDayBegin() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The millisecond is cleared as well, so the result is exactly local midnight of today.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 获取明天的开始时间
     *
     * @return Date
     */
    public static Date getBeginDayOfTomorrow() {
        Calendar cal = new GregorianCalendar();
        cal.setTime(getDayBegin());
        // Adding one calendar day keeps the wall-clock time, so the result stays at midnight even
        // on a day whose length is not 24 hours.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /**
     * 获取明天的结束时间
     *
     * @return Date
     */
    public static Date getEndDayOfTomorrow() {
        Calendar cal = new GregorianCalendar();
        cal.setTime(getDayEnd());
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /**
     * 字符串类型转换为日期类型
     *
     * @param date   日期
     * @param format 格式化
     * @return Date
     */
    public static Date StringToDate(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date2 = null;
        try {
            // If parsing fails, date2 stays null and null is returned.
            date2 = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date2;
    }

    /**
     * 得到相差天数
     * @param endDate
     * @return int
     */
    public static int countDays(String endDate) {
        long t = Calendar.getInstance().getTime().getTime(); // 当前毫秒数
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtils.parse(endDate));
        long t1 = c.getTime().getTime(); // 毫秒
        // Both times are cut to whole seconds, and the cast applies to the second difference
        // before it is divided into days, which truncates toward zero. Example: now minus endDate
        // is 90,000 seconds, which is 25 hours and gives 1. The result is positive when endDate
        // lies in the past and negative when it lies ahead.
        return (int) ((t / 1000) - (t1 / 1000)) / 3600 / 24;
    }

    /**
     * 得到天数
     *
     * @param endDate
     * @param format
     * @return
     */
    public static int countDays(String endDate, String format) {
        long t = Calendar.getInstance().getTime().getTime(); // 当前毫秒数
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtils.parse(endDate, format));
        long t1 = c.getTime().getTime(); // 毫秒
        // Same count as the one-argument version, but endDate is parsed with the given format.
        return (int) ((t / 1000) - (t1 / 1000)) / 3600 / 24;
    }

    /**
     * 聊天时间显示：今天只显示时分，昨天显示"昨天 时分"
     *
     * @param upTime
     * @return
     */
    public static String getChatTime(String upTime) {
        long milliseconds = getStringToDate(upTime);// 时间戳
        long currentTimeMillis = System.currentTimeMillis();
        String dateStr = millisToStringDate(currentTimeMillis, "yyyy-MM-dd");
        // Local midnight of today, found by formatting now as a date only and parsing it back.
        long string2Millis = string2Millis(dateStr, "yyyy-MM-dd");
        String toShow;

        // Up to and including the next midnight shows only the time; anything later than
        // yesterday's midnight shows the 昨天 prefix. After that, anything after the start of this
        // year gets month and day, and anything older gets the full date.
        if (milliseconds >= string2Millis && milliseconds <= (string2Millis + oneDayMillis)) {
            toShow = millisToStringDate(milliseconds, "HH:mm");
        } else if (milliseconds > (string2Millis - oneDayMillis)) {
            toShow = "昨天 " + millisToStringDate(milliseconds, "HH:mm");
        } else if (milliseconds > string2Millis(millisToStringDate(currentTimeMillis, "yyyy"), "yyyy")) {// 考虑是否本年
            toShow = millisToStringDate(milliseconds, "MM-dd  HH:mm");
        } else {
            toShow = millisToStringDate(milliseconds, "yyyy-MM-dd");
        }
        return toShow;
    }

    /**
     * 红包打开时间显示：一小时内显示多久前
     *
     * @param upTime
     * @return
     */
    public static String getRedPaketOpenTime(String upTime) {
        long milliseconds = getStringToDate(upTime);// 时间戳
        long currentTimeMillis = System.currentTimeMillis();
        String dateStr = millisToStringDate(currentTimeMillis, "yyyy-MM-dd");
        string2Millis(dateStr, "yyyy-MM-dd");
        long time = currentTimeMillis - milliseconds;// 时间差
        String toShow;

        // Only positive gaps up to one hour are shown as a duration. Example: 1,500,000 ms gives
        // "25分钟前"; a gap under one minute makes millisToStringShort return "" and shows "1分钟内".
        if (time <= oneHourMillis && time > 0) {
            toShow = millisToStringShort(time, false, false);
            toShow = "".equals(toShow) ? "1分钟内" : toShow + "前";
        } else if (milliseconds > string2Millis(millisToStringDate(currentTimeMillis, "yyyy"), "yyyy")) {// 考虑是否本年
            toShow = millisToStringDate(milliseconds, "MM-dd  HH:mm");
        } else {
            toShow = millisToStringDate(milliseconds, "yyyy-MM-dd");
        }
        return toShow;
    }

    /**
     * 将StringDate转换为millis （System.currentTimeMillis）
     *
     * @param stringDate 字符串的时间戳。格式应该满足format的格式
     * @param format     格式
     * @return long
     */
    public static long string2Millis(String stringDate, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        long millis = 0;
        try {
            Date date = formatter.parse(stringDate);
            // On a ParseException the error is logged and 0 is returned, which is the epoch rather
            // than a failure marker.
            millis = date.getTime();
        } catch (ParseException e) {
            Log.e("TAG", e.getMessage());
        }
        return millis;
    }

    /**
     * 将millis按照指定格式转换为时间字符串
     *
     * @param millis millis
     * @param format 格式
     * @return String
     */
    public static String millisToStringDate(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 将millis转换为"x小时x分钟"形式的字符串
     *
     * @param millis        时长（毫秒）
     * @param isWantContent 为0时是否也显示小时、分钟
     * @param isWant0       不足两位是否补0
     * @return String
     */
    public static String millisToStringShort(long millis, boolean isWantContent,boolean isWant0) {
        String hourStr = ""; // 小时
        String minuteStr = ""; // 分钟
        if (isWantContent) {
            hourStr = isWant0 ? "00小时" : "0小时"; // 小时
            minuteStr = isWant0 ? "00分钟" : "0分钟"; // 分钟
        }

        // Whole hours, truncated. Example: 5,400,000 ms gives hh = 1 and mm = 30, so the text is
        // "1小时30分钟", or "01小时30分钟" with isWant0. Seconds are always dropped.
        long hh = millis / (60 * 60 * 1000);    // 小时
        if (hh > 0){
            hourStr = isWant0 ? (hh < 10 ? ("0" + hh):(hh + "")) : (hh+"");
            hourStr = hourStr + "小时";
        }

        long mm = millis % (60 * 60 * 1000) / (60 * 1000);    // 分钟
        // A zero part keeps the placeholder set above: "" when isWantContent is false, or the zero
        // text when it is true.
        if (mm > 0){
            minuteStr = isWant0 ? (mm < 10 ? ("0" + mm):(mm + "")) : (mm+"");
            minuteStr = minuteStr + "分钟";
        }

        return  hourStr + minuteStr;
    }

    /**
     * 获取字符串的日期毫秒值
     * @param date 2015-01-01 20:25:30
     * @return
     */
    public static long getStringToDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = new Date();
        try {
            // If parsing fails, date1 keeps the current time, so bad input is treated as "now"
            // rather than producing an error.
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1.getTime();
    }

    public static String getHMSToYMD(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s1 = "";
        try {
            // Reformats a full date-time string down to its date part; any failure returns "".
            s1 = dateFormat.format(dateFormat1.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s1;
    }

    /**
     * 获取指定日期的年份
     *
     * @return
     */
    public static String getYear(Date date) {
        // Takes the first four characters of the FORMAT_LONG text; a null date formats to "", and
        // substring then throws StringIndexOutOfBoundsException.
        String str = format(date);
        String year = str.substring(0, 4);
        return (year);
    }

    /**
     * 获取当前的毫秒数
     * @return
     */
    public static String getTimestampStr() {
        return System.currentTimeMillis()+"";
    }

    /**
     * 获取当前的时间戳、年月日时分秒
     */
    public static String getTimeString() {
        // The single S prints the milliseconds without padding, so 7 ms ends in ".7" and 123 ms
        // ends in ".123".
        SimpleDateFormat df = new SimpleDateFormat(DateUtils.FORMAT_FULL);//设置日期格式
        Calendar calendar = Calendar.getInstance();
        return df.format(calendar.getTime());
    }


    /**
     * 获得指定日期的年龄
     * 参数日期需是“yyyy-MM-dd”表示法
     * 使用DateUtils.getAge("1990-05-02");
     */
    public static int getAge(String _strDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int _reInt = 0;
        Date date = null;
        try {
            date =  simpleDateFormat.parse(_strDate);
        }catch (Exception e){
            // Unparseable input gives an age of 0, the same value as for a date after today.
            return _reInt;
        }
        Calendar cal = Calendar.getInstance();   //date 为选择的Date
        Calendar now = Calendar.getInstance();  //得到今天的Calendar
        if (null == date) return 0;
        now.setTime(new Date());
        cal.setTime(date);
        if (cal.after(now)) {   //说明date晚于今天，肯定是有错的啦
            return 0;
        } else {
            int iYearNow = now.get(Calendar.YEAR);
            int iYearCal = cal.get(Calendar.YEAR);
            int age = iYearNow - iYearCal;
            // MONTH is zero-based, so each value is month * 100 + day and compares in calendar
            // order. Example: a birth value of 402 against today's 201 means the birthday has not
            // come yet this year, so one year is taken off.
            int iMonthDayNow = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
            int iMonthDayCal = cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
            if (iMonthDayNow < iMonthDayCal) {
                age--;
            }
            return age;
        }
    }

    /**
     * Thirteen entries, so a December day on or after the December cutoff can use index 12.
     */
    private static final String[] constellationArr = {"摩羯座", "水瓶座", "双鱼座", "白羊座",
            "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * For each month index, the first day that belongs to the next sign in constellationArr.
     */
    private static final int[] dayArr = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 根据指定日期返回，哪一个星座
     * 示例 ：DateUtils.getConstellation("2019-08-15");
     */
    public static String getConstellation(String dateTime) {
        if (dateTime.isEmpty()) return "";
        int[] ymdArray = getYMDArray(dateTime, "-");
        int _month = ymdArray[1];
        int _day = ymdArray[2];
        String mConstellation;
        // Example: "2019-08-15" gives month 8 and day 15; 15 < dayArr[7] = 23, so
        // constellationArr[7] is chosen. Month values outside 1..12 throw
        // ArrayIndexOutOfBoundsException.
        if (_day < dayArr[_month - 1]) {
            mConstellation = constellationArr[_month - 1];
        } else {
            mConstellation = constellationArr[_month];
        }
        return mConstellation;
    }

    /**
     * 根据时间格式获取年月日数据
     */
    public static int[] getYMDArray(String timeStamp, String symbol) {

        // Null or empty input returns all zeros. There are five slots, so more than five parts
        // throws ArrayIndexOutOfBoundsException, and a part that is not a number throws
        // NumberFormatException.
        int[] array = new int[]{0, 0, 0, 0, 0};
        if (timeStamp!=null && timeStamp.length()>0) {
            // String.split treats symbol as a regular expression.
            String[] parts = timeStamp.split(symbol);
            int i = 0;
            int partCount = parts.length;
            // i walks the split parts and index walks the array slots; both advance together.
            for (int index = 0; i < partCount; ++i) {
                array[index] = Integer.valueOf(parts[i]).intValue();
                ++index;
            }
        }
        return array;
    }

    public static boolean isToday(final long time) {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String nowString = simpleDateFormat.format(date);
        // DateFormat.format(Object) accepts a Number as epoch millis, so the long is boxed and
        // formatted directly. The check compares local calendar days, not 24-hour spans.
        String givenString = simpleDateFormat.format(time);
        return givenString.equals(nowString);

    }

    public static boolean isCloseEnough(final long time1, final long time2) {
        long diff = time1 - time2;
        // Absolute difference; exactly 30,000 ms apart returns false.
        return (diff < 0 ? -diff : diff) < INTERVAL_IN_MILLISECONDS;
    }

    public static String getRandomString(int length){
        // 62 alphanumeric characters; each position is drawn separately, and a length of 0 or less
        // returns "".
        String str="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            int number=random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static String getLastCheckTime(String upTime) {
        long milliseconds = getStringToDate(upTime);// 时间戳
        long currentTimeMillis = System.currentTimeMillis();
        String dateStr = millisToStringDate(currentTimeMillis, "yyyy-MM-dd");
        long string2Millis = string2Millis(dateStr, "yyyy-MM-dd");
        long time = milliseconds - currentTimeMillis;// 时间差
        String toShow;
        // A time equal to now or in the future also shows "刚刚".
        if (time >= 0) {//数据异常
            toShow = "刚刚";
            return toShow;
        }
        time = currentTimeMillis - milliseconds;
        // Buckets are inclusive at the top. Example: 150,000 ms is 2 whole minutes, giving "2分钟前";
        // 7,300,000 ms gives "2小时前"; anything over one day shows whole days.
        if (time <= oneMinuteMillis) {
            toShow = "刚刚";
        } else if (time <= oneHourMillis && time > oneMinuteMillis) {
            toShow = time / oneMinuteMillis > 0 ? time / oneMinuteMillis + "分钟" : "";
            toShow = "".equals(toShow) ? toShow : toShow + "前";
        } else if (time <= oneDayMillis && time > oneHourMillis) {
            toShow = time / oneHourMillis > 0 ? time / oneHourMillis + "小时" : "";
            toShow = "".equals(toShow) ? toShow : toShow + "前";
        } else {
            toShow = time / oneDayMillis + "天前";
        }
        return toShow;
    }

    public static String getupdatenewtime(String upTime) {
        long milliseconds = getStringToDate(upTime);// 时间戳
        long currentTimeMillis = System.currentTimeMillis();
        String dateStr = millisToStringDate(currentTimeMillis, "yyyy-MM-dd");
        long string2Millis = string2Millis(dateStr, "yyyy-MM-dd");
        long time = currentTimeMillis - milliseconds;// 时间差
        String toShow = "";

        // Checks run in order, so a time within the last hour shows as a duration before the
        // today, yesterday, this-year and older checks are tried.
        if (time <= oneHourMillis && time > 0) {
            toShow = millisToStringShort(time, false, false);
            toShow = "".equals(toShow) ? "1分钟内" : toShow + "前";
        } else if (milliseconds >= string2Millis && milliseconds <= (string2Millis + oneDayMillis)) {
            toShow = "今天 " + millisToStringDate(milliseconds, "HH:mm");
        } else if (milliseconds > (string2Millis - oneDayMillis)) {
            toShow = "昨天 " + millisToStringDate(milliseconds, "HH:mm");
        } else if (milliseconds > string2Millis(millisToStringDate(currentTimeMillis, "yyyy"), "yyyy")) {// 考虑是否本年
            toShow = millisToStringDate(milliseconds, "MM-dd  HH:mm");
        } else {
            toShow = millisToStringDate(milliseconds, "yyyy-MM-dd");
        }
        return toShow;


    }


    /**
     * 分享收益的时间显示 本年显示月日时分，否则显示年月日
     *
     * @param upTime
     * @return
     */
    public static String shareProfitTime(String upTime) {
        long milliseconds = getStringToDate(upTime);// 时间戳
        long currentTimeMillis = System.currentTimeMillis();
        String pattern;

        // The start of the current year is found by formatting now as "yyyy" and parsing it back.
        if (milliseconds > string2Millis(millisToStringDate(currentTimeMillis, "yyyy"), "yyyy")) { // 考虑是否本年
            pattern = "MM-dd  HH:mm";
        } else {
            pattern = "yyyy-MM-dd";
        }
        String toShow = millisToStringDate(milliseconds, pattern);
        return toShow;
    }
    private static final long dayLevelValue = 1000 * 60 * 60 * 24;
    private static final long hourLevelValue = 1000 * 60 * 60;
    private static final long minuteLevelValue = 1000 * 60;
    private static final long secondLevelValue = 1000;
    /**
     * Thirty days is 2,592,000,000 ms, above the int maximum of 2,147,483,647, so the first factor
     * must be long here. The day and hour constants above fit in int.
     */
    private static final long monthLevelValue = 1000L * 60 * 60 * 24 * 30;
    private static final long yearLevelValue = 1000L * 60 * 60 * 24 * 365;
    /**
     * Each getX divides by a fixed span and truncates, so the units are totals, not calendar
     * parts. Example: 90,061,000 ms gives getDay 1, getHour 25 and getMinute 1501.
     */
    public static int getYear(long millis) {
        return (int) (millis / yearLevelValue);
    }

    public static int getMonth(long millis) {
        return (int) (millis / monthLevelValue);
    }

    public static int getDay(long millis) {
        return (int) (millis / dayLevelValue);
    }

    public static int getHour(long millis) {
        return (int) (millis / hourLevelValue);
    }

    public static int getMinute(long millis) {
        return (int) (millis / minuteLevelValue);
    }

    public static int getSecond(long millis) {
        return (int) (millis / secondLevelValue);
    }

    /**
     * Years of 365 days and months of 30 days are taken off first, then whole days, hours and
     * minutes. Example: 93,780,000 ms gives "1天2小时3分", and zero parts are left out.
     */
    private static String getDifference(long etime){
        // 依次去掉年、月部分，剩下的按天、小时、分计算
        etime = etime - getYear(etime) * yearLevelValue;
        etime = etime - getMonth(etime) * monthLevelValue;
        int days = getDay(etime);
        etime = etime - days * dayLevelValue;
        int hours = getHour(etime);
        etime = etime - hours * hourLevelValue;
        int minutes = getMinute(etime);
        getSecond(etime - minutes * minuteLevelValue);

        String dayText = days == 0 ? "" : days + "天";
        String hourText = hours == 0 ? "" : hours + "小时";
        String minuteText = minutes != 0 ? minutes + "分" : "";
        return dayText +hourText +minuteText;
    }
    public static String getDifference(long start, long end) {
        // No absolute value is taken, so end before start gives negative parts, because division
        // truncates toward zero.
        long s = end - start;

        long days = s / (24 * 60 * 60 * 1000);
        // Total hours minus those already counted in days, and likewise for minutes below.
        // Example: 93,780,000 ms gives 1 day, 2 hours and 3 minutes, so the text is "1天2小时3分"; a
        // span under one minute returns "".
        long hours = (s / (60 * 60 * 1000) - days * 24);
        long mins = ((s / (60 * 1000)) - days * 24 * 60 - hours * 60);

        String dayText = days != 0 ? days+"天":"";
        String hourText = hours != 0 ? hours+"小时":"";
        String minuteText = mins != 0 ? mins+"分":"";

        System.out.println("测试实际+"+days+"天"+hours+"小时"+mins+"分");
        return dayText+hourText+minuteText;

    }

    public static String getDifference(long start, long end,boolean histength) {
        long s = end - start;
        long days = s / (24 * 60 * 60 * 1000);
        long hours = (s / (60 * 60 * 1000) - days * 24);
        long mins = (s / (60 * 1000));

        String dayText = days != 0 ? days+"天":"";
        String hourText = hours != 0 ? hours+"小时":"";

        System.out.println("测试实际+"+days+"天"+hours+"小时");
        // Only the largest unit is returned: days when there is at least one, otherwise hours.
        // Example: 93,780,000 ms gives "1天", 7,200,000 ms gives "2小时", and under an hour gives "".
        return  TextUtils.isEmpty(dayText) ?hourText:dayText;
    }


    public static String 毫秒转字符串时间 (long oldTime){
        Date date = new Date(oldTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    public static boolean 是否往前(long oldTime){
        long datetime = System.currentTimeMillis();
        // True only when oldTime is strictly before the current time.
        return datetime>oldTime;
    }

    // 毫秒转换为 分:秒
    public static String toTime(int time) {
        time /= 1000;
        int minute = time / 60;
        // Minutes wrap modulo 60 once they reach an hour, and the hour count does not appear in
        // the text. Example: 3,725,000 ms is 3725 s, which is 62 minutes, so the output is
        // "02:05".
        if (minute >= 60) {
            int hour = minute / 60;
            minute %= 60;
        }
        int second = time % 60;
        return String.format("%02d:%02d", minute, second);
    }

    // 秒转换为 分:秒
    public static String toTimeBySecond(int time) {
        // Same as toTime, but the input is already in seconds. Example: 125 gives "02:05".
        int minute = time / 60;
        if (minute >= 60) {
            int hour = minute / 60;
            minute %= 60;
        }
        int second = time % 60;
        return String.format("%02d:%02d", minute, second);
    }
}
