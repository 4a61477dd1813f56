/*
 * Declares what a host app supplies to the ad views: a share panel, two direct share calls, a
 * login panel, the login status and listener registration. Each call reports its results back
 * through the AdServiceListener passed to it.
 */
package com.tencent.ads.view;

import android.app.Activity;

public interface AdServiceHandler {

    void showSharePanel(Activity context, String text, String extText, String extLink,
            String extIevel, boolean needRefreshBtn, AdServiceListener shareMonitor);

    void showLoginPanel(Activity context, String loginTitle, String panelTitle);

    void registerLoginStatusListener(AdServiceListener loginMonitor);

    void unregisterLoginStatusListener(AdServiceListener loginMonitor);

    String getLoginStatus();

    void shareToWXFriend(Activity context, String title, String desc, String imgUrl,
            String sharedLink, AdServiceListener monitorShareStatus);

    void shareToWXTimeLine(Activity context, String title, String desc, String imgUrl,
            String sharedLink, AdServiceListener monitorShareStatus);
}
