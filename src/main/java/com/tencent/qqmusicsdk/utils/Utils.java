/*
 * Answers whether the current process runs as 64-bit and cleans strings for use as file names.
 * is64BitProcess uses the platform query on API 23 and up. Below that it reads the hidden
 * primaryCpuAbi field through ReflectUtil; if that is unavailable, it falls back to
 * isArt64Library, which asks the app's class loader where the ART library lives. Each method can
 * be short-circuited by a SwordProxy result when its switch bit is set.
 */
package com.tencent.qqmusicsdk.utils;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class Utils {
    private static final String TAG = "Utils";
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.0");

    /**
     * Calls the non-public ClassLoader.findLibrary("art") by reflection. A returned path such as
     * /system/lib64/libart.so contains lib64 and counts as 64-bit, while a null path or any
     * reflection failure yields false.
     */
    private static boolean isArt64Library() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[365] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 70123);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        try {
            ClassLoader classLoader = UtilContext.getContext().getClassLoader();
            Method declaredMethod = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            declaredMethod.setAccessible(true);
            Object findLibrary = declaredMethod.invoke(classLoader, "art");
            MLog.i(TAG, "[isART64] object= " + findLibrary + ", cost = " + (System.currentTimeMillis() - currentTimeMillis));
            if (findLibrary != null) {
                return ((String) findLibrary).contains("lib64");
            }
            return false;
        } catch (Throwable t) {
            MethodCallLogger.logException(t, "com/tencent/qqmusicsdk/utils/Utils", "isART64");
            MLog.e(TAG, "[isART64]", t);
            return false;
        }
    }

    public static boolean is64BitProcess() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[365] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 70122);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.os.Process.is64Bit();
        }
        // Before API 23, the ABI is read from ApplicationInfo. If the context yields no
        // ApplicationInfo or the field read returns null, the library path check decides.
        ApplicationInfo applicationInfo = UtilContext.getContext().getApplicationInfo();
        if (applicationInfo != null) {
            Object objectFieldValue = ReflectUtil.getObjectFieldValue(applicationInfo, "primaryCpuAbi");
            if (objectFieldValue != null) {
                MLog.i(TAG, "isforkFromZygote64 primaryCpuAbi = " + objectFieldValue);
                // Only arm64-v8a counts as 64-bit here, so a value such as x86_64 returns false.
                return "arm64-v8a".equals(objectFieldValue);
            }
            MLog.i(TAG, "isforkFromZygote64 primaryCpuAbi ==null");
            return isArt64Library();
        }
        MLog.i(TAG, "isforkFromZygote64 ApplicationInfo ==null");
        return isArt64Library();
    }

    public static String sanitizeFileName(@NonNull String name) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[365] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(name, null, 70121);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Removes every backslash, slash, asterisk, question mark, angle bracket, colon, double
        // quote and pipe, then keeps at most 200 characters; "a:b?.mp3" becomes "ab.mp3". A null
        // name throws from replaceAll.
        String sanitizedStr = name.replaceAll("[\\\\/*?<>:\"|]", "");
        return sanitizedStr.length() > 200 ? sanitizedStr.substring(0, 200) : sanitizedStr;
    }
}
