/*
 * Handles the login-status-changed broadcast, and only on one sales channel. When the status extra
 * is true or missing, it notifies the player service proxy of logout and then logs out through the
 * open API SDK. Any exception is logged, so it never escapes onReceive.
 */
package com.tencent.qqmusiccar.app.reciver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusiccar.utils.Util4Car

open class LoginBroadcastReceiver : BroadcastReceiver() {
    @Suppress("TooGenericExceptionCaught")
    override fun onReceive(context: Context?, intent: Intent?) {
        if (BroadcastAction.loginStatusChanged == intent?.action) {
            if (!Util4Car.isChannel10030839()) return
            try {
                // A missing extra defaults to true, so a broadcast without the status also logs
                // out.
                val isFinish = intent?.getBooleanExtra(EXTRA_LOGIN_STATUS, true) ?: return
                if (isFinish) {
                    QQMusicServiceProxyHelper.notifyLoginOut()
                    MLog.i(TAG, "logout start")
                    OpenApiSDK.getLoginApi().logout()
                }
            } catch (e: Exception) {
                MLog.e(TAG, "error in logging out")
            }
        }
    }
}
