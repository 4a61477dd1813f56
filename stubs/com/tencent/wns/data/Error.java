package com.tencent.wns.data;

/**
 * Stand-in for the WNS SDK's error texts. The SDK's table of messages is not part of this build,
 * so a message names the code (null for 0, which is success).
 */
public final class Error {

    private Error() {
    }

    /** Text for a WNS result code; null for 0 (success). */
    public static String getErrorMessage(int code) {
        return code == 0 ? null : "WNS error " + code;
    }

    /** Text for a WNS result code, or the business message the server sent with it when there is one. */
    public static String getErrorMessage(int code, String bizMsg) {
        return bizMsg != null && bizMsg.length() > 0 ? bizMsg : getErrorMessage(code);
    }

    /** Text for a login result code; null for 0 (success). */
    public static String getLoginMessage(int code) {
        return code == 0 ? null : "WNS login error " + code;
    }
}
