/*
 * Builds content-report page URLs for songs, folders, singers, rank lists and MVs, each by
 * choosing a config key and a set of msg, type and title query parameters. Every builder funnels
 * into getUrl(key, params), which looks up a base URL through get and appends the parameters. The
 * base URLs live in a map that updateConfig replaces as a whole from a JSON string, under a
 * read-write lock so lookups never see a partly replaced map. Each method first checks a bit in
 * SwordSwitches.switches3; if that bit is set and SwordProxy reports the call as supported, the
 * method returns the proxied result instead of running its own body.
 */
package com.tencent.qqmusiccar.v2.model.config

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.rank.RankItem
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

@Suppress("unused")
object ContentReportConfig {
    /**
     * Used as the log tag for both error paths in updateConfig.
     */
    private val TAG = ContentReportConfig::class.java.simpleName

    /**
     * Last-resort base URL, used when the config map has neither the requested key nor
     * default_report, and returned directly by getUrl(FolderInfo) for folders that match no
     * branch.
     */
    const val DEFAULT_REPORT_URL = "https://feedback.example/m/client/common_feedback/index.html"

    const val KEY_MSG = "msg" // 举报数据
    const val KEY_TYPE = "type" // 举报对象类型
    const val KEY_TITLE = "title" // 举报时显示的标题

    // 配置key
    const val song_report = "song_report"       // 单曲举报
    const val songlist_report = "songlist_report" // 歌单举报
    const val album_report = "album_report"      // 专辑举报
    const val singer_report = "singer_report"    // 歌手举报
    const val toplist_report = "toplist_report"   // 排行榜举报
    const val lyrics_report = "lyrics_report"    // 歌词举报
    const val mv_report = "mv_report"         // mv举报
    const val default_report = "default_report"  // 默认举报

    const val song_feed_report = "song_feed_report"  // 短视频举报

    /**
     * Joins song id and inner song type in the song report msg, e.g. id 1001 and type 2 give
     * 1001_2.
     */
    const val SPLIT_CHAR = '_' // 举报对象的拼接连接符

    /**
     * Guards reportUrlMap: updateConfig takes the write lock and get takes the read lock.
     */
    private val reportMapLock = ReentrantReadWriteLock()
    /**
     * Maps report config keys such as song_report to base URLs; it is empty until updateConfig
     * succeeds, so get falls back to DEFAULT_REPORT_URL until then.
     */
    private val reportUrlMap = mutableMapOf<String, String>()

