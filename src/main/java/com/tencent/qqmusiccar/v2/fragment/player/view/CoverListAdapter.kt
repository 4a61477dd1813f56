/*
 * Adapts a list of songs to cover rows built by CoverItemHolder. setData replaces the list
 * reference and redraws every row; before the first call the item count is 0.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle

class CoverListAdapter(
    private val clickListener: View.OnClickListener? = null
) : RecyclerView.Adapter<CoverItemHolder>() {
    private var songs: List<SongInfo>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SongInfo>) {
        songs = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CoverItemHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(UIResolutionHandle.resolveLayoutRes(R.layout.item_cover_list), parent, false)
        return CoverItemHolder(itemView, clickListener)
    }

    override fun onBindViewHolder(holder: CoverItemHolder, position: Int) {
        // Positions outside 0 until itemCount are logged and skipped.
        if (!isValidPosition(position)) {
            QLog.error("CoverListAdapter", "onBindViewHolder positon isInvalid")
            return
        }

        // The transition name is unique per position, e.g. "shareElementAlbum_3" for position 3,
        // so a shared-element transition can match this cover.
        ViewCompat.setTransitionName(holder.getCoverImage(), "shareElementAlbum_$position")
        songs?.get(position)?.let {
            holder.updateItem(it, position)
        }
    }

    override fun getItemCount() = songs?.size ?: 0

    private fun isValidPosition(position: Int): Boolean {
        return position >= 0 && position < itemCount
    }
}
