package com.tencent.qqmusiccommon.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * The values of a query string ("k1=v1&k2=v2") by their keys. A key without "=" has the value "".
 */
public class QueryParser {

    private final HashMap<String, String> values = new HashMap<String, String>();

    /**
     * decode: whether the values are URL-decoded (UTF-8) as they are read; otherwise they are kept
     * as they stand and the caller decodes them.
     */
    public QueryParser(String query, boolean decode) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (decode) {
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // a malformed escape keeps the value as it stands
                }
            }
            values.put(key, value);
        }
    }

    /** The value of key; null when the query has no such key. */
    public String getString(String key) {
        return values.get(key);
    }

    /** The value of key as a number; defaultValue when there is no such key. A value that is no number throws. */
    public int getInt(String key, int defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    /** The value of key as a number; defaultValue when there is no such key. A value that is no number throws. */
    public long getLong(String key, long defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Long.parseLong(value.trim());
    }
}
