/*
 * Shows song list search results in a RecyclerView, inflating item_search_song_list rows whose
 * holders forward taps to the click and iconClick callbacks. DiffUtil matches rows by dissid. A
 * "playAction" payload sent by updatePlayListState routes the rebind through the holder's
 * bindPayloads instead of a full bind.
 */
package com.tencent.qqmusiccar.v2.common.songlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.search.adapter.BaseSearchAdapter

/**
 * 歌单列表适配器
 */
class QQMusicCarSongListAdapter(
    private val click: ((QQMusicSongListData) -> Unit) = {},
    private val iconClick: ((QQMusicSongListData) -> Unit) = {}
) : BaseSearchAdapter<QQMusicSongListData, QQMusicCarSongListViewHolder>(COMPARATOR) {
    companion object {
        /**
         * Rows with the same dissid count as the same item, and their contents are compared with
         * ==. A changed field therefore rebinds the row rather than replacing it.
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<QQMusicSongListData>() {
            override fun areItemsTheSame(oldItem: QQMusicSongListData, newItem: QQMusicSongListData): Boolean {
                return oldItem.dissid == newItem.dissid
            }
            override fun areContentsTheSame(oldItem: QQMusicSongListData, newItem: QQMusicSongListData): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: QQMusicCarSongListViewHolder, position: Int) {
        holder.bindViewHolder(holder, position, getItem(position), keyword)
    }

    // An empty payload list means a full rebind, so it falls back to the two-argument overload.
    // Otherwise the holder receives the payloads, such as "playAction", for a partial update.
    override fun onBindViewHolder(holder: QQMusicCarSongListViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.bindPayloads(holder, position, getItem(position), payloads, keyword)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QQMusicCarSongListViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_song_list, parent, false)
        // Each holder lambda takes a second argument that is dropped here. Only the item data
        // reaches the adapter's callbacks.
        return QQMusicCarSongListViewHolder(
            view,
            { data, _ ->
                click.invoke(data)
            },
            { data, _ ->
                iconClick.invoke(data)
            }
        )
    }

    /**
     * 更新歌单播放状态
     */
    fun updatePlayListState(playListId: Long, currentPlayListId: Long) {
        // Every row in the current snapshot is notified with the "playAction" payload, whatever
        // ids are passed, so each bound holder goes through bindPayloads.
        snapshot().forEachIndexed { index, _ ->
            notifyItemChanged(index, "playAction")
        }
    }
}
