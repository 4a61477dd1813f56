package com.tencent.qqmusiccar.v2.utils.block.permission

/**
 * How the permissions of a song list are refreshed before it is played.
 */
class SongListRefreshConfig(
    /** Refresh the permissions even when no login, VIP or free-mode change asks for it. */
    val isForceRefresh: Boolean = false,
    /** Only the list is refreshed; the song playing now keeps its own data. */
    val listOnly: Boolean = false,
    /** Skip the refresh and check the list as it is. */
    private val noNeedRefresh: Boolean = false
) {
    fun isNoNeedRefresh(): Boolean = noNeedRefresh

    override fun toString(): String {
        return "SongListRefreshConfig(force=$isForceRefresh, listOnly=$listOnly, noNeedRefresh=$noNeedRefresh)"
    }
}
