package com.tencent.qqmusic.openapisdk.business_common.player

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusicplayerprocess.service.PlayerNotificationManager

/**
 * The SDK side of the playback notification: turns it on or off through the player module and
 * takes it down when the SDK is destroyed.
 */
object SdkNotificationManager {

    /** Does nothing before the player module is registered. */
    fun enableNotification(enable: Boolean) {
        if (Global.isPlayerModuleReady()) {
            Global.getPlayerModuleApi().enableNotification(enable)
        }
    }

    /** Removes the notification that is still shown. */
    fun destroy() {
        PlayerNotificationManager.cancelNotification()
    }
}
