/*
 * Tracks the current search or voice-input session and links songs, albums and playlists from its
 * results back to that session for reporting. The onSearch, onKeywordInput and onQueryChanged
 * methods start a new SearchBehaviourParams or update the current one. The onSearchResult and
 * onMusicSkillResult methods store a copy of it in the id-keyed maps. The getBehaviourBy*,
 * findBehaviourByIds and applyBehaviour methods read those maps or the current session to fill
 * report fields. A delayed IO job clears the current session three minutes after the last new
 * search, so that job and the callers both write currentBehaviour.
 */
package com.tencent.qqmusic.qplayer.openapi.report

import android.text.TextUtils
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.SongKey
import com.tencent.qqmusic.openapisdk.model.MusicSkillResult
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

object SearchBehaviourHelper {
    private const val TAG = "SearchBehaviourHelper"

    /**
     * Its constants are compared with result.zhida?.type in onSearchResult; other type values add
     * no mapping.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ZHIDA_TYPE {
        companion object {
            const val Album = 2
            const val Playlist = 4
        }
    }

    /**
     * Being a data class lets the maps hold copy() snapshots, so later increments of subSearchId
     * on currentBehaviour leave already-mapped entries unchanged.
     */
    data class SearchBehaviourParams(
        var keyword: String = "",
        var newword: String = "",
        var searchId: String = "",
        var subSearchId: Int = 0,
        var searchType: Int = 0
    )

    // 记录当前搜索行为或语音识别行为
    private var currentBehaviour: SearchBehaviourParams? = null
    /**
     * The key pairs songId with songType, and a missing songType is stored as 1, so lookups must
     * use the same type.
     */
    private val songKeyBehaviours = mutableMapOf<SongKey, SearchBehaviourParams>()
    private val songMidBehaviours = mutableMapOf<String, SearchBehaviourParams>()
    private val albumIdBehaviours = mutableMapOf<String, SearchBehaviourParams>()
    private val folderIdBehaviours = mutableMapOf<String, SearchBehaviourParams>()
    /**
     * Cleared whenever onSearch or onKeywordInput starts a new session, and replaced wholesale by
     * setKeywordHistory.
     */
    private val keywordHistory = CopyOnWriteArrayList<String>()
    private var expireJob: Job? = null

    private fun getCurrentBehaviour(): SearchBehaviourParams? {
        return currentBehaviour
    }

    /**
     * Each call adds one to subSearchId, so a fresh session goes from 0 to 1 and every later type
     * change adds one more; nothing happens while no session exists.
     */
    private fun updateSearchType(searchType: Int) {
        currentBehaviour?.apply {
            subSearchId += 1 // 每次搜索行为是递增，为0表示没有触发搜索
        }
        currentBehaviour?.searchType = searchType
    }

    /**
     * The last digit encodes login state (3 with an openId, 2 otherwise), and a device id is used
     * when no openId is available. For example, 100 seconds into the year, a logged-out user and a
     * hash of 5 give (100*2147483647+5)*10+2 = 2147483647052.
     */
    private fun buildSearchId(): String {
        var channel: String? = null
        val ch: Int
        if (Global.getLoginApi().hasLogin()) {
            channel = Global.getLoginApi().getOpenId()
            ch = 3
        } else {
            ch = 2
        }
        // 没有登录用户id时，使用设备id
        if (TextUtils.isEmpty(channel)) {
            channel = DeviceInfoManager.getDeviceId()
        }
        val calendar = Calendar.getInstance()
        val r1 = calendar.timeInMillis
        // Resets year, January 1 and 00:00:00 but keeps the current millisecond field, so r1-r2
        // divided by 1000 gives whole seconds since the year began.
        calendar[calendar[Calendar.YEAR], 0, 1, 0, 0] = 0
        val r2 = calendar.timeInMillis
        val msSince1970: Long
        // Seconds in a year times Int.MAX_VALUE, times 10, stays below Long.MAX_VALUE; the hash
        // may be negative.
        msSince1970 = ((r1 - r2) / 1000) * Int.MAX_VALUE + (channel?.hashCode() ?: 0)
        return "${msSince1970 * 10 + ch}"
    }

    /**
     * All four maps are cleared first, so results from an earlier session can no longer be found
     * once a new one starts.
     */
    private fun startNewSearch(query: String, searchType: Int) {
        // 清除旧的映射，重新维护歌曲与behaviours之间的映射关系
        songKeyBehaviours.clear()

        songMidBehaviours.clear()

        folderIdBehaviours.clear()

        albumIdBehaviours.clear()

        currentBehaviour = SearchBehaviourParams()
        currentBehaviour?.keyword = query
        currentBehaviour?.searchId = buildSearchId()
        updateSearchType(searchType)

        // 重新设定过期时间
        expireJob?.cancel()
        // Restarted on every new session; only currentBehaviour is dropped on expiry, so the maps
        // keep answering lookups until the next session starts.
        expireJob = AppScope.launchIO {
            delay(3 * 60 * 1000) // 3分钟
            val behaviour = getCurrentBehaviour()
            currentBehaviour = null
            MLog.i(TAG, "mBehaviourExpireJob cleared behaviour: $behaviour")
        }
    }

