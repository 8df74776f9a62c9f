package com.velmetia.kytimescreen.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class TimeUtils {

    public static String getTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    public static String createID() {
        return UUID.randomUUID().toString();
    }

    /**
     * "HH:mm:ss" on 1 Jan 1970 in the default time zone, as ScreenTimeAddActivity.parseTime gives
     * it; 0 when the text does not parse.
     */
    public static long getTimeLong(String time) {
        try {
            return new SimpleDateFormat("HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
