/*
 * Binds SongInfo items into song row view holders for a diff-based adapter and passes row clicks,
 * icon clicks and binds to listeners set from outside. Each listener can be set at any time. Only
 * rows bound after that pick it up, because listeners are attached during onBindViewHolder.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.fragment.search.adapter.BaseSearchAdapter
import com.tencent.qqmusiccar.v2.fragment.search.adapter.OnSearchResultItemClickListener
import com.tencent.qqmusiccar.v2.view.SongInfoItemViewHolder

/**
 * If no DiffUtil callback is supplied, DIFF_CALLBACK is used. lifecycleScope and fragmentManager
 * are passed unchanged to every view holder.
 */
class QQMusicCarSongAdapter(
    private val lifecycleScope: LifecycleCoroutineScope,
    private val fragmentManager: FragmentManager? = null,
    callback: DiffUtil.ItemCallback<SongInfo>? = null,
    private val displayStyle: Int = 7
) : BaseSearchAdapter<SongInfo, SongInfoItemViewHolder>(callback ?: DIFF_CALLBACK) {
    private var onItemClickListener: OnSearchResultItemClickListener? = null
    private var onItemIconClickListener: SongInfoItemViewHolder.OnItemIconClick? = null
    private var onItemBoundListener: ((SongInfo, Int) -> Unit)? = null

    override fun onBindViewHolder(holder: SongInfoItemViewHolder, position: Int) {
        val data = getItem(position)
        // Bind does nothing when getItem returns null, so such a row keeps whatever was bound
        // before.
        data?.let {
            // keyword comes from the base adapter and is passed along with the item and its
            // position.
            holder.setData(data, position, keyword)
            // The listener reads the holder's current adapter position at click time, since items
            // may move without a rebind.
            holder.itemView.setOnClickListener {
                val currentPosition = holder.adapterPosition
                // Clicks are dropped while the holder is detached (NO_POSITION) or while Utils
                // reports the default throttle, so rapid repeat taps do not all reach the
                // listener.
                if (currentPosition != RecyclerView.NO_POSITION && !Utils.isDefaultThrottled()) {
                    onItemClickListener?.onSongClick(data, currentPosition)
                }
            }
            holder.setItemClickListener(onItemIconClickListener)
            // Receives the position from bind time, which may differ from the position in the
            // click handler after items move.
            onItemBoundListener?.invoke(data, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongInfoItemViewHolder {
        return SongInfoItemViewHolder(lifecycleScope, LayoutInflater.from(parent.context).inflate(
            if (UIResolutionHandle.isCurrentPortrait()) {
                R.layout.view_song_info_item_vertical_portrait
            } else {
                R.layout.view_song_info_item
            }, parent, false), fragmentManager)
    }

    fun setOnItemClickListener(onSearchResultItemClickListener: OnSearchResultItemClickListener) {
        onItemClickListener = onSearchResultItemClickListener
    }

    fun setOnItemIconClickListener(listener: SongInfoItemViewHolder.OnItemIconClick) {
        onItemIconClickListener = listener
    }

    fun setOnItemBoundListener(listener: ((SongInfo, Int) -> Unit)?) {
        onItemBoundListener = listener
    }

    companion object {
        /**
         * Rows are matched by songId, so an item with the same id is updated in place. Its content
         * counts as changed whenever SongInfo's equals reports a difference.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SongInfo>() {
            override fun areItemsTheSame(oldItem: SongInfo, newItem: SongInfo): Boolean {
                return oldItem.songId  == newItem.songId
            }

            override fun areContentsTheSame(oldItem: SongInfo, newItem: SongInfo): Boolean {
                return oldItem == newItem
            }
        }
    }
}
