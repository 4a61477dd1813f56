// Stand-in for the TME third-party push SDK (com.tencent.component.thirdpartypush): reads the
// app's manifest meta-data.
package com.tencent.component.thirdpartypush.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageInfoHelper {
    /** The meta-data value under key, as text, or defValue where the manifest has none. */
    public static String getMetaString(Context context, String key, String defValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return defValue;
            }
            Object value = info.metaData.get(key);
            return value == null ? defValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defValue;
        }
    }
}
