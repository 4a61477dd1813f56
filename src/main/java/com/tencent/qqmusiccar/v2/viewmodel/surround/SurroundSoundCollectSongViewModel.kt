/*
 * Keeps a process-wide, in-memory copy of the surround-sound favorites table and publishes it as a
 * StateFlow. The companion creates the single instance, which registers itself as the table's
 * collect-state listener and loads the full list twice: once at construction and again after
 * UserHelper finishes initialising. addToFavorites and removeFromFavorites only write to
 * SurroundSoundCollectSongTable on Dispatchers.IO. The listener callbacks then patch the cached
 * list and tag the state INSERT or REMOVE, while fetchCollectSongs replaces the list wholesale.
 * Each method first checks a switch bit and returns early, or returns SwordProxy's result, when
 * the proxy reports isSupported.
 */
package com.tencent.qqmusiccar.v2.viewmodel.surround

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.OnSurroundSoundSongCollectStateListener
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.SurroundSoundCollectSongTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The private constructor leaves the companion's instance as the only one, so table registration
 * and the initial fetches happen once.
 */
class SurroundSoundCollectSongViewModel private constructor() : OnSurroundSoundSongCollectStateListener {

    /**
     * Every change goes through update, so coroutines running on IO threads apply their edits
     * atomically to the latest value.
     */
    private val state = MutableStateFlow(SurroundSoundCollectSongUIState())

    // 对外暴露的只读 StateFlow
    internal val uiState = state.stateIn(AppScope.instance, SharingStarted.Eagerly, state.value)

    init {
        // Registration lets onCollectStateChanged and onSongCollected receive table changes for
        // the life of the process.
        SurroundSoundCollectSongTable.registerCollectState(this)
        fetchCollectSongs()

        // This second load overwrites data entirely, so anything gathered from callbacks in
        // between is replaced by the table's contents.
        UserHelper.runAfterInitEnd {
            fetchCollectSongs()
        }
    }

    override fun onCollectStateChanged(isCollected: Boolean, songId: Long, songType: Int) {
        val swordProxy = if (SwordSwitches.switches2?.let { ((it[38].toInt() shr 3) and 1) > 0 } == true) {
            SwordProxy.proxyMoreArgs(
                arrayOf<Any>(isCollected, songId, songType),
                this,
                11508
            )
        } else {
            null
        }
        var proxyResult: SwordProxyResult? = null
        if (swordProxy != null) {
            proxyResult = swordProxy as SwordProxyResult
        }
        if (proxyResult != null && proxyResult.isSupported) {
            return
        }
        // Only the true case changes state. The song matching both songId and songTypeInner is
        // dropped from a copied list and published as REMOVE. If nothing matches, the list is
        // copied unchanged and operationData becomes null.
        if (isCollected) {
            state.update { current ->
                val songInfo = current.data.find {
                    it.songId == songId && it.songTypeInner == songType
                }

                current.copy(
                    loadState = LoadState.REMOVE,
                    data = ArrayList(current.data).apply { songInfo?.let { s -> remove(s) } },
                    operationData = songInfo
                )
            }
        }
    }

