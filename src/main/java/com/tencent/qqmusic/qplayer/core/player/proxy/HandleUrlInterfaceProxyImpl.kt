/*
 * Resolves playback URLs, CDN switches and quality fallbacks for the player's URL callbacks. Each
 * override first lets SwordProxy take over: when its switch bit is set and it reports support, its
 * result is returned. Otherwise the SongInfomation is converted through MusicPlayerHelper and the
 * answer comes from AudioConfig, SongQueryManager, SongUrlManager or AudioCdnManager. handleUrl
 * chooses between a cached local file and an online URL whose query it starts, and it records the
 * chosen bitrate as play quality unless preloading. onLowdownQuality steps that bitrate down one
 * level and restarts the query, while onUrlExpired drops the cached URL before the default
 * handling runs.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import android.text.TextUtils
import com.tencent.qqmusic.common.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.FileUtils
import com.tencent.qqmusic.openapisdk.business_common.player.ISpecialNeedProxyInterface
import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.business_common.utils.canPlayQuality
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.AudioConfig
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.songurlquery.SongQueryManager
import com.tencent.qqmusic.qplayer.core.speedtest.AudioCdnManager
import com.tencent.qqmusic.qplayer.core.supersound.SQSRManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.service.DefaultHandleUrlInterfaceImpl
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * 用来处理播放URL在播放过程中的变化
 */
class HandleUrlInterfaceProxyImpl(private val specialNeedProxy: ISpecialNeedProxyInterface? = null) : DefaultHandleUrlInterfaceImpl() {

    companion object {
        private const val TAG = "HandleUrlInterfaceProxyImpl"
    }