    /**
     * 根据songId获取对应behaviour，songType取1.
     */
    fun getBehaviourBySongId(songId: Long): SearchBehaviourParams? {
        return getBehaviourBySongKey(
            SongKey(
                songId,
                1
            )
        )
    }

    /**
     * Exact match on songId and songType; use findBehaviourByIds to match on songId alone.
     */
    fun getBehaviourBySongKey(songKey: SongKey): SearchBehaviourParams? {
        return songKeyBehaviours[songKey]
    }

    /**
     * Non-numeric text such as "abc" returns null instead of throwing.
     */
    fun getBehaviourBySongIdText(songId: String): SearchBehaviourParams? {
        return songId.toLongOrNull()?.let {
            getBehaviourBySongId(it)
        }
    }

    /**
     * The arguments are read by position: songId, songType, songMid. A non-empty songMid is tried
     * first, then the first stored key whose songId matches, whatever its type. For example,
     * ("123", "2", "") skips the mid lookup and finds any entry for song 123.
     */
    fun findBehaviourByIds(vararg songIdTypeMid: String): SearchBehaviourParams? {
        val songIdRegex = "^\\d+$"
        val songIdPattern = Pattern.compile(songIdRegex)
        val songId = songIdTypeMid.getOrNull(0)?.let {
            // Only plain digits count, so "-5" and "0" both give no songId.
            if (songIdPattern.matcher(it).matches()) it.toLongOrNull()?.takeIf { id -> id != 0L } else null
        }
        val songType = songIdTypeMid.getOrNull(1)?.let {
            if (songIdPattern.matcher(it).matches()) it.toIntOrNull() else null
        }
        val songMid = songIdTypeMid.getOrNull(2)?.takeIf { it.isNotEmpty() }
        var behaviour: SearchBehaviourParams? = songMid?.let {
            songMidBehaviours[songMid]
        }
        if (behaviour == null) {
            behaviour = songId?.let { id ->
                songKeyBehaviours.keys.firstOrNull {
                    it.songId == id
                }?.let {
                    songKeyBehaviours[it]
                }
            }
        }
        return behaviour
    }

    fun getBehaviourBySongMid(songMid: String): SearchBehaviourParams? {
        return songMidBehaviours[songMid]
    }

    fun getBehaviourByAlbumId(albumId: String): SearchBehaviourParams? {
        return albumIdBehaviours[albumId]
    }

    fun getBehaviourByFolderId(folderId: String): SearchBehaviourParams? {
        return folderIdBehaviours[folderId]
    }

    /**
     * 语音输入：相邻两次语音输入的 query 或 newword 不一致时，触发新开搜索行为，否则复用同一个搜索行为。
     * searchType不为11111（语音搜索）时，更新searchType。
     */
    fun onKeywordInput(keyword: String, query: String) {
        // A change in either the query or the recognised word starts a new session of type 11111
        // whose newword is the recognised word.
        if (query != currentBehaviour?.keyword || keyword != currentBehaviour?.newword) {
            keywordHistory.clear()
            startNewSearch(query, 11111)
            currentBehaviour?.newword = keyword
        }
        // Restores the voice type when another input changed it while the session was reused; this
        // also adds one to subSearchId.
        if (11111 != currentBehaviour?.searchType) {
            updateSearchType(11111)
        }
    }

    /**
     * @param keyword 查询词
     * @param searchType 搜索类型
     */
    fun onSearch(keyword: String, searchType: Int) {
        // The same keyword with the same type changes nothing; the same keyword with another type
        // only adds one to subSearchId.
        if (keyword != currentBehaviour?.keyword) {
            keywordHistory.clear() // 不同搜索行为清空搜索历史词
            startNewSearch(keyword, searchType)
        }

        if (searchType != currentBehaviour?.searchType) {
            updateSearchType(searchType)
        }
    }

    /**
     * 如果 [SearchBehaviourParams.keyword] 和 query相等时才记录歌曲与behaviour的映射
     * @param query 查询词
     * @param jsonResult 技能返回结果
     */
    fun onMusicSkillResult(query: String, jsonResult: JsonObject?) {
        // A null or unparseable result is ignored without logging.
        GsonHelper.safeFromJsonElement(jsonResult, MusicSkillResult::class.java)?.let { result ->
            currentBehaviour?.apply {
                // Results are mapped only while the session keyword still equals the query, so a
                // late response to an older query is dropped.
                copy().let { behaviour ->
                    if (query != behaviour.keyword) {
                        MLog.i(TAG, "[musicSkillResult] behaviour keyword not equal.")
                    } else {
                        if (result.playCommand.playList.isNullOrEmpty()) {
                            // 一个查询词多次调用查询API，若第二次调用结果为空，则第一次调用结果仍保留
                        } else {
                            result.playCommand.playList?.forEach {
                                // Existing entries are not cleared here, so results from repeated
                                // calls add to the map or overwrite it.
                                songKeyBehaviours[SongKey(it.songId, it.songType ?: 1)] = behaviour
                                it.songMid?.let { songMid ->
                                    songMidBehaviours[songMid] = behaviour
                                }
                            }
                        }
                    }
                }
            } ?: let {
                MLog.i(TAG, "[musicSkillResult] behaviour is null.")
            }
        }
    }