    override fun onSongCollected(songId: Long, songInfo: com.tencent.qqmusic.openapisdk.model.SongInfo?) {
        val swordProxy = if (SwordSwitches.switches2?.let { ((it[38].toInt() shr 2) and 1) > 0 } == true) {
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    songId,
                    songInfo
                ),
                this,
                11507
            )
        } else {
            null
        }
        var proxyResult: SwordProxyResult? = null
        if (swordProxy != null) {
            proxyResult = swordProxy as SwordProxyResult
        }
        if (proxyResult != null && proxyResult.isSupported) {
            return
        }
        // A songId of -1 or a null songInfo is ignored. Otherwise the song is prepended, for
        // example [A, B] becomes [S, A, B], with no check for an existing entry, so a repeated
        // notification lists it twice.
        if (songId != -1L && songInfo != null) {
            state.update { current ->
                current.copy(
                    loadState = LoadState.INSERT,
                    data = ArrayList(current.data).apply { add(0, songInfo) },
                    operationData = songInfo
                )
            }
        }
    }

    fun addToFavorites(songInfo: SongInfo?) {
        val swordProxy = if (SwordSwitches.switches2?.let { ((it[37].toInt() shr 7) and 1) > 0 } == true) {
            SwordProxy.proxyOneArg(
                songInfo,
                this,
                11504
            )
        } else {
            null
        }
        var proxyResult: SwordProxyResult? = null
        if (swordProxy != null) {
            proxyResult = swordProxy as SwordProxyResult
        }
        if (proxyResult != null && proxyResult.isSupported) {
            return
        }
        // The method returns at once and leaves state alone; a null songInfo is passed straight to
        // insertOrUpdate.
        AppScope.instance.launch(Dispatchers.IO) {
            SurroundSoundCollectSongTable.insertOrUpdate(songInfo)
        }
    }

    fun removeFromFavorites(songInfo: SongInfo?) {
        val swordProxy = if (SwordSwitches.switches2?.let { (it[38].toInt() and 1) > 0 } == true) {
            SwordProxy.proxyOneArg(
                songInfo,
                this,
                11505
            )
        } else {
            null
        }
        var proxyResult: SwordProxyResult? = null
        if (swordProxy != null) {
            proxyResult = swordProxy as SwordProxyResult
        }
        if (proxyResult != null && proxyResult.isSupported) {
            return
        }
        AppScope.instance.launch(Dispatchers.IO) {
            // A null song is only logged and nothing is deleted. Otherwise deletion uses the song
            // together with its songTypeInner.
            if (songInfo != null) {
                SurroundSoundCollectSongTable.delete(songInfo, songInfo.songTypeInner)
            } else {
                MLog.e("SurroundSoundCollectViewModel", "delSurroundSoundFromFav error songInfo is null")
            }
        }
    }

    fun fetchCollectSongs() {
        val swordProxy = if (SwordSwitches.switches2?.let { ((it[37].toInt() shr 6) and 1) > 0 } == true) {
            SwordProxy.proxyOneArg(
                null,
                this,
                11503
            )
        } else {
            null
        }
        var proxyResult: SwordProxyResult? = null
        if (swordProxy != null) {
            proxyResult = swordProxy as SwordProxyResult
        }
        if (proxyResult != null && proxyResult.isSupported) {
            return
        }
        AppScope.instance.launch(Dispatchers.IO) {
            // LOADING is published before the blocking table read. The whole list then replaces
            // data and is marked SUCCESS, while operationData keeps its previous value.
            state.update { it.copy(loadState = LoadState.LOADING) }
            val list = SurroundSoundCollectSongTable.fetchAllSurroundSoundCollectSongs()
            state.update { current ->
                current.copy(loadState = LoadState.SUCCESS, data = ArrayList(list))
            }
        }
    }

    fun getUiState(): StateFlow<SurroundSoundCollectSongUIState> {
        val swordProxy = if (SwordSwitches.switches2?.let { ((it[37].toInt() shr 5) and 1) > 0 } == true) {
            SwordProxy.proxyOneArg(
                null,
                this,
                11502
            )
        } else {
            null
        }
        var proxyResult: SwordProxyResult? = null
        if (swordProxy != null) {
            proxyResult = swordProxy as SwordProxyResult
        }
        if (proxyResult != null && proxyResult.isSupported) {
            // The proxy result is cast without a check, so a result of another type fails here
            // with ClassCastException.
            return proxyResult.result as StateFlow<SurroundSoundCollectSongUIState>
        }
        return uiState
    }

    fun containsSong(songId: Long): Boolean {
        val swordProxy = if (SwordSwitches.switches2?.let { ((it[38].toInt() shr 1) and 1) > 0 } == true) {
            SwordProxy.proxyOneArg(
                songId,
                this,
                11506
            )
        } else {
            null
        }
        var proxyResult: SwordProxyResult? = null
        if (swordProxy != null) {
            proxyResult = swordProxy as SwordProxyResult
        }
        if (proxyResult != null && proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // This reads the current snapshot without waiting for a pending fetch, and matches on
        // songId alone, so the id counts under any songTypeInner.
        return uiState.value.data.find { it.songId == songId } != null
    }

    companion object {
        /**
         * The instance is built eagerly when the companion is initialised, which also runs the
         * init block's registration and first fetch.
         */
        private val instance: SurroundSoundCollectSongViewModel = SurroundSoundCollectSongViewModel()

        fun getInstance(): SurroundSoundCollectSongViewModel {
            // When the proxy applies, it can hand back an object other than the stored instance.
            val swordProxy = if (SwordSwitches.switches2?.let { ((it[41].toInt() shr 1) and 1) > 0 } == true) {
                SwordProxy.proxyOneArg(
                    null,
                    this,
                    11530
                )
            } else {
                null
            }
            var proxyResult: SwordProxyResult? = null
            if (swordProxy != null) {
                proxyResult = swordProxy as SwordProxyResult
            }
            if (proxyResult != null && proxyResult.isSupported) {
                return proxyResult.result as SurroundSoundCollectSongViewModel
            }
            return instance
        }
    }
}
