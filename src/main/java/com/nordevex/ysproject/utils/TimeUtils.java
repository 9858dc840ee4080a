/*
 * Formats and compares yyyy-MM-dd HH:mm:ss strings; parse swaps any unparseable text for the
 * current time, so bad input never throws ParseException.
 */
package com.nordevex.ysproject.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *    desc   : 时间工具（格式 yyyy-MM-dd HH:mm:ss）
 */
public final class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 24 hours in milliseconds, 86,400,000; subtracting it moves the instant back a day, e.g.
     * 08:00:00 stays 08:00:00 on the previous date.
     */
    private static final long HOUR_24 = 24 * 60 * 60 * 1000L;

    /**
     * 当前时间
     */
    public static String getNowDateTime() {
        // A new SimpleDateFormat on each call, since instances are not thread-safe.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 给定时间的 24 小时之前，给定时间无法解析时以当前时间为准
     */
    public static String getQianHour24(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        Date date = parse(format, dateTime);
        return format.format(new Date(date.getTime() - HOUR_24));
    }

    /**
     * 第一个时间是否晚于第二个时间
     */
    public static boolean isDateOneBigger(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        // Equal times give false; if both strings fail to parse, date1 becomes now first and is
        // never later than date2's now, so the result is false.
        return parse(format, date1).getTime() > parse(format, date2).getTime();
    }

    private static Date parse(SimpleDateFormat format, String dateTime) {
        try {
            return format.parse(dateTime);
        } catch (ParseException e) {
            return new Date();
        }
    }
}
