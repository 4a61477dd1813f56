/*
 * Handles one therapy play request: it fetches track data for the item, prepares resources for its
 * type, then hands off to the matching play method on MusicTherapyImpl. Results reach callback as
 * a status plus a pair of MV vids (mvVid, mvVidPor). After each suspending step the scope's
 * isActive is checked, and a cancelled scope returns without calling callback.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyParam
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyInfo
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusicsdk.musictherapy.MusicTherapyResManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.playInternal(
    pair: Pair<TherapyInfo, TherapyItem>,
    callback: (Pair<MusicTherapyStatus, Pair<String, String>>) -> Unit,
    impl: MusicTherapyImpl,
    param: MusicTherapyParam
) = launchMusicTherapyBlock {
    val item = pair.second
    val musicTherapyTrackDataRsp = MusicTherapyRegularResManager.fetchMusicTherapyTrack(item.id)
    // A failed fetch or null data stops here, reporting errorMsg or a fixed server-error text with
    // an empty vid pair.
    if (!musicTherapyTrackDataRsp.isSuccess || musicTherapyTrackDataRsp.data == null) {
        QLog.info("MusicTherapyImpl", "fetchMusicTherapyTrack musicTherapyTrackDataRsp = $musicTherapyTrackDataRsp")
        callback(
            MusicTherapyStatus.getFailure().setMsg(musicTherapyTrackDataRsp.errorMsg ?: "服务端错误") to Pair("", "")
        )
        return@launchMusicTherapyBlock
    }
    // Cancelled during the fetch: returns silently, no callback.
    if (!isActive) {
        QLog.warn("MusicTherapyImpl", "playInternal after fetchMusicTherapyTrack is not active name = ${item.title}")
        return@launchMusicTherapyBlock
    }
    when {
        item.isAiType() -> {
            val trackPreparedRsp = MusicTherapyResManager.prepareResource()
            if (!isActive) {
                QLog.warn("MusicTherapyImpl", "playInternal after prepare ai resource is not active name = ${item.title}")
                return@launchMusicTherapyBlock
            }
            val mvVidPair = musicTherapyTrackDataRsp.data?.mvVid.orEmpty() to
                musicTherapyTrackDataRsp.data?.mvVidPor.orEmpty()
            // Only a result of 0 counts as prepared; any other value reports
            // getResourcePrepareFailed together with the vids.
            if (trackPreparedRsp == 0) {
                impl.playAiMusicTherapyInternal(
                    pair.first.classId, item.topicId, param.playDuration, param.aiMusicTherapyParam,
                    mvVidPair, callback
                )
            } else {
                callback(MusicTherapyStatus.getResourcePrepareFailed() to mvVidPair)
            }
        }

        item.isRegular() -> {
            // A null song list becomes an empty list before preparation.
            val list = musicTherapyTrackDataRsp.data?.therapySongInfoList ?: arrayListOf()
            val prepareRegularRes = MusicTherapyRegularResManager.prepareRes(item, list)
            if (!isActive) {
                QLog.warn(
                    "MusicTherapyImpl",
                    "playInternal after prepare regular resource is not active name = ${item.title}"
                )
                return@launchMusicTherapyBlock
            }
            // Both parts of prepareRegularRes are passed in order; unlike the AI branch, this one
            // receives the whole track response instead of a vid pair.
            impl.playRegularMusicTherapyInternal(
                prepareRegularRes.first, prepareRegularRes.second, param.volumeArray, param.playDuration,
                musicTherapyTrackDataRsp, callback
            )
        }

        else -> {
            // Types that are neither AI nor regular are logged and reported as getUnknownType with
            // the vids.
            QLog.error("MusicTherapyImpl", "play ignore type = ${item.type}")
            callback(MusicTherapyStatus.getUnknownType() to
                (musicTherapyTrackDataRsp.data?.mvVid.orEmpty() to musicTherapyTrackDataRsp.data?.mvVidPor.orEmpty()))
        }
    }
}
