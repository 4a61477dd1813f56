/*
 * Registers the app with the OPPO push client, using credentials from manifest metadata. The TME
 * matrix pair overrides OPPO_APP_ID/OPPO_APP_KEY when both TME entries are set. The isRegistered
 * flag links the calls: init sets it only after register returns normally, and
 * requestNotificationPermission does nothing but log until then, so init must run first. On
 * devices where isSupportPush is false, init and uninit both return without touching the client.
 */
package com.tencent.component.thirdpartypush.oppo;

import oppopush.PushClient;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.thirdpartypush.Global;
import com.tencent.component.thirdpartypush.ThirdPartyPushManager;
import com.tencent.component.thirdpartypush.utils.LogUtils;
import com.tencent.component.thirdpartypush.utils.PackageInfoHelper;

public class OppoPushManager
{
    public static final String TAG = "OppoPushManager";

    public static final String OPPO_APP_ID = "OPPO_APP_ID";
    public static final String OPPO_APP_KEY = "OPPO_APP_KEY";

    public static final String TME_MATRIX_OPPO_APP_KEY = "TMEMatrixOppoAppKey";
    public static final String TME_MATRIX_OPPO_APP_SECRET = "TMEMatrixOppoAppSeceret";

    /**
     * Volatile, so a flag set on the init thread is seen by a later permission request on another
     * thread. Nothing here resets it, including uninit.
     */
    private static volatile boolean isRegistered = false;

    public static void init() {
        Context context = Global.getContext();
        if (!PushClient.isSupportPush(context)) {
            LogUtils.d(TAG, String.format("device not support oppo push"));
            return;
        }

        String appId = PackageInfoHelper.getMetaString(context, OPPO_APP_ID, "");
        String appKey =PackageInfoHelper.getMetaString(context, OPPO_APP_KEY, "");

        String tmeAppId = PackageInfoHelper.getMetaString(context, TME_MATRIX_OPPO_APP_KEY, "");
        String tmeAppKey = PackageInfoHelper.getMetaString(context, TME_MATRIX_OPPO_APP_SECRET, "");
        // As with the default pair, both TME entries must be non-empty; a lone TME value leaves
        // OPPO_APP_ID/OPPO_APP_KEY in use.
        if (!TextUtils.isEmpty(tmeAppId) && !TextUtils.isEmpty(tmeAppKey)) {
            appId = tmeAppId;
            appKey = tmeAppKey;
            LogUtils.i(TAG, "use TME PUSH SDK config");
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtils.w(TAG, String.format("can not get app id or app key [%s, %s]", appId, appKey));
            return;
        }

        if (ThirdPartyPushManager.DEBUG)
            LogUtils.d(TAG, String.format("init oppo push [%s, %s]", appId, appKey));

        try {
            PushClient.getInstance().register(context, appId, appKey+"", new OppoPushCallback());
            // Reached only if register returns without a SecurityException. After that exception
            // the flag stays false and permission requests are refused for the rest of the
            // process.
            isRegistered = true;
        } catch (SecurityException e) {
            LogUtils.w(TAG, "broken oppo system version, ignore", e);
        }

        LogUtils.i(TAG, "init end");
    }

    public static void requestNotificationPermission() {
        // Checked first so the client is never asked for permission before a successful register
        // call in this process.
        if (!isRegistered) {
            LogUtils.e(TAG, "requestNotificationPermission, isRegistered = false");
            return;
        }
        PushClient.getInstance().requestNotificationPermission();
    }

    public static void uninit() {
        if (!PushClient.isSupportPush(Global.getContext())) {
            return;
        }

        try {
            // An IllegalArgumentException from unregister is caught and logged rather than
            // propagated, so uninit always reaches its final log line.
            PushClient.getInstance().unregister();
        } catch (IllegalArgumentException e) {
            LogUtils.i(TAG, "can not unregister, maybe haven't get registerId", e);
        }
        LogUtils.i(TAG, "uninit end");
    }
}
