package com.tencent.qqmusiccommon.util;

/**
 * String helpers for the text put into the request protocols.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * text made safe to put in the XML protocol: null becomes "", and the XML special characters
     * are escaped.
     */
    public static String toSafeString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    builder.append("&amp;");
                    break;
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                case '\'':
                    builder.append("&apos;");
                    break;
                default:
                    builder.append(c);
            }
        }
        return builder.toString();
    }
}
