package com.tencent.tme.security;

/**
 * Build switches of the security module. Logging is off in this build.
 */
public final class BuildConfig {

    private BuildConfig() {
    }

    /** Whether TMESecLog writes its messages. */
    public static final Boolean LOG_ENABLED = Boolean.FALSE;
}
