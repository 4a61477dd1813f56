package com.tencent.ads.data;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * The app an ad offers for download: what to install (package and version), where to get it, its
 * name and logo, and how far its download has come.
 */
public class AdAppInfo implements Serializable {

    /** 1: downloaded through the app downloader; 2: the ad itself installs or launches the app. */
    public int type;
    public String oid;
    public String packageName;
    public int versionCode;
    public String appName;
    public String downloadUrl;
    public String logoUrl;
    /** Where the downloaded package is saved. */
    public String savePath;
    /** 2 once the package has been downloaded to savePath. */
    public int state;
    public boolean silentDownload;
    public boolean autoDownload;
    public boolean autoInstall;
    public transient Bitmap icon;
    public transient Bitmap appLogo;

    @Override
    public String toString() {
        return "AdAppInfo[" + type + " " + packageName + " " + versionCode + " " + appName + "]";
    }
}
