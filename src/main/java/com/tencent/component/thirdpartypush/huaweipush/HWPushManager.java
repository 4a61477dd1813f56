/*
 * Registers and unregisters this device's push token through the HMS instance-id API, using the
 * app id read from the config key client/app_id. Both token calls run on new threads, and failures
 * there are only logged.
 */
package com.tencent.component.thirdpartypush.huaweipush;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.tencent.component.thirdpartypush.Global;
import com.tencent.component.thirdpartypush.PushNotify;
import com.tencent.component.thirdpartypush.utils.LogUtils;

import config.ConfigManager;

public class HWPushManager {
    public static final String TAG = "HWPush";
    /**
     *  华为推送的token的scope
     */
    public static final String HUAWEI_SCOPE = "HCM";

    public static void init() {
        // Global.init must already have run: this getContext call executes on the caller's thread,
        // outside any try, so a missing context throws to the caller.
        final HmsInstanceId inst = HmsInstanceId.getInstance(Global.getContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String appId = ConfigManager.getInstance().getOptions().getString("client/app_id");
                    String token = inst.getToken(appId, HUAWEI_SCOPE);
                    LogUtils.i(TAG, "getToken: " + token);
                    // A null or empty token is not reported; 2 is the same value
                    // HuaweiReceivePushActivity passes to sendPush.
                    if (!TextUtils.isEmpty(token)) {
                        PushNotify.sendRegisterToken(token, 2);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "init error", e);
                }
            }
        }).start();
        // Logged as soon as the thread starts, before any token is known.
        LogUtils.i(TAG, "init end");
    }

    public static void uninit() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Context context = Global.getContext();
                    String appId = ConfigManager.getInstance().getOptions().getString("client/app_id");
                    HmsInstanceId instanceId = HmsInstanceId.getInstance(context);
                    instanceId.deleteToken(appId, HUAWEI_SCOPE);
                } catch (Exception e) {
                    LogUtils.e(TAG, "deleteToken failed.", e);
                }
            }
        }.start();
    }
}
