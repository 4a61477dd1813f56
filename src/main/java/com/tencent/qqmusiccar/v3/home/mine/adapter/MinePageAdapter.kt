/*
 * List adapter for the mine page, built on CleanAdapter. The init block registers the holder
 * classes the list can show. Items bind through CleanAdapter unless a payload asks for a partial
 * update. updateAlbumPlayListState walks the current data and calls notifyItemChanged with
 * PAYLOAD_PLAY_ACTION on album and folder rows that match the given tids. onBindViewHolder then
 * routes that payload: folder rows only refresh their play icon, and album rows are left as they
 * are. An "updateIndex" payload refreshes a song row's position number, and any other payload goes
 * to the base class.
 */
package com.tencent.qqmusiccar.v3.home.mine.adapter

import androidx.fragment.app.Fragment
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumCleanHolder
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.common.singer.QQMusicCarSingerCleanHolder
import com.tencent.qqmusiccar.v3.common.song.SongInfoV3ViewHolder
import com.tencent.qqmusiccar.v3.home.mine.data.CommonFolderWrapper
import com.tencent.qqmusiccar.v3.home.mine.viewholder.LocalSongHeaderViewHolderV3
import com.tencent.qqmusiccar.v3.home.mine.viewholder.MineAlbumViewHolderV3
import com.tencent.qqmusiccar.v3.home.mine.viewholder.MineCommonStateViewHolder
import com.tencent.qqmusiccar.v3.home.mine.viewholder.MineEmptyDataViewHolderV3
import com.tencent.qqmusiccar.v3.home.mine.viewholder.MineLongAudioAlbumViewHolderV3
import com.tencent.qqmusiccar.v3.home.mine.viewholder.MinePageLongAudioSongViewHolder
import com.tencent.qqmusiccar.v3.home.mine.viewholder.MinePageSongInfoViewHolder
import com.tencent.qqmusiccar.v3.home.mine.viewholder.MineUserOpenVipViewHolderV3
import com.tencent.qqmusiccar.v3.home.mine.viewholder.PlayAllHeaderViewHolder
import com.tencent.qqmusiccar.v3.home.mine.viewholder.RecentlyPlayedV3ViewHolder
import com.tencent.qqmusiccar.v3.home.mine.viewholder.SelfCreateFolderViewHolderV3
import com.tencent.qqmusiccar.v3.home.mine.viewholder.SelfPropertyViewHolderV3
import com.tencent.qqmusiccar.v3.home.mine.viewholder.SelfSubPropertyViewHolderV3
import com.tencent.qqmusiccar.v3.home.mine.viewholder.UserInfoViewHolderV3

/**
 * 我的页Adapter
 */
class MinePageAdapter(fragment: Fragment) : CleanAdapter(fragment) {
    companion object {
        private const val TAG = "MinePageAdapter"
        /**
         * Shared by updateAlbumPlayListState and onBindViewHolder, which compare it by equality,
         * so both sides must use this constant.
         */
        const val PAYLOAD_PLAY_ACTION = "playAction"
    }

    init {
        registerHolders(
            UserInfoViewHolderV3::class.java,
            MineUserOpenVipViewHolderV3::class.java,
            RecentlyPlayedV3ViewHolder::class.java,
            SelfPropertyViewHolderV3::class.java,
            SelfSubPropertyViewHolderV3::class.java,
            SelfCreateFolderViewHolderV3::class.java,
            LocalSongHeaderViewHolderV3::class.java,
            MinePageSongInfoViewHolder::class.java,
            QQMusicCarAlbumCleanHolder::class.java,
            QQMusicCarSingerCleanHolder::class.java,
            MinePageLongAudioSongViewHolder::class.java,
            MineLongAudioAlbumViewHolderV3::class.java,
            MineAlbumViewHolderV3::class.java,
            MineEmptyDataViewHolderV3::class.java,
            PlayAllHeaderViewHolder::class.java,
            MineCommonStateViewHolder::class.java
        )
    }

    /**
     * 更新专辑/喜爱/默认歌单 播放按钮状态更新
     */
    fun updateAlbumPlayListState(favFolderTid: Long, defaultFolderTid : Long) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[948].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(favFolderTid, defaultFolderTid), this, 29988).isSupported
        ) return
        // Index i is passed straight to notifyItemChanged, so positions are taken to be those of
        // getAllData().
        val allData = getAllData()
        if (allData.isNotEmpty()) {
            for (i in allData.indices) {
                val data = allData[i]
                if (data is QQMusicCarAlbumData) {
                    // 获取专辑的id
                    val folderTid = data.albumId.toLong()
                    // 当前数据更新
                    if ((folderTid == favFolderTid || folderTid == defaultFolderTid) && folderTid != -1L) {
                        notifyItemChanged(i, PAYLOAD_PLAY_ACTION)
                    }
                } else if (data is CommonFolderWrapper) {
                    val tid = data.folder.dissId
                    // A folder row refreshes when its dissId equals favFolderTid. When
                    // defaultFolderTid is 108, every CommonFolderWrapper row refreshes whatever
                    // its dissId.
                    if (tid == favFolderTid || 108L == defaultFolderTid) {
                        notifyItemChanged(i, PAYLOAD_PLAY_ACTION)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseCleanHolder<*>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[948].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, position, payloads), this, 29987).isSupported
        ) return
        // An empty payload list means a full bind, delegated to the two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            try {
                // Any exception in this block, such as a position outside getAllData(), is logged
                // and the partial bind is dropped, leaving the view unchanged.
                val data = getAllData()[position]
                if (data is QQMusicCarAlbumData && holder is QQMusicCarAlbumCleanHolder) {
                    // The album and folder branches inspect only the first payload, so further
                    // merged payloads are not looked at there.
                    val firstPayload = payloads[0]
                    if (firstPayload is String) {
                        if (firstPayload == PAYLOAD_PLAY_ACTION) {
                            // 专辑条目不做局部刷新
                        }
                    }
                } else if (data is CommonFolderWrapper && holder is SelfCreateFolderViewHolderV3) {
                    val firstPayload = payloads[0]
                    if (firstPayload is String) {
                        if (firstPayload == PAYLOAD_PLAY_ACTION) {
                            holder.updatePlayIcon(data)
                        }
                    }
                } else if (payloads.contains("updateIndex")) {
                    if (data is SongInfo) {
                        if (holder is SongInfoV3ViewHolder) {
                            val index = getData(SongInfo::class.java)?.indexOf(data) ?: position
                            holder.refreshSongPosition(data, index)
                        }
                    }
                } else {
                    // Payloads not handled above, including "updateIndex" on non-song rows, fall
                    // through to CleanAdapter's payload binding.
                    super.onBindViewHolder(holder, position, payloads)
                }
            } catch (e: Exception) {
                MLog.e(TAG, "onBindViewHolder e = ${e.message}")
            }

        }
    }
}
