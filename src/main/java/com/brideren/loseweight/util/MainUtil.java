package com.brideren.loseweight.util;

import java.text.SimpleDateFormat;

public class MainUtil {
    /**
     * Formats milliseconds since 1970; 0 means the time is unknown and gives an empty string.
     */
    public static String displayTime(long time) {
        if (time == 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
    }
}
