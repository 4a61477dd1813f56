/*
 * Loads, caches and publishes lists of selectable styles for four numeric style types, and applies
 * a chosen player style. Each type has its own MutableStateFlow of PlayerStyleListState.
 * fetchPlayerStyleData picks a loader by type. That loader sets LOADING, shows any non-empty list
 * cached on disk under a per-type key, then requests pages from the OpenApi until none remain, and
 * publishes and caches the result. The flows are exposed one by one, as a pair for types 2 and 3,
 * and as a SparseArray keyed by type. applyStyle hands one PlayerStyleData to PlayerStyleManager
 * and reports its progress through a callback. Most methods first test a bit of
 * SwordSwitches.switches1; if it is set and SwordProxy reports the call as supported, they return
 * its result or return early instead of running their own body.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import android.util.SparseArray
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.AppStyleData
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleManagerUtil
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LoadState
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * All loads are launched in viewModelScope, so they are cancelled when the view model is cleared.
 */
class PlayerStyleSettingViewMode : ViewModel() {

    /**
     * Writable state for type 2, requested with fetchPlayerStyleList; it is null until a load
     * first runs.
     */
    private val _styleState2 = MutableStateFlow<PlayerStyleListState?>(null)

    /**
     * stateIn with Eagerly starts collecting at once in viewModelScope, so this read-only
     * StateFlow always mirrors the latest value of the mutable flow; it starts from that flow's
     * current null.
     */
    private val styleStateFlow2: StateFlow<PlayerStyleListState?> =
        _styleState2.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            _styleState2.value
        )

    /**
     * Writable state for type 3, requested with fetchPlayerImmersiveLyricList.
     */
    private val _styleState3 = MutableStateFlow<PlayerStyleListState?>(null)

    private val styleStateFlow3: StateFlow<PlayerStyleListState?> =
        _styleState3.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            _styleState3.value
        )

    /**
     * Writable state for type 1, the AppStyleData list loaded by fetchAppStyleInfoList.
     */
    private val _styleState1 = MutableStateFlow<PlayerStyleListState?>(null)

    private val styleStateFlow1: StateFlow<PlayerStyleListState?> =
        _styleState1.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            _styleState1.value
        )

    /**
     * Writable state for type 4, requested with fetchDeskLyricDatalist.
     */
    private val _styleState4 = MutableStateFlow<PlayerStyleListState?>(null)

    private val styleStateFlow4: StateFlow<PlayerStyleListState?> =
        _styleState4.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            _styleState4.value
        )

    /**
     * The four values are ignored; combine only signals that one of them changed, and each signal
     * builds a new SparseArray from style type to that type's flow. Every StateFlow has a value at
     * once, so the first array is built right away; the empty SparseArray is only the value until
     * then.
     */
    internal val styleListsFlow: StateFlow<SparseArray<StateFlow<PlayerStyleListState?>?>> =
        combine(
            styleStateFlow2,
            styleStateFlow3,
            styleStateFlow1,
            styleStateFlow4
        ) { _, _, _, _ ->
            SparseArray<StateFlow<PlayerStyleListState?>?>().apply {
                // Types 2, 3 and 4 go through their getters, so a proxy result can replace them
                // there; type 1 uses its field directly.
                put(2, getStyleStateFlow2())
                put(3, getStyleStateFlow3())
                put(1, styleStateFlow1)
                put(4, getStyleStateFlow4())
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            SparseArray()
        )

    /**
     * The player style list (type 2) and the immersive lyric style list (type 3) as one pair; a
     * change to either list emits the pair again.
     */
    val styleListFlow: Flow<Pair<PlayerStyleListState?, PlayerStyleListState?>> =
        combine(styleStateFlow2, styleStateFlow3) { first, second -> first to second }

    /**
     * Refetches both lists shown on the style page: player styles (type 2) and immersive lyric
     * styles (type 3).
     */
    fun refreshStyleList() {
        // Types 1 and 4 are not reloaded here; each call launches its own coroutine, so both loads
        // run at the same time.
        fetchPlayerStyleData(2)
        fetchPlayerStyleData(3)
    }

    /**
     * Sets a player (non-lyric) style through [PlayerStyleManager] and reports LOADING, SUCCESS or
     * FAIL through onState. Unless force is set, a style that is already the current one is not
     * loaded again and reports SUCCESS at once.
     */
    fun applyStyle(data: PlayerStyleData, force: Boolean, onState: (PlayerStyleDownloadState) -> Unit) {
        // A null id never counts as current, so a style without an id is loaded every time. When
        // both ids are equal and force is false, SUCCESS is reported and the manager is not
        // called.
        if (!force && data.id != null && PlayerStyleManager.getCurrentPlayerStyle().id == data.id) {
            onState(PlayerStyleDownloadState(LoadState.SUCCESS, data))
            return
        }
        // The caller's own object is changed before it goes to the manager.
        data.from = 1
        PlayerStyleManager.setPlayerStyle(data, object : PlayerStyleManager.PlayerStyleLoaderListener {
            // The manager shares its listeners between loads, so only callbacks for this style
            // are passed on.
            override fun onStyleLoadStarted(playerStyleData: PlayerStyleData) {
                if (playerStyleData.id == data.id) {
                    onState(PlayerStyleDownloadState(LoadState.LOADING, data))
                }
            }

            override fun onStyleApplied(styleData: StyleData) {
                if (styleData.id == data.id) {
                    onState(PlayerStyleDownloadState(LoadState.SUCCESS, data))
                }
            }

            override fun onStyleFailed(code: Int, playerStyleData: PlayerStyleData, error: String?) {
                if (playerStyleData.id == data.id) {
                    MLog.e("PlayerStyleSettingViewMode", "applyStyle failed code = $code, error = $error")
                    onState(PlayerStyleDownloadState(LoadState.FAIL, data))
                }
            }
        })
    }

    /**
     * Returns the read-only type 2 flow, unless the switch bit is set and SwordProxy supplies a
     * replacement.
     */
    @Suppress("UNCHECKED_CAST")
    fun getStyleStateFlow2(): StateFlow<PlayerStyleListState?> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[912].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 7303)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as StateFlow<PlayerStyleListState?>
            }
        }
        return styleStateFlow2
    }

    /**
     * Returns the read-only type 3 flow, unless the switch bit is set and SwordProxy supplies a
     * replacement.
     */
    @Suppress("UNCHECKED_CAST")
    fun getStyleStateFlow3(): StateFlow<PlayerStyleListState?> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[912].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 7304)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as StateFlow<PlayerStyleListState?>
            }
        }
        return styleStateFlow3
    }

    /**
     * Returns the read-only type 4 flow, unless the switch bit is set and SwordProxy supplies a
     * replacement.
     */
    @Suppress("UNCHECKED_CAST")
    fun getStyleStateFlow4(): StateFlow<PlayerStyleListState?> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[913].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 7305)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as StateFlow<PlayerStyleListState?>
            }
        }
        return styleStateFlow4
    }

    /**
     * Returns the per-type SparseArray flow, unless the switch bit is set and SwordProxy supplies
     * a replacement.
     */
    @Suppress("UNCHECKED_CAST")
    fun getStyleListsFlow(): StateFlow<SparseArray<StateFlow<PlayerStyleListState?>?>> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[913].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 7306)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as StateFlow<SparseArray<StateFlow<PlayerStyleListState?>?>>
            }
        }
        return styleListsFlow
    }

    companion object {

        /**
         * Builds a factory whose create ignores modelClass. Unless the proxy answers, it returns a
         * new PlayerStyleSettingViewMode cast to T, so it only fits requests for this class.
         */
        fun provideFactory(): ViewModelProvider.Factory {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[949].toInt() shr 6) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 7599)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as ViewModelProvider.Factory
                }
            }
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val switches = SwordSwitches.switches1
                    if (switches != null && ((switches[906].toInt() shr 7) and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(modelClass, this, 7256)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as T
                        }
                    }
                    return PlayerStyleSettingViewMode() as T
                }
            }
        }

    }

    /**
     * Loads type 2, 3 or 4 on the IO dispatcher in three stages: LOADING, then a non-empty cached
     * list as SUCCESS with isFromCache set, then the network result, which replaces it. Collectors
     * can therefore see SUCCESS twice for one load.
     */
    private fun fetchAllPlayerInfoData(styleType: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[914].toInt() and 1) > 0 && SwordProxy.proxyOneArg(styleType, this, 7313).isSupported) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val state = getStyleStateFlow(styleType)
            // The previous list is dropped, so the UI sees no items while loading.
            state.update {
                PlayerStyleListState(
                    loadState = LoadState.LOADING,
                    data = null
                )
            }
            val configCacheKey = getConfigCacheKey(styleType)
            if (ConfigCacheHelper.hasConfig(configCacheKey)) {
                try {
                    val dataListCache = ConfigCacheHelper.getFromFile<List<PlayerStyleData>>(configCacheKey)
                    // A missing or empty cached list is skipped; the state stays LOADING until the
                    // network answers.
                    if (dataListCache?.isNotEmpty() == true) {
                        val state = getStyleStateFlow(styleType)
                        state.update {
                            PlayerStyleListState(
                                loadState = LoadState.SUCCESS,
                                data = dataListCache,
                                isFromCache = true
                            )
                        }

                    }
                } catch (e: Exception) {
                    // An unreadable cache file is deleted so later loads do not fail on it again;
                    // the network request below still runs.
                    MLog.e("PlayerStyleSettingViewMode",e)
                    ConfigCacheHelper.clearConfig(configCacheKey)
                }
            }
            // Called once, after all pages or at the first failure. A non-empty success replaces
            // the state with the merged list.
            val function:((OpenApiResponse<List<PlayerStyleData>>) -> Unit) = { response ->
                if (response.isSuccess && !response.data.isNullOrEmpty()) {
                    val state = getStyleStateFlow(styleType)
                    state.update {
                        PlayerStyleListState(
                            loadState = LoadState.SUCCESS,
                            data = response.data,
                            isFromCache = false
                        )
                    }
                } else {
                    // A failed or empty answer still ends in SUCCESS, never FAIL, with a local
                    // list: type 2 gets followSkinStyleList, type 4 an empty list, any other type
                    // followPlayerStyleList. This replaces a cached list shown earlier.
                    val state = getStyleStateFlow(styleType)
                    val list: List<StyleData>? = when(styleType) {
                        2 -> PlayerStyleManagerUtil.followSkinStyleList
                        4 -> ArrayList()
                        else -> PlayerStyleManagerUtil.followPlayerStyleList
                    }
                    state.update {
                        PlayerStyleListState(
                            loadState = LoadState.SUCCESS,
                            data = list,
                            isFromCache = false
                        )
                    }
                }
            }
            // Starts at page 0 with nothing collected yet.
            fetchAllPlayerInfoListFromAPI(styleType, function = function)
        }


    }

    /**
     * 主题内部请求
     */
    private fun fetchAllPlayerInfoListFromAPI(
        styleType: Int,
        page: Int = 0,
        lastList: List<PlayerStyleData>? = null,
        function: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)? = null
    ) {
        // Requests one page. While the response reports hasMore, it calls itself for the next page
        // with the items gathered so far, so function runs once: at the end or at the first failed
        // page. Example: page 0 gives 20 items with hasMore, page 1 gives 8 without; fullList
        // holds 28, is saved under the type's key and is passed on as a success.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[914].toInt() shr 4) and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(styleType, page, lastList, function), this, 7317).isSupported) {
            return
        }
        // Each page builds its own list from lastList, so the list handed in is copied, not
        // appended to.
        val fullList = ArrayList<PlayerStyleData>()
        if (!lastList.isNullOrEmpty()) {
            fullList.addAll(lastList)
        }
        var mFunction:((OpenApiResponse<List<PlayerStyleData>>) -> Unit) = { response ->
            if (response.isSuccess && !response.data.isNullOrEmpty()) {
                response.data?.let {
                    fullList.addAll(it)
                    if (response.hasMore) {
                        // Request the next page, carrying the items collected so far
                        fetchAllPlayerInfoListFromAPI(styleType, page + 1, fullList, function)
                    } else {
                        // Only a full, non-empty run of pages is written to the cache; a failed
                        // page saves nothing.
                        val configCacheKey = getConfigCacheKey(styleType)
                        ConfigCacheHelper.saveConfig(configCacheKey, fullList)
                        if (function != null) {
                            NetworkClient.onReturn(function, OpenApiResponse.success(fullList))
                        }
                    }
                }
                MLog.e("PlayerStyleSettingViewMode","fetchData PlayerStyles success.resp:${response}")
            } else {
                // A failed or empty page passes its own response on, and the items of earlier
                // pages are lost, so function sees a failure even after earlier pages succeeded.
                if (function != null) {
                    NetworkClient.onReturn(function, response)
                }
                MLog.e("PlayerStyleSettingViewMode","fetchData PlayerStyles failure.resp:${response}")
            }
        }
        // Only types 2, 3 and 4 send a request; any other type sends none, so neither mFunction
        // nor function is ever called.
        when (styleType) {
            2 -> {
                OpenApiSDK.getOpenApi().fetchPlayerStyleList(page, callback = mFunction)
            }
            3 -> {
                OpenApiSDK.getOpenApi().fetchPlayerImmersiveLyricList(page, callback = mFunction)
            }
            4 -> {
                OpenApiSDK.getOpenApi().fetchDeskLyricDatalist(page, callback = mFunction)
            }
        }
    }

    /**
     * Runs in the caller's coroutine until every type 1 page is loaded, updating the type 1 state
     * on the way. It returns the full list, which is empty if any page failed.
     */
    suspend fun fetchAppStyleList(): ArrayList<AppStyleData> {
        return fetchAppStyleInfoList(1)
    }



    /**
     * Launches the same load on the IO dispatcher and discards the returned list; only the type 1
     * state flow carries the result.
     */
    private fun fetchAppStyleData() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[913].toInt() shr 6) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 7311).isSupported) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            fetchAppStyleInfoList(1)
        }
    }

    /**
     * 主题内部请求
     */
    private suspend fun fetchAppStyleInfoList(styleType: Int): ArrayList<AppStyleData> {
        // Follows the same stages as fetchAllPlayerInfoData, but pages are fetched in a loop of
        // suspending calls rather than by recursive callbacks.
        val state = getStyleStateFlow(styleType)
        state.update {
            PlayerStyleListState(
                loadState = LoadState.LOADING,
                data = null
            )
        }
        val configCacheKey = getConfigCacheKey(styleType)
        if (ConfigCacheHelper.hasConfig(configCacheKey)) {
            try {
                val dataListCache = ConfigCacheHelper.getFromFile<List<AppStyleData>>(configCacheKey)
                if (dataListCache?.isNotEmpty() == true) {
                    val state = getStyleStateFlow(styleType)
                    state.update {
                        PlayerStyleListState(
                            loadState = LoadState.SUCCESS,
                            data = dataListCache,
                            isFromCache = true
                        )
                    }
                }
            } catch (e: Exception) {
                MLog.e("PlayerStyleSettingViewMode",e)
                ConfigCacheHelper.clearConfig(configCacheKey)
            }
        }
        val fullList = ArrayList<AppStyleData>()
        var page = 0
        var hasMore = true
        // Each page is handled as follows. A success with items adds them, and if hasMore is set
        // the next page is fetched. A success with no items stops and keeps what was collected. A
        // failure empties the list and stops. Example: pages 0 and 1 return 10 and 4 items, with
        // hasMore true and then false, so fullList holds 14 and page ends at 2.
        while (hasMore) {
            val result = fetchAppStyleInfoListFromAPI(page)
            if (result.isSuccess) {
                if (!result.data.isNullOrEmpty()) {
                    fullList.addAll(result.data!!)
                    hasMore = result.hasMore
                    page += 1
                } else {
                    hasMore = false
                }
            } else {
                fullList.clear()
                hasMore = false
            }
        }
        // An empty result never overwrites an earlier cache file.
        if (fullList.isNotEmpty()) {
            ConfigCacheHelper.saveConfig(configCacheKey, fullList)
        }
        // A failed run also ends as SUCCESS, with an empty list, replacing any cached list shown
        // before; LoadState.FAIL is never set here.
        val state2 = getStyleStateFlow(styleType)
        state2.update {
            PlayerStyleListState(
                loadState = LoadState.SUCCESS,
                data = fullList,
                isFromCache = false
            )
        }
        return fullList
    }

    /**
     * Wraps the callback API as a suspend call. The coroutine resumes with whatever response the
     * callback receives, success or failure.
     */
    private suspend fun fetchAppStyleInfoListFromAPI(page: Int): OpenApiResponse<List<AppStyleData>> {
        return suspendCoroutine { continuation ->
            OpenApiSDK.getOpenApi().fetchStyleList(page, callback = { res: OpenApiResponse<List<AppStyleData>> ->
                continuation.resume(res)
            })
        }
    }


    /**
     * Gives each type its own cache entry: type 3 gets the fixed prefix followed by ".3". Type 1
     * uses the same prefix with ".1".
     */
    private fun getConfigCacheKey(styleType: Int): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[914].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(styleType, this, 7316)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "music.qqmusicCar.UniteConfSvr.QueryPlayerInfo.$styleType"
    }

    /**
     * Maps a style type to its writable flow. Any type other than 1, 2 or 4, including unknown
     * values, maps to _styleState3.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getStyleStateFlow(styleType: Int): MutableStateFlow<PlayerStyleListState?> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[914].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(styleType, this, 7315)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as MutableStateFlow<PlayerStyleListState?>
            }
        }
        return when (styleType) {
            1 -> {
                _styleState1
            }
            2 -> {
                _styleState2
            }
            4 -> {
                _styleState4
            }
            else -> {
                _styleState3
            }
        }
    }

    /**
     * Runs the type 3 load. Its own switch check comes before the one inside
     * fetchAllPlayerInfoData.
     */
    private fun fetchPlayerInfoType3() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[913].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 7310).isSupported) {
            return
        }
        fetchAllPlayerInfoData(3)
    }

    /**
     * Runs the type 2 load. Its own switch check comes before the one inside
     * fetchAllPlayerInfoData.
     */
    private fun fetchPlayerInfoType2() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[913].toInt() shr 4) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 7309).isSupported) {
            return
        }
        fetchAllPlayerInfoData(2)
    }

    /**
     * Runs the type 4 load. Its own switch check comes before the one inside
     * fetchAllPlayerInfoData.
     */
    private fun fetchPlayerInfoType4() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[913].toInt() shr 3) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 7308).isSupported) {
            return
        }
        fetchAllPlayerInfoData(4)
    }

    /**
     * Public entry that chooses a loader by style type. Any value outside 1 to 4, such as 0,
     * starts all four loads. Each load launches its own coroutine, so they run at the same time.
     */
    fun fetchPlayerStyleData(styleType: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[913].toInt() shr 2) and 1) > 0 && SwordProxy.proxyOneArg(styleType, this, 7307).isSupported) {
            return
        }
        MLog.i("PlayerStyleSettingViewMode","fetchPlayerStyleData type: $styleType")
        when(styleType) {
            1 -> {
                fetchAppStyleData()
            }
            2 -> {
                fetchPlayerInfoType2()
            }
            3 -> {
                fetchPlayerInfoType3()
            }
            4 -> {
                fetchPlayerInfoType4()
            }
            else -> {
                fetchPlayerInfoType2()
                fetchPlayerInfoType3()
                fetchAppStyleData()
                fetchPlayerInfoType4()
            }
        }
    }

    /**
     * Snapshot of one style list: its load stage, its items, and whether those items came from the
     * disk cache. data is null while loading.
     */
    class PlayerStyleListState(
        val loadState: LoadState = LoadState.IDLE,
        val data: List<StyleData>? = null,
        val isFromCache: Boolean = false
    ) {

        /**
         * Compares all three fields, with data compared as lists, item by item. MutableStateFlow
         * skips an update whose new value equals the current one, so setting an equal state again
         * emits nothing.
         */
        override fun equals(other: Any?): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[935].toInt() shr 2) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(other, this, 7483)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            if (this === other) return true
            if (other !is PlayerStyleListState) return false

            if (loadState != other.loadState) return false
            if (data != other.data) return false
            return isFromCache == other.isFromCache
        }

        override fun hashCode(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[935].toInt() shr 1) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 7482)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            // Combines the same three fields that equals compares, with the usual factor of 31, so
            // equal states get equal hash codes.
            var result = loadState.hashCode()
            result = 31 * result + (data?.hashCode() ?: 0)
            result = 31 * result + isFromCache.hashCode()
            return result
        }

        override fun toString(): String {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[935].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 7481)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return "PlayerStyleListState(loadState=$loadState, data=$data, isFromCache=$isFromCache)"
        }
    }

    /**
     * Progress of one applyStyle call, passed to its onState callback. equals, hashCode and
     * toString are written out by hand: the proxy check comes first, then a field-by-field result.
     */
    data class PlayerStyleDownloadState(
        val loadState: LoadState = LoadState.IDLE,
        val style: PlayerStyleData? = null
    ) {

        override fun equals(other: Any?): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[931].toInt() shr 5) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(other, this, 7454)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            if (this === other) return true
            if (other !is PlayerStyleDownloadState) return false

            if (loadState != other.loadState) return false
            if (style != other.style) return false
            return true
        }

        override fun hashCode(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[931].toInt() shr 4) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 7453)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            // Uses the same two fields as equals, so equal states share a hash code.
            var result = loadState.hashCode()
            result = 31 * result + (style?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[931].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 7452)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return "PlayerStyleDownloadState(loadState=$loadState, style=$style)"
        }
    }



}
