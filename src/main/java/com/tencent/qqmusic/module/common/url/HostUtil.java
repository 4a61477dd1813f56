/*
 * Classifies and formats host strings as IP literals, leaving the actual IPv4 and IPv6 validation
 * to the IPValidator singleton. isIpv6Address removes enclosing brackets with stripIpv6Brackets
 * before it validates, and isIpAddress combines the IPv4 and IPv6 checks. wrapIpv6Host goes the
 * other way and puts a bare IPv6 address into the bracketed form used for IPv6 literals in URLs.
 * Each method first tests a bit of SwordSwitches.switches7 and may return SwordProxy's result
 * instead.
 */
package com.tencent.qqmusic.module.common.url;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.network.ip.IPValidator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HostUtil {
    /**
     * Null or empty input is returned unchanged. A string that IPValidator accepts as IPv6 comes
     * back inside brackets, so "::1" becomes "[::1]", and anything else is returned as it is.
     */
    public static String wrapIpv6Host(@Nullable String host) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[1068] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(host, null, 75747);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(host)) {
            return host;
        } else {
            if (IPValidator.getInstance().isValidIpv6(host)) {
                return "[" + host + "]";
            }
            return host;
        }
    }

    /**
     * True when either the IPv4 check or the IPv6 check passes, so a bracketed IPv6 address also
     * counts.
     */
    public static boolean isIpAddress(@Nullable String host) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[1067] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(host, null, 75743);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return isIpv4Address(host) || isIpv6Address(host);
    }

    /**
     * A null or empty host gives false before IPValidator is consulted.
     */
    public static boolean isIpv4Address(@Nullable String host) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[1067] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(host, null, 75744);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!TextUtils.isEmpty(host) && IPValidator.getInstance().isValidIpv4(host)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Brackets are stripped before validation, so "[::1]" and "::1" are judged the same way. A
     * null or empty host gives false.
     */
    public static boolean isIpv6Address(@Nullable String host) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1068] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(host, null, 75745);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!TextUtils.isEmpty(host) && IPValidator.getInstance().isValidIpv6(stripIpv6Brackets(host))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes one pair of enclosing brackets, and only when both brackets are present with
     * something between them: "[::1]" gives "::1", while "[]", "[::1" and null are returned
     * unchanged.
     */
    public static String stripIpv6Brackets(@Nullable String host) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[1068] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(host, null, 75746);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(host)) {
            return host;
        } else {
            if (host.length() <= 2 || !host.startsWith("[") || !host.endsWith("]")) {
                return host;
            }
            return host.substring(1, host.length() - 1);
        }
    }
}
