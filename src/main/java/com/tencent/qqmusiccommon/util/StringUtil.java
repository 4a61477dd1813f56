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

    /** The eight dots a login form shows in place of a kept password. */
    private static final String PASSWORD_MASK = "........";

    /**
     * A typed password as the login sends it: the form's mask of a kept password is no password
     * typed (""), so the login goes on with the kept sign-in or the verify code.
     */
    public static String formatPassword(String password) {
        return password == null || PASSWORD_MASK.equals(password) ? "" : password;
    }

    /** A typed verify code as the login sends it: without surrounding spaces, "" for none. */
    public static String formatVerifyCode(String code) {
        return code == null ? "" : code.trim();
    }
}
