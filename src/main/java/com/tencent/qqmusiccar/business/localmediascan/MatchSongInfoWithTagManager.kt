/*
 * Matches local songs with their online data in two ways. matchSongListEKey keeps only encrypted
 * media files with non-empty keys and paths, then passes them to AudioStreamEKeyManager to collect
 * and match EKey info. matchEKeySongInfo indexes songs by songId and fetches their details on an
 * IO coroutine. It copies those details into the local SongInfo objects through SongInfoHelper and
 * refreshes the songs it updated. Each method returns early when its switches3[190] bit is set and
 * SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.business.localmediascan

import com.tencent.qqmusic.business.userdata.localmatch.SongRefreshHelper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.isQQSong
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.config.FileConfig
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper
import com.tencent.qqmusicplayerprocess.audio.playermanager.AudioStreamEKeyManager
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper

object MatchSongInfoWithTagManager {
    private const val TAG = "MatchEKeySongInfoManager"

    fun matchSongListEKey(midAndFilePathMap: Map<String, String>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[190].toInt() shr 2) and 1) > 0) {
            val proxyOneArgResult =
                SwordProxy.proxyOneArg(midAndFilePathMap, this, 23923)
            if (proxyOneArgResult.isSupported) {
                return
            }
        }
        MLog.i(
            TAG,
            "matchSongListEKey midAndFilePathMap.size = ${midAndFilePathMap.size}"
        )
        // An empty map is logged and then skips all EKey work.
        if (midAndFilePathMap.isEmpty()) return
        val mAndLpMap = mutableMapOf<String, String>()
        midAndFilePathMap.forEach {
            // Entries are dropped when the key or path is empty, or when FileConfig does not judge
            // the path an encrypted media file.
            if (it.key.isNotEmpty() && it.value.isNotEmpty() && FileConfig.isEncryptedMediaFile(it.value)) {
                mAndLpMap[it.key] = it.value
            }
        }
        AudioStreamEKeyManager.apply {
            // Inside run, this is the result of collectEKeyInfo, not the manager, so that result
            // goes straight to matchEKeyInfo.
            collectEKeyInfo(mAndLpMap).run {
                matchEKeyInfo(this)
            }
        }
    }

    fun matchEKeySongInfo(songInfoList: ArrayList<SongInfo>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[190].toInt() shr 3) and 1) > 0) {
            val proxyOneArgResult =
                SwordProxy.proxyOneArg(songInfoList, this, 23924)
            if (proxyOneArgResult.isSupported) {
                return
            }
        }
        MLog.i(
            TAG,
            "matchEKeySongInfo songInfoList.size = ${songInfoList.size}"
        )
        // associateBy keeps the last song for a duplicate songId, so earlier duplicates are
        // neither queried nor updated.
        val songInfoMap = songInfoList.associateBy { it.songId }.toMap()
        // launchIO does not wait for the coroutine, so the method returns before the fetch and the
        // updates run, and callers cannot assume songs are updated when it returns.
        AppScope.launchIO {
            //通过网络拉取详情
            val detailSongListResult =
                OpenApiSDKHelper.getSongListById(songInfoMap.keys.toList())
            //本地更新SongInfo并且刷新列表
            val matchSuccessSongInfoList = arrayListOf<SongInfo>()
            detailSongListResult.forEach { querySongInfo ->
                val localSongInfo = songInfoMap[querySongInfo.songId]
                if (localSongInfo != null) {
                    // Only songs that isQQSong accepts are copied into the local SongInfo. Others
                    // are only logged.
                    if (querySongInfo.isQQSong()) {
                        val matchSuccess =
                            SongInfoHelper.updateSongInfo(localSongInfo, querySongInfo)
                        // Only songs for which updateSongInfo reports success are collected for
                        // refresh.
                        if (matchSuccess) {
                            matchSuccessSongInfoList.add(localSongInfo)
                        }
                    } else {
                        MLog.i(
                            TAG,
                            "matchEKeySongInfo querySongInfo is not qqSong"
                        )
                    }
                }
                MLog.i(
                    TAG,
                    "matchEKeySongInfo matchSuccessSongInfoList.size = ${matchSuccessSongInfoList.size}"
                )
                if (matchSuccessSongInfoList.isNotEmpty()) {
                    SongRefreshHelper.refreshSongs(matchSuccessSongInfoList)
                }
            }
        }
    }
}
