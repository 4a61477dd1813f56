/*
 * Turns a URL into a map of query parameters: extractQuery picks out the query text and
 * parseParams splits it into pairs.
 */
package com.tencent.qqmusic.innovation.common.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class UrlParseUtil {

    /**
     * With needDecoded, returns null when the input has no '?' or nothing follows it ("a?" splits
     * to one piece). When there are several '?', only the second piece is kept, so "a?x=1?y=2"
     * gives "x=1". Without needDecoded, the trimmed input is returned whole.
     */
    private static String extractQuery(String str, boolean needDecoded) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1363] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, needDecoded}, null, 78107);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        str = str.trim();
        if (needDecoded) {
            String[] splits = str.split("[?]");
            if (str.length() > 1 && splits.length > 1) {
                str = splits[1];
                if (str != null) {
                } else {
                    str = null;
                }
            } else {
                str = null;
            }

        }
        return str;
    }

    /**
     * 解析url中的参数。
     *
     * @param fullUrl This is the url to parse
     * @return Public parameters
     */
    public static Map<String, String> parseParams(String fullUrl, boolean isEncodeUrl) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1363] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{fullUrl, isEncodeUrl}, null, 78108);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        // A null query gives an empty map rather than null.
        Map<String, String> map = new HashMap<String, String>();
        String hmac = extractQuery(fullUrl, isEncodeUrl);
        if (hmac == null) {
            return map;
        }

        String[] params = hmac.split("[&]");
        for (String param : params) {
            // A limit of 2 splits at the first '=' only, so "t=a=b" stores t with "a=b" and "=v"
            // stores an empty key. Repeated keys keep the last value.
            String[] kv = param.split("[=]", 2);
            if (kv.length > 1) {
                map.put(kv[0], kv[1]);
            } else {
                // A bare "flag" maps to "", while empty segments, such as the one in the middle of
                // "a=1&&b=2", are skipped.
                String key = kv[0];
                if (key != null && !"".equals(key)) {
                    map.put(kv[0], "");
                }
            }
        }

        return map;
    }
}
