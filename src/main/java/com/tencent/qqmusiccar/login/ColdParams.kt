/*
 * Builds the shared parameters attached to car_cgi reports: channel, app id, the current user's
 * uid (empty when there is no session), app and OS versions, platform and package name. As a
 * function object it can be passed to lazy(), and each call rebuilds the map from current state.
 */
package com.tencent.qqmusiccar.login

import android.os.Build
import com.tencent.config.ChannelConfig
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.session.SessionHelper

/**
 * 上报 car_cgi 事件时附带的公共参数
 */
internal object ColdParams : () -> Map<String, String> {


    override fun invoke(): Map<String, String> {

        return mapOf(
            "indicator" to "car_cgi",
            "_channelid" to ChannelConfig.getChannelId(),
            "_appid" to "qqmusiccar",
            "_uid" to (SessionHelper.getCurrentSession()?.getUid() ?: ""),

            // 同名键以后出现的值为准
            "_app_version" to "6.0.1.9",
            "_os_version" to "android ${Build.VERSION.RELEASE}",
            "_app_version" to Global.getAppVersion().toString(),

            "_platform" to "android",
            "_app" to MusicApplication.getContext().packageName,
        )
    }

}
