package com.tencent.qqmusiccar.v2.utils.block.permission

import com.tencent.qqmusiccommon.util.MLogEx

/**
 * Decides how the permissions of a song list are refreshed before it is played. The strategies are
 * asked in order: a forced refresh, a login change, a VIP change, a free-listening change; the
 * first that applies refreshes the list and is reset. With none, the list is passed on as it is.
 */
class SongPermissionManager private constructor() {

    private val forceStrategy = ForceRefreshSongPermissionStrategy()

    private val changeStrategies: List<AbstractRefreshSongPermissionStrategy> by lazy {
        listOf(LoginStateChangeStrategy(), VipStatusChangeStrategy(), FreeListeningStrategy())
    }

    private val noRefreshStrategy = NoNeedToRefreshSongPermission()

    /** Set by [refresh]: the next song list is refreshed whatever the strategies say. */
    @Volatile
    private var refreshRequested = false

    /** Asks for the permissions to be refreshed with the next song list that is played. */
    fun refresh() {
        MLogEx.getPlayer().info(TAG, "refresh requested")
        refreshRequested = true
    }

    fun refreshSongList(event: SongListRefreshEvent) {
        if (refreshRequested) {
            refreshRequested = false
            MLogEx.getPlayer().info(TAG, "refreshSongList: requested refresh")
            forceStrategy.refreshPermission(event.songInfoList, event.onRefreshPermissionListener)
            changeStrategies.forEach { it.reset() }
            return
        }
        val strategy = (listOf(forceStrategy) + changeStrategies).firstOrNull {
            it.getEventHandler().isDefinedAt(event)
        } ?: noRefreshStrategy
        MLogEx.getPlayer().info(TAG, "refreshSongList: ${strategy.javaClass.simpleName}")
        strategy.getEventHandler()(event)
        strategy.reset()
    }

    companion object {
        private const val TAG = "SongPermissionManager"

        private val lazyInstance by lazy { SongPermissionManager() }

        @JvmStatic
        fun getInstance(): SongPermissionManager = lazyInstance
    }
}
