/*
 * Decides whether a song is treated as local and whether it should play from a file on the device.
 * isLocalSong needs a non-null song, the enabled flag and a file that LocalSongManager reports as
 * existing. shouldPlayLocalFile maps the requested bit rate to a quality value, then runs a fixed
 * chain of song-type and file checks that ends in canPlaySongQuality. Both methods first check a
 * bit of SwordSwitches.switches2[877]; when it is set and SwordProxy reports the call supported,
 * the proxy's Boolean is returned instead.
 */
package com.tencent.qqmusiccar.v2.business.strategy

import android.text.TextUtils
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.urlmanager.canPlaySongQuality
import com.tencent.qqmusic.urlmanager.fromBitRate
import com.tencent.qqmusiccar.v2.ext.getLocalSongQuality
import com.tencent.qqmusiccar.v2.ext.isDolbySong
import com.tencent.qqmusiccar.v2.ext.isFavoriteListSong
import com.tencent.qqmusiccar.v2.ext.isHummingbirdSong
import com.tencent.qqmusiccar.v2.ext.isLocalOnlySong
import com.tencent.qqmusiccar.v2.ext.isTrySong
import java.io.File

/**
 * 本地歌曲音源策略
 */
object LocalSongUrlStrategy {
    /**
     * While false, isLocalSong returns false for every non-null song that reaches the check.
     */
    private var enabled: Boolean = true

    /**
     * 检测本地歌曲音源显示
     */
    fun isLocalSong(songInfo: SongInfo?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[877].toInt() and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(songInfo, this, 18217)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (songInfo == null) return false

        // 0. 判断本地列表开关是否开启
        if (!enabled) return false

        // 1. 判断本地文件是否存在
        if (!LocalSongManager.isSongFileExist(songInfo)) {
            // Existence is decided by LocalSongManager, not by songInfo.filePath, so this answer
            // can differ from the path checks in shouldPlayLocalFile.
            return false
        }

        return true
    }


    /**
     * 是否使用本地文件播放
     */
    fun shouldPlayLocalFile(songInfo: SongInfo?, quality: Int): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[877].toInt() shr 1) and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(songInfo, quality), this, 18218)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // A null song yields true here, the opposite default from isLocalSong.
        if (songInfo == null) return true

        // A requested rate of 700 on a Dolby song maps straight to 21 without calling fromBitRate.
        // Any other rate, or 700 on a non-Dolby song, goes through fromBitRate.
        val mappedQuality: Int = if (quality == 700 && songInfo.isDolbySong()) {
            21
        } else {
            fromBitRate(quality)
        }

        // A mapped value of -1 returns true before any file check.
        if (mappedQuality == -1) {
            return true
        }

        // Local-only songs return true whatever the requested quality.
        if (songInfo.isLocalOnlySong()) {
            return true
        }

        // For favorite-list or trial songs, only the path decides: a non-empty, readable filePath
        // gives true, and an empty or unreadable one gives false. Quality is not compared.
        if (songInfo.isFavoriteListSong() ||
            songInfo.isTrySong()) {
            // para 不为空，并且这个文件存在且能读取
            val localFilePath = songInfo.filePath
            val filePathCanRead = if (TextUtils.isEmpty(localFilePath)) {
                // 歌曲文件路径为空，不进行本地音源播放
                false
            } else {
                // 在歌曲文件可以读取的时候采用本地音源进行播放
                File(localFilePath!!).canRead()
            }
            MLog.d("LocalSongUrlStrategy", "[shouldPlayLocalFile] filePath: $localFilePath, ret: $filePathCanRead")
            return filePathCanRead
        }

        // 1. 播放的是本地文件
        val filePath = songInfo.filePath
        // A non-empty path on a song that is not a hummingbird song returns true only when its
        // stored quality equals mappedQuality. For example, stored 5 against mapped 5 returns
        // true, while stored 5 against mapped 6 falls through.
        if (filePath != null && filePath.isNotEmpty() && // 2. 非蜂鸟
            !songInfo.isHummingbirdSong()) {
            // 3. 音质一样
            val localSongQuality = songInfo.getLocalSongQuality()
            if (localSongQuality == mappedQuality) {
                return true
            }
        }
        // Every remaining case, including a quality mismatch, is left to canPlaySongQuality.
        return canPlaySongQuality(songInfo, mappedQuality)
    }

}
