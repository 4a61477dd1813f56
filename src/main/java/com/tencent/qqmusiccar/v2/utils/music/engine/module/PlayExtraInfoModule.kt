/*
 * Keeps PlayExtraInfoManager's per-song extra info in step with song lists being applied. A
 * non-empty list with a map stores that map's entries, optionally after rebuilding the manager
 * from the current playlist's existing entries. A null map removes the list's entries instead.
 * applyExtraInfo is simply the keepLast = true path. Every method starts with a SwordSwitches bit
 * check that can hand the call to SwordProxy.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.module

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager

/**
 * PlayExtraInfo模块，用于管理播放额外信息
 */
class PlayExtraInfoModule {

    companion object {}

    /**
     * 保持上一次的额外信息
     */
    private fun keepPreviousPlayListExtraInfo() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[690].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 16725).isSupported) {
            return
        }

        try {
            val playList = MusicPlayerHelper.getInstance().playListSongs ?: return

            val playExtraInfoManager = PlayExtraInfoManager
            // Pairs whose info is null are removed before toMap, so the restored map holds only
            // present entries.
            val extraInfo = playExtraInfoManager.getExtraInfos(playList)
                .mapNotNull { (key, info) -> info?.let { key to it } }.toMap()

            // Clearing must follow the read above, otherwise nothing would be left to restore.
            playExtraInfoManager.clearExtraInfo()
            playExtraInfoManager.putExtraInfos(playList, extraInfo)
        } catch (e: Exception) {
            MLogEx.getOptimizePlaylist().errorWithMessage(
                "PlayExtraInfoModule",
                "[keepPreviousPlayListExtraInfo] exception.",
                e
            )
        }
    }

    /**
     * 应用额外信息
     *
     * @param songList 歌曲信息列表
     * @param extraInfoMap 额外信息映射
     */
    fun applyExtraInfo(songList: List<SongInfo>, extraInfoMap: Map<Long, ExtraInfo>?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[690].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(songList, extraInfoMap), this, 16723).isSupported) {
            return
        }

        return applyExtraInfoWithOptionalKeep(
            songList,
            extraInfoMap,
            true
        )
    }

    /**
     * 应用额外信息，可选保留上一次的额外信息
     *
     * @param songList 歌曲信息列表
     * @param extraInfoMap 额外信息映射
     * @param keepLast 是否保留上一次的额外信息
     */
    fun applyExtraInfoWithOptionalKeep(
        songList: List<SongInfo>,
        extraInfoMap: Map<Long, ExtraInfo>?,
        keepLast: Boolean
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[690].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(songList, extraInfoMap, keepLast), this, 16724).isSupported) {
            return
        }

        // An empty list changes nothing, even when the map is null.
        if (songList.isEmpty()) {
            return
        } else if (extraInfoMap == null) {
            PlayExtraInfoManager.removeExtraInfos(songList)
        } else {
            if (keepLast) {
                keepPreviousPlayListExtraInfo()
            }
            // Runs after the keep step so the clear inside it cannot erase these new entries.
            PlayExtraInfoManager.putExtraInfos(songList, extraInfoMap)
        }
    }
}
