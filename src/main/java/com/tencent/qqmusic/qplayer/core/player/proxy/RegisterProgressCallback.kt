/*
 * Adds listener to the shared progress list unless an equal listener is already there, then gives
 * the service the shared mProgressInterface. Set listener before invoking, or the lateinit access
 * throws.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class RegisterProgressCallback : (IQQPlayerServiceNew) -> Unit {
    lateinit var listener: IProgressChangeListener

    override fun invoke(player: IQQPlayerServiceNew) {
        if (!QQMusicServiceProxyHelper.progressListeners.contains(listener)) {
            QQMusicServiceProxyHelper.progressListeners.add(listener)
        }

        // The same dispatcher is sent again on every registration.
        player.setProgressListener(QQMusicServiceProxyHelper.mProgressInterface)
    }
}
