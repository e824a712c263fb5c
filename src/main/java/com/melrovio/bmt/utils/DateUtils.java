package com.melrovio.bmt.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats, comparisons and durations. Formats are zero-padded, so "yyyy-MM" is e.g. "2024-06".
 */
public class DateUtils {
    private static final String FORMAT_Y = "yyyy";
    private static final String FORMAT_YM = "yyyy-MM";
    private static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String get4y(Date date) {
        return format(date, FORMAT_Y);
    }

    public static String get4yM(Date date) {
        return format(date, FORMAT_YM);
    }

    public static String get4yMdHm(Date date) {
        return format(date, FORMAT_YMDHM);
    }

    /**
     * The current device time in the given pattern.
     */
    public static String getToDayFormat(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * One field of the date as Calendar reports it: "year", "month" (0-based, as Calendar.set
     * takes it), "date" (day of month), "hour" (0-23) or "minute".
     */
    public static int getPartOfTime(Date date, String part) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        switch (part) {
            case "year":
                return calendar.get(Calendar.YEAR);
            case "month":
                return calendar.get(Calendar.MONTH);
            case "date":
                return calendar.get(Calendar.DAY_OF_MONTH);
            case "hour":
                return calendar.get(Calendar.HOUR_OF_DAY);
            case "minute":
                return calendar.get(Calendar.MINUTE);
            default:
                throw new IllegalArgumentException("Unknown part of time: " + part);
        }
    }

    /**
     * Compares year and month only. Both texts must start with "yyyy-MM"; anything after that
     * (such as " dd HH:mm") is ignored. Positive when the first is later, 0 in the same month,
     * negative when earlier.
     */
    public static int compareDateYM(String date1, String date2) {
        return compare(date1, date2, FORMAT_YM);
    }

    /**
     * Compares two "yyyy-MM-dd HH:mm" times: positive when the first is later, 0 in the same
     * minute, negative when earlier.
     */
    public static int compareTime(String time1, String time2) {
        return compare(time1, time2, FORMAT_YMDHM);
    }

    private static int compare(String s1, String s2, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return format.parse(s1).compareTo(format.parse(s2));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Seconds as "H:mm:ss", hours not padded: 3725 gives "1:02:05".
     */
    public static String getHms(int seconds) {
        return String.format(Locale.getDefault(), "%d:%02d:%02d",
                seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Seconds as "HH:mm:ss", every field two digits: 65 gives "00:01:05".
     */
    public static String getHms00(int seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Seconds as words: 5400 gives "1小时30分钟", 1500 gives "25分钟", 40 gives "40秒".
     */
    public static String getHmsDesc(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        if (hour > 0) {
            return hour + "小时" + minute + "分钟";
        } else if (minute > 0) {
            return minute + "分钟";
        }
        return seconds + "秒";
    }
}
