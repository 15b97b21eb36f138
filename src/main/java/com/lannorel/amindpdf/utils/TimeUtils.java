/*
 * Turns millisecond timestamps into relative or formatted display strings such as "just now",
 * "today HH:mm" or a date, and parses one fixed date text format. The constructor is private, so
 * the only instance comes from instance(context), which loads the localized words into static
 * fields once. Each build method then sets two shared static calendars, computes elapsed seconds,
 * minutes, hours and days, and picks a label by thresholds. The methods are synchronized because
 * they reuse those calendars and static SimpleDateFormat objects, which are not thread-safe.
 */
package com.lannorel.amindpdf.utils;

import android.content.Context;
import android.content.res.Resources;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    private final static String TAG = "TimeUtils";

    private final static long MINUTE_MILLIS = 1000 * 60;

    private final static long HOUR_MILLIS = 3600 * 1000;

    private static String justNowText;
    private static String minuteText;
    private static String hourText;
    private static String dayText;
    private static String monthText;
    private static String yearText;
    private static String yesterdayText;
    private static String dayBeforeYesterdayText;

    private static String todayText;
    private static String todayLimitText;
    private static String last7DaysText;
    private static String earlierText;

    private static TimeUtils sInstance;
    /**
     * Patterns built without a locale use the device default locale taken when the class loads.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat englishDateFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH);
    private static SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
    private static SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA);
    /**
     * Day and month names in parsed text must match the default locale, since none is given here.
     */
    private static SimpleDateFormat parseFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy");

    /**
     * Shared by every build method: msgCalendar holds the timestamp being formatted, nowCalendar
     * the current time.
     */
    private static Calendar msgCalendar = Calendar.getInstance();
    private static Calendar nowCalendar = Calendar.getInstance();


    /**
     * Loads every label into the static fields; todayLimitText reads the same resource as
     * todayText.
     */
    private TimeUtils(Context context) {
        Resources res = context.getResources();
        justNowText = res.getString(R.string.just_now);
        minuteText = res.getString(R.string.min);
        hourText = res.getString(R.string.hour);
        dayText = res.getString(R.string.day);
        monthText = res.getString(R.string.month);
        yearText = res.getString(R.string.year);
        yesterdayText = res.getString(R.string.yesterday);
        dayBeforeYesterdayText = res.getString(R.string.the_day_before_yesterday);
        todayText = res.getString(R.string.today);
        todayLimitText = res.getString(R.string.today);
        last7DaysText = res.getString(R.string.last_7_days);
        earlierText = context.getString(R.string.Earlier);
    }

    /**
     * Strings are loaded only on the first call; later calls return the same instance whatever
     * context is passed.
     */
    public static TimeUtils instance(Context context) {
        if (sInstance == null) {
            sInstance = new TimeUtils(context);
        }

        return sInstance;
    }

    private boolean isSameDay(Calendar now, Calendar msg) {
        // Calendar field 6 is DAY_OF_YEAR and only it is compared; the callers' hours < 24 check
        // keeps different years apart.
        return now.get(6) == msg.get(6);
    }

    private boolean isSameYear(Calendar now, Calendar msg) {
        // Calendar field 1 is YEAR.
        return now.get(1) == msg.get(1);
    }

    private boolean isTheDayBeforeYesterday(Calendar now, Calendar msg) {
        // Plain day-of-year arithmetic: now on day 100 matches a message on day 98.
        return now.get(6) == msg.get(6) + 2;
    }

    private boolean isYesterDay(Calendar now, Calendar msg) {
        return now.get(6) == msg.get(6) + 1;
    }

    /**
     * Under 60 s gives just now; the same day within 24 h gives today HH:mm; under 31 days gives
     * yesterday HH:mm or MM-dd HH:mm; older but in the same year and under 12 months gives MM-dd
     * HH:mm; anything else gives yyyy-MM-dd.
     */
    public synchronized String buildTimeFirString(long millis) {
        TimeUtils.msgCalendar.setTimeInMillis(millis);
        long timeInMillis = TimeUtils.msgCalendar.getTimeInMillis();
        long currentTimeMillis = System.currentTimeMillis();
        TimeUtils.nowCalendar.setTimeInMillis(currentTimeMillis);
        // Integer division truncates: 119999 ms gives 119 seconds, which is 1 minute.
        long seconds = (currentTimeMillis - timeInMillis) / 1000L;
        if (seconds < 60L) {
            return justNowText;
        } else {
            long minutes = seconds / 60L;
            long hours = minutes / 60L;
            if (hours < 24L && this.isSameDay(TimeUtils.nowCalendar, TimeUtils.msgCalendar)) {
                return todayText + " " + timeFormat.format(TimeUtils.msgCalendar.getTime());
            } else {
                long days = hours / 24L;
                if (days < 31L) {
                    if (this.isYesterDay(TimeUtils.nowCalendar, TimeUtils.msgCalendar)) {
                        return yesterdayText + " " + timeFormat.format(TimeUtils.msgCalendar.getTime());
                    } else {
                        return monthDayTimeFormat.format(TimeUtils.msgCalendar.getTime());
                    }
                } else {
                    // Months are counted as 31-day blocks: 62 days gives 2, while 400 days gives
                    // 12 and falls through to the full date.
                    long months = days / 31L;
                    if (months < 12L && this.isSameYear(TimeUtils.nowCalendar, TimeUtils.msgCalendar)) {
                        return monthDayTimeFormat.format(TimeUtils.msgCalendar.getTime());
                    } else {
                        return dateFormat.format(TimeUtils.msgCalendar.getTime());
                    }
                }
            }
        }
    }

    /**
     * Three buckets with no just-now case. The same day within 24 h is today; otherwise up to 7
     * whole days, so 191 hours (7 days) is still last 7 days; 8 days or more is earlier.
     */
    public synchronized String buildTimeSimpleLimitString(long millis) {
        TimeUtils.msgCalendar.setTimeInMillis(millis);
        long timeInMillis = TimeUtils.msgCalendar.getTimeInMillis();
        long currentTimeMillis = System.currentTimeMillis();
        TimeUtils.nowCalendar.setTimeInMillis(currentTimeMillis);
        long seconds = (currentTimeMillis - timeInMillis) / 1000L;
        long minutes = seconds / 60L;
        long hours = minutes / 60L;
        if (hours < 24L && this.isSameDay(TimeUtils.nowCalendar, TimeUtils.msgCalendar)) {
            return todayLimitText;
        } else {
            long days = hours / 24L;
            return days <= 7L ? last7DaysText : earlierText;
        }
    }

    public synchronized String buildTimeSimpleString(long millis) {
        TimeUtils.msgCalendar.setTimeInMillis(millis);
        long timeInMillis = TimeUtils.msgCalendar.getTimeInMillis();
        long currentTimeMillis = System.currentTimeMillis();
        TimeUtils.nowCalendar.setTimeInMillis(currentTimeMillis);
        long seconds = (currentTimeMillis - timeInMillis) / 1000L;
        if (seconds < 60L) {
            return justNowText;
        } else {
            long minutes = seconds / 60L;
            long hours = minutes / 60L;
            // The same day within 24 h shows only HH:mm. Anything older shows a date in the
            // Chinese or English pattern, chosen by isZh on the application context.
            return hours < 24L && this.isSameDay(TimeUtils.nowCalendar, TimeUtils.msgCalendar) ? timeFormat.format(TimeUtils.msgCalendar.getTime()) : (isZh(APPApplication.getInstance()) ? chineseDateFormat.format(TimeUtils.msgCalendar.getTime()) : englishDateFormat.format(TimeUtils.msgCalendar.getTime()));
        }
    }

    public synchronized String buildTimeString(long millis) {
        TimeUtils.msgCalendar.setTimeInMillis(millis);
        long timeInMillis = TimeUtils.msgCalendar.getTimeInMillis();
        long currentTimeMillis = System.currentTimeMillis();
        TimeUtils.nowCalendar.setTimeInMillis(currentTimeMillis);
        long seconds = (currentTimeMillis - timeInMillis) / 1000L;
        if (seconds < 60L) {
            return justNowText;
        } else {
            long minutes = seconds / 60L;
            if (minutes < 60L) {
                // 2700 seconds gives 45 minutes, so the result is "45" followed by the minute
                // label with no space.
                return String.valueOf(minutes) + minuteText;
            } else {
                long hours = minutes / 60L;
                if (hours < 24L && this.isSameDay(TimeUtils.nowCalendar, TimeUtils.msgCalendar)) {
                    return todayText + " " + timeFormat.format(TimeUtils.msgCalendar.getTime());
                } else {
                    long days = hours / 24L;
                    if (days < 31L) {
                        if (this.isYesterDay(TimeUtils.nowCalendar, TimeUtils.msgCalendar)) {
                            return yesterdayText + " " + timeFormat.format(TimeUtils.msgCalendar.getTime());
                        } else if (this.isTheDayBeforeYesterday(TimeUtils.nowCalendar, TimeUtils.msgCalendar)) {
                            return dayBeforeYesterdayText + " " + timeFormat.format(TimeUtils.msgCalendar.getTime());
                        } else {
                            // Five days ago is 120 hours, so this yields "5" followed by dayText.
                            return String.valueOf(days) + dayText;
                        }
                    } else {
                        long months = days / 31L;
                        // 45 days gives months = 1, so the result is "1" plus monthText if still
                        // the same year; otherwise the full date and time.
                        return months < 12L && this.isSameYear(TimeUtils.nowCalendar, TimeUtils.msgCalendar) ? String.valueOf(months) + monthText : dateTimeFormat.format(TimeUtils.msgCalendar.getTime());
                    }
                }
            }
        }
    }

    public synchronized String buildTimeString(String createdAt) {
        return null;
    }

    /**
     * Always uses the Chinese date-time pattern, whatever the device language.
     */
    public synchronized String buildYearString(long millis) {
        TimeUtils.msgCalendar.setTimeInMillis(millis);
        return chineseDateTimeFormat.format(TimeUtils.msgCalendar.getTime());
    }

    public synchronized long parseTimeString(String createdAt) {
        try {
            // Returns -1 for text that does not match parseFormat and also for null, because every
            // exception is caught.
            return parseFormat.parse(createdAt).getTime();
        } catch (Exception ex) {
            return -1L;
        }
    }

    public static boolean isZh(Context context) {
        // True when the language code ends in "zh", as it does for both zh_CN and zh_TW locales.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }
}
