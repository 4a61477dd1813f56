/*
 * Parses a URL's parameters once, at construction, into a map, then serves typed lookups from it.
 * Each boolean or numeric getter returns its default when the name is absent, its value is empty,
 * or conversion fails. getStringValue returns an empty string for absent names.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.text.TextUtils;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class UrlObject {

    private Map<String, String> params;

    /**
     * needDecoded is passed straight through: true parses only the text after the first '?', while
     * false treats the whole trimmed string as the query.
     */
    public UrlObject(final String url, boolean needDecoded) {
        if (url == null) {
            throw new NullPointerException("url cann't be null");
        }
        this.params = UrlParseUtil.parseParams(url, needDecoded);
    }

    /**
     * Boolean.valueOf does not throw: only "true", in any case, gives true, so "1" or "yes" return
     * false rather than defaultValue.
     */
    public boolean getBooleanValue(String name, boolean defaultValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1362] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, defaultValue}, this, 78103);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (params.containsKey(name) && !TextUtils.isEmpty(params.get(name))) {
            try {
                return Boolean.valueOf(params.get(name));
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/UrlObject",
                        "getBooleanValue");
            }
        }

        return defaultValue;
    }

    /**
     * Non-numeric or out-of-range text, such as "12abc" or "2147483648", throws
     * NumberFormatException, which is logged before defaultValue is returned.
     */
    public int getIntValue(String name, int defaultValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1362] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, defaultValue}, this, 78102);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (params.containsKey(name) && !TextUtils.isEmpty(params.get(name))) {
            try {
                return Integer.valueOf(params.get(name));
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/UrlObject", "getIntValue");
            }
        }

        return defaultValue;
    }

    /**
     * Works like getIntValue but with the long range, so "2147483648" parses while
     * "9223372036854775808" falls back to defaultValue.
     */
    public long getLongValue(String name, long defaultValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1362] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, defaultValue}, this, 78104);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (params.containsKey(name) && !TextUtils.isEmpty(params.get(name))) {
            try {
                return Long.valueOf(params.get(name));
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/UrlObject", "getLongValue");
            }
        }

        return defaultValue;
    }

    /**
     * A key present without '=' maps to "", so this result cannot tell an absent name from an
     * empty value.
     */
    public String getStringValue(String name) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1363] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(name, this, 78105);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (params.containsKey(name)) {
            return params.get(name);
        }

        return "";
    }

}
