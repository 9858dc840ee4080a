/*
 * Builds lists of yyyy-MM-dd strings by moving a Calendar back from now and then stepping forward
 * one day at a time until the formatted date equals today's.
 */
package com.nordevex.ysproject.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 *    desc   : 日期区间工具（格式 yyyy-MM-dd，列表按时间先后排列，最后一天是今天）
 */
public final class DateIntervalUtils {

    private static final String PATTERN = "yyyy-MM-dd";

    /**
     * 今天
     */
    public static String getCurrentTime() {
        // A new SimpleDateFormat on each call, since instances are not thread-safe.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    /**
     * 近一周：今天和之前的 6 天
     */
    public static List<String> getNearlyWeekDates() {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -6);
        return getDatesFrom(start);
    }

    /**
     * 近一月：一个月前的今天到今天
     */
    public static List<String> getNearlyMonthDates() {
        Calendar start = Calendar.getInstance();
        // Calendar clamps the day when the previous month is shorter: if today is day 31 and the
        // previous month has 30 days, the start is day 30 of that month.
        start.add(Calendar.MONTH, -1);
        return getDatesFrom(start);
    }

    /**
     * 近半年：六个月前的今天到今天
     */
    public static List<String> getNearlySixMonthDates() {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -6);
        return getDatesFrom(start);
    }

    private static List<String> getDatesFrom(Calendar start) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        // Dates are compared as formatted strings, so the time of day never matters; each caller
        // here passes a start in the past, which is what lets the loop reach today.
        String today = getCurrentTime();
        List<String> dates = new ArrayList<>();
        String date = format.format(start.getTime());
        dates.add(date);
        while (!date.equals(today)) {
            start.add(Calendar.DAY_OF_MONTH, 1);
            date = format.format(start.getTime());
            dates.add(date);
        }
        return dates;
    }
}
