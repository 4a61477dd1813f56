/*
 * Decides whether a song can be downloaded at a given quality code, and supplies the URL and key
 * for that quality. checkCanDownload first rejects codes ruled out by isQualityNotSupported and
 * users who are not logged in. It then checks the per-quality canDownload extension and whether
 * that quality has a positive size. When download is refused but the size exists, it reads
 * getDownloadAccess to choose which membership or purchase error to report. The result also
 * updates BlockManage: membership errors mark a block id, and success clears it.
 */
package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.openapisdk.business_common.utils.canDownloadCustom1
import com.tencent.qqmusic.openapisdk.business_common.utils.canDownloadDolby
import com.tencent.qqmusic.openapisdk.business_common.utils.canDownloadGalaxy
import com.tencent.qqmusic.openapisdk.business_common.utils.canDownloadHQ
import com.tencent.qqmusic.openapisdk.business_common.utils.canDownloadHiRes
import com.tencent.qqmusic.openapisdk.business_common.utils.canDownloadNormal
import com.tencent.qqmusic.openapisdk.business_common.utils.canDownloadSQ
import com.tencent.qqmusic.openapisdk.business_common.utils.canDownloadVinyl
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.player.BlockManage
import com.tencent.qqmusic.openapisdk.business_common.utils.isQualityAvailable
import com.tencent.qqmusic.openapisdk.core.download.DownloadError
import com.tencent.qqmusic.openapisdk.model.PayAccessInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 下载权限检测辅助类
 */
object DownloadPermissionHelper {

    private const val TAG = "DownloadPermissionHelper"

    /**
     * 判断当前音质是否可以下载
     * @param songInfo 歌曲信息
     * @param quality 音质
     * @return DownloadError 错误类型
     */
    fun checkCanDownload(songInfo: SongInfo, quality: Int): DownloadError {
        // This check runs before the login check, so an unsupported quality yields
        // QUALITY_NOT_SUPPORT even when the user is logged out.
        if (isQualityNotSupported(songInfo, quality)) {
            return DownloadError.QUALITY_NOT_SUPPORT
        }
        if (!Global.getLoginManager().isLoggedIn()) {
            return DownloadError.NEED_LOGIN
        }

        // Each branch builds a pair of (permission granted, quality has a positive size); the
        // second value decides below between a not-supported error and a pay error.
        val ret = when (quality) {
            4 -> {
                (songInfo.canDownloadNormal() to (songInfo.sizeStandard > 0))
            }
            5 -> {
                (songInfo.canDownloadHQ() to (songInfo.sizeHQ > 0))
            }
            6 -> {
                (songInfo.canDownloadSQ() to (songInfo.sizeSQ > 0))
            }
            12 -> {
                (songInfo.canDownloadDolby() to (songInfo.sizeDolby > 0))
            }
            13 -> {
                (songInfo.canDownloadHiRes() to (songInfo.sizeHiRes > 0))
            }
            15 -> {
                (songInfo.canDownloadGalaxy() to (songInfo.sizeGalaxy > 0))
            }
            20 -> {
                (songInfo.canDownloadVinyl() to ((songInfo.getSongQuality(quality)?.size ?: 0) > 0))
            }
            26 -> {
                (songInfo.canDownloadCustom1() to ((songInfo.getSongQuality(quality)?.size ?: 0) > 0))
            }
            else -> {
                // For any other code, a missing SongQuality entry makes both halves false, so the
                // result is QUALITY_NOT_SUPPORT.
                val q = songInfo.getSongQuality(quality)
                (q?.let { isQualityAvailable(songInfo, quality) } ?: false) to ((q?.size
                    ?: 0) > 0)
            }
        }
        return if (ret.first) {
            DownloadError.OK
        } else {
            if (!ret.second) {
                // This return leaves the method at once, so the logging and the BlockManage step
                // in the also block do not run in this case.
                return DownloadError.QUALITY_NOT_SUPPORT
            } else {
                // Example: quality 5 with canDownloadHQ false and sizeHQ 320000 reaches this
                // point; if the merged access has vip set, the result is NEED_GREEN_VIP even when
                // later flags are also set, because the when picks the first true flag in this
                // order.
                val payInfo = getDownloadAccess(songInfo, quality)
                payInfo?.let {
                    when {
                        it.vip -> DownloadError.NEED_GREEN_VIP  // 绿钻
                        it.iotVip -> DownloadError.NEED_IOT_VIP  // IOT会员
                        it.unionVip -> DownloadError.NEED_UNION_VIP  // 联合会员
                        it.hugeVip -> DownloadError.NEED_SUPER_VIP  // 超级VIP
                        it.payAlbum -> DownloadError.NEED_PAY_ALBUM
                        it.payTrack -> DownloadError.NEED_PAY_TRACK
                        it.vipLongAudio -> DownloadError.NEED_SUPER_VIP
                        else -> DownloadError.SONG_CANNOT_DOWNLOAD
                    }
                } ?: return DownloadError.NEED_GREEN_VIP
            }
        }.also { errCode ->
            // 会员相关的拦截信息记录到 BlockManage，可下载时清除
            if (errCode != DownloadError.OK) {
                MLog.d(
                    TAG,
                    "checkSongCanDownload, song: ${songInfo.songName} can't download, ret: $errCode"
                )
                // Only these two membership errors mark a block id; qualityToBlockId may return
                // null, and then nothing is marked.
                if (errCode == DownloadError.NEED_GREEN_VIP || errCode == DownloadError.NEED_SUPER_VIP) {
                    val id = BlockManage.qualityToBlockId(quality)
                    id?.let { BlockManage.markBlockId(it) }
                }
            } else {
                // Any successful check clears the recorded block id, whatever quality it was
                // recorded for.
                BlockManage.clearBlockId()
            }
        }
    }

