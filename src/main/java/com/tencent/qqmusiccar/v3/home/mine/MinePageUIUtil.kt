/*
 * Gathers helpers for the mine page. attachStatistics writes jump and play click statistics into
 * the page adapter's extraInfo. It then sorts the fromId into a local, recent or fav group and
 * stores that group's preceding source ID. The other helpers build the fixed entry lists the cards
 * show before or without data, map fromIds to report pairs, and decide row height, text size and
 * item visibility.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.model.mine.FavItemType
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType
import com.tencent.qqmusiccar.v2.model.mine.MineFavItemV3
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalSongSimpleTypeState
import com.tencent.qqmusiccar.v3.home.mine.adapter.MinePageAdapter
import com.lordaren.qqmusiccar.design.CustomTextSize
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper

object MinePageUIUtil {

    /**
     * 判断 fromId 是否属于最近播放相关入口
     */
    private fun isRecentFromId(fromId: Int): Boolean {
        return listOf(
            4,
            40,
            42,
            41
        ).contains(fromId)
    }

    /**
     * Fav group of five IDs. It shares no value with the recent or local groups, so the order of
     * checks in updatePreFromId does not change the result.
     */
    private fun isFavFromId(fromId: Int): Boolean {
        return listOf(
            5,
            31,
            33,
            30,
            32
        ).contains(fromId)
    }

    private fun isLocalFromId(fromId: Int): Boolean {
        return listOf(
            1
        ).contains(fromId)
    }

    private fun updatePreFromId(adapter: MinePageAdapter, fromId: Int) {
        // For example, fromId 1 gives 2930, 40 gives 1068 and 31 gives 42800137. A fromId in no
        // group returns early and leaves extraInfo untouched, with no log.
        val preFromId = when {
            isLocalFromId(fromId) -> 2930
            isRecentFromId(fromId) -> 1068
            isFavFromId(fromId) -> 42800137
            else -> return
        }
        adapter.extraInfo.putExtra("KEY_PRE_FROM_ID", preFromId)
        MLog.i("MinePageUIUtil", "update mine page pre fromid to $preFromId")
    }

    /**
     *  更新点击时的统计信息
     */
    fun attachStatistics(adapter: MinePageAdapter, fromId: Int) {
        // The jump statistics are built with false and the play statistics with true for the same
        // fromId; the pre-fromId is stored only after both.
        adapter.extraInfo.putExtra("jumpClickStatistics",
            ReportHelper.buildReportByType(false, fromId))
            .putExtra("playClickStatistics",
                ReportHelper.buildReportByType(true, fromId))
        updatePreFromId(adapter, fromId)
    }

    fun getFavItems(): List<MineFavItemV3> {
        return listOf(
            MineFavItemV3(FavItemType.TYPE_SONG),
            MineFavItemV3(FavItemType.TYPE_ALBUM),
            MineFavItemV3(FavItemType.TYPE_SONG_LIST)
        )
    }

    fun getLocalItems(): List<LocalSongSimpleTypeState> {
        return listOf(
            LocalSongSimpleTypeState(LocalItemType.TYPE_DOWNLOAD),
            LocalSongSimpleTypeState(LocalItemType.TYPE_CACHE))
    }

    /**
     * Only the recent-play folder (type 1006) gets a title and songType 0. It is created last but
     * returned first, ahead of types 1000 and 1001.
     */
    fun getMineFolders(): List<FolderInfo> {
        val favItem = FolderInfo().apply {
            folderType = 1000
        }
        val localItem = FolderInfo().apply {
            folderType = 1001
        }
        val recentPlaySong = FolderInfo().apply {
            folderType = 1006
            this.dissName = Resource.getString(R.string.mine_page_recent_play_song_title)
            this.songType = 0
        }
        return listOf(recentPlaySong, favItem, localItem)
    }

    /** Entries the recent card shows before its data has loaded: the fixed mine folders. */
    fun getRecentPlaceholderList(): List<Any> = getMineFolders()

    /** Entries the fav card shows before its data has loaded. */
    fun getFavPlaceholderList(): List<Any> = getFavItems()

    /** Entries the local card shows before its data has loaded. */
    fun getLocalPlaceholderList(): List<Any> = getLocalItems()

    /** What the recent card shows when nothing has been played yet. */
    fun getDefaultGuessList(): List<Any> = getMineFolders()

    /** What the fav and local cards show when they have no data. */
    fun getDefaultFavList(): List<Any> = getFavItems()

    /**
     * Only five fromIds map to a pair, for example 41 gives (34, 1004). Any other fromId returns
     * (0, 0) rather than null.
     */
    fun getReportPair(fromId: Int): Pair<Int, Long> {
        return when (fromId) {
            21 -> 33 to 1003L
            41 -> 34 to 1004L
            33 -> 35 to 1005L
            31 -> 36 to 1006L
            6 -> 37 to 1008L
            else -> 0 to 0L
        }
    }

    /**
     * Heights are dp values converted to pixels: resolution type 1 gives 52.5, types 6 and 7 give
     * 46.5, and any other type gives 62.5.
     */
    fun getItemHeight(): Int {
        return when (UIResolutionHandle.getResolutionType()) {
            1 ->
                52.5f.dpToPx()
            6, 7 ->
                46.5f.dpToPx()
            else -> 62.5f.dpToPx()
        }
    }

    /**
     * False only when the current size is TEXT_BIG.
     */
    fun isNormalTextSize(): Boolean {
        return CustomTextSizeHelper.getTextSize() != CustomTextSize.TEXT_BIG
    }

    /**
     * A zero or negative count always shows the item. A positive count shows only types 1 and 6,
     * so (2, 0) shows but (2, 3) hides.
     */
    fun shouldShowItem(type: Int, count: Int): Boolean {
        if (count <= 0) {
            return true
        }
        val whiteListType = listOf(
            1,
            6
        )
        return type in whiteListType
    }
}
