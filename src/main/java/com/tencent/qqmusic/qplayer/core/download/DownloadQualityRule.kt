/*
 * Chooses a download quality, stepping down through fallback codes whenever the chosen one fails
 * DownloadPermissionHelper.checkCanDownload.
 */
package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.download.DownloadError
import com.tencent.qqmusic.openapisdk.business_common.utils.isSpecialVersion
import com.tencent.qqmusic.openapisdk.model.SongInfo

import kotlin.jvm.JvmStatic

object DownloadQualityRule {

    /**
     * 根据音质判断特殊版本歌曲校验的下载音质
     * @param quality 音质
     * @param songInfo 歌曲信息
     * @return 回退音质
     */
    @JvmStatic
    fun getFallbackQuality(quality: Int, songInfo: SongInfo): Int {
        // Songs that are not special versions always fall back straight to 4; for special
        // versions, 6 goes to 5, 12 and 13 go to 6, 21 stays 21, and any other code goes to 4.
        var q = 4
        if (!isSpecialVersion(songInfo)) {
            return q
        }
        when (quality) {
            6 -> {
                q = 5
            }
            12, 13 -> {
                q = 6
            }
            21 -> {
                q = 21
            }
            else -> {
                // nothing
            }
        }
        return q
    }

    /**
     * 查找可下载的音质
     * @param songInfo 歌曲信息
     * @param quality 选择的音质
     * @return 可下载的音质，默认返回原音质
     * 1. 如果原音质可下载，返回原音质
     * 2. 如果原音质不可下载，按音质优先级回退降级查找
     * 3. 如果遍历回退到普通音仍然不可下载，或者原音质就是普通音，则返回原音质
     */
    fun findDownloadableQuality(songInfo: SongInfo, quality: Int): Int {

        // 特殊版本（823）歌曲的 21 音质直接返回
        if(songInfo.version == 823 && quality == 21) {
            return quality
        }

        // 判断原音质是否可用，优先返回原音质
        if ((DownloadPermissionHelper.checkCanDownload(songInfo, quality) == DownloadError.OK)) {
            return quality
        }

        // Example: a special-version song at 13 that fails is tried at 6, then at 5, then at 4; if
        // 4 also fails, the original 13 is returned.
        var q = quality
        var i = 10
        while (true) {
            q = getFallbackQuality(q, songInfo)
            if ((DownloadPermissionHelper.checkCanDownload(songInfo, q) == DownloadError.OK)) {
                return q
            }
            // 回退结果与原音质相同，返回原音质
            if (q == quality) {
                // This covers 21 on a special-version song, where the fallback returns the same
                // code and the loop would otherwise retry it.
                return quality
            }
            // 已回退到普通音仍不可下载，返回原音质
            if (q == 4) {
                return quality
            }
            if (i-- <= 0) {
                return 4
            }
        }
    }
}
