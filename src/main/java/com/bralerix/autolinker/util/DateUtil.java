package com.bralerix.autolinker.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * Seconds since the epoch of date, read with pattern; 0 when it can't be read.
     */
    public static long commonChangeUnixDate(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
