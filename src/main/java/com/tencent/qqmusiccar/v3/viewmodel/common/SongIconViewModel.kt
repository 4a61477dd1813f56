/*
 * Bridges two song-state registries into coroutine event streams so callers can react to songs
 * being added, removed or refreshed. Creating the view model registers one listener with
 * LocalCacheStateRegistry and one with LocalSongStateRegistry. Each listener callback launches a
 * coroutine that emits a (LocalStateEvent, SongInfo?) pair into its own shared flow. Collectors
 * read these through getCacheEventFlow and getDownloadEventFlow, while isSongCached answers
 * one-off queries through OpenApiSDK. Every public method and callback first checks a
 * SwordSwitches bit and may hand control to SwordProxy instead.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.business.icon.ILocalSongStateInterface
import com.tencent.qqmusiccar.v2.business.icon.LocalCacheStateRegistry
import com.tencent.qqmusiccar.v2.business.icon.LocalSongStateRegistry
import com.tencent.qqmusiccar.v2.business.icon.LocalStateEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Meant to be held by the application-level store, so one instance (and one pair of listeners)
 * serves all callers that fetch it the same way.
 */
class SongIconViewModel : ViewModel() {
    companion object {
        /**
         * Forces the application-scoped instance to exist early, so its listeners are registered
         * before any screen asks for it.
         */
        @JvmStatic
        fun preload() {
            val switches3 = SwordSwitches.switches3
            // Same guard pattern as every method here: if switches3 is loaded and the given bit is
            // set, SwordProxy is asked, and a supported result makes the method return early
            // without doing its normal work.
            if (switches3 != null && (switches3[494].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 26357).isSupported
            ) return
            // ViewModelProvider creates the instance only on the first get for this store, which
            // runs init and registers the listeners; later calls reuse it.
            val viewModel = ViewModelProvider(MusicApplication.getInstance())
                .get(SongIconViewModel::class.java)
            // Touches the instance so the fetch is not just a discarded expression; the hash value
            // itself is unused.
            viewModel.hashCode()
        }
    }

    // 缓存状态事件通道
    private val _cacheEvents = MutableSharedFlow<Pair<LocalStateEvent, SongInfo?>>()
    /**
     * Built with default MutableSharedFlow settings (no replay, no extra buffer): an event emitted
     * while nothing collects is lost, and a late collector never sees earlier events.
     */
    internal val cacheEventFlow = _cacheEvents.asSharedFlow()

    // 下载状态事件通道
    private val _downloadEvents = MutableSharedFlow<Pair<LocalStateEvent, SongInfo?>>()
    /**
     * Same delivery rules as cacheEventFlow, but fed only by downloadStateListener.
     */
    internal val downloadEventFlow = _downloadEvents.asSharedFlow()

