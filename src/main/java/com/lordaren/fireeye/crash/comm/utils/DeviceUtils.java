/*
 * Answers whether the device comes from a given maker, by comparing Build.MANUFACTURER, or whether
 * a ROM string passed in by the caller names an OPPO-family or vivo ROM, by prefix. Every method
 * first tests one bit of SwordSwitches.switches7. When that bit is set and SwordProxy reports the
 * call as supported, the proxy's result is returned and the method body is skipped. The maker
 * checks all go through isManufacturer, while the ROM checks look only at their argument and read
 * no device state.
 */
package com.lordaren.fireeye.crash.comm.utils;

import android.os.Build;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Locale;

public class DeviceUtils {
    /**
     * Case-insensitive exact match, so "OPPO" matches a device reporting "oppo" but "opp" does
     * not; a null rom gives false because equalsIgnoreCase returns false for null.
     */
    public static boolean isManufacturer(String rom) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[531] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rom, null, 71450); // com.lordaren.fireeye.crash.comm.utils.DeviceUtils.isManufacturer:(Ljava/lang/String;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return Build.MANUFACTURER.equalsIgnoreCase(rom);
    }

    public static boolean isOppoManufacturer() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[531] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 71453); // com.lordaren.fireeye.crash.comm.utils.DeviceUtils.isOppoManufacturer:()Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Three makers count as the OPPO family here; each is checked through isManufacturer, so
        // that method's own switch test runs once per name.
        if (isManufacturer("oppo")
                || isManufacturer("oneplus")
                || isManufacturer("realme")
        ) {
            return true;
        }
        return false;
    }

    public static boolean isOppoROM(String rom) {
        String val;
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[532] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rom, null, 71457); // com.lordaren.fireeye.crash.comm.utils.DeviceUtils.isOppoROM:(Ljava/lang/String;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (rom == null) {
            return false;
        }
        val = rom.toUpperCase(Locale.ROOT);
        // Prefix match, so "oppo_r17" and "RealmeUI" both count, while a OnePlus ROM string does
        // not, unlike in isOppoManufacturer.
        if (val.startsWith("OPPO")
                || val.startsWith("REALME")
        ) {
            return true;
        }
        return false;
    }

    public static boolean isVivoManufacturer() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[531] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 71451); // com.lordaren.fireeye.crash.comm.utils.DeviceUtils.isVivoManufacturer:()Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return isManufacturer("vivo");
    }

    public static boolean isVivoROM(String rom) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[531] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rom, null, 71454); // com.lordaren.fireeye.crash.comm.utils.DeviceUtils.isVivoROM:(Ljava/lang/String;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (rom == null) {
            return false;
        }
        // Locale.ROOT keeps this independent of the device language: a Turkish default locale
        // would upper-case "vivo" to "VİVO" with a dotted capital I, which does not start with
        // "VIVO".
        return rom.toUpperCase(Locale.ROOT).startsWith("VIVO");
    }
}