    /**
     * 如果 [SearchBehaviourParams.keyword] 和 [SearchResult.keyword] 相等时才记录结果与behaviour的映射
     */
    fun onSearchResult(result: SearchResult?) {
        if (null == result) {
            return
        }

        currentBehaviour?.apply {
            copy().let { behaviour ->
                if (result.keyword != behaviour.keyword) {
                    MLog.i(TAG, "[onSearchResult] behaviour keyword not equal.")
                    return@let
                }
                // Only the first non-empty list, in the order songs, albums, folders, is mapped,
                // and only that category is cleared first.
                if (!result.songList.isNullOrEmpty()) {
                    songKeyBehaviours.clear()
                    songMidBehaviours.clear()
                    result.songList?.forEach {
                        songKeyBehaviours[SongKey(it.songId, it.songType ?: 1)] = behaviour
                        it.songMid?.let { songMid ->
                            songMidBehaviours[songMid] = behaviour
                        }
                    }
                } else if (!result.albumList.isNullOrEmpty()) {
                    albumIdBehaviours.clear()
                    result.albumList?.forEach {
                        albumIdBehaviours[it.id] = behaviour
                    }
                } else if (!result.folderList.isNullOrEmpty()) {
                    folderIdBehaviours.clear()
                    result.folderList?.forEach {
                        folderIdBehaviours[it.id] = behaviour
                    }
                }
                // The direct-hit item is mapped in addition to the lists, even when its category
                // was not cleared above.
                when (result.zhida?.type) {
                    ZHIDA_TYPE.Album -> {
                        albumIdBehaviours[result.zhida!!.id.toString()] = behaviour // 专辑
                    }
                    ZHIDA_TYPE.Playlist -> {
                        folderIdBehaviours[result.zhida!!.id.toString()] = behaviour // 歌单
                    }
                }
            }
        } ?: let {
            MLog.i(TAG, "[onSearchResult] behaviour is null.")
        }
    }

    /**
     * 当前搜索词或新词为空时，触发新开搜索行为，searchType为9999。
     * 新词与当前搜索词互相包含时，认为仍是原搜索词，更新keyword和searchType；否则不做处理。
     */
    fun onQueryChanged(keyword: String) {
        // A missing session counts as an empty keyword, so the next query change starts a new
        // session.
        val currentKeyword: String = currentBehaviour?.keyword ?: ""
        // 当前搜索词或新词为空时，直接开启新的搜索行为
        if (TextUtils.isEmpty(currentKeyword) || TextUtils.isEmpty(keyword))
            // This runs even when the new keyword is empty, leaving a session whose keyword is "".
            return startNewSearch(keyword, 9999)

        // 新词与当前搜索词互相包含时，认为仍是原搜索词
        if (keyword.contains(currentKeyword) || currentKeyword.contains(keyword)) {
            // 更新keyword和searchType
            currentBehaviour?.keyword = keyword
            updateSearchType(9999)
        }
    }

    /**
     * Adds nothing once the expiry job has cleared the session.
     */
    fun fillReportData(data: MutableMap<String, String>) {
        getCurrentBehaviour()?.let {
            applyBehaviour(data, it)
        }
    }

    /**
     * Keys already in data win for searchid, subsearchid, keyword and newword, while the voice
     * search_type and search_from values always overwrite.
     */
    fun applyBehaviour(data: MutableMap<String, String>, behaviour: SearchBehaviourParams?) {
        if (behaviour == null) return
        if (!data.containsKey("searchid")) data["searchid"] = behaviour.searchId
        if (!data.containsKey("subsearchid")) data["subsearchid"] = behaviour.subSearchId.toString()
        if (!data.containsKey("keyword")) data["keyword"] = behaviour.keyword
        if (behaviour.searchType == 11111) {
            data["search_type"] = "voice"
            data["search_from"] = "voice_search"
            if (!data.containsKey("newword")) data["newword"] = behaviour.newword
        }
    }

    /**
     * A null list is ignored, but an empty list clears the history.
     */
    fun setKeywordHistory(newHistory: List<String>?) {
        if (null == newHistory) {
            return
        }
        keywordHistory.clear()
        keywordHistory.addAll(newHistory)
    }
}
