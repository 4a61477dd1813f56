/*
 * Holds process-wide player settings as mutable static fields, with defaults set when the class
 * loads, plus boolean checks that compare those fields. Each check first tests its own bit of
 * SwordSwitches.switches5[475]: isEnabled uses bit 2, isVariant26 bit 3, isVariant2 bit 4,
 * isVariant3 bit 5, isVariant11 bit 6 and isVariant11Alt bit 7. When that bit is set and the proxy
 * reports support, the check returns the proxy's value; otherwise it returns the plain field
 * comparison.
 */
package com.tencent.qqmusic.common;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class QQMusicConfig {
    public static boolean enabled;
    public static String playEdgeName;
    /**
     * Selects which isVariantN check returns true. It defaults to 11, so isVariant11 and
     * isVariant11Alt start true and the others false until a caller reassigns it.
     */
    public static int variant;
    public static int versionCode;
    /** App name, debug flag and client type of the host, set by PlayerInit. */
    public static String appName;
    public static boolean isDebug;
    public static int clientType;

    /**
     * Created once at class initialisation. Every getConfig call returns this same instance, so
     * changes made through it are seen by all callers.
     */
    private static final com.tencent.qqmusic.module.common.network.NetworkConfig networkConfig =
            new com.tencent.qqmusic.module.common.network.NetworkConfig();

    static {
        enabled = false;
        playEdgeName = "QPlayEdge";
        variant = 11;
        versionCode = 6080304;
    }


    // Each check can be replaced at runtime by a hot-patch proxy when its switch bit is set.
    public static boolean isVariant2() {

        // Operator precedence makes this (switches5[475] >> 4) & 1, the fifth-lowest bit. For
        // example, a value of 0x10 sets only bit 4, so only isVariant2 consults the proxy.
        if (SwordSwitches.switches5 != null && (SwordSwitches.switches5[475] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, (Object) null, 48605);

            if (result.isSupported) {
                // The cast unboxes result.result, so a proxy that reports support must supply a
                // non-null Boolean.
                return (Boolean) result.result;
            }
        }
        return variant == 2;
    }


    public static boolean isEnabled() {

        if (SwordSwitches.switches5 != null && (SwordSwitches.switches5[475] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, (Object) null, 48603);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return enabled;
    }


    public static boolean isVariant3() {

        if (SwordSwitches.switches5 != null && (SwordSwitches.switches5[475] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, (Object) null, 48606);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return variant == 3;
    }


    public static boolean isVariant26() {
        if (SwordSwitches.switches5 != null && (SwordSwitches.switches5[475] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, (Object) null, 48604);

            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return variant == 26;
    }


    public static boolean isVariant11Alt() {

        if (SwordSwitches.switches5 != null && (SwordSwitches.switches5[475] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, (Object) null, 48608);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Makes the same comparison as isVariant11, but it is gated by bit 7 and proxy id 48608
        // instead of bit 6 and 48607.
        return variant == 11;
    }


    public static boolean isVariant11() {

        if (SwordSwitches.switches5 != null && (SwordSwitches.switches5[475] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, (Object) null, 48607);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return variant == 11;
    }

    /** Settings the app hands to the network module. */
    public static com.tencent.qqmusic.module.common.network.NetworkConfig getConfig() {
        return networkConfig;
    }
}