    /**
     * 当前这条歌曲是否可以播放
     *
     * @param infomation 待判断的歌曲
     */
    override fun canPlay(infomation: SongInfomation?): Boolean {
        // Every override opens with this guard: if the switch bit is set and SwordProxy supports
        // the call, its result is returned and none of the code below runs.
        var switchs = SwordSwitches.switches5
        if (switchs != null && (switchs[1271].toInt() and 16) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(infomation, this, 54973)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        QLog.info(TAG, "canPlay songInfomation = $infomation")

        if (infomation == null) {
            return false
        }
        // A SongInfomation that cannot be mapped to a song counts as unplayable, the same as a
        // null input.
        val song = MusicPlayerHelper.getInstance().toSongInfo(infomation) ?: return false
        val canPlay = song.canPlay()
        QLog.info(TAG, "canPlay(), Id:${song.getSongId()}, Name:${song.getSongName()}, canPlay: ${canPlay}, UnPlayableCode:${song.unplayableCode}")
        return canPlay
    }

    /**
     * 采用外界传入的本地文件尝试播放
     *
     * @param infomation 待播放的歌曲
     * @param localPath      本地播放路径（已缓存）
     * @param isPreload      是否预加载
     * @param isPlayLocal    是否本地播放
     */
    override fun handleUrl(infomation: SongInfomation?, localPath: String?, isPreload: Boolean, isPlayLocal: Boolean): String? {
        var switches = SwordSwitches.switches5
        if (switches != null && (switches[1259].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(infomation, localPath, isPreload, isPlayLocal), this, 54873)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        var playPath = localPath
        if (infomation == null) {
            MLog.e(TAG, "songInfomation is null")
            return null
        }
        val song = MusicPlayerHelper.getInstance().toSongInfo(infomation)
        QLog.info(TAG, "onHandleUrl songInfomation = $infomation, song = $song, isPreload = $isPreload, isPlayLocal: $isPlayLocal")
        // Only in this variant does a local request play the file path stored on the
        // SongInfomation directly, and only here can an online request be refused through
        // specialNeedProxy.
        if (QQMusicConfig.isVariant11()) {
            if (isPlayLocal) {
                val filePath = infomation.getFilePath()
                if (filePath != null && filePath.isNotEmpty() && FileUtils.exists(filePath)) {
                    // A song with a downloadable grade falls through to the online path, so a file
                    // at another quality can be fetched instead of the stored one.
                    if (song!= null && song.getCanDownloadGrade()) {
                        // 要是本地播放文件是要换音质的，那么就不直接播放本地文件，走网络获取新文件
                        QLog.info(TAG, "onHandleUrl, local song change quality")
                    } else {
                        QLog.info(TAG, "onHandleUrl, return local path: $filePath")
                        // Free-limit songs update their limit state even when they are played from
                        // disk.
                        if (song!= null && song.isFreeLimit()) {
                            SongQueryManager.updatePlayLimitFree(song)
                        }
                        return filePath
                    }
                }
            } else {
                // Null blocks online playback when the proxy reports that the song needs special
                // notice; with no proxy this check is skipped.
                if (song != null && specialNeedProxy != null && specialNeedProxy.needsSpecialNotify(song)) {
                    QLog.info(TAG, "onHandleUrl, APK disable online play!")
                    return null
                }
            }
        }
        // canPlay is enforced only for preloads; a direct play of a mapped song continues even if
        // canPlay is false.
        if (song == null || (isPreload && !song.canPlay())) {
            MLog.e(TAG, "onHandleUrl canPlay = ${song?.canPlay()}, and return null")
            return null
        }

        // The encrypt flag is set on the SongInfomation before either branch below, so both local
        // and online results carry it.
        infomation.setNeedEncrypt(true)
        // localPath is kept only when local play was requested and the file exists; otherwise the
        // online URL from the result replaces it as the returned path.
        val useLocalPath = isPlayLocal && FileUtils.exists(localPath)
        // The online info is resolved even for local playback, so the recorded play quality
        // follows the song's online rate either way.
        val result = AudioConfig.getOnlineMusicInfo(song)
        val bitRate = result.getRate()
        // Preloading leaves the global play quality untouched; only a real play records the rate.
        if (!isPreload) {
            MusicPlayerHelper.getInstance().setPlayQuality(bitRate)
        }
        // 使用本地文件
        if (useLocalPath) {
            if (song.isFreeLimit()) {
                SongQueryManager.updatePlayLimitFree(song)
            }
            QLog.info(TAG, "onHandleUrl, isPlayLocal local path: $localPath")
        } else {
            playPath = result.getUrl()
            // The query is started with -1 as its bitrate argument, whereas onLowdownQuality
            // passes the lowered rate.
            SongQueryManager.startSongQuery(song, playPath, -1, isPreload)
            QLog.info(TAG, "onHandleUrl: name:${song.getSongName()} return:$result")
        }
        return playPath
    }

    /**
     * 当前这条歌曲的播放地址是否需要刷新
     */
    override fun needRefreshPlayUrl(infomation: SongInfomation?): Boolean {
        var switches = SwordSwitches.switches5
        if (switches != null && (switches[1275].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(infomation, this, 55001)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Without a proxy answer, the URL is always reported as needing a refresh.
        return true
    }

    /**
     * 当地址过期时被调用
     * - 移除缓存
     *
     * @param songId 歌曲id
     */
    override fun onUrlExpired(songId: Long) {
        var switches = SwordSwitches.switches5
        if (switches != null && (switches[1277].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(songId, this, 55020)
            if (result.isSupported) {
                return
            }
        }
        // Clears this song's entry in SongUrlManager's cache, then defers to the default expiry
        // handling.
        val song = MusicPlayerHelper.getInstance().getSongInfoUseSongId(songId)
        SongUrlManager.removeCache(song)
        super.onUrlExpired(songId)
    }

    /**
     * 需要触发cdn检测
     */
    override fun changeCdn(
        failedUrl: String?,
        httpStatus: Int
    ): Int {
        var switches = SwordSwitches.switches5
        if (switches != null && (switches[1275].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(failedUrl, httpStatus), this, 55002)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        QLog.debug(TAG, "[changeCdn], failedUrl: $failedUrl, httpStatus: $httpStatus")
        // With a null or empty failed URL, the CDN URL currently held by AudioCdnManager is
        // reported as the failing one; either way the Int returned comes straight from changeCdn.
        return if (TextUtils.isEmpty(failedUrl)) {
            AudioCdnManager.getInstance().changeCdn(AudioCdnManager.getInstance().getCdnUrl(), httpStatus)
        } else {
            AudioCdnManager.getInstance().changeCdn(failedUrl!!, httpStatus)
        }
    }

    /**
     * 当前这条歌曲错误的码率是多少，获取下次重获取播放地址时使用到的码率
     *
     * @param infomation 待播放的歌曲
     */
    override fun getUrlErrorCode(infomation: SongInfomation?): Int {
        var switches = SwordSwitches.switches5
        if (switches != null && (switches[1258].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(infomation, this, 54868)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // The rate is the bitrate AudioConfig picks for the song online; input that cannot be
        // mapped gives 96.
        return MusicPlayerHelper.getInstance().toSongInfo(infomation)?.let {
            val result = AudioConfig.getOnlineMusicInfo(it)
            result.getRate()
        } ?: 96
    }

    /**
     *  当这条音乐不能播放时，获取一条可替代的音乐的码率
     */
    override fun onLowdownQuality(bitrate: Int, infomation: SongInfomation?): String? {
        var switches = SwordSwitches.switches5
        if (switches != null && (switches[1266].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(bitrate, infomation), this, 54931)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // bit starts at the failed bitrate and becomes the next lower level when a step below
        // applies.
        var bit = bitrate;
        if (infomation == null) {
            MLog.e(TAG, "onLowdownQuality songInfomation is null")
            return null
        }
        val song = MusicPlayerHelper.getInstance().toSongInfo(infomation) ?: return null
        var result = false
        // Only whole-playable songs can step down; for any other song result stays false and null
        // is returned.
        if (song.canPlayWhole()) { // 试听歌曲不能降级
            val bitRate = bit
            // The ladder is 2400 to 700; 700 to 192, or to 96 for SQSR songs; and 192 to 96. Any
            // other rate, such as 96, has no lower step and fails. Each step sets the matching
            // ekey on the SongInfomation and keeps canPlayQuality's answer as the result.
            when (bitRate) {
                2400 -> {
                    QLog.error(TAG, "onLowdownQuality:${bitRate}K->700K")
                    result = canPlayQuality(song, 6)
                    infomation.setEkey(song.getSongEKeySq())
                    bit = 700
                }
                700 -> {
                    if (!SQSRManager.isSqsrSong(song)) {
                        QLog.error(TAG, "onLowdownQuality:${bitRate}K->192K")
                        result = canPlayQuality(song, 5)
                        infomation.setEkey(song.getSongEKeyHq())
                        bit = 192
                    } else {
                        QLog.error(TAG, "onLowdownQuality:${bitRate}K->96K")
                        result = canPlayQuality(song, 4)
                        infomation.setEkey(song.getSongEKeyStandard())
                        bit = 96
                    }
                }
                192 -> {
                    QLog.error(TAG, "onLowdownQuality:${bitRate}K->96K")
                    result = canPlayQuality(song, 4)
                    infomation.setEkey(song.getSongEKeyStandard())
                    bit = 96
                }
                else -> {

                }
            }
        }

        // On success the lowered rate becomes the play quality and a new query starts at that
        // rate; for example, a failure at 700 on a non-SQSR song leads to setPlayQuality(192) and
        // a query with 192.
        if (result) {
            MusicPlayerHelper.getInstance().setPlayQuality(bit)
            SongQueryManager.startSongQuery(song, "", bit, false, false)
        } else {
            QLog.error(TAG, "onLowdownQuality can't lowdown anymore. current bitrate: $bitrate")
        }
        // Returns the fixed marker "1" on success and null when no lower step was possible.
        return if (result) "1" else null
    }


    /**
     * 计算该歌曲占用的空间
     *
     * @param infomation 歌曲
     * @param bitrate        码率
     * @return 歌曲占用的大小，单位为Byte
     */
    override fun getUrlExpireTime(infomation: SongInfomation?, bitrate: Int): Long {
        var switches = SwordSwitches.switches5
        if (switches != null && (switches[1277].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(infomation, bitrate), this, 55019)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // Input that cannot be mapped gives 0; otherwise AudioConfig computes the size for the
        // song at the given bitrate, converted to Long.
        val song = MusicPlayerHelper.getInstance().toSongInfo(infomation)
        if (song==null) {
            MLog.e(TAG, "onHandleSongBitRateSize error songInfo == null")
            return 0
        }

        return AudioConfig.getSongSize(song, bitrate).toLong()
    }

}
