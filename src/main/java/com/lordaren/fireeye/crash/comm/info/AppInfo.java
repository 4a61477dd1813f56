/*
 * Collects facts about the running app for crash reports: its PackageInfo, its package name,
 * whether a permission is declared in its manifest, and the name of a process. Every method first
 * tests one bit of SwordSwitches.switches7. If that bit is set and SwordProxy reports the call as
 * supported, the method returns the proxy's result instead of running its own body. getProcessName
 * reads /proc/<pid>/cmdline and falls back in turn to Application.getProcessName, then reflection
 * on ActivityThread, then the pid as text. Failures are reported through ELog.warn, with
 * printStackTrace used when that returns false.
 */
package com.lordaren.fireeye.crash.comm.info;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.crash.comm.utils.ELog;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

public class AppInfo {
    public static final String FIREEYE_AREA_NORTHAMERICA_HTTPS = "na_https";
    public static final String FIREEYE_AREA_OVERSEA = "oversea";
    private static ActivityManager activityManager;

    public static PackageInfo getPackageInfo(Context context) {
        byte[] switches = SwordSwitches.switches7;
        // Bit 6 of switches7[436] gates the proxy path, and the integer argument picks the
        // handler. A result with isSupported false falls through to the normal lookup below.
        if (switches != null && (switches[436] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, (Object) null, 70695);
            if (result.isSupported) {
                return (PackageInfo) result.result;
            }
        }

        try {
            // Flags 0 requests no optional sections of PackageInfo. A null context makes
            // getPackageName return null, and the next call then throws, so the catch returns
            // null.
            String packageName = getPackageName(context);
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            if (!ELog.warn(e)) {
                e.printStackTrace();
            }

            return null;
        }
    }

    public static String getPackageName(Context context) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[436] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, (Object) null, 70694);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // A null context gives null, but a throw from getPackageName gives the literal "fail", so
        // a non-null result is not always a real package name.
        if (context == null) {
            return null;
        } else {
            try {
                return context.getPackageName();
            } catch (Throwable e) {
                if (!ELog.warn(e)) {
                    e.printStackTrace();
                }

                return "fail";
            }
        }
    }

    public static boolean isContainPermission(Context context, String name) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[436] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, name}, (Object) null, 70696);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // A null context, a null name, or a blank or whitespace-only name skips the lookup and
        // yields false.
        if (context != null && name != null && name.trim().length() > 0) {
            try {
                // 4096 is PackageManager.GET_PERMISSIONS, which is needed for requestedPermissions
                // to be filled. The array lists permissions the manifest requests, which says
                // nothing about whether they were granted.
                String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096).requestedPermissions;
                if (null != requestedPermissions) {
                    String[] permissions = requestedPermissions;
                    int count = requestedPermissions.length;

                    for (int index = 0; index < count; ++index) {
                        String permission = permissions[index];
                        // The match is exact and case-sensitive: "android.permission.INTERNET"
                        // matches only that full string.
                        if (name.equals(permission)) {
                            return true;
                        }
                    }
                }
            } catch (Throwable e) {
                if (!ELog.warn(e)) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public static String getProcessName(Context context, int pid) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[437] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, pid}, null, 70698);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        FileReader reader = null;

        String processName;
        try {
            // The pid may name any process, but both fallbacks below report the calling process,
            // not the one given by pid.
            reader = new FileReader("/proc/" + pid + "/cmdline");
            char[] buffer = new char[512];
            // A single read of at most 512 chars. Positions not filled stay 0, so a short read
            // still stops the scan below, and a name of 512 chars or more is cut at 512.
            reader.read(buffer);

            // The process name ends at the first NUL character
            int length;
            for (length = 0; length < 512 && buffer[length] != 0; ++length) {
                ;
            }

            // For a cmdline of "com.example:remote\0...", the loop stops at 18 and the name is
            // "com.example:remote". An empty result moves on to the fallbacks.
            processName = (new String(buffer)).substring(0, length);
            if (TextUtils.isEmpty(processName)) {
                processName = getCurrentProcessNameByApplication();
            }

            if (TextUtils.isEmpty(processName)) {
                processName = getCurrentProcessNameByActivityThread();
            }

            if (TextUtils.isEmpty(processName)) {
                processName = String.valueOf(pid);
            }
        } catch (Throwable e) {
            // Any exception, such as a missing /proc entry, runs the same fallback chain. The
            // finally closes the reader here because this path returns before the close further
            // down.
            try {
                if (!ELog.warn(e)) {
                    e.printStackTrace();
                }

                String fallbackName = getCurrentProcessNameByApplication();
                if (TextUtils.isEmpty(fallbackName)) {
                    fallbackName = getCurrentProcessNameByActivityThread();
                }

                if (TextUtils.isEmpty(fallbackName)) {
                    return String.valueOf(pid);
                }

                processName = fallbackName;
            } finally {
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (Throwable ignored) {
                        ;
                    }
                }

            }

            return processName;
        }

        // Reached only after a successful open, so reader is non-null here.
        try {
            reader.close();
        } catch (Throwable ignored) {
            ;
        }

        return processName;
    }

    private static String getCurrentProcessNameByApplication() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[438] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, (Object) null, 70705);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Application.getProcessName exists only from API 28 (P). Earlier releases get null, so
        // the caller goes on to the reflection path.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }

    private static String getCurrentProcessNameByActivityThread() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[438] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, (Object) null, 70706);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String processName = null;

        try {
            // ActivityThread is a hidden framework class, so it is looked up by name without being
            // initialized, and its static currentProcessName is invoked reflectively. Any failure,
            // or a non-String result, leaves null.
            ClassLoader classLoader = Application.class.getClassLoader();
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, classLoader);
            Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object value = method.invoke((Object) null);
            if (value instanceof String) {
                processName = (String) value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return processName;
    }
}
