/*
 * Escapes text for XML by chaining literal substring replacements: escapeXml feeds its input
 * through replaceAll four times. Each method first tests a bit in SwordSwitches.switches7 and
 * returns SwordProxy's result instead when the proxy reports the call as supported.
 */
package com.tencent.qqmusic.module.common.xml;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class XmlUtil {
    public static String escapeXml(String str) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1068] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 75751);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // A null input yields an empty string rather than null.
        if (str == null) {
            return "";
        }
        // The ampersand is replaced first so the entities added afterwards keep their own
        // ampersands; if it came later, "<" would end up as "&amp;lt;". Example: "a<b & c" gives
        // "a&lt;b &amp; c".
        return replaceAll(replaceAll(replaceAll(replaceAll(str, "&", "&amp;"), "<", "&lt;"), ">", "&gt;"), "\"", "&quot;");
    }

    public static String replaceAll(String str, String str2, String str3) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1068] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2, str3}, null, 75752);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        // A null source string is returned as null.
        if (str == null) {
            return null;
        }
        // Replaces occurrences literally, with no regex, by cutting the text after each match and
        // searching the remainder; "a&b&c" with "&" to "&amp;" appends "a&amp;", then "b&amp;",
        // then the tail "c".
        int indexOf = str.indexOf(str2);
        StringBuilder sb = new StringBuilder();
        // If nothing matches, the builder is never used and the input string itself is returned.
        if (indexOf >= 0) {
            while (indexOf >= 0) {
                sb.append(str, 0, indexOf);
                sb.append(str3);
                str = str.substring(indexOf + str2.length());
                indexOf = str.indexOf(str2);
            }
            str = sb.append(str).toString();
        }
        return str;
    }
}
