/*
 * Backs a search screen by holding the keyword, online and local search history, local-song
 * matches, smart-search suggestions, hot-key groups and rotating box hints as StateFlows. Which
 * history list is active depends on the companion-level sourceType set by switchHistoryType, and
 * the history methods read and write only that list and its preference key. fetchHotKeys shows
 * cached groups first, then fetches from the repository, publishes the result, rebuilds the hints
 * and rewrites the cache. Typed online searches go to the searchModels map keyed by SearchType,
 * and each model owns its own list and loading flows.
 */
package com.tencent.qqmusiccar.v2.viewmodel.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.business.local.localsearch.LocalSearchManager
import com.tencent.qqmusiccar.business.local.localsearch.MatchedSongInfo
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.search.ISearchRepository
import com.tencent.qqmusiccar.v2.data.search.impl.SearchRepository
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.report.search.SearchExtra
import com.tencent.qqmusiccar.v2.report.search.SearchType
import com.tencent.qqmusiccar.v2.utils.file.store.GsonFileCache
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import com.tencent.qqmusiccommon.appconfig.SearchPreference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.tencent.qqmusiccar.v2.model.search.SearchResultHintItemGson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class SearchViewModel(
    private val searchRepository: ISearchRepository,
) : ViewModel() {

    private val mutableKeyWord = MutableStateFlow("")
    /**
     * Every public flow here follows this pattern: Eagerly sharing in viewModelScope keeps it
     * collected for the view model's lifetime, seeded with the mutable flow's current value.
     */
    val keyWord: StateFlow<String> = mutableKeyWord
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            mutableKeyWord.value,
        )

    /**
     * History lists are held oldest first, and each change publishes a new ArrayList instance.
     */
    private val mutableOnlineHistory =
        MutableStateFlow(arrayListOf<String>())
    val onlineHistory: StateFlow<ArrayList<String>> =
        mutableOnlineHistory
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                mutableOnlineHistory.value,
            )

    private val mutableLocalHistory =
        MutableStateFlow(arrayListOf<String>())
    val localHistory: StateFlow<ArrayList<String>> =
        mutableLocalHistory
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                mutableLocalHistory.value,
            )

    private val mutableSongResult =
        MutableStateFlow(SearchResultState<ArrayList<MatchedSongInfo>>(data = arrayListOf()))
    val songResult: StateFlow<SearchResultState<ArrayList<MatchedSongInfo>>> =
        mutableSongResult
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                mutableSongResult.value,
            )

    private val mutableSmartSearch =
        MutableStateFlow(SmartSearchData(null, null))
    val smartSearch: StateFlow<SmartSearchData> =
        mutableSmartSearch
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                mutableSmartSearch.value,
            )

    /**
     * Starts as loading so the UI shows a loading state before the first fetchHotKeys finishes.
     */
    private var mutableHotKeys = MutableStateFlow(CommonUiState<List<SearchHotKeyData>>(isLoading = true))
    val hotKeys: StateFlow<CommonUiState<List<SearchHotKeyData>>> = mutableHotKeys
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            mutableHotKeys.value,
        )

    /**
     * Set to true by the first fetchHotKeys and never reset in this class, so the cache is read at
     * most once per instance.
     */
    private val hotKeysFetching = AtomicBoolean(false)
    private val cacheFileName = "SEARCH_HOT_WORD_CACHE"
    private val hotWordCacheKey = "KEY_HOT_WORD_CACHE"
    private val hotKeyCacheKey = "KEY_HOT_KEY_CACHE"

    private suspend fun fetchHotKeyFromCache() : List<SearchHotKeyData>?{
        return withContext(Dispatchers.IO) {
            // getParameterized builds the runtime type List<SearchHotKeyData>, so Gson knows the
            // element type, which List::class alone would erase.
            val type = TypeToken.getParameterized(
                List::class.java,
                SearchHotKeyData::class.java
            ).type
            val fileCache = GsonFileCache<List<SearchHotKeyData>>(cacheFileName, type)
            // Each cache read also drops any entry stored under hotWordCacheKey before reading the
            // hot-key list.
            fileCache.remove(hotWordCacheKey)
            @Suppress("UNCHECKED_CAST")
            val result = fileCache.read(hotKeyCacheKey) as List<SearchHotKeyData>?
            result
        }
    }

    /**
     * A null cache result leaves the loading state set by fetchHotKeys in place, and the network
     * response then decides what is shown.
     */
    private suspend fun fetchHotKeysFromCache() {
        val result = fetchHotKeyFromCache()
        if (result != null) {
            mutableHotKeys.update {
                CommonUiState(
                    isLoading = false,
                    data = result,
                )
            }
            updateHints(result)
        }
    }

    /**
     * Overwrites the cached list with the latest successful response, on the IO dispatcher.
     */
    private suspend fun saveHotKeyToCache(d: List<SearchHotKeyData>) {
        withContext(Dispatchers.IO) {
            val type = TypeToken.getParameterized(
                List::class.java,
                SearchHotKeyData::class.java
            ).type
            val fileCache = GsonFileCache<List<SearchHotKeyData>>(cacheFileName, type)
            fileCache.write(hotKeyCacheKey, d)
        }
    }

    private fun saveHistoryToPreference() {
        // 2 is the local history type, anything else is online
        if (sourceType == 2) {
            // Stored as one comma-joined string, e.g. [a, b] becomes "a,b", which
            // restoreLocalHistory and restoreOnlineHistory split on the same comma.
            val historyStr = mutableLocalHistory.value.joinToString(",")
            MLog.i(TAG, "saveToSP historyStr Local = $historyStr")
            SearchPreference.putString("searchLocalHistory", historyStr)
        } else {
            val historyStr = mutableOnlineHistory.value.joinToString(",")
            MLog.i(TAG, "saveToSP historyStr = $historyStr")
            SearchPreference.putString("searchHistory", historyStr)
        }
    }

    /**
     * The !! throws for a type with no entry in searchModels, whose keys are 1 to 7.
     */
    fun getLoadingState(@SearchType type: Int): StateFlow<CommonUiState<Boolean>> {
        return searchModels[type]!!.loadingState
    }

    fun searchLocalSong(keyWord: String, type: Int, subType: Int) {
        // A blank keyword is ignored, and the previous result stays.
        if (keyWord.trim().isEmpty()) return
        viewModelScope.launch {
            MLog.i(TAG, "searchLocalSong keyWord = $keyWord, type = $type, subtype = $subType")
            // One report bundle is made per search and attached to every matched song that has a
            // SongInfo.
            val reportBundle = SearchBehaviourHelper.attachSearchReport(8)
            mutableSongResult.update {
                it.copy(isSearching = true)
            }
            withContext(Dispatchers.IO) {
                val localSongs = LocalSongManager.getInstance().getLocalSongsByType(type)
                val allLocalSongs: ArrayList<MatchedSongInfo> = ArrayList()
                for (localSong in localSongs) {
                    // subType 7 keeps only songs that are not long audio, subType 6 keeps only
                    // long-audio songs, and any other subtype keeps all songs.
                    if ((subType == 7 && localSong.isLongAudioSong) || (subType == 6 && !localSong.isLongAudioSong)) {
                        continue
                    }
                    val matchedSongInfo = MatchedSongInfo(
                        localSong.songId,
                        localSong.songTypeInner
                    )
                    matchedSongInfo.songInfo = localSong
                    allLocalSongs.add(matchedSongInfo)
                }
                // Matching runs inside the update lambda, and MutableStateFlow.update may rerun
                // that lambda if another writer changes the flow at the same time.
                mutableSongResult.update {
                    val matchedList: MutableList<MatchedSongInfo> = LocalSearchManager.getInstance()
                        .matchSongs(keyWord.trim().lowercase(), allLocalSongs, false, subType)
                    MLog.d(TAG, "searchLocalSong list size = ${matchedList.size}")
                    val tempList = arrayListOf<MatchedSongInfo>()
                    for (matchedSongInfo in matchedList) {
                        val songInfo: SongInfo? = matchedSongInfo.songInfo
                        // Songs without a SongInfo are still kept in the result but get no report
                        // params.
                        if (songInfo != null) {
                            with(SearchBehaviourHelper) {
                                songInfo.cacheReportParams(reportBundle)
                            }
                        }
                        tempList += matchedSongInfo
                    }
                    it.copy(
                        isSearching = false,
                        data = tempList,
                    )
                }
            }
        }
    }

    fun smartSearch(keyWord: String) {
        if (keyWord.trim().isEmpty()) return
        // The previous suggestion is cleared at once, so a stale one is not shown while the
        // request is pending.
        mutableSmartSearch.update {  SmartSearchData(null, null) }
        viewModelScope.launch {
            // Each result is tagged with the keyword it was requested for, so a consumer can tell
            // a late response for an older keyword apart from a current one.
            val oldKeyWord = keyWord
            val resp = searchRepository.smartSearch(keyWord)
            val data = if (resp.isSuccess()) {
                SmartSearchData(oldKeyWord, resp.data)
            } else {
                SmartSearchData(oldKeyWord, null)
            }
            mutableSmartSearch.update {
                data
            }
        }
    }

    fun restoreOnlineHistory(history: String?) {
        // Null or empty input leaves the list as it is. Otherwise it is replaced by the
        // comma-split pieces, e.g. "a,b" gives [a, b].
        if (history.isNullOrEmpty()) {
            mutableOnlineHistory.update {
                it
            }
        } else {
            val newList: ArrayList<String> = ArrayList<String>().also {
                it.addAll(history.split(","))
            }
            mutableOnlineHistory.update {
                newList
            }
        }
    }

    fun restoreLocalHistory(history: String?) {
        // Same rules as restoreOnlineHistory, applied to the local list.
        if (history.isNullOrEmpty()) {
            mutableLocalHistory.update {
                it
            }
        } else {
            val newList: ArrayList<String> = ArrayList<String>().also {
                it.addAll(history.split(","))
            }
            mutableLocalHistory.update {
                newList
            }
        }
    }

    fun updateKeyWord(keyWord: String, addToHistory: Boolean, force: Boolean) {
        if (force) {
            // With force set, clearKeyWord also empties the song result and every search model
            // before the new keyword is set.
            clearKeyWord()
        }
        MLog.d(TAG, "keyWord=$keyWord, force=$force")
        mutableKeyWord.update {
            keyWord
        }
        if (addToHistory) {
            if (sourceType != 2) {
                // A keyword already in history moves to the end, e.g. [a, b, c] with b gives [a,
                // c, b]. A new keyword is simply appended.
                mutableOnlineHistory.update { history ->
                    if (history.contains(keyWord)) {
                        // This remove changes the list the flow currently holds, in place, before
                        // the new copy is built from it.
                        history.remove(keyWord)
                    }
                    ArrayList<String>().also {
                        it.addAll(history)
                        it.add(keyWord)
                    }
                }
            } else {
                mutableLocalHistory.update { history ->
                    if (history.contains(keyWord)) {
                        history.remove(keyWord)
                    }
                    ArrayList<String>().also {
                        it.addAll(history)
                        it.add(keyWord)
                    }
                }
            }
        }
        // Preferences are written even when addToHistory is false, using whichever list sourceType
        // selects.
        saveHistoryToPreference()
    }

    fun clearHistory() {
        // Only the active history type is cleared, both in memory and in preferences.
        if (sourceType == 2) {
            mutableLocalHistory.update {
                arrayListOf()
            }
            SearchPreference.putString("searchLocalHistory", "")
        } else {
            mutableOnlineHistory.update {
                arrayListOf()
            }
            SearchPreference.putString("searchHistory", "")
        }
    }

    fun clearKeyWord() {
        mutableKeyWord.update {
            ""
        }
        // Resetting the keyword also resets every search result.
        clearSongResult()
    }

    fun removeHistory(value: String) {
        if (sourceType == 2) {
            // ArrayList.remove drops only the first matching entry, and the copy ensures a new
            // list is published.
            mutableLocalHistory.update { history ->
                ArrayList<String>().also {
                    it.addAll(history)
                    it.remove(value)
                }
            }
        } else {
            mutableOnlineHistory.update { history ->
                ArrayList<String>().also {
                    it.addAll(history)
                    it.remove(value)
                }
            }
        }
        saveHistoryToPreference()
    }

    fun fetchHotKeys() {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is shown only when no groups are held yet, so a refresh keeps the old groups
            // visible.
            if (mutableHotKeys.value.data.isNullOrEmpty()) {
                mutableHotKeys.update {
                    CommonUiState(isLoading = true)
                }
            }
            // Only the first call per instance reads the cache, because compareAndSet succeeds
            // just once.
            if (hotKeysFetching.compareAndSet(false, true)) {
                fetchHotKeysFromCache()
            }
            val resp =
                searchRepository.getHotKeyGroups(listOf(0, 2, 1, 5, 6, 9), 1)
            val newList = ArrayList<SearchHotKeyData>()
            if (resp.isSuccess()) {
                MLog.i(TAG, "[fetchHotKeys] success: ${resp.data?.size}")
                resp.data?.forEach {
                    // Each response group becomes one SearchHotKeyData holding its tabNameInCN and
                    // hotKeyList.
                    newList.add(SearchHotKeyData(it.tabNameInCN, it.hotKeyList))
                }
                mutableHotKeys.update {
                    CommonUiState(isLoading = false, data = newList)
                }
                updateHints(newList)
                // 更新缓存
                saveHotKeyToCache(newList)
            } else {
                // On failure the existing data is kept, loading ends, and an error with code -100
                // and a fixed message is attached.
                mutableHotKeys.update {
                    it.copy(
                        isLoading = false,
                        error = ErrorMessage(0, -100, "获取热搜数据失败")
                    )
                }
            }
        }
    }

    /**
     * Hints of the empty search box: the hot words of the hot-key groups, one shown at a time.
     */
    private val mutableHints = MutableStateFlow(SearchHintsState(emptyList(), 0))

    /**
     * Exposes the mutable flow through the read-only StateFlow type.
     */
    fun getHintsState(): StateFlow<SearchHintsState> = mutableHints

    private fun updateHints(groups: List<SearchHotKeyData>?) {
        // Hot keys from all groups are flattened and blank queries are dropped. Each hint's title
        // is the first vecTitle entry, or the query if vecTitle is empty.
        val hints = groups.orEmpty().flatMap { it.hotKeys }.filter { it.query.isNotBlank() }.map { hotKey ->
            SearchResultHintItemGson().apply {
                titleTab = hotKey.vecTitle.firstOrNull() ?: hotKey.query
                searchQuery = hotKey.query
                jumpUrl = hotKey.jumpUrl
            }
        }
        // The current index is carried over modulo the new size, e.g. index 7 with 5 hints becomes
        // 2. An empty hint list resets it to 0.
        mutableHints.update { state ->
            SearchHintsState(hints, if (hints.isEmpty()) 0 else state.index % hints.size)
        }
    }

    /**
     * A search was started: the box moves on to the next hint for its next empty state.
     */
    fun onSearchTriggered() {
        // The index wraps around, so index 4 of 5 hints goes back to 0. With no hints the state is
        // unchanged.
        mutableHints.update { state ->
            if (state.hints.isEmpty()) state else state.copy(index = (state.index + 1) % state.hints.size)
        }
    }

    fun switchHistoryType(type: Int) {
        // sourceType lives in the companion, so this choice affects every instance. It should run
        // before the history methods are used, because the default 0 is treated as online.
        sourceType = type
        if (type == 2) {
            val history = SearchPreference.getString("searchLocalHistory", "")
            MLog.i(TAG, "sp_history_local = $history")
            restoreLocalHistory(history)
        } else {
            val history = SearchPreference.getString("searchHistory", "")
            MLog.i(TAG, "sp_history_online = $history")
            restoreOnlineHistory(history)
        }
    }

    /**
     * Each model keeps its own result list and loading state, and clearSongResult clears them all
     * together.
     */
    private val searchModels = mapOf<Int, SearchModel<*>>(
        1 to SearchSongModel(),
        2 to SearchFolderModel(),
        3 to SearchAlbumModel(),
        4 to SearchSingerModel(),
        6 to SearchLongRadioAlbumModel(),
        5 to SearchLongRadioSongModel(),
        7 to SearchMvModel(),
    )

    fun clearSongResult() {
        mutableSongResult.update {
            SearchResultState(
                data = arrayListOf()
            )
        }
        searchModels.forEach {
            it.value.clear()
        }
    }

    fun search(
        @SearchType type: Int,
        keyWord: String,
        extra: SearchExtra? = null,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // An unknown type is silently ignored here, unlike getLoadingState and searchDataFlow,
            // which throw.
            searchModels[type]?.search(keyWord, extra)
        }
    }

    fun <T> searchDataFlow(@SearchType type: Int): StateFlow<CommonUiState<List<T>>> {
        // The cast is unchecked, so the caller's T must match the model's element type, or a
        // ClassCastException surfaces later where the elements are used.
        return searchModels[type]!!.listState as StateFlow<CommonUiState<List<T>>>
    }

    fun loadDownMore(
        @SearchType type: Int,
        extra: SearchExtra? = null,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Paging is handled by the model, with the same silent skip for unknown types as
            // search.
            searchModels[type]?.loadMore(extra)
        }
    }

    companion object {
        private const val TAG = "SearchViewModel"

        // History type shared by all instances: 1 online, 2 local
        private var sourceType = 0

        /**
         * Created lazily once and shared by every view model built through provideFactory.
         */
        val searchRepository: ISearchRepository by lazy {
            SearchRepository()
        }

        fun provideFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return SearchViewModel(
                        searchRepository
                    ) as T
                }
            }
        }
    }
}