    // 缓存状态监听器
    private val cacheStateListener = object : ILocalSongStateInterface {
        // Cache registry reports a removed song; it is forwarded as REMOVE with that song.
        override fun onLocalSongDelete(songInfo: SongInfo) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[498].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(
                    songInfo,
                    this,
                    26392
                ).isSupported
            ) return
            // emit is a suspend call, so it runs in a coroutine on Dispatchers.Default rather than
            // in the registry's callback; the coroutine is cancelled with viewModelScope.
            viewModelScope.launch(Dispatchers.Default) {
                val lambdaSwitches = SwordSwitches.switches3
                // Inside the lambda, `this` is the CoroutineScope, so the proxy receives the
                // coroutine scope rather than the listener.
                if (lambdaSwitches != null && (lambdaSwitches[496].toInt() shr 7 and 1) > 0 &&
                    SwordProxy.proxyOneArg(
                        null,
                        this,
                        26376
                    ).isSupported
                ) return@launch
                _cacheEvents.emit(Pair(LocalStateEvent.REMOVE, songInfo))
            }
        }

        // A refresh concerns no single song, so the pair carries null; collectors must handle a
        // null SongInfo.
        override fun onLocalMediaRefresh() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[498].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyOneArg(
                    null,
                    this,
                    26390
                ).isSupported
            ) return
            viewModelScope.launch(Dispatchers.Default) {
                val lambdaSwitches = SwordSwitches.switches3
                if (lambdaSwitches != null && (lambdaSwitches[497].toInt() shr 2 and 1) > 0 &&
                    SwordProxy.proxyOneArg(
                        null,
                        this,
                        26379
                    ).isSupported
                ) return@launch
                _cacheEvents.emit(Pair(LocalStateEvent.REFRESH, null))
            }
        }

        // A newly cached song becomes an ADD event for cache collectors.
        override fun onLocalSongDownload(songInfo: SongInfo) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[498].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(
                    songInfo,
                    this,
                    26391
                ).isSupported
            ) return
            viewModelScope.launch(Dispatchers.Default) {
                val lambdaSwitches = SwordSwitches.switches3
                if (lambdaSwitches != null && (lambdaSwitches[495].toInt() shr 7 and 1) > 0 &&
                    SwordProxy.proxyOneArg(
                        null,
                        this,
                        26368
                    ).isSupported
                ) return@launch
                _cacheEvents.emit(Pair(LocalStateEvent.ADD, songInfo))
            }
        }
    }

    // 下载状态监听器
    private val downloadStateListener = object : ILocalSongStateInterface {
        // Download registry removal mirrors the cache listener but feeds _downloadEvents.
        override fun onLocalSongDelete(songInfo: SongInfo) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[499].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyOneArg(songInfo, this, 26395).isSupported
            ) return
            // No dispatcher is given, so this uses viewModelScope's default dispatcher, unlike the
            // cache listener's Dispatchers.Default.
            viewModelScope.launch {
                val lambdaSwitches = SwordSwitches.switches3
                if (lambdaSwitches != null && (lambdaSwitches[495].toInt() and 1) > 0 &&
                    SwordProxy.proxyOneArg(
                        null,
                        this,
                        26361
                    ).isSupported
                ) return@launch
                _downloadEvents.emit(Pair(LocalStateEvent.REMOVE, songInfo))
            }
        }

        // Download-side refresh, again emitted with a null song.
        override fun onLocalMediaRefresh() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[499].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(
                    null,
                    this,
                    26393
                ).isSupported
            ) return
            viewModelScope.launch {
                val lambdaSwitches = SwordSwitches.switches3
                if (lambdaSwitches != null && (lambdaSwitches[499].toInt() shr 3 and 1) > 0 &&
                    SwordProxy.proxyOneArg(
                        null,
                        this,
                        26396
                    ).isSupported
                ) return@launch
                _downloadEvents.emit(Pair(LocalStateEvent.REFRESH, null))
            }
        }

        // A finished download is forwarded as ADD on the download stream.
        override fun onLocalSongDownload(songInfo: SongInfo) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[499].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(
                    songInfo,
                    this,
                    26394
                ).isSupported
            ) return
            viewModelScope.launch {
                val lambdaSwitches = SwordSwitches.switches3
                if (lambdaSwitches != null && (lambdaSwitches[490].toInt() shr 1 and 1) > 0 &&
                    SwordProxy.proxyOneArg(
                        null,
                        this,
                        26322
                    ).isSupported
                ) return@launch
                _downloadEvents.emit(Pair(LocalStateEvent.ADD, songInfo))
            }
        }
    }

    /**
     * Runs once per instance, so each view model adds exactly one listener to each registry.
     */
    init {
        registerStateListeners()
    }

    private fun registerStateListeners() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[496].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 26373).isSupported
        ) return
        // Both listeners are fields initialised above init, so they are non-null by the time they
        // are registered here.
        LocalCacheStateRegistry.addListener(cacheStateListener)
        LocalSongStateRegistry.addListener(downloadStateListener)
    }

    // 获取缓存事件流
    fun getCacheEventFlow(): SharedFlow<Pair<LocalStateEvent, SongInfo?>> {
        // Returns the proxy's result cast to the flow type when the proxy handles the call,
        // otherwise the read-only cache flow.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[496].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                26371
            )
            if (proxyResult.isSupported) return proxyResult.result as SharedFlow<Pair<LocalStateEvent, SongInfo?>>
        }
        return cacheEventFlow
    }

    // 获取下载事件流
    fun getDownloadEventFlow(): SharedFlow<Pair<LocalStateEvent, SongInfo?>> {
        // Same shape as getCacheEventFlow, but returns the download flow.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[496].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                26372
            )
            if (proxyResult.isSupported) return proxyResult.result as SharedFlow<Pair<LocalStateEvent, SongInfo?>>
        }
        return downloadEventFlow
    }

    /**
     * 判断歌曲是否已缓存
     * @param song 歌曲信息
     * @return 是否已缓存
     */
    fun isSongCached(song: SongInfo): Boolean {
        // A supported proxy result is cast straight to Boolean and returned instead of querying
        // the SDK.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[496].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(song, this, 26374)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // Queries with a one-element list and takes the first state; if the SDK returns an empty
        // list, firstOrNull yields null and the answer falls back to false.
        return OpenApiSDK.getSongCacheApi()
            .querySongsCacheState(listOf(song), true).firstOrNull() ?: false
    }
}
