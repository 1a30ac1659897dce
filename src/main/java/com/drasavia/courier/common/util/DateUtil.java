package com.drasavia.courier.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String formatTime(long time, String timePatten) {
        return new SimpleDateFormat(timePatten).format(time);
    }

    public static long parseTime(String time, String timePatten) {
        Date date = null;
        try {
            date = new SimpleDateFormat(timePatten).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String reformatTime(String time, String fromPatten, String toPatten) {
        long timeLong = parseTime(time, fromPatten);
        return formatTime(timeLong, toPatten);
    }

}
