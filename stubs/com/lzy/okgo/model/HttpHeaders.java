/*
 * Keeps header names and values in insertion order and parses HTTP GMT dates to epoch
 * milliseconds.
 */
package com.lzy.okgo.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Replacement for OkGo's HttpHeaders (OkGo is not served).
 */
public class HttpHeaders {
    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String name, String value) {
        headersMap.put(name, value);
    }

    /** An HTTP date in milliseconds, 0 for none. */
    public static long parseGMTToMillis(String date) throws ParseException {
        if (date == null) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(GMT);
        return format.parse(date).getTime();
    }
}
