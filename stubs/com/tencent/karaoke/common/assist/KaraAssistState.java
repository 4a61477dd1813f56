package com.tencent.karaoke.common.assist;

/**
 * Stand-in for the WNS SDK's login-assist state, shared by the login and push code of the WNS
 * service. Not in assist mode until someone sets it.
 */
public final class KaraAssistState {

    /** Logged in through the assist path. */
    public static volatile boolean isAssistMode = false;

    /** In assist mode: the refresh token has expired. */
    public static volatile boolean refTokenExpired = false;

    /** A login with an expired state may still go through. */
    public static volatile boolean allowExpiredLogin = false;

    /** The last login went through with an expired state. */
    public static volatile boolean isExpiredLogin = false;

    private KaraAssistState() {
    }
}
