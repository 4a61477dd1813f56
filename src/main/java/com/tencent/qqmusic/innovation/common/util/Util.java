/*
 * Static helpers that turn outside strings into values with fallbacks (Base64, URL, numbers),
 * escape markup, look for an su binary, and build device identifiers. Every method except
 * normalize first reads one bit of SwordSwitches.switches7. When that bit is set and SwordProxy
 * reports the call as supported, the proxy's result is returned and the rest of the body is
 * skipped. The two identifiers come from generateUuid, which combines the Android ID with getIMEI
 * and getMacAddress; those two return "" unless proxied. Each identifier is cached in a static
 * field, so later calls in the same process return the same string.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.net.URLDecoder;
import java.util.UUID;

public class Util {

    /**
     * Cache behind getOpenUdid. It is public and written without a lock, so an outside assignment
     * changes what getOpenUdid returns, and setting it to null makes the next call rebuild it.
     */
    public static String deviceId;

    /**
     * Cache behind getOpenUdid2, written only inside that synchronized method. It is held only in
     * memory and mixes in the creation time, so it stays the same only for the life of the
     * process.
     */
    private static String openUdid2;


    /**
     * 解码
     *
     * @param str Base64解码
     * @return 解码后字符串
     */
    public static String decodeBase64(String str) {
        byte[] switches7 = SwordSwitches.switches7;
        // When bit 2 of entry 1366 is set and the proxy supports call 78131, its string replaces
        // the decoding below. The other methods repeat this guard with their own bit and call id.
        if (switches7 != null && (switches7[1366] >> 2 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(str, null, 78131);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }

        // Null or empty input skips decoding and returns "". Any exception while decoding is
        // logged and also ends at the "" below, so callers cannot tell bad input from empty input.
        if (!TextUtils.isEmpty(str)) {
            try {
                return new String(Base64.decode(str), "UTF-8");
            } catch (Exception ex) {
                MethodCallLogger.logException(ex, "com/tencent/qqmusic/innovation/common/util/Util", "decodeBase64");
                MLog.e("Util", "decode error : " + ex.getMessage());
            }
        }
        return "";
    }

    /**
     * 获取float
     * @param floatStr 源数据
     * @param defaultValue 默认值
     * @return 转后为float
     */
    public static float decodeFloat(String floatStr, float defaultValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1366] >> 7 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyMoreArgs(new Object[]{floatStr, defaultValue}, null, 78136);
            if (fix.isSupported) {
                return (Float) fix.result;
            }
        }
        // Float.parseFloat ignores surrounding whitespace, so " 1.5 " gives 1.5. "abc" throws
        // NumberFormatException and gives defaultValue, as do null and "".
        if (floatStr != null && floatStr.length() > 0) {
            try {
                return Float.parseFloat(floatStr);
            } catch (Exception ex) {
                MethodCallLogger.logException(ex, "com/tencent/qqmusic/innovation/common/util/Util", "decodeFloat");
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * 获取int
     * @param intStr 源数据
     * @return 默认为0的int数据
     */
    public static int decodeIntDefaultZero(String intStr) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1366] >> 5 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(intStr, null, 78134);
            if (fix.isSupported) {
                return (Integer) fix.result;
            }
        }
        // Both null and "x" reach the fallback of decodeInteger and give 0.
        return decodeInteger(intStr, 0);
    }

    /**
     * 获取int
     * @param intStr 源数据
     * @param defaultValue 默认值
     * @return int数据，失败时返回默认值
     */
    public static int decodeInteger(String intStr, int defaultValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1366] >> 6 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyMoreArgs(new Object[]{intStr, Integer.valueOf(defaultValue)}, null, 78135);
            if (fix.isSupported) {
                return (Integer) fix.result;
            }
        }
        // Integer.parseInt accepts neither whitespace nor a fraction. "12" gives 12, while " 12",
        // "12.0" and "2147483648" (one past int's maximum) all give defaultValue.
        if (intStr != null && intStr.length() > 0) {
            try {
                return Integer.parseInt(intStr);
            } catch (Exception ignore) {
                MethodCallLogger.logException(ignore, "com/tencent/qqmusic/innovation/common/util/Util", "decodeInteger");
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * 获取long
     * @param longStr 源数据
     * @param defaultValue 默认值
     * @return long数据，失败时返回默认值
     */
    public static long decodeLong(String longStr, int defaultValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1367] & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyMoreArgs(new Object[]{longStr, Integer.valueOf(defaultValue)}, null, 78137);
            if (fix.isSupported) {
                return (Long) fix.result;
            }
        }
        // The default is an int widened to long, so decodeLong("x", -1) returns -1L. Unlike
        // decodeInteger, the catch only logs and then falls through to the same return.
        if (longStr != null && longStr.length() > 0) {
            try {
                return Long.parseLong(longStr);
            } catch (Exception ex) {
                MethodCallLogger.logException(ex, "com/tencent/qqmusic/innovation/common/util/Util", "decodeLong");
            }
        }

        return defaultValue;
    }

    /**
     * 获取url字符串
     * @param url 源字符串
     * @return 默认为空的url字符串
     */
    public static String decodeUrl(String url) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1366] >> 4 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(url, null, 78133);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }
        // Null or empty input and decode failures all give null, not the "" that decodeBase64
        // uses. URLDecoder turns both "+" and "%20" into a space, so "a+b%21" gives "a b!". A
        // malformed escape such as "%zz" throws IllegalArgumentException and gives null.
        if (url != null && url.length() > 0) {
            try {
                return new String(URLDecoder.decode(url, "UTF-8"));
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/Util", "decodeUrl");
                return null;
            }
        }
        return null;
    }

    /**
     * 将字符串中含有特殊字符转化转义字符
     * @param src 源字符串
     * @return 支持HTML的转换字符串
     */
    public static String escapeXml(String src) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1365] >> 1 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(src, null, 78122);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }
        // Null becomes "", so callers can always append the result.
        if (src == null) {
            return "";
        }
        // "&" must be replaced first. Otherwise the "&" inside "&lt;" would become "&amp;lt;". For
        // example "<a>" gives "&lt;a&gt;". Single quotes are left as they are here, unlike
        // Util4Common.escapeHtml.
        String escaped = replaceAllOccurrences(src, "&", "&amp;");
        String escaped2 = replaceAllOccurrences(escaped, "<", "&lt;");
        String escaped3 = replaceAllOccurrences(escaped2, ">", "&gt;");
        return replaceAllOccurrences(escaped3, "\"", "&quot;");
    }

    /**
     * 检测系统路径中是否存在指定的可执行文件
     * @param binaryName 可执行文件名
     * @return 是否存在
     */
    public static boolean hasBinaryInSystemPath(String binaryName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1368] >> 6 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(binaryName, null, 78151);
            if (fix.isSupported) {
                return (Boolean) fix.result;
            }
        }
        // Checks the eight fixed directories in order and stops at the first one where the file
        // exists. binaryName is appended to each prefix unchanged, so "su" first checks
        // "/sbin/su".
        boolean foundBinary = false;
        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        int i = 0;
        while (true) {
            // The bound 8 is the length of places; changing the list means changing this bound
            // too.
            if (i >= 8) {
                break;
            } else if (new File(places[i] + binaryName).exists()) {
                foundBinary = true;
                break;
            } else {
                i++;
            }
        }
        return foundBinary;
    }

    /**
     * 获取设备的ANDROID_ID
     * @param context 上下文
     * @return 返回设备的ANDROID_ID
     */
    private static String getAndroidId(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1364] >> 7 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(context, null, 78120);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }
        String strAndroid = "";
        try {
            // Concatenating with "" turns a null answer from Settings.Secure into the text "null".
            // So generateUuid only sees "" here when the lookup throws.
            strAndroid = "" + Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/Util", "getAndroidId");
            MLog.e("Util", "getAndroidId error: " + e.getMessage());
        }
        return strAndroid;
    }

    /**
     * 获取IMEI（已废弃，始终返回空字符串）
     * @param context 上下文
     * @return 空字符串
     */
    @Deprecated
    private static String getIMEI(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1364] >> 5 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(context, null, 78118);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }
        // Returns "" unless proxied, so generateUuid hashes "" in place of an IMEI.
        return "";
    }

    /**
     * @param context 上下文
     * @return openUdid2
     */
    public synchronized static String getOpenUdid2(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1364] >> 3 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(context, null, 78116);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }
        // The method is synchronized, so concurrent first calls build only one value. It is
        // created once per process with the current time mixed in, and every call logs it.
        if (openUdid2 == null) {
            openUdid2 = generateUuid(context, true);
            MLog.i("Util", "create new OPENUDID2:" + openUdid2);
        }
        MLog.d("Util", "openudid2 = " + openUdid2);
        return openUdid2;
    }

    /**
     * 获取MAC地址（已废弃，始终返回空字符串）
     * @param context 上下文
     * @return 空字符串
     */
    @Deprecated
    private static String getMacAddress(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1364] >> 6 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(context, null, 78119);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }
        // Returns "" unless proxied, so generateUuid hashes "" in place of a MAC address.
        return "";
    }

    /**
     * 获取openUDID
     * @param context 上下文
     * @return 返回openUDID
     */
    public static String getOpenUdid(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1364] >> 2 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(context, null, 78115);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }
        // Unlike getOpenUdid2, this is not synchronized and its value does not include the time. A
        // rebuild from the same inputs therefore gives the same string.
        if (deviceId == null) {
            deviceId = generateUuid(context, false);
        }
        return deviceId;
    }

    /**
     * 生成UID,由cuid组成
     * @param context 上下文
     * @param isOpenUDId2 在cuid的基础上是否加上时间信息
     * @return uuid
     */
    private static String generateUuid(Context context, boolean isOpenUDId2) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1364] >> 4 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyMoreArgs(new Object[]{context, Boolean.valueOf(isOpenUDId2)}, null, 78117);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }
        UUID uuid = null;

        String strIMEI = getIMEI(context);
        String strMacAddress = getMacAddress(context);
        String strAndroidId = getAndroidId(context);
        // This only logs. The UUID is still built from whatever strings came back.
        if (TextUtils.isEmpty(strIMEI) && TextUtils.isEmpty(strMacAddress) && TextUtils.isEmpty(strAndroidId)) {
            MLog.e("Util", " getUUid error , all is empty ");
        }
        if (isOpenUDId2) {
            // The high half is the sign-extended hash of the Android ID. The low half ORs three
            // values: the IMEI hash shifted into the upper 32 bits, the sign-extended MAC hash,
            // and, for openUdid2 only, the current time in milliseconds.
            uuid = new UUID(((long) strAndroidId.hashCode()), (((long) strIMEI.hashCode()) << 32) | ((long) strMacAddress.hashCode()) | System.currentTimeMillis());
        } else {
            uuid = new UUID(((long) strAndroidId.hashCode()), (((long) strIMEI.hashCode()) << 32) | ((long) strMacAddress.hashCode()));
        }
        String strUuid = uuid.toString();
        if (strUuid != null) {
            // Removing the four hyphens from the UUID text leaves 32 lowercase hex digits.
            return uuid.toString().replace("-", "");
        }
        MLog.e("Util", " getUUIdError:" + strUuid);
        return "";
    }

    /**
     * 获取版本名称
     * @param context 上下文
     * @return 版本名称
     */
    public static String getVersionName(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1364] >> 1 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(context, null, 78114);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }
        String version = null;
        // A null context gives null. A lookup failure such as NameNotFoundException also leaves
        // null.
        if (context == null) {
            return version;
        }
        try {
            // Flags 0 asks for the basic package info only, which is enough for versionName.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pinfo != null) {
                version = pinfo.versionName;
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/Util", "getVersionName");
        }
        return version;
    }

    /**
     * 判断设备是否被取得ROOT权限
     * @return 是否ROOT
     */
    public static boolean isRooted() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1368] >> 5 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(null, null, 78150);
            if (fix.isSupported) {
                return (Boolean) fix.result;
            }
        }
        // Root is judged only by whether a file named su exists in one of hasBinaryInSystemPath's
        // directories.
        return hasBinaryInSystemPath("su");
    }

    /**
     * 判断是否运行在模拟器
     * @return 是否运行在模拟器
     */
    public static boolean isSimulator() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1368] >> 3 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(null, null, 78148);
            if (fix.isSupported) {
                return (Boolean) fix.result;
            }
        }
        // Without the proxy, the answer is always false.
        return false;
    }

    /**
     * 替换源字符串中的一个子字符串的所有出现项
     * @param s 源字符串
     * @param pattern 需要替换的字符串
     * @param replace 替换的字符串
     * @return 返回处理后的字符串
     */
    public static String replaceAllOccurrences(String s, String pattern, String replace) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1365] & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyMoreArgs(new Object[]{s, pattern, replace}, null, 78121);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }

        if (s == null) {
            return null;
        }
        // The search always continues in the remainder after each match, so the inserted text is
        // never scanned again. Tracing s="a&b&c" with "&" to "&amp;": rev becomes "a&amp;" with
        // s="b&c", then "a&amp;b&amp;" with s="c", and the result is "a&amp;b&amp;c".
        int index = s.indexOf(pattern);
        if (index >= 0) {
            String rev = "";
            do {
                rev = rev + s.substring(0, index) + replace;
                s = s.substring(index + pattern.length());
                index = s.indexOf(pattern);
            } while (index >= 0);
            s = rev + s;
        }
        return s;
    }

    /**
     * Null-safe form of a text from the server or the system: null gives "", anything else is
     * trimmed of surrounding whitespace.
     */
    public static String normalize(String s) {
        if (s == null) {
            return "";
        }
        return s.trim();
    }
}
