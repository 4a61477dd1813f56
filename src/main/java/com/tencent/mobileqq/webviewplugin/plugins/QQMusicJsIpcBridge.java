/*
 * Exposes the signed-in user's id and VIP details to web page code as static lookups backed by
 * UserHelper.
 */
package com.tencent.mobileqq.webviewplugin.plugins;

import android.os.Bundle;

import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.openapisdk.model.VipInfo;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;

public class QQMusicJsIpcBridge {

    /**
     * Computed once when the class loads, so each call reuses the same process check.
     */
    public static final boolean isMainProcess = ProcessUtil.
            isMainProcess(UtilContext.getContext());

    public static class UserManager {

        public static String getUin() {
            return UserHelper.getUin();
        }

        /**
         * In the main process this returns null when there is no VIP info; outside it, it returns
         * an empty Bundle, so callers must handle both.
         */
        public static Bundle getUserInfoBundle() {
            Bundle bundle = null;
            if (isMainProcess) {
                VipInfo vipInfo = UserHelper.getVipInfo();
                if (vipInfo == null) {
                    return null;
                }
                bundle = new Bundle();
                bundle.putString("getNickname", vipInfo.getNickName());
                bundle.putBoolean("isGreenUser", vipInfo.isVip());
                bundle.putInt("getLevel", vipInfo.getVipLevel());
                // getYearVip is true only when the year flag equals 1.
                bundle.putBoolean("getYearVip", vipInfo.getYearGreenVipFlag() == 1);
                bundle.putString("getUin", getUin());
                bundle.putString("getImageUrl", vipInfo.getAvatarUrl());
                // getPayFromType is set to 2 for every user.
                bundle.putInt("getPayFromType", 2);
                bundle.putBoolean("isSuperGreen", vipInfo.isSuperVip());
            } else {
                MLog.w("QQMusicJsIpcBridge", "get strong user failed.");
                bundle = new Bundle();
            }
            return bundle;
        }
    }
}
