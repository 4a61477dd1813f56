package com.tencent.ads.service;

import android.content.Context;
import android.os.Bundle;

import com.tencent.ads.data.AdAppInfo;
import com.tencent.ads.utility.AdUtils;

/*
 * Stand-in for the ad SDK's link to the maker's app-downloader (an app store client that installs
 * the app an ad offers). That downloader is not here: an installed app is launched, otherwise the
 * download is offered through its web page (DownloadWith.H5), and downloadViaSdk always fails.
 */
public class AdDownloader {

    public enum AppAndDownloaderStatus {
        AppReady, AppNotReady, AppNotReadyDownloaderReady, AppNotReadyDownloaderNotReady
    }

    public enum DownloadWith {
        H5, APK
    }

    private static boolean useSdk;
    private static boolean autoInstall;

    private final AdAppInfo appInfo;
    private Context context;
    private int adType;
    private String desc;

    public AdDownloader(AdAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void setUseSdk(boolean use) {
        useSdk = use;
    }

    public static void setAutoInstall(boolean auto) {
        autoInstall = auto;
    }

    /** There is no downloader SDK to hand the download to. */
    public static void downloadViaSdk(Bundle bundle, Context context) {
        throw new UnsupportedOperationException("no app downloader");
    }

    public void init(Context context) {
        this.context = context;
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public void setAdInfo(int adType, String desc) {
        this.adType = adType;
        this.desc = desc;
    }

    public void setup(int adType, String desc) {
        setAdInfo(adType, desc);
    }

    /** AppReady when the app is installed, else AppNotReadyDownloaderNotReady (no downloader here). */
    public AppAndDownloaderStatus getStatus(Context context) {
        if (AdUtils.isAppInstalled(context, appInfo.packageName, appInfo.versionCode)) {
            return AppAndDownloaderStatus.AppReady;
        }
        return AppAndDownloaderStatus.AppNotReadyDownloaderNotReady;
    }

    public String getPackageName() {
        return appInfo.packageName;
    }

    public String getDownloadUrl(DownloadWith with) {
        return appInfo.downloadUrl;
    }

    public boolean isH5Download() {
        return true;
    }

    /** The app's details, as the downloader would take them. */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("oid", appInfo.oid);
        bundle.putString("packageName", appInfo.packageName);
        bundle.putInt("versionCode", appInfo.versionCode);
        bundle.putString("appName", appInfo.appName);
        bundle.putString("downloadUrl", appInfo.downloadUrl);
        bundle.putInt("adType", adType);
        bundle.putString("desc", desc);
        return bundle;
    }

    @Override
    public String toString() {
        return "AdDownloader[" + appInfo + ", useSdk=" + useSdk + ", autoInstall=" + autoInstall + "]";
    }
}
