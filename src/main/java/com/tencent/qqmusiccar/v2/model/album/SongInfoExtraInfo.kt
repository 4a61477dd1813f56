package com.tencent.qqmusiccar.v2.model.album

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SongManager
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.ExtraInfoPlugin

/**
 * Keeps the album entry's extra info (listen count, upload time) for the song in the song
 * manager's [ExtraInfoPlugin], keyed by the song id, like the other song property plugins.
 */
fun SongInfo.setExtraInfo(extra: ExtraInfoPlugin.ExtraInfo) {
    SongManager.getInstance().getPlugin<ExtraInfoPlugin>(ExtraInfoPlugin::class.java)?.setProperty(this, extra)
}
