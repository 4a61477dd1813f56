/*
 * Keeps the process-wide WnsService, its start flag and a cached wid. init passes the application
 * and a listener with an empty body to a_2.a. start takes the service from d.a(), configures it
 * with the device id and channel id, and registers a status callback that passes the service's a()
 * value to setWid. sWns stays null until start runs, so the debug methods and getWid's last
 * fallback need start first.
 */
package com.tencent.qqmusicplayerprocess.network.wns;

import android.app.Application;

import com.tencent.base.a_2;
import com.tencent.config.ProcessUtil;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusiccommon.appConfig.Assets;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.DeviceIdUtil;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.wns.client.inte.WnsService;
import com.tencent.wns.client.inte.d;

public class WnsManager {
    private static final String TAG = "WnsManager";

    // WNS app id
    private static final int APP_ID = 0;

    private static WnsService sWns = null;
    /**
     * Set once start has run; stop does not clear it, so a later start call does nothing.
     */
    private static boolean sIsStart = false;

    /**
     * Per-instance flag, true by default and changed only by setWnsEnable; it is not persisted.
     */
    private boolean isWnsEnable = true;

    private static volatile WnsManager sWnsManager = null;
    private long mWid;

    public static synchronized WnsManager getInstance() {
        if (sWnsManager == null) {
            synchronized (WnsManager.class) {
                if (sWnsManager == null) {
                    sWnsManager = new WnsManager();
                }
            }
        }
        return sWnsManager;
    }

    private final WnsService.a sGlobalListener = new WnsService.a() {
        @Override
        public void a(int status, String accounturl, final String name, Throwable ex) {

        }
    };

    public void init(Application application) {
        a_2.a(application, sGlobalListener);
    }

    public void start() {
        if (isStart() == false) {

            sWns = d.a();

            String deviceId = DeviceIdUtil.getDeviceId(MusicApplication.getContext());
            String channelId = Assets.getChannelId();
            sWns.a(APP_ID, deviceId, channelId, false, 1);
            sWns.b();

            sWns.a(new WnsService.c() {
                // Runs on every status change, whatever the new status is; setWid then ignores
                // zero and unchanged values.
                @Override
                public void a(WnsService.WnsSDKStatus status, WnsService.WnsSDKStatus oldStatus) {
                    WnsService service = sWns;
                    if (service != null) {
                        setWid(service.a());
                    }
                }
            });

            MLog.d(TAG, "Wid:" + sWns.a());

            sIsStart = true;
        }
    }

    public void stop() {
        if (sWns != null) {
            sWns.c();
        }
    }

    public void setDebug() {
        // The server comes from the system property wns.debug.server when it is set, otherwise
        // from a built-in default, and the port is always 8080.
        sWns.a(System.getProperty("wns.debug.server", "203.0.113.36"), 8080);
    }

    public void setDebug(String server, int port) {
        sWns.a(server, port);
    }

    public void closeDebug() {
        sWns.a(null, 0);
    }

    public void setWnsEnable(boolean isEnable) {
        this.isWnsEnable = isEnable;
    }

    public boolean isWnsEnable() {
        MLog.d(TAG, "isWnsEnable : " + this.isWnsEnable);
        return isWnsEnable;
    }

    private boolean isStart() {
        MLog.d(TAG, "isStart : " + sIsStart);
        return sIsStart;
    }

    private boolean isInPlayerProcess() {
        return ProcessUtil.isPlayerProcess(MusicApplication.getContext());
    }

    /**
     * Looks in three places in order: this field, then ConfigPreferences, then the service. A
     * non-zero value from the service is also saved through setWid. The result stays 0 when all
     * three give 0.
     */
    public long getWid() {
        if (mWid == 0) {
            mWid = ConfigPreferences.getInstance().getWnsWid();
        }

        if (mWid == 0) {
            mWid = sWns.a();
            setWid(mWid);
        }
        return mWid;
    }

    /**
     * Zero and the current value are ignored, so preferences are written only when the wid
     * actually changes. The log shows the value held before the update.
     */
    public void setWid(long widl) {
        MLog.i(TAG, "[setWid] wid=" + mWid);
        if (mWid != widl && widl != 0) {
            mWid = widl;
            ConfigPreferences.getInstance().setWnsWid(mWid);
        }
    }

    public WnsService getWns() {
        return sWns;
    }
}
