/*
 * Shows album rows in a diffing list adapter. Rows count as the same item when their albumId
 * matches, and as unchanged when they are equal. A full bind passes the search keyword to the
 * holder and then reports the item and its position to the optional bound listener. A bind with
 * payloads goes straight to the holder and does not fire that listener. notifyPlayAction sends the
 * "playAction" payload to every row.
 */
package com.tencent.qqmusiccar.v2.common.album

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.tencent.qqmusiccar.v2.fragment.search.adapter.BaseSearchAdapter

open class QQMusicCarAlbumAdapter(
    val click: (QQMusicCarAlbumData) -> Unit,
    val iconClick: (QQMusicCarAlbumData) -> Unit = {}
) : BaseSearchAdapter<QQMusicCarAlbumData, QQMusicCarAlbumViewHolder>(
    COMPARATOR
) {

    companion object {
        /**
         * Matching by albumId lets DiffUtil update a row in place instead of removing and
         * re-inserting it; because contents use equals, any changed field causes a rebind.
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<QQMusicCarAlbumData>() {
            override fun areItemsTheSame(
                oldItem: QQMusicCarAlbumData,
                newItem: QQMusicCarAlbumData
            ): Boolean = oldItem.albumId == newItem.albumId

            override fun areContentsTheSame(
                oldItem: QQMusicCarAlbumData,
                newItem: QQMusicCarAlbumData
            ): Boolean = oldItem == newItem
        }
    }

    private var itemBoundListener: ((QQMusicCarAlbumData, Int) -> Unit)? = null

    override fun onBindViewHolder(holder: QQMusicCarAlbumViewHolder, position: Int) {
        holder.bindViewHolder(holder, position, getItem(position), keyword)
        // The listener fires only for non-null items, after the holder has been bound.
        getItem(position)?.let {
            itemBoundListener?.invoke(it, position)
        }
    }


    override fun onBindViewHolder(
        holder: QQMusicCarAlbumViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) {
            // An empty payload list falls back to a full bind, so the keyword is applied again and
            // the bound listener fires.
            onBindViewHolder(holder, position)
        } else {
            holder.bindViewHolder(holder, position, getItem(position), payloads, keyword)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QQMusicCarAlbumViewHolder {
        return QQMusicCarAlbumViewHolder.createView(
            parent,
            itemClicked = { album, _ ->
                click.invoke(album)
            },
            iconClicked = { album, _ ->
                iconClick.invoke(album)
            }
        )
    }

    /**
     * 设置item绑定事件
     */
    fun setOnItemBound(listener: ((QQMusicCarAlbumData, Int) -> Unit)?) {
        itemBoundListener = listener
    }

    fun notifyPlayAction(){
        // Every index in the current snapshot gets a partial change; with three items, positions
        // 0, 1 and 2 are each notified with "playAction".
        snapshot().forEachIndexed { index, qqMusicCarAlbumData ->
            notifyItemChanged(index,"playAction")
        }
    }

}
