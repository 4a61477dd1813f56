/*
 * Wraps an optional Reader so that a response type can feed it text or bytes and query its
 * results. It also offers static helpers that turn the parsed strings into numbers, booleans,
 * dates and decoded text. parse(String) converts the text to bytes and passes them through
 * parse(byte[]) to the reader's setData, which runs the parse. getResultLength and clearResult
 * also delegate to the reader, and they return 0 or do nothing when there is no reader. Each
 * helper returns a fallback instead of throwing on empty or malformed input.
 */
package com.tencent.qqmusiccommon.util.parser;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.transcode.Base64;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class Response {
    public static final int INVALID_CODE = 100;
    public static final int PARSE_ERROR_CODE = 0;
    @Nullable
    public final transient Reader reader;

    /**
     * A response with no reader: parse and clearResult then do nothing, and getResultLength
     * returns 0.
     */
    public Response() {
        this(null);
    }

    /**
     * Decodes Base64 text as UTF-8; null, empty or undecodable input gives an empty string.
     */
    public static String decodeBase64(String value) {
        // Each method first tests its own bit in a shared switch array; a set bit routes the call
        // to SwordProxy, and the normal body runs only when the proxy reports the call as
        // unsupported.
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[180] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, null, 57441);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!TextUtils.isEmpty(value)) {
            try {
                return new String(Base64.decode(value), "UTF-8");
            } catch (Exception unused) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * True only for text that parses as the integer 1, which is what JsonReader makes of a JSON
     * true. "0" and any other integer give false, while empty or non-integer text, such as "true",
     * gives defaultValue.
     */
    public static boolean decodeBoolean(String value, boolean defaultValue) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[181] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{value, Boolean.valueOf(defaultValue)}, null, 57453);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (value != null && value.length() > 0) {
            try {
                return Integer.valueOf(value).intValue() == 1;
            } catch (Exception unused) {
            }
        }
        return defaultValue;
    }

    /**
     * JsonReader passes a JSON null through as the text "null", which fails to parse here and so
     * gives defaultValue.
     */
    public static double decodeDouble(String value, double defaultValue) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[181] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{value, Double.valueOf(defaultValue)}, null, 57449);
            if (result.isSupported) {
                return ((Double) result.result).doubleValue();
            }
        }
        if (value != null && value.length() > 0) {
            try {
                return Double.parseDouble(value);
            } catch (Exception unused) {
            }
        }
        return defaultValue;
    }

    /**
     * Empty, null or unparseable text gives defaultValue instead of an exception.
     */
    public static float decodeFloat(String value, float defaultValue) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[180] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{value, Float.valueOf(defaultValue)}, null, 57444);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        if (value != null && value.length() > 0) {
            try {
                return Float.parseFloat(value);
            } catch (Exception unused) {
            }
        }
        return defaultValue;
    }

    /**
     * Text with a fraction, such as "1.5", or a number beyond int range fails parseInt and gives
     * defaultValue.
     */
    public static int decodeInteger(String value, int defaultValue) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[180] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{value, Integer.valueOf(defaultValue)}, null, 57443);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (value != null && value.length() > 0) {
            try {
                return Integer.parseInt(value);
            } catch (Exception unused) {
            }
        }
        return defaultValue;
    }

    /**
     * Accepts numbers beyond int range, such as 3000000000, for which decodeInteger would return
     * its default.
     */
    public static long decodeLong(String value, long defaultValue) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[180] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{value, Long.valueOf(defaultValue)}, null, 57448);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        if (value != null && value.length() > 0) {
            try {
                return Long.parseLong(value);
            } catch (Exception unused) {
            }
        }
        return defaultValue;
    }

    /**
     * Expects six hyphen-separated fields, from year down to second, read in the default time
     * zone; null or text that does not match gives the current time rather than null.
     */
    public static Date decodeTime(String value) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[181] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, null, 57451);
            if (result.isSupported) {
                return (Date) result.result;
            }
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").parse(value);
        } catch (Exception unused) {
            return new Date();
        }
    }

    /**
     * Decodes percent escapes, and '+' as a space, as UTF-8; null, empty or malformed input gives
     * null, unlike decodeBase64, which gives an empty string.
     */
    public static String decodeUrl(String value) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[180] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, null, 57442);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (value != null && value.length() > 0) {
            try {
                return new String(URLDecoder.decode(value, "UTF-8"));
            } catch (Exception unused) {
            }
        }
        return null;
    }

    /**
     * Drops the reader's parsed values but keeps its registered keys, so a later parse can reuse
     * them.
     */
    public void clearResult() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[182] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57457);
            if (result.isSupported) {
                return;
            }
        }
        Reader reader = this.reader;
        if (reader != null) {
            reader.clearValues();
        }
    }

    /**
     * Returns INVALID_CODE, 100, unless the call is proxied; a subclass can override this to
     * report a parsed code.
     */
    public int getCode() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[182] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57459);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 100;
    }

    /**
     * Returns the reader's slot count, which is the number of registered keys after a parse and 0
     * before one.
     */
    public int getResultLength() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[182] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57458);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        Reader reader = this.reader;
        if (reader != null) {
            return reader.getValueCount();
        }
        return 0;
    }

    /**
     * getBytes uses the platform's default charset, the same charset JsonReader uses when it turns
     * value bytes back into strings.
     */
    public void parse(String text) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[181] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(text, this, 57456);
            if (result.isSupported) {
                return;
            }
        }
        parse(text.getBytes());
    }

    public Response(@Nullable Reader reader) {
        this.reader = reader;
    }

    /**
     * The reader's setData ignores the bytes when no keys are registered, so keys must be set
     * before parsing.
     */
    public void parse(byte[] bytes) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[181] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, this, 57455);
            if (result.isSupported) {
                return;
            }
        }
        Reader reader = this.reader;
        if (reader != null) {
            reader.setData(bytes);
        }
    }
}
