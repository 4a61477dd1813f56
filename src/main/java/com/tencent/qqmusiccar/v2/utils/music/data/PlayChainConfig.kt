package com.tencent.qqmusiccar.v2.utils.music.data

import com.tencent.qqmusiccar.v2.utils.block.permission.SongListRefreshConfig

/**
 * Settings of one play request that the interceptor chain reads: which fetch chains run, how the
 * list is flattened and refreshed, and how the result is shown. Setters return this for chaining.
 */
class PlayChainConfig {

    private var enableResourceChain = false
    private var enablePlaylistChain = false
    private var playlistChainType = 0
    private var playInRealOrder = false
    private var flattenType = 0
    private var showToast = true
    private var forcePlay = false
    private var listType = 0
    private var fromPage = 0
    private var autoPlay = false
    private var showPlayer = false
    private var filterMode = 0
    private var filterOption = -1

    /** How the permissions of the list are refreshed before playing; null means the default. */
    var refreshConfig: SongListRefreshConfig? = null
        private set

    fun setEnableResourceChain(enable: Boolean): PlayChainConfig = apply { enableResourceChain = enable }

    fun setEnablePlaylistChain(enable: Boolean): PlayChainConfig = apply { enablePlaylistChain = enable }

    fun setPlaylistChainType(type: Int): PlayChainConfig = apply { playlistChainType = type }

    fun setPlayInRealOrder(realOrder: Boolean): PlayChainConfig = apply { playInRealOrder = realOrder }

    fun setFlattenType(type: Int): PlayChainConfig = apply { flattenType = type }

    fun setRefreshConfig(config: SongListRefreshConfig?): PlayChainConfig = apply { refreshConfig = config }

    fun setShowToast(show: Boolean): PlayChainConfig = apply { showToast = show }

    fun setForcePlay(force: Boolean): PlayChainConfig = apply { forcePlay = force }

    fun setListType(type: Int): PlayChainConfig = apply { listType = type }

    fun setFromPage(page: Int): PlayChainConfig = apply { fromPage = page }

    fun setAutoPlay(auto: Boolean): PlayChainConfig = apply { autoPlay = auto }

    fun setShowPlayer(show: Boolean): PlayChainConfig = apply { showPlayer = show }

    /** 0 hands every song to the player; another mode only the songs the user may play. */
    fun setFilterMode(mode: Int): PlayChainConfig = apply { filterMode = mode }

    /** The quality the kept songs must play at; -1 for any. */
    fun setFilterOption(option: Int): PlayChainConfig = apply { filterOption = option }

    fun isEnableResourceChain(): Boolean = enableResourceChain

    /**
     * True when the request runs through the chain's fetch steps (resource or playlist chain);
     * only such requests are checked against the list already playing.
     */
    val isEnabled: Boolean
        get() = enableResourceChain || enablePlaylistChain

    fun isEnablePlaylistChain(): Boolean = enablePlaylistChain

    /** The song list is fetched by the chain only when the playlist chain is enabled. */
    fun canFetch(): Boolean = enablePlaylistChain

    /** The playlist chain type, which selects how the song list is fetched. */
    fun getType(): Int = playlistChainType

    fun isPlayInRealOrder(): Boolean = playInRealOrder

    fun getFlattenType(): Int = flattenType

    fun isShowToast(): Boolean = showToast

    fun isForcePlay(): Boolean = forcePlay

    fun getListType(): Int = listType

    fun getFromPage(): Int = fromPage

    fun isAutoPlay(): Boolean = autoPlay

    fun isShowPlayer(): Boolean = showPlayer

    fun filterMode(): Int = filterMode

    fun filterOption(): Int = filterOption

    override fun toString(): String {
        return "PlayChainConfig(resource=$enableResourceChain, playlist=$enablePlaylistChain, type=$playlistChainType, " +
            "realOrder=$playInRealOrder, flatten=$flattenType, refresh=$refreshConfig, toast=$showToast, force=$forcePlay, " +
            "listType=$listType, fromPage=$fromPage, autoPlay=$autoPlay, showPlayer=$showPlayer)"
    }
}
