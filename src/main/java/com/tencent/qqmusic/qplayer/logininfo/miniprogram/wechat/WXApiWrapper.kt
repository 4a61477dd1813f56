/*
 * Keeps a private login callback URL in its companion object.
 */
package com.tencent.qqmusic.qplayer.logininfo.miniprogram.wechat

import com.tencent.qqmusic.innovation.common.util.UtilContext

class WXApiWrapper {

    companion object {
        /**
         * Built once when the companion object initializes, from the app's package name at that
         * moment.
         */
        private var loginCallbackUrl = UtilContext.getApp().packageName + ".opisdk://login"

    }
}