    /**
     * 更新配置
     */
    fun updateConfig(data: String) {
        // If bit 2 of switches3[3] is set and the proxy supports this call, the method returns
        // without touching the map.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[3].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(data, this, 22427).isSupported) {
            return
        }
        try {
            val typeToken = object : TypeToken<Map<String, String>>() {}.type
            // Expects a flat JSON object of string to string; a null parse result leaves the
            // previous map untouched.
            val configMap = GsonHelper.parseStringType<Map<String, String>>(data, typeToken)
            if (configMap != null) {
                // Clear and refill happen under one write lock, so a concurrent get sees either
                // the old map or the new one, never a mix; keys missing from the new config are
                // dropped rather than kept.
                reportMapLock.write {
                    reportUrlMap.clear()
                    reportUrlMap.putAll(configMap)
                }
            } else {
                MLog.e(TAG, "[updateConfig] parse report config error.")
            }
        } catch (e: Exception) {
            // Any parse failure is logged and swallowed, so the old map stays in use.
            MLog.e(TAG, "[updateConfig] exception.", e)
        }
    }

    fun canShowContentReport(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[3].toInt() shr 1 and 1) > 0) {
            val swordParam = SwordProxy.proxyOneArg(null, this, 22426)
            if (swordParam.isSupported) {
                return swordParam.result as Boolean
            }
        }
        // Without a supported proxy result, reporting is offered only when QQMusicConfig reports a
        // test environment.
        return QQMusicConfig.isTestEnvironment()
    }

    /**
     * 按key读取举报url，没有时回退到默认配置
     */
    private fun get(reportKey: String): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[3].toInt() shr 3 and 1) > 0) {
            val swordParam = SwordProxy.proxyOneArg(reportKey, this, 22428)
            if (swordParam.isSupported) {
                return swordParam.result as String
            }
        }
        // Lookup order is the exact key, then the configured default_report entry, then
        // DEFAULT_REPORT_URL; e.g. with config {default_report: A}, get(mv_report) returns A.
        reportMapLock.read {
            return if (reportUrlMap.containsKey(reportKey)) {
                reportUrlMap[reportKey]!!
            } else if (reportUrlMap.containsKey(default_report)) {
                reportUrlMap[default_report]!!
            } else {
                DEFAULT_REPORT_URL
            }
        }
    }

    /**
     * 举报url拼接query参数
     * @param key 举报key
     * @return 最终拼接的举报url
     */
    fun getUrl(key: String, params: Map<String, String>): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[3].toInt() shr 4 and 1) > 0) {
            val swordParam = SwordProxy.proxyMoreArgs(arrayOf(key, params), this, 22429)
            if (swordParam.isSupported) {
                return swordParam.result as String
            }
        }
        // If parsing or building fails, the bare base URL is returned, so callers always get a
        // string back.
        var url = get(key)
        try {
            val urlBuilder = Uri.parse(url).buildUpon()
            // appendQueryParameter percent-encodes keys and values, and mapOf keeps insertion
            // order, so builders emit msg, type, title in that order after any query already in
            // the base URL.
            params.forEach { (k, v) ->
                urlBuilder.appendQueryParameter(k, v)
            }
            url = urlBuilder.build().toString()
        } catch (e: Exception) {
            // 拼接失败时返回原url
        }
        return url
    }

    /**
     * 单曲举报url
     * @param song 举报的歌曲
     */
    fun getUrl(song: SongInfo): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[3].toInt() shr 5 and 1) > 0) {
            val swordParam = SwordProxy.proxyOneArg(song, this, 22430)
            if (swordParam.isSupported) {
                return swordParam.result as String
            }
        }
        // For songId 1001 and songTypeInner 2 this yields msg=1001_2, type=5 and the song name as
        // title.
        return getUrl(key = song_report, params = mapOf(
            KEY_MSG to "${song.songId}${SPLIT_CHAR}${song.songTypeInner}",
            KEY_TYPE to "5",
            KEY_TITLE to song.songName
        ))
    }

    /**
     * 获取FolderInfo对象的url
     */
    fun getUrl(folderInfo: FolderInfo): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[3].toInt() shr 6 and 1) > 0) {
            val swordParam = SwordProxy.proxyOneArg(folderInfo, this, 22431)
            if (swordParam.isSupported) {
                return swordParam.result as String
            }
        }
        // Branches are tested in this order, so a special or system folder goes to the album URL
        // even if it is also a collection; folderType 1008 and -4 are rebuilt as a Singer or
        // RankItem and sent through those overloads.
        return if (folderInfo.isSpecialFolder || folderInfo.isSystemType) {
            // 专辑
            getAlbumUrl(folderInfo)
        } else if (folderInfo.isCollection) {
            // 歌单
            getSongListUrl(folderInfo)
        } else if (folderInfo.folderType == 1008) {
            // 歌手
            getUrl(getSinger(folderInfo))
        } else if (folderInfo.folderType == -4) {
            // 榜单
            getUrl(getRank(folderInfo))
        } else {
            // No report key applies here, so no query parameters are added.
            DEFAULT_REPORT_URL
        }
    }

    private fun getSinger(folderInfo: FolderInfo): Singer {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[4].toInt() shr 4 and 1) > 0) {
            val swordParam = SwordProxy.proxyOneArg(folderInfo, this, 22437)
            if (swordParam.isSupported) {
                return swordParam.result as Singer
            }
        }
        // Downstream, getUrl(Singer) reads only songString and name, so msg comes from playTime
        // and title from coverUrl as mapped here.
        return Singer().apply {
            songString = folderInfo.playTime
            id = folderInfo.favoriteTime
            name = folderInfo.coverUrl
            originalName = folderInfo.coverUrl
            alias = folderInfo.displayName
        }
    }

    private fun getRank(folderInfo: FolderInfo): RankItem {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[4].toInt() shr 5 and 1) > 0) {
            val swordParam = SwordProxy.proxyOneArg(folderInfo, this, 22438)
            if (swordParam.isSupported) {
                return swordParam.result as RankItem
            }
        }
        // getUrl(RankItem) reads only id and name, so msg comes from dissId and title from
        // displayName.
        return RankItem(
            id = folderInfo.dissId.toInt(),
            headerPicUrl = folderInfo.coverUrl,
            type = folderInfo.songType,
            name = folderInfo.displayName
        )
    }

    /**
     * 歌单举报url
     */
    private fun getSongListUrl(folderInfo: FolderInfo): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[4].toInt() shr 3 and 1) > 0) {
            val swordParam = SwordProxy.proxyOneArg(folderInfo, this, 22436)
            if (swordParam.isSupported) {
                return swordParam.result as String
            }
        }
        // Collection folders report their dissId with type 1 and the folder title.
        return getUrl(key = songlist_report, params = mapOf(
            KEY_MSG to "${folderInfo.dissId}",
            KEY_TYPE to "1",
            KEY_TITLE to folderInfo.titleName
        ))
    }

    /**
     * 专辑url
     * @param folderInfo
     */
    private fun getAlbumUrl(folderInfo: FolderInfo): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[4].toInt() shr 2 and 1) > 0) {
            val swordParam = SwordProxy.proxyOneArg(folderInfo, this, 22435)
            if (swordParam.isSupported) {
                return swordParam.result as String
            }
        }
        // Album-like folders report folderTag rather than dissId as msg, with type 6.
        return getUrl(key = album_report, params = mapOf(
            KEY_MSG to "${folderInfo.folderTag}",
            KEY_TYPE to "6",
            KEY_TITLE to folderInfo.titleName
        ))
    }

    /**
     * 歌手的url
     */
    fun getUrl(singer: Singer): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[3].toInt() shr 7 and 1) > 0) {
            val swordParam = SwordProxy.proxyOneArg(singer, this, 22432)
            if (swordParam.isSupported) {
                return swordParam.result as String
            }
        }
        // msg comes from songString rather than id, with type 7 and the singer name as title.
        return getUrl(key = singer_report, params = mapOf(
            KEY_MSG to "${singer.songString}",
            KEY_TYPE to "7",
            KEY_TITLE to singer.name
        ))
    }

    fun getUrl(rankItem: RankItem): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[4].toInt() and 1) > 0) {
            val swordParam = SwordProxy.proxyOneArg(rankItem, this, 22433)
            if (swordParam.isSupported) {
                return swordParam.result as String
            }
        }
        // Rank lists use type 0, with the rank id as msg.
        return getUrl(key = toplist_report, params = mapOf(
            KEY_MSG to "${rankItem.getId()}",
            KEY_TYPE to "0",
            KEY_TITLE to rankItem.getName()
        ))
    }

    /**
     * MV举报url
     */
    fun getUrl(mvInfo: MediaResDetail): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[4].toInt() shr 1 and 1) > 0) {
            val swordParam = SwordProxy.proxyOneArg(mvInfo, this, 22434)
            if (swordParam.isSupported) {
                return swordParam.result as String
            }
        }
        // A null MV title becomes an empty title parameter rather than being left out.
        return getUrl(key = mv_report, params = mapOf(
            KEY_MSG to "${mvInfo.vid}",
            KEY_TYPE to "8",
            KEY_TITLE to (mvInfo.title ?: "")
        ))
    }


    /**
     * 对歌曲标题文字进行encode
     */
    @JvmStatic
    fun encodeTitle(title: String): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[4].toInt() shr 6 and 1) > 0) {
            // Passes null instead of this as the proxy target, unlike the other methods.
            val swordParam = SwordProxy.proxyOneArg(title, null, 22439)
            if (swordParam.isSupported) {
                return swordParam.result as String
            }
        }
        // URLEncoder applies form encoding, so a space becomes + rather than %20, e.g. a b gives
        // a+b; if encoding throws, the original title is returned.
        var encodeResult = title
        try {
            encodeResult = URLEncoder.encode(title, StandardCharsets.UTF_8.name())
        } catch (e: Exception) {
            // 编码失败时返回原标题
        }
        return encodeResult
    }
}
