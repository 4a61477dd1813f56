// Stand-in for the carrier's free-data ("free flow") plan helper, which no registry serves: no user has the plan.
package com.tencent.qqmusicpad.business.unicom;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import java.net.Proxy;

public class UnicomDataHelper extends UnicomManager {

    /** Whether the user turned the plan's button on in the web page. */
    private static volatile boolean sOpenButton;

    public static boolean isFreeFlowEnabled() {
        return isFreeFlowUser();
    }

    public static boolean isUnicomDataUsageFree() {
        return isFreeFlowUser();
    }

    public static boolean isFreeIpSupported() {
        return isFreeFlowUser();
    }

    /** The plan's proxy address; none without the plan. */
    public static String getFreeIpAddress() {
        return null;
    }

    /** Without the plan an address is asked as it is. */
    public static String getFreeFlowUrl(String url) {
        return url;
    }

    public static String getProxyUrl(String url) {
        return url;
    }

    public static String convertToFreeUrl(String url) {
        return url;
    }

    /** The plan's proxy; none without the plan. */
    public static Proxy getProxy() {
        return null;
    }

    /** The device's id that the plan's pages sign with. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setOpenButton(boolean open) {
        sOpenButton = open;
    }

    /** The settings page's free-data logo shows only for a plan user. */
    public static void updateFreeLogo(View logo) {
        if (logo != null) {
            logo.setVisibility(isFreeFlowUser() ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isOpenButton() {
        return sOpenButton;
    }

    /** The plan's button shows only to a plan user. */
    public boolean isShowButton() {
        return isFreeFlowUser();
    }

    /** The user's phone number as the carrier tells it; unknown without the plan. */
    public String getPhoneNumber() {
        return null;
    }

    /** Ordering the plan goes through the carrier, which no registry serves: nothing to do. */
    public void order(Context context) {
    }

    /** A web page that used the plan closed; without the plan nothing is held for it. */
    public void onWebViewDestroyed(Context context, long delayMillis) {
    }
}
