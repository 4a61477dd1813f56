/*
 * Applies an expected quality to a song: it first stores it as the manager's preferred quality,
 * then asks the quality manager to switch, and always returns 0.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import kotlin.jvm.internal.Ref

internal class SetCurrentPlaySongQualityLambda(
    private val quality: Int,
    private val songBit: Int,
    private val songInfo: SongInfo,
    private val curQuality: Int?,
    private val startPlay: Ref.BooleanRef,
    private val playerManager: PlayerManagerImpl
) : () -> Int {
    override fun invoke(): Int {
        QLog.info(
            "PlayerManagerImpl",
            "setCurrentPlaySongQuality 修改当前歌曲的播放音质, expect quality=$quality, " +
                "songBit=$songBit，hasPaid:${songInfo.isSongHasPaid}, curQuality:$curQuality， startPlay=${startPlay.element}"
        )
        playerManager.setPreferSongQuality(quality)
        // A status check is needed only when quality is not globally unrestricted and the song is
        // unpaid; for example, restricted and unpaid gives true, while a paid song gives false.
        val needpaidalbum = !Global.isQualityUnrestricted() && !songInfo.isSongHasPaid
        // startPlay is read from a shared ref at call time and decides whether playback begins
        // once the song is prepared.
        QualityManage.setCurrentPlaySongQuality(
            songInfo,
            quality,
            curQuality,
            songBit,
            playAwhenPrepared = startPlay.element,
            needCheckSongStatus = needpaidalbum,
        )
        return 0
    }
}
