package com.tencent.qqmusicplayerprocess

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper

/**
 * Entry to the player process from the main process: the bound player service, or null while it
 * is not open (isPlayerServiceOpen starts a rebind in that case).
 */
object MusicProcess {

    @JvmStatic
    fun getPlayerService(): IQQPlayerServiceNew? {
        return if (QQMusicServiceHelper.isPlayerServiceOpen()) QQMusicServiceHelper.service else null
    }

    @JvmStatic
    fun getPlayService(): IQQPlayerServiceNew? = getPlayerService()
}