    /**
     * 获取下载权限信息
     * @param songInfo 歌曲信息
     * @param quality 音质
     * @return PayAccessInfo 权限信息
     */
    fun getDownloadAccess(songInfo: SongInfo, quality: Int): PayAccessInfo {
        // Unsupported codes get a default PayAccessInfo without querying SongQualityManager.
        if (isQualityNotSupported(songInfo, quality)) {
            MLog.d(
                TAG,
                "getDownloadAccess, song: ${songInfo.songName} can't download, quality: $quality"
            )
            return PayAccessInfo()
        }
        val downloadInfo = SongQualityManager.getDownloadAccessInfo(songInfo, quality)
        val cacheInfo = SongQualityManager.getCacheAccessInfo(songInfo, quality)
        // When both download and cache access exist, each flag is ORed, so a requirement set in
        // either source shows up; otherwise whichever one is non-null is used, falling back to a
        // default PayAccessInfo.
        return if (downloadInfo != null && cacheInfo != null) {
            val retInfo = PayAccessInfo()
            retInfo.general = downloadInfo.general || cacheInfo.general
            retInfo.vip = downloadInfo.vip || cacheInfo.vip
            retInfo.vipLongAudio = downloadInfo.vipLongAudio || cacheInfo.vipLongAudio
            retInfo.payTrack = downloadInfo.payTrack || cacheInfo.payTrack
            retInfo.payAlbum = downloadInfo.payAlbum || cacheInfo.payAlbum
            // 会员权限相关
            retInfo.hugeVip = downloadInfo.hugeVip || cacheInfo.hugeVip
            retInfo.iotVip = downloadInfo.iotVip || cacheInfo.iotVip
            retInfo.unionVip = downloadInfo.unionVip || cacheInfo.unionVip
            retInfo
        } else downloadInfo ?: cacheInfo ?: PayAccessInfo()
    }

    /**
     * 获取下载地址和密钥
     * @param songInfo 歌曲信息
     * @param quality 音质
     * @return Pair<url, ekey> 下载地址和密钥
     */
    fun getDownloadUrlAndKey(songInfo: SongInfo, quality: Int): Pair<String?, String?> {
        // Songs for which isWeiYunOuterSong holds return their weiYunUrl with an empty key and
        // skip the quality lookup.
        if (songInfo.isWeiYunOuterSong()) {
            return Pair(songInfo.weiYunUrl(), "")
        }
        // A per-quality SongQuality entry takes precedence over the fixed url and key fields
        // below.
        val songQuality = songInfo.getSongQuality(quality)
        if (songQuality != null) {
            return Pair(songQuality.url, songQuality.eKey)
        }
        return when (quality) {
            // Codes 0 and 4 both read the standard fields; codes with no matching field give
            // (null, null).
            0, 4 -> {
                Pair(songInfo.songPlayUrlStandard, songInfo.songEKeyStandard)
            }
            5 -> {
                Pair(songInfo.songPlayUrlHq, songInfo.songEKeyHq)
            }
            6 -> {
                Pair(songInfo.songPlayUrlSq, songInfo.songEKeySq)
            }
            12 -> {
                Pair(songInfo.songPlayUrlDolby, songInfo.songEKeyDolby)
            }
            13 -> {
                Pair(songInfo.songPlayUrlHiRes, songInfo.songEKeyHiRes)
            }
            15 -> {
                Pair(songInfo.songPlayUrlGalaxy, songInfo.songEKeyGalaxy)
            }
            else -> {
                Pair(null, null)
            }
        }
    }

    /**
     * 检查音质是否不支持
     * @param songInfo 歌曲信息
     * @param quality 音质
     * @return true 表示不支持
     */
    fun isQualityNotSupported(songInfo: SongInfo, quality: Int): Boolean {
        // Codes 14, 0, 22, 16, 17 and 19 are always unsupported; 12, 23 and 24 depend on whether
        // the player reports the matching decoder; 15 is rejected when isGalaxyEffectType holds;
        // any other code counts as supported.
        return when (quality) {
            14, 0, 22, 16,
            17, 19 -> {
                true
            }
            12 -> {
                !Global.getPlayerApi().supportDolbyDecoder()
            }
            15 -> {
                songInfo.isGalaxyEffectType()
            }
            23 -> {
                !Global.getPlayerApi().supportDtscDecoder()
            }
            24 -> {
                !Global.getPlayerApi().supportDtsxDecoder()
            }
            else -> {
                false
            }
        }
    }
}
