package com.syvara.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text and millisecond conversions, in the device's time zone. A new SimpleDateFormat is made
 * for every call because the class is not thread-safe.
 */
public class DateUtils {

    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String HH_MM = "HH:mm";
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * Parses date text with the given pattern.
     *
     * @throws IllegalArgumentException when the text is null or does not match the pattern
     */
    public static long Date2Millis(String date, String format) {
        if (date == null) {
            throw new IllegalArgumentException("date is null");
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("\"" + date + "\" does not match " + format, e);
        }
    }

    /**
     * Like {@link #Date2Millis(String, String)}, but text that cannot be parsed gives 0, so a
     * comparison of such dates does not stop a sort.
     */
    public static long getTimeMillis(String date, String format) {
        try {
            return Date2Millis(date, format);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Formats a time with the given pattern. */
    public static String longTime2Date(String format, long millis) {
        return format(format, millis);
    }

    /** The year, e.g. 2021. */
    public static int longTimeYeah(long millis) {
        return calendar(millis).get(Calendar.YEAR);
    }

    /** The month, 1 to 12. */
    public static int longTimeMonth(long millis) {
        return calendar(millis).get(Calendar.MONTH) + 1;
    }

    /** "2021年03月". */
    public static String longTime2Month(long millis) {
        return format("yyyy年MM月", millis);
    }

    /** "03月08日". */
    public static String longTime2MonthDay(long millis) {
        return format("MM月dd日", millis);
    }

    /** The day of the month as two digits, "08"; callers add "日". */
    public static String longTime3MonthDay(long millis) {
        return format("dd", millis);
    }

    /** "03月08日 07:30". */
    public static String longTime3Time(long millis) {
        return format("MM月dd日 HH:mm", millis);
    }

    /** "2021年03月08日 07:30". */
    public static String longTime4Time(long millis) {
        return format("yyyy年MM月dd日 HH:mm", millis);
    }

    /** "2021-03-08 07:30". */
    public static String longTime5Time(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** "2021.03.08 07:30". */
    public static String longTime6Time(long millis) {
        return format("yyyy.MM.dd HH:mm", millis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
