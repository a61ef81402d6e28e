/*
 * Formats and parses times with SimpleDateFormat, mostly relative to the current clock.
 * getTodayTimeMillis joins today's date with an hour:minute suffix and turns that string back into
 * epoch millis through parseTimeMillis. The other methods format a timestamp or the current time,
 * name today's weekday, compare calendar days, and take the difference between UsageRecord.now()
 * and UsageRecord.lastLaunchTime().
 */
package com.cyvolia.app.utils;

import android.support.g.e.a.UsageRecord;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * The time is appended to today's yyyyMMdd string and parsed as yyyyMMddHH:mm, so it must look
     * like 08:30. Any other shape makes the result 0.
     */
    public static long getTodayTimeMillis(String time) {

        String timeStr = formatTime(System.currentTimeMillis(), "yyyyMMdd") + time;

        return parseTimeMillis(timeStr, "yyyyMMddHH:mm");
    }

    /**
     * Returns 0 when parsing fails, which callers cannot tell apart from the epoch itself. The
     * parse uses the default locale and time zone.
     */
    private static long parseTimeMillis(String timeStr, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = simpleDateFormat.parse(timeStr);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        if (date == null) {
            return 0;
        }
        return date.getTime();
    }

    public static String getWeekdayName() {
        // getWeekdays is indexed 1 to 7, matching the Calendar.DAY_OF_WEEK values, so the field
        // value indexes it directly.
        return new DateFormatSymbols(LocaleUtils.getSupportedLocale()).getWeekdays()[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)];
    }

    /**
     * Both parts are zero-padded in the device time zone, so 9:05 gives "09:05".
     */
    public static String formatHourMinute(long createTime) {
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (hour < 10) {
            sb.append(0);
        }

        sb.append(hour);

        sb.append(":");

        if (minute < 10) {
            sb.append(0);
        }

        sb.append(minute);

        return sb.toString();
    }

    public static String formatTime(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, LocaleUtils.getSupportedLocale()).format(new Date(timestamp));
    }

    public static long getElapsedMillis() {
        return UsageRecord.now() - UsageRecord.lastLaunchTime();
    }

    public static String getCurrentTime(String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * The two yyyy-MM-dd strings use the default time zone, so this is true only when cacheTime
     * falls on today's calendar date.
     */
    public static boolean isSameDay(long cacheTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String cacheDay = sdf.format(cacheTime);
        String currentDay = sdf.format(new Date());

        return cacheDay.equals(currentDay);
    }
}
