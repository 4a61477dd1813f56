/*
 * Reads an Android system property by key. It first tries android.os.SystemProperties.get(String,
 * String), found by reflection, and falls back to running "getprop <key>" through Console when
 * that gives nothing. The reflective method is looked up once in the static block, and only below
 * API 28. On newer versions, or if the lookup failed, both fields stay null and every read goes to
 * the shell. Any method may be taken over by SwordProxy when a SwordSwitches.switches7 bit is set.
 */
package com.tencent.qqmusic.module.common.os;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;

/**
 * 获取配置数据
 * 慎用
 */
@Deprecated
public class PropertyUtils {

    private static Class systemPropertiesClass;
    private static Method getMethod;

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            } catch (Throwable throwable) {
                // The failure is printed and swallowed, leaving getMethod null so that reads fall
                // back to the shell.
                throwable.printStackTrace();
            }
        }
    }

    @Deprecated
    public static String getProperty(String key, String defValue, long timeout) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1048] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defValue, timeout}, null, 75590);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null or empty key returns defValue without any lookup.
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        // Read the system property
        String value = getPropertyReflect(key, null);
        // null is passed as the default, so an empty result means the reflective read found
        // nothing or was unavailable. Only then is the slower shell read tried.
        if (TextUtils.isEmpty(value)) {
            value = getPropertyFromShell(key, timeout);
        }

        // If both reads give null or "", defValue is returned; for example, on API 30 with no such
        // property, the result is defValue.
        return (!TextUtils.isEmpty(value)) ? value : defValue;
    }

    private static String getPropertyFromShell(String key, long timeout) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1049] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, timeout}, null, 75593);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // timeout limits the wait for the getprop process, and a timeout or nonzero exit gives
        // null.
        return Console.execCommand("getprop " + key, timeout);
    }

    /**
     * 通过反射获取 SystemProperties.get
     */
    @Deprecated
    private static String getPropertyReflect(String key, String defaultValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1048] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defaultValue}, null, 75592);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String value = defaultValue;

        if (systemPropertiesClass != null && getMethod != null) {
            try {
                // get is static, so the receiver argument is ignored. If the call throws, the
                // error is printed and value keeps defaultValue.
                value = (String) (getMethod.invoke(systemPropertiesClass, key, defaultValue));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return value;
    }
}
