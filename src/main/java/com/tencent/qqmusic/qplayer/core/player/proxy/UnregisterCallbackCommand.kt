/*
 * Removes the listener's wrapper from the shared playEventListenerMap and, if one was found,
 * detaches that same wrapper from the player service. A listener that was never registered is only
 * logged. The map entry is removed before the service call.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class UnregisterCallbackCommand : (IQQPlayerServiceNew) -> Unit {
    lateinit var listener: PlayEventProxyListener

    override fun invoke(player: IQQPlayerServiceNew) {
        val playEvent = QQMusicServiceProxyHelper.playEventListenerMap.remove(listener)
        QLog.info("QQMusicServiceProxyHelper", "unRegisterCallback listener = $listener, playEvent = $playEvent")
        if (playEvent != null) {
            player.removeEventListener(playEvent)
        }
    }
}
