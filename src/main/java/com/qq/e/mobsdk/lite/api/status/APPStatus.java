/*
 * Stores an application ID and reads the package name and version name from the Android Context
 * once, at construction; the getters return those stored values.
 */
package com.qq.e.mobsdk.lite.api.status;

import android.content.Context;

import com.qq.e.mobsdk.lite.api.util.GDTLogger;
import com.qq.e.mobsdk.lite.api.util.StringUtil;

/**
 * 记录应用的ID、包名和版本信息
 */
public class APPStatus {

    private String appId;
    private String appName;
    private String appVersion;

    public APPStatus(Context mCtx, String appId) {
        this.appId = appId;
        appName = mCtx.getPackageName();
        if (!StringUtil.isEmpty(appName)) {
            try {
                // The version stays null if the package name is empty or the lookup throws. Any
                // Throwable is logged rather than propagated, so construction still succeeds.
                appVersion = mCtx.getPackageManager().getPackageInfo(appName, 0).versionName;
            } catch (Throwable e) {
                GDTLogger.e("Fail to getAPP Version", e);
            }
        }
    }

    public String getAPPID() {
        return appId;
    }

    public String getPackageName() {
        return appName;
    }

    public String getAPPVersion() {
        return appVersion;
    }
}
