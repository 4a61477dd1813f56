/*
 * Owns the single WNS client for the process. getInstance lazily creates the manager. getWnsClient
 * starts the client on first use, building its Client description from WnsConfig, the app version
 * and the stored uid. Startup also attaches a status listener that forwards the current wid and
 * routes WNS log output into MLog. The bind and unbind callbacks set the static currentUid.
 */
package com.tencent.qqmusic.innovation.network.wns;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.NetworkEngineManager;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.client.inte.WnsService;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.Const;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.service.WnsGlobal;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

public class WnsManager {



    /**
     * Turns true once startWns has started the service, and never changes back.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Stays empty until startWns runs. getWnsClient passes this field, so the first start uses "".
     */
    private String uid = "";
    /**
     * Volatile so that writes from callback threads are seen by other threads.
     */
    private volatile static String currentUid;

    static String setCurrentUid(String newUid) {
        currentUid = newUid;
        return newUid;
    }

    /**
     * The method is already synchronized on the class, so the inner block adds no further
     * exclusion.
     */
    public static synchronized WnsManager getInstance() {
        if (instance == null) {
            synchronized(WnsManager.class) {
                if(instance == null){
                    instance = new WnsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls start only one client. If startup throws, even
     * after wnsClient was assigned, the client is reset to null and the next call retries.
     */
    public synchronized WnsClient getWnsClient() {
        if (wnsClient == null) {
            try {
                startWns(uid);
            } catch (Throwable e) {
                MLog.e("WnsManager","start wns failed", e);
                wnsClient = null;
            }
        }
        return wnsClient;
    }

    /**
     * Package-visible so that WnsBindUidCallback can read the wid.
     */
    WnsClient wnsClient;

    private static volatile WnsManager instance;

    private boolean wnsEnabled = true;

    private boolean isSupported() {
        return true;
    }


    private void startWns(String uid) {
        this.uid = uid;
        Client client = new Client();
        client.setAppId(WnsConfig.appId);
        client.setAppType(3);
        client.setBusiness(Const.BusinessType.SIMPLE);
        client.setAppName(WnsConfig.appName);
        client.setClientType(WnsConfig.clientType);
        client.setInnerProcess(true);
        boolean debugMode = true;
        // With debugMode fixed at true, quick verification is always turned off.
        WnsGlobal.setQuickVerificationMode(!debugMode);

        Pair<String, String> pair = WnsHelper.splitAppVersion(NetworkEngineManager.getInstance().getAppVersion());
        String mainVersion = pair.getFirst();
        String build = pair.getSecond();
        client.setBuild(build);
        client.setQUA(WnsHelper.buildWnsVersion(WnsConfig.quaAppName, mainVersion, build, uid));
        client.setVersion(WnsConfig.versionPrefix + mainVersion);
        // build must be a decimal integer. Otherwise parseInt throws, and getWnsClient catches it,
        // leaving no client.
        client.setRelease(Integer.parseInt(build));
        client.setMainVersion(mainVersion);
        client.setChannel(uid);

        wnsClient = new WnsClient(client);
        // On every state change, the current wid is pushed to the engine's wid callback. Failures,
        // such as a missing callback, are only logged.
        wnsClient.setStatusCallback(new WnsService.WnsSDKStatusListener() {
            @Override
            public void onWnsStateUpdate(WnsService.WnsSDKStatus wnsSDKStatus, WnsService.WnsSDKStatus wnsSDKStatus1) {
                MLog.d("WnsManager","onWnsStateUpdate: " + wnsSDKStatus);
                try {
                    if (wnsClient != null) {
                        MLog.d("WnsManager","wid : " + wnsClient.getWid());
                        NetworkEngineManager.getInstance().getWidCallback().onWidUpdate(wnsClient.getWid());
                    }
                } catch (Throwable e) {
                    MLog.e("WnsManager", "onWnsStateUpdate", e);
                }
            }
        });

        WnsTracer.TracerProxy tracer = new WnsTracer.TracerProxy() {
            @Override
            public void trace(int level, String tag, String msg) {
                // Empty messages are dropped, and an empty tag falls back to "WnsManager".
                if(!TextUtils.isEmpty(msg)) {
                    MLog.i(TextUtils.isEmpty(tag)?"WnsManager":tag, msg);
                }
            }

            @Override
            public void flush() {
            }
        };

        WnsLog.getInstance().setTracerProxy(tracer);
        WnsClientLog.getInstance().setTracerProxy(tracer);
        wnsClient.startWnsService();
        // compareAndSet only moves false to true, so repeated starts leave the flag set.
        started.compareAndSet(false, true);
    }



    public boolean isWnsEnabled() {
        MLog.d("WnsManager", "isWnsEnable : " + wnsEnabled);
        // isSupported always returns true, so the result equals wnsEnabled.
        return wnsEnabled && isSupported();
    }

    public void setWnsEnabled(boolean enabled) {
        this.wnsEnabled = enabled;
    }
}
