/*
 * Reads the Xiaomi push app id and key from the app's manifest metadata and passes them to the
 * Xiaomi push client. The TME matrix pair replaces the MIUI_APP_ID/MIUI_APP_KEY pair when both of
 * its entries are set. If either final value is empty, init logs a warning and returns before
 * calling the client. MiLogger forwards SDK log lines into LogUtils under its own tag, prefixed
 * with a tag the caller sets.
 */
package com.tencent.component.thirdpartypush.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.thirdpartypush.Global;
import com.tencent.component.thirdpartypush.ThirdPartyPushManager;
import com.tencent.component.thirdpartypush.utils.LogUtils;
import com.tencent.component.thirdpartypush.utils.PackageInfoHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import mipushlog.SdkLogger;

public class MiPushManager
{
    public static final String TAG = "MiPush";

    public static final String MIUI_APP_ID = "MIUI_APP_ID";
    public static final String MIUI_APP_KEY = "MIUI_APP_KEY";

    public static final String TME_MATRIX_XIAOMI_APP_ID = "TMEMatrixXiaoMiAppId";
    public static final String TME_MATRIX_XIAOMI_APP_KEY = "TMEMatrixXiaoMiAppKey";

    public static void init()
    {
        Context context = Global.getContext();
        String appId = PackageInfoHelper.getMetaString(context, MIUI_APP_ID, "");
        String appKey = PackageInfoHelper.getMetaString(context, MIUI_APP_KEY, "");

        String tmeAppId = PackageInfoHelper.getMetaString(context, TME_MATRIX_XIAOMI_APP_ID, "");
        String tmeAppKey = PackageInfoHelper.getMetaString(context, TME_MATRIX_XIAOMI_APP_KEY, "");
        // Both TME entries must be non-empty to win; a single TME value on its own is ignored and
        // the default pair is kept.
        if (!TextUtils.isEmpty(tmeAppId) && !TextUtils.isEmpty(tmeAppKey)) {
            appId = tmeAppId;
            appKey = tmeAppKey;
            LogUtils.i(TAG, "use TME PUSH SDK config");
        }

        // This early return also ensures both values have at least one character, so the
        // substring(1) calls below cannot throw on an empty string.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtils.w(TAG, String.format("can not get app id or app key [%s, %s]", appId, appKey));
            return;
        }

        if (ThirdPartyPushManager.DEBUG)
            LogUtils.d(TAG, String.format("init miui push [%s, %s]", appId, appKey));

        // the configured values carry a one-character prefix that is stripped here
        MiPushClient.I(context, appId.substring(1), "" + appKey.substring(1));

        LogUtils.i(TAG, "init end");
    }

    public static void uninit()
    {
        MiPushClient.g0(Global.getContext());
        LogUtils.i(TAG, "uninit end");
    }

    static class MiLogger implements SdkLogger
    {
        private static final String TAG = "MiPush:SDK";

        /**
         * Stays null until setTag is called, so log lines written before then read "null >>> msg".
         */
        private String tag;

        @Override
        public void log(String msg)
        {
            // Passes a null throwable so both overloads share one format and tag.
            log(msg, null);
        }

        @Override
        public void log(String msg, Throwable throwable)
        {
            LogUtils.i(TAG, String.format("%s >>> %s", tag, msg), throwable);
        }

        public void setTag(String tag)
        {
            this.tag = tag;
        }
    }
}
