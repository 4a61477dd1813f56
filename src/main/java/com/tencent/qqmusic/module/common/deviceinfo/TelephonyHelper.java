/*
 * Reads SIM and device identifiers through the system TelephonyManager and derives a hex unique id
 * from them. Every method first tests a bit in SwordSwitches.switches7; if the bit is set and
 * SwordProxy reports the call as supported, the proxy's result is returned instead. Otherwise the
 * getters pass an anonymous Func1 either to getWithPermission, which requires READ_PHONE_STATE and
 * API level 28 or lower, or directly to tryGetParam, which gets the service from the application
 * context and turns any failure into the caller's default. The device id and subscriber id are
 * cached in static fields once read.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.functions.Func1;
import com.tencent.qqmusic.module.common.permission.PermissionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Random;
import java.util.UUID;

public class TelephonyHelper {

    /**
     * Cached subscriber id: null means not read yet, and a null from the system is stored as an
     * empty string, so it is not queried again.
     */
    private static volatile String subscriberId;
    /**
     * Cached device id, filled by the provider in getDeviceId(String) under the same rule as
     * subscriberId.
     */
    private static volatile String deviceId;

    /**
     * 获取IMSI的前三位
     *
     */
    public static String getMcc() {
        // Returns the first three characters of the IMSI only when it is exactly 15 characters
        // long; a null or any other length gives an empty string.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1003] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 75230);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String code = getImsi();
        if (code != null && code.length() == 15) {
            return code.substring(0, 3);
        }
        return "";
    }

    /**
     * Reads the SIM operator code with no permission or API level check; a missing context or
     * service, or a provider failure, yields the text "null" rather than a null reference.
     */
    public static String getDeviceMccMnc() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1003] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 75231);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tryGetParam("null", new Func1<TelephonyManager, String>() {
            @Override
            public String apply(TelephonyManager s) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[999] >> 7 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(s, this, 75200);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                // Any SIM state other than READY is logged as an error and reported as the text
                // "null" instead of an operator code.
                if (s.getSimState() != TelephonyManager.SIM_STATE_READY) {
                    CMLog.logger.error("TelephonyUtil", "[getDeviceMCCMNC] sim error " + s.getSimState());
                    return "null";
                }
                return s.getSimOperator();
            }
        });
    }

    /**
     * 获取IMSI的第4和5位
     *
     */
    public static String getMnc() {
        // Takes the characters at indices 3 and 4 of a 15-character IMSI; as in getMcc, a null or
        // any other length returns an empty string.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1003] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 75232);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String code = getImsi();
        if (code != null && code.length() == 15) {
            return code.substring(3, 5);
        }
        return "";
    }

    /**
     * Delegates with an empty default, so a denied permission, an API level above 28 or a failed
     * read all return an empty string.
     */
    public static String getDeviceId() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1003] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 75225);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getDeviceId("");
    }

    /**
     * Reads the device id once from TelephonyManager.getDeviceId and caches it. defaultValue comes
     * back only when the permission or API level check fails or the read throws. Once a null read
     * has been cached as an empty string, later calls return that empty string and not
     * defaultValue, because getWithPermission replaces only null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(final String defaultValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1002] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(defaultValue, null, 75224);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getWithPermission(defaultValue, new Func1<TelephonyManager, String>() {
            @Override
            public String apply(TelephonyManager s) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[999] >> 1 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(s, this, 75194);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                // If the read throws, the field stays null, so the next call tries again.
                if (deviceId == null) {
                    deviceId = s.getDeviceId();
                    if (deviceId == null) {
                        deviceId = "";
                    }
                }
                return deviceId;
            }
        }, 28, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Same as getSubscriberId with an empty default; getMcc and getMnc return a code only when
     * this yields exactly 15 characters.
     */
    public static String getImsi() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1003] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 75229);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getSubscriberId("");
    }

    /**
     * Works like getDeviceId(String) but for the subscriber id: the same READ_PHONE_STATE and API
     * level 28 gate, cached in subscriberId, with a null read stored as an empty string.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(final String defaultValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1003] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(defaultValue, null, 75227);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getWithPermission(defaultValue, new Func1<TelephonyManager, String>() {
            @Override
            public String apply(TelephonyManager s) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[999] >> 4 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(s, this, 75197);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                if (subscriberId == null) {
                    subscriberId = s.getSubscriberId();
                    if (subscriberId == null) {
                        subscriberId = "";
                    }
                }
                return subscriberId;
            }
        }, 28, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Builds a new Random seeded with the current time in milliseconds on every call and returns
     * its first long.
     */
    private static long createRandomLong() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1004] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 75240);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        Random random = new Random(System.currentTimeMillis());
        return random.nextLong();
    }

    /**
     * Reads the SIM serial number under the same permission and API level gate as getDeviceId, but
     * without caching, so each call queries the manager again.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimSerialNumber(final String defaultValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1004] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(defaultValue, null, 75233);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getWithPermission(defaultValue, new Func1<TelephonyManager, String>() {
            @Override
            public String apply(TelephonyManager s) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1000] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(s, this, 75203);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return s.getSimSerialNumber();
            }
        }, 28, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Combines three identifiers into a 32-character hex string: the UUID's upper half comes from
     * the Android id's hash, and the lower half from the device id and SIM serial hashes. Nothing
     * is cached, and an unusable Android id gets a time and random suffix, so the output then
     * changes from call to call.
     */
    public static String getUniqueId() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1001] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 75210);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String deviceId = RealPhoneInfoUtil.getDeviceId2();
        // Concatenating with "" turns a null into the text "null", so hashCode below never runs on
        // a null reference.
        deviceId = "" + deviceId;

        // The "null" default makes a denied or failed serial read hash a fixed text rather than an
        // empty string.
        String serialNumber = getSimSerialNumber("null");
        serialNumber = "" + serialNumber;

        String androidId = PhonePropertiesUtil.getDeviceId();
        // An empty id, or one equal to the rejected constant, is extended with the current time
        // and a random long. For an empty id, time 5 and random -42 give "5-42"; a null id becomes
        // "null" followed by those digits.
        if (TextUtils.isEmpty(androidId) || androidId.equals("0000000000000000")) {
            androidId = androidId + System.currentTimeMillis() + createRandomLong();
            CMLog.logger.i("TelephonyUtil", "RandomId", androidId);
        }
        // The Android id hash, sign-extended, fills the most significant 64 bits. The device id
        // hash is shifted into the top 32 bits of the least significant half, and the serial hash
        // is ORed in as a sign-extended long. Removing the four hyphens from UUID.toString leaves
        // 32 hex characters.
        String uniqueId = new UUID(androidId.hashCode(), ((long) deviceId.hashCode()) << 32 | serialNumber.hashCode()).toString().replace("-", "");

        CMLog.logger.i("TelephonyUtil", "D=%s,S=%s,A=%s,U=%s", deviceId, serialNumber, androidId, uniqueId);
        return uniqueId;
    }

    @SuppressLint("MissingPermission")
    @Nullable
    private static <T> T tryGetParam(T defaultValue, Func1<TelephonyManager, T> provider) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1004] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{defaultValue, provider}, null, 75239);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        Context context = Global.getAppContext();
        if (context == null) {
            return defaultValue;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return defaultValue;
        }
        try {
            return provider.apply(telephonyManager);
        } catch (Throwable throwable) {
            CMLog.logger.d("TelephonyUtil", "[tryGetParam] fail:", throwable);
            return defaultValue;
        }
    }

    /**
     * Calls tryGetParam only when PermissionUtil.hasPermissions accepts the permissions and the
     * running API level is at most maxSdk. With maxSdk 28, a device on level 29 gets defaultValue
     * without touching TelephonyManager.
     */
    private static <T> T getWithPermission(T defaultValue, Func1<TelephonyManager, T> valueProvider,
            int maxSdk, String... permissions) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1004] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{defaultValue, valueProvider, maxSdk, permissions}, null, 75238);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        if (PermissionUtil.hasPermissions(permissions) && Build.VERSION.SDK_INT <= maxSdk) {
            T t = tryGetParam(defaultValue, valueProvider);
            // A null from the provider is replaced by defaultValue here, unlike in tryGetParam's
            // own result.
            return t == null ? defaultValue : t;
        }
        return defaultValue;
    }

}
