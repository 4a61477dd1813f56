/*
 * Reads the app's own package name back through PackageManager and guarantees a non-empty result.
 * Any lookup failure, a null PackageInfo or an empty name becomes a SecurityException.
 */
package com.tencent.qqmusic.streaming.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlatformUtil {

    @NonNull
    public static String getPackageName(@NonNull Context context) throws SecurityException {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr != null && ((bArr[282] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(context, (Object) null, 80663);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }

        final PackageInfo packageInfo;
        try {
            // Catching Throwable means NameNotFoundException, or even a null PackageManager,
            // reaches callers only as a SecurityException carrying the original as its cause.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            throw new SecurityException("failed to get packageName!", e);
        }
        if (packageInfo == null || TextUtils.isEmpty(packageInfo.packageName)) {
            throw new SecurityException("failed to get packageName!");
        }
        return packageInfo.packageName;
    }
}
