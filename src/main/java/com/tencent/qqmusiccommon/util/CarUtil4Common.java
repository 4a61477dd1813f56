/*
 * Checks whether an AppOps operation is allowed for this app. It calls AppOpsManager's checkOp
 * through reflection, passing the op code, Binder's calling uid and the app's package name. Each
 * method can be replaced by SwordProxy when its bit in SwordSwitches.switches4 is set and the
 * proxy reports isSupported.
 */
package com.tencent.qqmusiccommon.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@SuppressLint("InlinedApi")

public class CarUtil4Common {
    public static Object invokeAppOpsMethod(AppOpsManager appOpsManager, String method, int op, int uid, String packageName) {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[40] >> 5 & 0x1) > 0))
        {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{appOpsManager, method, Integer.valueOf(op), Integer.valueOf(uid), packageName}, null, 33926);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        // getDeclaredMethod finds only methods declared on this exact runtime class with
        // parameters (int, int, String), not inherited ones. A null manager throws
        // NullPointerException here, outside the try.
        Class<?> managerClass = appOpsManager.getClass();
        try
        {
            Object result = managerClass.getDeclaredMethod(method, new Class[] { Integer.TYPE, Integer.TYPE, String.class }).invoke(appOpsManager, new Object[] { Integer.valueOf(op), Integer.valueOf(uid), packageName });
            return result;
        }
        catch (Exception e)
        {
            MLog.e("Util4Common", e);
        }
        // Failure returns a boxed -1, which isOpAllowed reads as not allowed.
        return -1;
    }
    
    public static String getAppPackageName(Context context)
            throws PackageManager.NameNotFoundException
    {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[40] >> 4 & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 33925);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // Throws NameNotFoundException if the package manager has no info for this package;
        // isOpAllowed catches it.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
    }

    public static boolean isOpAllowed(Context context, int op) {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[40] >> 3 & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, Integer.valueOf(op)}, null, 33924);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        try {
            // Outside a binder call, Binder.getCallingUid() is this process's own uid. A
            // non-Integer result or a null manager ends in the catch below.
            int ret = (Integer) invokeAppOpsMethod(manager, "checkOp", op, Binder.getCallingUid(), getAppPackageName(context));
            // Only MODE_ALLOWED (0) counts. A -1 from failed reflection, MODE_IGNORED and any
            // other mode give false.
            return ret == AppOpsManager.MODE_ALLOWED ? true : false;
        } catch (Exception e) {
            MLog.e("Util4Common", "CheckMIUI " + e.toString());
        }

        return false;
    }
}
