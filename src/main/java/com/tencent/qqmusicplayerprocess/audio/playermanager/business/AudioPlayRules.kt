/*
 * Turns a song and a requested quality into the quality type and bitrate actually used for
 * playback. getPlayQualityType narrows a type to the few values the song allows. getPlayBitrate
 * first checks trial and format shortcuts, then the requested quality. When that quality cannot be
 * played, it resets the song's PlayQualityPlugin property to -1 before falling back to the
 * configured bitrate. getDefaultBitrate gives 128 for trial playback, 0 for five quality codes,
 * and otherwise the configured bitrate.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager.business

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.urlmanager.canPlaySongQuality
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.music.AudioConfig
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SongManager
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.PlayQualityPlugin

/**
 * 播放规则的管理类
 *
 */
object AudioPlayRules {

    /**
     * 判断构造实际有效的播放质量
     */
    @JvmStatic
    fun getPlayQualityType(type: Int, songInfo: SongInfo): Int {
        // Songs without quality switching always get 4. Otherwise 6 becomes 5, 12 and 13 become 6,
        // 21 is kept, and anything else becomes 4; for example, type 13 returns 6.
        return if (songInfo.supportsQualitySwitch()) {
            when (type) {
                6 -> 5
                12, 13 -> 6
                21 -> 21
                else -> 4
            }
        } else 4
    }

    /**
     * 判断构造实际有效的比特率
     */
    @JvmStatic
    fun getPlayBitrate(songInfo: SongInfo, playQuality: Int): Int {
        // These shortcuts run before any quality check: trial songs always get 128, then 360RA
        // gets 3500, then vinyl gets 700. None of them touch the stored quality.
        if (TryPlayUrlStrategy.shouldLooselyUseTry2Play(songInfo) || !TextUtils.isEmpty(
                SongInfoHelper.getTry2PlayUrl(
                    songInfo
                )
            )
        ) {
            return 128
        } else if (songInfo.is360RA()) {
            return 3500
        } else if (songInfo.hasVinylSize()) {
            return 700
        }
        val bitrate: Int = songInfo.getBitrate()
        var audioQuality: Int = playQuality
        // -1 means no requested quality: the configured default bitrate is used
        if (audioQuality != -1) {
            // -2 and every other code except -1 go through this check. A failed check stores -1 on
            // the song and sends it to the else branch, which uses AudioConfig's bitrate.
            if (!canPlaySongQuality(MusicPlayUtil.toSdkSongInfo(songInfo), audioQuality)) {
                SongManager.getInstance().getPlugin<PlayQualityPlugin>(PlayQualityPlugin::class.java).setProperty(songInfo, -1)
                MLog.i("AudioPlayRule", "can not play songQuality: $audioQuality, use default bit rate.")
                audioQuality = -1
            }
        }
        return when (audioQuality) {
            -2 -> if (songInfo.is360RA()) {
                320
            } else {
                96
            }

            // A song with bitrate 128 but no file on disk gets 96.
            4 -> if (bitrate == 128 && Util4File.isExists(
                    songInfo.getFilePath()
                )
            ) {
                128
            } else {
                96
            }

            5 -> if (bitrate == 320 && Util4File.isExists(
                    songInfo.getFilePath()
                )
            ) {
                320
            } else {
                // Quality 5 falls back to 192, not the 96 the other branches use.
                192
            }

            // && binds tighter than ||, so hasDolbySize alone is enough. Otherwise the song needs
            // both bitrate 4000 and an existing file.
            12 -> if (songInfo.hasDolbySize() || bitrate == 4000 && Util4File.isExists(
                    songInfo.getFilePath()
                )
            ) {
                4000
            } else {
                96
            }

            6 -> if (songInfo.hasLosslessSize()) {
                700
            } else {
                96
            }

            13 -> if (songInfo.hasHiResSize()) {
                2400
            } else {
                96
            }

            else -> AudioConfig.getConfigBitrate(songInfo)
        }
    }

    /**
     * 获取默认的播放比特率
     */
    @JvmStatic
    fun getDefaultBitrate(info: SongInfo?, quality: Int): Int {
        // With null info, only shouldLooselyUseTry2Play is consulted. The try-URL check is skipped
        // and null goes on to getConfigBitrate.
        return if (TryPlayUrlStrategy.shouldLooselyUseTry2Play(info) || info != null && !TextUtils.isEmpty(
                SongInfoHelper.getTry2PlayUrl(info)
            )
        ) {
            128
        } else {
            // These five codes return 0 instead of a configured bitrate, unless the song is played
            // as a trial.
            if (quality == 4
                || quality == 5
                || quality == 6
                || quality == 12
                || quality == 13
            ) {
                0
            } else {
                AudioConfig.getConfigBitrate(info)
            }
        }
    }
}
