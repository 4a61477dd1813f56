/*
 * Serializes a parameter map into an XML document. The output is the declaration, then a root
 * element holding one child per map entry in the map's iteration order, then the caller's raw
 * fragment just before the closing tag. For example {"ct":"11"} with "<x>1</x>" gives <?xml
 * version="1.0" encoding="UTF-8"?><root><ct>11</ct><x>1</x></root>.
 */
package com.tencent.qqmusicplayerprocess.network.param;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class XmlParamPacker {
    /**
     * These are the same delimiters that appendHead, appendTail and appendValue write as literals;
     * pack likewise writes the declaration and the root name as literals rather than through
     * XML_HEADER and ROOT.
     */
    public static final String HEAD = "<";
    private static final String ROOT = "root";
    public static final String TAIL = ">";
    public static final String TAIL_HEAD = "</";
    public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    private static void appendHead(@NonNull StringBuilder sb, String str) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[227] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{sb, str}, null, 57819);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        sb.append("<");
        sb.append(str);
        sb.append(">");
    }

    private static void appendTail(@NonNull StringBuilder sb, String str) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[227] >> 3) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{sb, str}, null, 57820);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        sb.append("</");
        sb.append(str);
        sb.append(">");
    }

    /**
     * Writes <key>value</key>. Neither part is escaped here, and StringBuilder writes a null as
     * the text "null".
     */
    private static void appendValue(@NonNull StringBuilder sb, String str, String str2) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[227] & 1) > 0)) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{sb, str, str2}, null, 57817);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        sb.append("<");
        sb.append(str);
        sb.append(">");
        sb.append(str2);
        sb.append("</");
        sb.append(str);
        sb.append(">");
    }

    public static String pack(String str, Map<String, String> map) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[226] >> 6) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, map}, null, 57815);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        appendHead(sb, "root");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            appendValue(sb, entry.getKey(), entry.getValue());
        }
        // The fragment is appended as raw text after all map entries; a null or empty fragment
        // adds nothing.
        if (!TextUtils.isEmpty(str)) {
            sb.append(str);
        }
        appendTail(sb, "root");
        return sb.toString();
    }
}
