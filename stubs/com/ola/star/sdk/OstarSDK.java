// Stand-in for the OStar device-identity SDK (com.ola.star.sdk): a plain stand-in that keeps the
// configuration it is given. The SDK's own identity protocol is not available here, so init()
// starts no exchange and update() is never called; the app keeps whatever values it has stored.
package com.ola.star.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OstarSDK {
    public interface LogObserver {
        void onLog(String message);
    }

    /** Device facts and consent that the SDK may use. */
    public static class Strategy {
        private String androidId;
        private String buildModel;
        private boolean audit;
        private boolean userAgreePrivacy;

        public Strategy setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Strategy enableAudit(boolean enable) {
            audit = enable;
            return this;
        }

        public Strategy setBuildModel(String model) {
            buildModel = model;
            return this;
        }

        public Strategy setUserAgreePrivacy(boolean agree) {
            userAgreePrivacy = agree;
            return this;
        }
    }

    private static final Map<String, OstarSDK> INSTANCES = new HashMap<>();

    private final String appKey;
    private final Strategy strategy = new Strategy();
    private boolean logAble;
    private LogObserver logObserver;
    private Context context;
    private IOstarInterface callback;

    private OstarSDK(String appKey) {
        this.appKey = appKey;
    }

    /** One instance per app key. */
    public static synchronized OstarSDK getInstance(String appKey) {
        OstarSDK sdk = INSTANCES.get(appKey);
        if (sdk == null) {
            sdk = new OstarSDK(appKey);
            INSTANCES.put(appKey, sdk);
        }
        return sdk;
    }

    public OstarSDK setLogAble(boolean logAble) {
        this.logAble = logAble;
        return this;
    }

    public OstarSDK setLogObserver(LogObserver observer) {
        logObserver = observer;
        return this;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public synchronized void init(Context context, String channel, String userId, IOstarInterface callback) {
        this.context = context == null ? null : context.getApplicationContext();
        this.callback = callback;
        if (logAble && logObserver != null) {
            logObserver.onLog("init appKey=" + appKey + ": identity service not available, no exchange started");
        }
    }
}
