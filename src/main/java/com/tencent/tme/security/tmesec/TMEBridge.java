/*
 * Forms the channel between Java and the native library. The native doCommand overloads take a
 * numeric command plus an argument of a given type. The plain Java doCommand(int, Object) answers
 * numbered requests with Android data: permission status, SDK level, context, OAID, package name,
 * files path, app lists and details, and a stored preference value. @Keep preserves these names
 * when the app is shrunk.
 */
package com.tencent.tme.security.tmesec;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import com.tencent.tme.security.finerprint.TMEAppInfo;
import com.tencent.tme.security.finerprint.oaid.TMEOaidHandle;
import com.tencent.tme.security.utils.TMEPermissionChecker;
import com.tencent.tme.security.utils.TMESharedPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class TMEBridge {

    public static native Object[] doCommand(int i, String s);

    public static native Object[] doCommand(int i, byte[] b);

    public static native Object[] doCommand(int i, List list);

    public static native Object[] doCommand(int i, Map map);

    public static native Object[] doCommand(int i, Object[] o);

    public static native Object[] doCommand(int i);

    /**
     * Returns null when TMESec has no context yet, for unknown codes, for 401 with a non-String
     * argument, and for 501. Overload resolution matters: a call whose argument is statically a
     * String, List, Map, byte[] or Object[] binds to a native overload. This method is reached
     * only with other static types, such as Object.
     */
    public static Object doCommand(int i, Object o) {
        Context context = TMESec.getGlobalContext();
        if (context != null) {
            switch (i) {
                case 401:
                    if (o instanceof String)
                        return TMEPermissionChecker.hasPermission(context, (String) o);
                    break;
                case 402:
                    return Build.VERSION.SDK_INT;
                case 403:
                    return TMESec.getGlobalContext();
                case 404:
                    TMEOaidHandle tmeOaidHandle = new TMEOaidHandle();
                    return tmeOaidHandle.getOaid(TMESec.getGlobalContext());
                case 405:
                    return context.getPackageName();
                case 406:
                    return context.getFilesDir().getAbsolutePath();
                case 407:
                    if (o instanceof String) {
                        TMEAppInfo info = TMEAppInfo.getInstance(context);
                        String target = (String) o;

                        // The string "USERS", in any letter case, passes true to getAppList; any
                        // other string passes false.
                        return info.getAppList(context, target.equalsIgnoreCase("USERS"));
                    } else {
                        return new ArrayList<>();
                    }
                case 408:
                    return TMEAppInfo.getInstance(context).getAppInfo();
                case 409:
                    // Defaults to Boolean false when no package-name String is given.
                    Object arg = false;
                    if (o instanceof String) {
                        arg = TMEAppInfo.getInstance(context).isInstalled((String) o);
                    }
                    return arg;
                case 410:
                    return TMEAppInfo.getInstance(context).getAppDetail(context);
                case 501:
                    if (o instanceof String) {
                        TMESharedPreference instance = TMESharedPreference.getInstance(context);
                        instance.putValue((String) o);
                    }
                    break;
                case 502:
                    TMESharedPreference instance2 = TMESharedPreference.getInstance(context);
                    return instance2.getValue();
            }
        }
        return null;
    }
}
