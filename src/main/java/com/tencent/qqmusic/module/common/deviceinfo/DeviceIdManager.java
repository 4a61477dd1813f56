/*
 * Supplies device identifiers cached through SPStringProxy entries in the "DeviceIdManagerSP"
 * store: a static Android ID entry, plus per-instance entries for a system IMEI, a custom IMEI and
 * a final IMEI. The final IMEI's generate returns null until the stored
 * SP_KEY_IS_SYSTEM_IMEI_UPDATE flag is true. After that it tries the system IMEI, then the custom
 * IMEI, then the Android ID. The single instance is built when InstanceHolder is first touched;
 * its constructor opens the store and schedules a background check that releases initLatch if the
 * flag is already set. Each method first tests a bit of SwordSwitches.switches7 and, when that bit
 * is set and SwordProxy reports support, returns the proxied result instead.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.cache.SPStringProxy;
import com.tencent.qqmusic.module.common.sp.SimpleSp;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.CountDownLatch;

public class DeviceIdManager {

    /**
     * Static path that does not need the singleton: the value comes from androidIdProxy, whose
     * generate below reads the platform setting.
     */
    public static String getAndroidId() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[988] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 75106);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return androidIdProxy.getOrLoad();
    }

    /**
     * Stored under SP_KEY_FINAL_ANDROIDID with "" as default; generate maps a null setting to "",
     * so the platform path never yields null.
     */
    private static final SPStringProxy androidIdProxy = new SPStringProxy("", "DeviceIdManagerSP", "SP_KEY_FINAL_ANDROIDID") {
        @Override
        public String generate() {
            byte[] bArr = SwordSwitches.switches7;
            if (bArr != null && (bArr[987] & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75097);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            String string = Settings.System.getString(Global.getAppContext().getContentResolver(), "android_id");
            return string == null ? "" : string;
        }
    };
    /**
     * Assigned in the constructor body, which runs after the proxy field initializers below, so no
     * generate method may run during construction before sp and lock are set.
     */
    private final SimpleSp sp;
    private final CountDownLatch initLatch;
    private final Object lock;

    private boolean isSystemImeiUpdated() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[989] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75116);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        boolean z;
        // Reads under lock; an absent key gives false, which keeps the final IMEI null.
        synchronized (this.lock) {
            z = this.sp.getBoolean("SP_KEY_IS_SYSTEM_IMEI_UPDATE", false);
        }
        return z;
    }

    /**
     * Holder idiom: the JVM creates instance once, on first access to InstanceHolder, and class
     * initialization does the locking.
     */
    private static final class InstanceHolder {
        private static final DeviceIdManager instance = new DeviceIdManager();
    }

    private final SPStringProxy systemImeiProxy = new SPStringProxy(null, "DeviceIdManagerSP", "SP_KEY_SYSTEM_IMEI") {
        @Override
        public String generate() {
            byte[] bArr = SwordSwitches.switches7;
            if (bArr != null && ((bArr[983] >> 3) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75068);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return TelephonyHelper.getDeviceId(null);
        }
    };
    private final SPStringProxy customImeiProxy = new SPStringProxy(null, "DeviceIdManagerSP", "SP_KEY_CUSTOM_IMEI") {
        @Override
        public String generate() {
            byte[] bArr = SwordSwitches.switches7;
            if (bArr != null && ((bArr[983] >> 7) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75072);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return null;
        }
    };

    private final SPStringProxy finalImeiProxy = new SPStringProxy(null, "DeviceIdManagerSP", "SP_KEY_FINAL_IMEI") {
        @Override
        public String generate() {
            byte[] bArr = SwordSwitches.switches7;
            if (bArr != null && ((bArr[984] >> 4) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75077);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            // Example: with the flag true, a system IMEI of "" and a custom IMEI of "abc", the
            // first branch is skipped and "abc" is passed to update and returned; if both are
            // empty, the Android ID is returned without calling update.
            if (!isSystemImeiUpdated()) {
                CMLog.logger.info("DeviceIdManager", "[finalImei] not init yet, return null");
                return null;
            }
            String str = systemImeiProxy.getOrLoad();
            if (!TextUtils.isEmpty(str)) {
                update(str);
                CMLog.logger.info("DeviceIdManager", "[finalImei] by system:" + str);
                return str;
            }
            String str2 = customImeiProxy.getOrLoad();
            if (!TextUtils.isEmpty(str2)) {
                update(str2);
                CMLog.logger.info("DeviceIdManager", "[finalImei] by custom:" + str2);
                return str2;
            }
            String androidId = DeviceIdManager.getAndroidId();
            CMLog.logger.info("DeviceIdManager", "[finalImei] by androidId:" + androidId);
            return androidId;
        }
    };

    private DeviceIdManager() {
        this.sp = SimpleSp.open("DeviceIdManagerSP");
        this.initLatch = new CountDownLatch(1);
        this.lock = new Object();
        Global.runInBackground(new Runnable() {
            @Override
            public void run() {
                byte[] bArr = SwordSwitches.switches7;
                if (bArr != null && ((bArr[987] >> 3) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 75100).isSupported) {
                    return;
                }

                // The latch is counted down only if the flag is already true when this task runs;
                // otherwise it stays at 1.
                if (isSystemImeiUpdated()) {
                    initLatch.countDown();
                }
            }
        });
    }
}
