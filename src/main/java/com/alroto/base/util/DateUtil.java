/*
 * Parses server timestamps, trims them to the day and tests whether a date falls in the current
 * Monday-based week. Each call builds its own SimpleDateFormat, so no formatter is shared between
 * calls or threads.
 */
package com.alroto.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类，服务器时间格式为 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtil {
    private static final String PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_DAY = "yyyy-MM-dd";

    /**
     * 把 "yyyy-MM-dd HH:mm:ss" 字符串转为Date，格式不对返回null
     */
    public static Date formatDateByString(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN_TIME).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 只保留日期部分 "yyyy-MM-dd"；无法解析时原样返回，null 返回""
     */
    public static String formatDateToDay(String time) {
        if (time == null) {
            return "";
        }
        try {
            // parse reads only the leading yyyy-MM-dd and ignores trailing time text; formatting
            // it again drops the time.
            Date date = new SimpleDateFormat(PATTERN_DAY).parse(time);
            return new SimpleDateFormat(PATTERN_DAY).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 是否在本周内（周一为一周的第一天）
     */
    public static boolean isThisWeek(Date date) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // 周一为0 … 周日为6
        start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        // Start is now Monday midnight: DAY_OF_WEEK runs Sunday=1 to Saturday=7, so (d+5)%7 steps
        // back 0 days on Monday and 6 on Sunday. The end is seven days later and exclusive, and a
        // null date is never inside.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 7);
        return date != null && !date.before(start.getTime()) && date.before(end.getTime());
    }
}
