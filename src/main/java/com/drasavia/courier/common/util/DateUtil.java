/*
 * Formats and parses times with a new SimpleDateFormat on each call, using the default locale and
 * time zone.
 */
package com.drasavia.courier.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String formatTime(long time, String timePatten) {
        // format receives the long boxed as a Long and treats it as epoch milliseconds.
        return new SimpleDateFormat(timePatten).format(time);
    }

    public static long parseTime(String time, String timePatten) {
        Date date = null;
        try {
            date = new SimpleDateFormat(timePatten).parse(time);
        } catch (ParseException e) {
            // Turns the checked ParseException into an unchecked one, which reformatTime catches
            // to fall back to the input.
            throw new IllegalArgumentException(e);
        }
        return date.getTime();
    }

    /** A time that does not match fromPatten is returned as it is. */
    public static String reformatTime(String time, String fromPatten, String toPatten) {
        try {
            long timeLong = parseTime(time, fromPatten);
            return formatTime(timeLong, toPatten);
        } catch (IllegalArgumentException e) {
            return time;
        }
    }

}
