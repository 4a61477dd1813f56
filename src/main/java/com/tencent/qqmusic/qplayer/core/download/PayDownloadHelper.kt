/*
 * Reports finished downloads to the open API and fetches download quota and URL info for a song,
 * both through blockingGet calls on Global.getOpenApi(). notifyAfterDownload turns the caller's
 * quality value into a report code with resolveQualityCode before sending it.
 * queryDownloadQuotaAndUrl asks about this one song and copies its extraInfo onto the matching
 * entries that come back. Each method first checks a bit in SwordSwitches.switches5, and if the
 * bit is set and SwordProxy reports support, it returns the proxy result instead of running its
 * own body. Both public methods log the error codes and return null when the response is not
 * successful.
 */
package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.model.DownloadQuotaInfo
import com.tencent.qqmusic.openapisdk.business_common.model.ReportDownloadQuotaResp
import com.tencent.qqmusic.openapisdk.model.SongInfo

object PayDownloadHelper {
    // 将音质值转换为下载上报使用的音质码
    private fun SongInfo.resolveQualityCode(quality: Int): Int {
        val switcher = com.tencent.qqmusic.sword.SwordSwitches.switches5
        run {
            val switch = if (switcher == null) 0 else switcher[278]
            // A null switch array counts as 0, so the proxy is skipped; otherwise bit 5 of entry
            // 278 decides whether the proxy is asked.
            if (!(switch.toInt() shr 5 and 1 > 0)) return@run
            val proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(
                arrayOf(this, quality),
                this@PayDownloadHelper,
                47030,
            )
            if (proxyResult.isSupported) return@resolveQualityCode proxyResult.result as Int
        }
        // Qualities without a case fall back to code 2, the same as quality 4; for example 26 maps
        // to 16, while 7 maps to 2.
        return when (quality) {
            0 -> 1
            4 -> 2
            5 -> 4
            6 -> 5
            12 -> 9
            13 -> 7
            15 -> {
                // The code for quality 15 depends on the song's type: a Galaxy 714 or 916 song
                // gives 16, a Galaxy 51 song gives 13, and any other song gives 12.
                if (isGalaxy714Type() || isGalaxy916Type()) {
                    16
                } else if (isGalaxy51Type()) {
                    13
                } else {
                    12
                }
            }

            18 -> 19
            23 -> 21
            24 -> 22
            26 -> 16

            else -> 2
        }
    }

    /**
     * 下载上报。
     */
    fun notifyAfterDownload(song: SongInfo, quality: Int): ReportDownloadQuotaResp? {
        val switcher = com.tencent.qqmusic.sword.SwordSwitches.switches5
        run {
            val switch = if (switcher == null) 0 else switcher[276]
            if (!(switch.toInt() shr 4 and 1 > 0)) return@run
            val proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(
                arrayOf(song, quality),
                this@PayDownloadHelper,
                47013,
            )
            if (proxyResult.isSupported) return@notifyAfterDownload proxyResult.result as com.tencent.qqmusic.openapisdk.business_common.model.ReportDownloadQuotaResp?
        }
        // The lambda gets the callback as it, and response is built from what that callback
        // receives.
        val response = Global.getOpenApi().blockingGet {
            val switcher = com.tencent.qqmusic.sword.SwordSwitches.switches5
            run {
                val switch = if (switcher == null) 0 else switcher[273]
                if (!(switch.toInt() and 1 > 0)) return@run
                val proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(
                    arrayOf(this@blockingGet, it),
                    this@PayDownloadHelper,
                    46985,
                )
                // When the proxy handles the call, the lambda returns without calling
                // reportDownloadQuota.
                if (proxyResult.isSupported) return@blockingGet
            }
            // The quality is converted here, so the server gets the report code and not the
            // caller's value; quality 5, for example, is sent as 4.
            Global.getOpenApi().reportDownloadQuota(song.songId, song.resolveQualityCode(quality), it)
        }
        if (response.isSuccess()) {
            // On success data is returned as is, and it may itself be null.
            return response.data
        }
        MLog.e(
            "PayDownloadHelper",
            "notifyAfterDownload, song: ${song.songName}, quality: $quality, error! ${response.ret}, ${response.subRet}, ${response.errorMsg}"
        )
        return null
    }

    fun queryDownloadQuotaAndUrl(song: SongInfo): DownloadQuotaInfo? {
        val switcher = com.tencent.qqmusic.sword.SwordSwitches.switches5
        run {
            val switch = if (switcher == null) 0 else switcher[275]
            if (!(switch.toInt() and 1 > 0)) return@run
            val proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(
                song,
                this@PayDownloadHelper,
                47001,
            )
            if (proxyResult.isSupported) return@queryDownloadQuotaAndUrl proxyResult.result as com.tencent.qqmusic.openapisdk.business_common.model.DownloadQuotaInfo?
        }
        // Same pattern as the report call, but the inner proxy check uses bit 0 of entry 274.
        val response = Global.getOpenApi().blockingGet {
            val switcher = com.tencent.qqmusic.sword.SwordSwitches.switches5
            run {
                val switch = if (switcher == null) 0 else switcher[274]
                if (!(switch.toInt() and 1 > 0)) return@run
                val proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(
                    arrayOf(this@blockingGet, it),
                    this@PayDownloadHelper,
                    46993,
                )
                if (proxyResult.isSupported) return@blockingGet
            }
            // The first argument is null, and the list holds only this song's id.
            Global.getOpenApi().getDownloadUrlInfo(null, listOf(song.songId), it)
        }
        if (response.isSuccess()) {
            val data = response.data
            // The request carries only the song id, so extraInfo is copied from the input onto
            // each returned entry whose songId matches; entries with other ids are left unchanged.
            data?.getDownloadUrlSongList()?.forEach {
                if (it.songId == song.songId) {
                    // 保留extraInfo字段
                    it.extraInfo = song.extraInfo
                }
            }
            return data
        }
        MLog.e(
            "PayDownloadHelper",
            "notifyAfterDownload, song: ${song.songName}, error! ${response.ret}, ${response.subRet}, ${response.errorMsg}"
        )
        return null
    }
}
