/*
 * Removes listener from the shared progress list by identity. The service keeps its
 * mProgressInterface registration, which then has one fewer listener to call.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class UnregisterProgressCallback : (IQQPlayerServiceNew) -> Unit {
    lateinit var listener: IProgressChangeListener

    override fun invoke(player: IQQPlayerServiceNew) {
        QQMusicServiceProxyHelper.removeProgressListener(listener)
    }
}
