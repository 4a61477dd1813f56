/*
 * Collects device and environment facts for the statistic code: identifiers, model, display, CPU,
 * memory, GL ES version, build description, app signature, accessibility and storage state. Each
 * method body here first tests one bit of SwordSwitches.switches8; when the bit is set and
 * SwordProxy reports the call as supported, it returns the proxy's result instead of running the
 * rest (setRestricted just returns). Most public static fields act as overrides that a getter
 * returns before touching the system. The restricted flag blanks the Android ID, IMEI and MAC
 * lookups. Telephony reads pass through queryTelephonyIfPermitted, which gates on permission and
 * API level before queryTelephony applies a Func1 to the TelephonyManager.
 */
package com.lordaren.statistic.internal.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoUtil {
    /**
     * Override values: when non-null, the matching getter returns them ahead of any system query.
     */
    public volatile static String androidId;
    public volatile static String model;
    public volatile static String macAddress;
    public volatile static String imei;
    public volatile static String subscriberId;
    public volatile static String buildDescription;
    public volatile static String signature;

    /**
     * When true, getAndroidId returns an empty string and getImei and getMacAddress return null,
     * unless an override field is already set.
     */
    private static boolean restricted = false;

    /**
     * Stores the flag unless the SwordProxy hook claims the call, in which case the flag is left
     * unchanged.
     */
    public static void setRestricted(boolean restricted) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[14] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(restricted, null, 78520).isSupported) {
            return;
        }
        DeviceInfoUtil.restricted = restricted;
    }

    /**
     * Order matters: proxy, then the androidId override, then the restricted check, so an override
     * still wins while restricted.
     */
    public static String getAndroidId() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[16] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 78533);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (androidId != null) {
            return androidId;
        }
        if (restricted) {
            return "";
        }
        return Settings.System.getString(ContextUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Uses the model override when set, otherwise Build.MODEL; the restricted flag has no effect
     * here.
     */
    public static String getModel() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[17] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 78541);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (model != null) {
            return model;
        }
        return android.os.Build.MODEL;
    }

    /**
     * Returns a fresh DisplayMetrics; if the window manager or default display is missing or
     * anything throws, its fields keep their default values instead of the call failing.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[19] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 78557);
            if (result.isSupported) {
                return (DisplayMetrics) result.result;
            }
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null && windowManager.getDefaultDisplay() != null) {
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
            }
        } catch (Throwable ignore) {

        }
        return outMetrics;
    }


    /**
     * Extracts the value of the first "Hardware" line in cpuinfo-style text. Example: for
     * "Hardware\t: abc\n" the key starts at 0, the value at 0+8+3=11, and the text up to the next
     * newline, "abc", is returned. Null or empty input is returned as is; a missing key or no
     * newline after the value gives "".
     */
    public static String parseHardware(String content) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[22] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(content, null, 78579);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        int startProcess = content.indexOf("Hardware");

        if (startProcess > -1) {
            // skip the key and the "\t: " separator
            startProcess = startProcess + "Hardware".length() + 3;
        }

        // If the key was absent, startProcess is still -1 here; the check below rejects that
        // before substring runs.
        int endProcess = content.indexOf("\n", startProcess);

        if (startProcess < 0 || endProcess < 0 || startProcess > endProcess || endProcess > content.length()) {
            return "";
        } else {
            return content.substring(startProcess, endProcess);
        }
    }

    /**
     * Returns the imei override if set and null when restricted; otherwise reads the device ID
     * through the telephony gate with the phoneType argument as fallback. That fallback comes back
     * when the permission check fails, the API level is above P, no TelephonyManager is available,
     * or the read throws or yields null.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(String phoneType) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[15] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(phoneType, null, 78521);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (imei != null) {
            return imei;
        }
        if (restricted) {
            return null;
        }
        return queryTelephonyIfPermitted(phoneType, new Func1<TelephonyManager, String>() {
            @Override
            @SuppressLint("HardwareIds")
            public String apply(TelephonyManager phoneManager) {
                // The anonymous query has its own proxy hook, checked each time it is applied.
                byte[] switches8 = SwordSwitches.switches8;
                if (switches8 != null && (switches8[9] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(phoneManager, this, 78479);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return phoneManager.getDeviceId();
            }
        }, android.os.Build.VERSION_CODES.P, Manifest.permission.READ_PHONE_STATE);

    }

    /**
     * Reports "yes" only when ACCESSIBILITY_ENABLED equals 1 and the enabled-services list
     * contains "talkback" in any letter case; a null context, an exception or any other state
     * gives "no".
     */
    public static String getTalkBackState() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[22] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 78583);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        final Context context = ContextUtil.getContext();
        if (context == null) {
            return "no";
        }
        try {
            int ret = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
            if (ret == 1) {
                String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (!TextUtils.isEmpty(value) && value.toLowerCase().contains("talkback")) {
                    return "yes";
                }
            }
        } catch (Exception ignore) {
            return "no";
        }
        return "no";
    }

    /**
     * Looks only at the interface named wlan0, in any letter case, after the override and
     * restricted checks. The fixed fallback 02:00:00:00:00:00 is returned when wlan0 is absent,
     * has no hardware address, or enumeration throws.
     */
    public static String getMacAddress() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[16] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 78530);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (macAddress != null) {
            return macAddress;
        }
        if (restricted) {
            return null;
        }
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "02:00:00:00:00:00";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints each byte as two uppercase hex digits, treating negative bytes
                    // as unsigned, so {0x0A, (byte) 0xFF} becomes "0A:FF:" before the trailing
                    // colon is removed.
                    res1.append(String.format("%02X:", b));
                }

                // An empty address array leaves the builder empty, so an empty string is returned.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower 16,
     * so 0x30002 means 3.2; -1 signals missing configuration info or an exception such as a null
     * context.
     */
    public static long getGlEsVersion() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[21] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 78569);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long glRev;
        try {
            ActivityManager am = (ActivityManager) ContextUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            final ConfigurationInfo configurationInfo = am.getDeviceConfigurationInfo();
            if (configurationInfo != null) {
                glRev = configurationInfo.reqGlEsVersion;
            } else {
                glRev = -1L;
            }
        } catch (Exception ignored) {
            glRev = -1L;
        }
        return glRev;
    }


    /**
     * Same slicing as parseHardware, keyed on the first "Processor"; the match is case-sensitive,
     * so a lowercase "processor" line is not picked.
     */
    public static String parseProcessor(String content) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[22] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(content, null, 78581);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        int startProcess = content.indexOf("Processor");

        if (startProcess > -1) {
            // skip the key and the "\t: " separator
            startProcess = startProcess + "Processor".length() + 3;
        }

        int endProcess = content.indexOf("\n", startProcess);

        if (startProcess < 0 || endProcess < 0 || startProcess > endProcess || endProcess > content.length()) {
            return "";
        } else {
            return content.substring(startProcess, endProcess);
        }
    }

    /**
     * Accepts names made of "cpu" followed only by digits: "cpu0" and "cpu12" pass, "cpufreq"
     * fails, and plain "cpu" passes because the digit loop never runs.
     */
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File dir) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[9] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(dir, this, 78475);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            String path = dir.getName();
            // Accepts "cpu" followed only by digits
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Returns {processor, hardware} parsed from the first 1024 bytes of /proc/cpuinfo; a key lying
     * beyond those bytes yields "", and both entries stay null if opening or reading throws. The
     * file is closed in finally either way.
     */
    public static String[] getCpuInfo() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[22] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 78577);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        String[] data = new String[2];
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/cpuinfo", "r");
            byte[] buffer = new byte[1024];
            reader.read(buffer);
            String readLine = new String(buffer);
            if (!TextUtils.isEmpty(readLine)) {
                data[0] = parseProcessor(readLine);
                data[1] = parseHardware(readLine);
            }
        } catch (Throwable e) {
            // just ignore
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                // just ignore
            }
        }
        return data;
    }

    /**
     * Runs getprop through ConsoleUtil.execute and joins the second and third whitespace-separated
     * tokens of the ro.build.description value with a comma. Example: "[ro.build.description]:
     * [x-user 10 ABC1 release-keys]" splits into "[ro.build.description]:", "[x-user", "10",
     * "ABC1", "release-keys]", giving "10,ABC1". No match, empty output or fewer than four tokens
     * gives "".
     */
    public static String getBuildDescription() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[20] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 78565);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (buildDescription != null) {
            return buildDescription;
        }

        String result = ConsoleUtil.execute("getprop", 1500L);
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        Pattern patter = Pattern.compile("\\[ro.build.description\\]:\\s*\\[.+?\\]");
        Matcher mc = patter.matcher(result);
        if (mc.find()) {
            String token = mc.group(0);

            if (!TextUtils.isEmpty(token)) {
                String[] parts = token.split("\\s+");
                if (parts.length > 3) {
                    return parts[2] + "," + parts[3];
                }
            }
        }

        return "";
    }

    /**
     * Digests the first non-null signature with DataUtils.md5 and converts it with
     * ConvertUtil.toHexString; later signatures are ignored. Returns "" when package info or
     * signatures are missing, every entry is null, or anything throws.
     */
    public static String getSignature(Context context) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[20] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 78568);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (signature != null) {
            return signature;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info != null) {
                Signature[] signatures = info.signatures;
                if (signatures != null) {
                    for (Signature signature : signatures) {
                        if (signature != null) {
                            byte[] localSigntureData = DataUtils.md5(signature.toByteArray());
                            String hexSignature = ConvertUtil.toHexString(localSigntureData);
                            return hexSignature;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
            // just ignore
        }

        return "";
    }

    /**
     * Reads only the first line of /proc/meminfo, normally MemTotal in kB, and parses the text
     * between ':' and the first 'k'. Example: "MemTotal:    3809036 kB" gives 3809036. A missing
     * file, a line without those markers, or a number too large for int gives 0.
     */
    public static long getTotalMemory() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[17] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 78542);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        String str1 = "/proc/meminfo";
        String str2 = null;
        BufferedReader localBufferedReader = null;
        try {
            FileReader fileReader = new FileReader(str1);
            localBufferedReader = new BufferedReader(fileReader, 8192);
            str2 = localBufferedReader.readLine();
        } catch (Throwable e) {
            // just ignore
        }

        DataUtils.closeQuietly(localBufferedReader);

        if (str2 == null) {
            return 0;
        }

        int firstIndex = str2.indexOf(':');
        int lastIndex = str2.indexOf('k');
        long memory = 0;
        try {
            memory = Integer.parseInt(str2.substring(firstIndex + 1, lastIndex).trim());
        } catch (Exception e) {
            // just ignore
        }
        return memory;
    }

    /**
     * True only for the MEDIA_MOUNTED state; read-only mounts and exceptions give false.
     */
    public static boolean isExternalStorageMounted() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[19] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 78555);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            // just ignore
        }
        return false;
    }

    /**
     * Applies the query to the system TelephonyManager and returns defaultValue when there is no
     * context, no TelephonyManager, or the query throws; a null from the query is passed through
     * unchanged here.
     */
    @SuppressLint("MissingPermission")
    private static <T> T queryTelephony(T defaultValue, Func1<TelephonyManager, T> query) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[15] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{defaultValue, query}, null, 78528);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        T result = defaultValue;
        Context context = ContextUtil.getContext();
        if (context != null) {
            TelephonyManager phonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (phonyManager != null) {
                try {
                    result = query.apply(phonyManager);
                } catch (Throwable ignore) {
                    // just ignore
                }
            }
        }
        return result;
    }

    /**
     * Runs queryTelephony only when PermissionUtil.hasPermissions accepts the listed permissions
     * and SDK_INT is at most maxApi, and turns a null query result back into defaultValue.
     * Example: with maxApi P (28), a device on API 29 always gets defaultValue.
     */
    private static <T> T queryTelephonyIfPermitted(T defaultValue, Func1<TelephonyManager, T> query, int maxApi, String... permissions) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[15] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{defaultValue, query, maxApi, permissions}, null, 78526);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        T result = defaultValue;
        if (PermissionUtil.hasPermissions(permissions) && Build.VERSION.SDK_INT <= maxApi) {
            T nullableResult = queryTelephony(defaultValue, query);
            if (nullableResult != null) {
                result = nullableResult;
            }
        }
        return result;
    }

    /**
     * Single-method function that carries a telephony read into queryTelephony; Line1NumberQuery
     * and the anonymous query in getImei implement it.
     */
    interface Func1<T, R> {
        R apply(T t);
    }
}
