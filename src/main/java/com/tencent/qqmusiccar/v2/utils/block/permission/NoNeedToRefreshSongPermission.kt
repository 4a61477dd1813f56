/*
 * Always allows a refresh and answers it without fetching anything. refreshPermission passes the
 * listener a new ArrayList holding the given songs, or an empty list when the input is null.
 */
package com.tencent.qqmusiccar.v2.utils.block.permission

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccommon.util.MLogEx

/**
 * 不需要刷新歌曲权限的策略
 */
class NoNeedToRefreshSongPermission: AbstractRefreshSongPermissionStrategy() {

    companion object {
        private const val TAG = "NoNeedToRefreshSongPermission"
    }

    override fun shouldRefresh(event: SongListRefreshEvent): Boolean {
        return true
    }

    //无需刷新,直接回调歌曲列表的副本
    override fun refreshPermission(
        songInfoList: List<SongInfo>?,
        onRefreshPermissionListener: OnRefreshPermissionListener
    ) {
        MLogEx.getPlayer().info(TAG, "no need to refresh song permission songInfoList.size = ${songInfoList?.size}")
        // The listener gets a list separate from the caller's, but the SongInfo objects themselves
        // are shared, not copied.
        val newSongInfoList = ArrayList<SongInfo>()
        newSongInfoList.addAll(songInfoList ?: emptyList())
        onRefreshPermissionListener.onPermissionRefreshed(newSongInfoList)
    }
}
