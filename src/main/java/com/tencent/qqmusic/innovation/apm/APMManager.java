/*
 * Collects settings for an SNGAPM monitor in one lazily built process-wide instance and starts it.
 * init must run first: it creates the SNGAPM object and sets its host and a uuid read from the
 * manifest's meta-data, and until then enableDebug, setUin and start do nothing. The monitor
 * set/enable methods OR bits into flags, which start passes to run; the drop-frame switch is
 * separate and only gates DropFrameMonitor.
 */
package com.tencent.qqmusic.innovation.apm;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.magnifiersdk.SNGAPM;
import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Process-wide singleton around SNGAPM. Set monitor bits with the set/enable methods, then call
 * start, which hands the accumulated bits to run.
 */
public class APMManager {

    private Application application;
    /**
     * Default id and key, kept whenever init gets a non-positive id or an empty key.
     */
    private int appId = 0xfe;
    private String appKey = "";

    /**
     * Monitor bitmask: crash 1, memory 2, network 4, CPU 8, FPS 0x10; enabling crash and CPU gives
     * 9.
     */
    private int flags = 0;

    private SNGAPM sngApm = null;

    private boolean dropFrameEnabled = false;

    private APMManager() {
    }

    public final static APMManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The first call needs a non-null app because the uuid lookup reads the stored application;
     * the SNGAPM object is built once, so a later call's id and key don't reach it, though host
     * and uuid are set again.
     */
    public APMManager init(Application app, int appid, String appkey) {
        if (app != null) {
            this.application = app;
        }
        if (appid > 0)
            this.appId = appid;
        if (!TextUtils.isEmpty(appkey))
            this.appKey = appkey;

        if (sngApm == null) {
            sngApm = SNGAPM.getInstance(app, this.appId, this.appKey);
        }
        sngApm.set("host", "apm-host.example");
        sngApm.set("uuid", readRdmUuid(this.application.getApplicationContext()));
        return this;
    }

    public APMManager enableCrashMonitor() {
        return setCrashMonitor(true);
    }

    public APMManager setCrashMonitor(boolean enable) {
        // Bits are only ever added: passing false leaves an earlier true in place, so no method
        // here clears a monitor.
        if (enable)
            flags |= 1;
        return this;
    }

    public APMManager enableNetworkMonitor() {
        return setNetworkMonitor(true);
    }

    public APMManager setNetworkMonitor(boolean enable) {
        if (enable)
            flags |= 4;
        return this;
    }

    public APMManager enableMemoryMonitor() {
        return setMemoryMonitor(true);
    }

    public APMManager setMemoryMonitor(boolean enable) {
        if (enable)
            flags |= 2;
        return this;
    }

    public APMManager setCpuMonitor(boolean enable) {
        if (enable)
            flags |= 8;
        return this;
    }

    public APMManager enableCpuMonitor() {
        return setCpuMonitor(true);
    }

    public APMManager setFpsMonitor(boolean enable) {
        if (enable)
            flags |= 0x10;
        return this;
    }

    /**
     * Unlike the monitor setters, this overwrites the field, so false turns drop-frame monitoring
     * off.
     */
    public APMManager setDropFrameEnabled(boolean enabled) {
        this.dropFrameEnabled = enabled;
        return this;
    }

    public APMManager enableDebug() {
        if (sngApm != null) {
            sngApm.set("debug", true);
        }
        return this;
    }

    /**
     * Flags changed after this call reach run only if start is called again.
     */
    public void start() {
        if (sngApm != null) {
            sngApm.run(flags);
        }
    }

    public void startDropFrameMonitor() {
        if (dropFrameEnabled) {
            DropFrameMonitor.getInstance().start();
        }
    }

    public void stopDropFrameMonitor() {
        if (dropFrameEnabled) {
            DropFrameMonitor.getInstance().stop();
        }
    }

    public APMManager setUin(String uin) {
        if (sngApm != null) {
            MLog.i("APMManager", "uin:" + uin);
            sngApm.set("uin", uin);
        }
        return this;
    }

    /**
     * Returns the meta-data value as text, e.g. a numeric entry becomes its decimal string, or ""
     * when the package, the meta-data bundle or the key is missing.
     */
    private String readRdmUuid(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String value = "";
        try {
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                Object obj = bundle.get("com.tencent.rdm.uuid");
                value = obj != null ? obj.toString() : "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            MLog.i("APMManager", "no value named:com.tencent.rdm.uuid");
        }

        MLog.i("APMManager", "rdm uuid:" + value);
        return value;
    }

    private static class SingletonHolder {
        /**
         * Built on first use of the holder class, which the JVM's class initialization makes
         * thread-safe without locking.
         */
        private static final APMManager instance = new APMManager();
    }

    @Retention(RetentionPolicy.SOURCE)
    public static @interface BuildType {
        int DEBUG = 0;
        int RELEASE = 1;
        int GREY = 2;
    }

}
