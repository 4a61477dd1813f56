/*
 * Detects the device vendor and ROM through system build properties, the Build.MANUFACTURER string
 * and the OPPO push client. Huawei detection combines two sources. One is a version name read from
 * SystemProperties by reflection and reduced to a number by matcher. The other is a numeric
 * API-level property read through BuildProperties. Xiaomi detection accepts either the
 * manufacturer name or any MIUI property. Failures to read properties fall back to "" or false
 * rather than throwing.
 */
package com.tencent.component.thirdpartypush.utils;

import oppopush.PushClient;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.thirdpartypush.Global;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModelHelper {
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.hw_emui_api_level";

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String TAG = "ModelHelper";

    public static String getEmuiVersion() {
        String emuiVersion = "";
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection. Its
            // get method is static, so the class object passed as the invoke target is ignored.
            Class<?> clz          = Class.forName("android.os.SystemProperties");
            Method   getMethod    = clz.getDeclaredMethod("get", new Class<?>[]{String.class});
            String   buildVersion = (String) getMethod.invoke(clz, "ro.build.version.emui");
            LogUtils.i(TAG, "get EMUI version is:" + buildVersion);
            if (!TextUtils.isEmpty(buildVersion)) {
                return buildVersion;
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, " getEmuiVersion wrong, ClassNotFoundException");
        } catch (LinkageError e) {
            LogUtils.e(TAG, " getEmuiVersion wrong, LinkageError");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, " getEmuiVersion wrong, NoSuchMethodException");
        } catch (NullPointerException e) {
            LogUtils.e(TAG, " getEmuiVersion wrong, NullPointerException");
        } catch (Exception e) {
            LogUtils.e(TAG, " getEmuiVersion wrong");
        }
        // Reached on any caught failure or an empty property; callers test the result with
        // TextUtils.isEmpty.
        return emuiVersion;
    }

    public static boolean isEMUIOver3() {
        try {
            BuildProperties prop     = BuildProperties.newInstance();
            String           emuiCode = prop.getProperty(KEY_EMUI_VERSION_CODE, null);

            int emuiVersionCode = 0;
            if (emuiCode != null) {
                emuiVersionCode = Integer.parseInt(emuiCode);
                LogUtils.i(TAG, "huawei emui level:" + emuiVersionCode);
            }
            // A missing property or a level below 8 gives false. For example, "9" gives true and
            // "7" gives false.
            if (emuiCode == null || emuiVersionCode < 8) {
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
        }

        return false;
    }

    public static boolean isHuaWei() {
        LogUtils.i(TAG, "manufacture: " + Build.MANUFACTURER
                + " isEMUIOver3: " + isEMUIOver3());
        int emui_level = 0;
        String emuiVersion = getEmuiVersion();
        if (!TextUtils.isEmpty(emuiVersion)) {
            // For example, "X_10.0.0" gives 10, because the pattern backtracks to the last
            // underscore followed by digits. A string with no such part gives -1, which fails the
            // test below.
            emui_level = matcher(emuiVersion);
            LogUtils.i(TAG, "emui version_pre_mum:" + emui_level);
        }
        // Either source is enough: a version-name number of at least 3, or an API level of at
        // least 8.
        return emui_level >= 3 || isEMUIOver3();
    }

    public static boolean isMIUI() {
        try {
            BuildProperties prop = BuildProperties.newInstance();
            // Any one of the three MIUI properties being present counts, and evaluation stops at
            // the first non-null value.
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (final IOException e) {
            return false;
        }
    }

    public static boolean isXiaoMi() {
        String manu = Build.MANUFACTURER;
        LogUtils.i(TAG, "manufacture: " + manu
                + " isMIUI: " + isMIUI());
        // The comparison ignores case, so "XIAOMI" also matches. Devices reporting another
        // manufacturer still pass if they carry MIUI properties.
        return manu.equalsIgnoreCase("Xiaomi") || isMIUI();
    }

    public static int matcher(String value) {
        // Captures the digits after an underscore that follows word characters; find takes the
        // first such match in the string.
        Pattern pattern = Pattern.compile("[\\w]+_([\\d]+)");
        Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
            int data = Integer.valueOf(matcher.group(1));
            return data;
        }
        return -1;
    }

    public static boolean isHonor() {
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    public static boolean isManufacturer(String name) {
        return Build.MANUFACTURER.equalsIgnoreCase(name);
    }

    public static boolean isOppo() {
        // Decided by what the OPPO push client reports about this device, not by
        // Build.MANUFACTURER.
        return PushClient.isSupportPush(Global.getContext());
    }

    public static boolean isVivo() {
        // Case-insensitive, so "VIVO" and "Vivo" both match.
        return isManufacturer("vivo");
    }
}
