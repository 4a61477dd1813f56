/*
 * Adapts a mutable list of QQMusicSongListData to QQMusicCarSongListViewHolder rows. The layout is
 * inflated from layoutId, and the holder receives both click callbacks when it is created. Binding
 * then delegates to the holder with an empty highlight text. setData rewrites the shared list in
 * place.
 */
package com.tencent.qqmusiccar.v2.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicCarSongListViewHolder
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicSongListData

/**
 * The default list is a fresh empty ArrayList. iconClick defaults to a no-op, so rows can be built
 * without an icon handler.
 */
class QQMusicCarNormalSongListInfoData(
    private val data: ArrayList<QQMusicSongListData> = ArrayList(),
    val layoutId: Int,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    val onItemClick: (QQMusicSongListData, position: Int) -> Unit,
    private val iconClick: (QQMusicSongListData, position: Int) -> Unit = { _, _ -> },
    private val showIcon: Boolean = false,
) : IQQMusicCarNormalData<QQMusicSongListData, QQMusicCarSongListViewHolder> {

    override fun setData(updateData: ArrayList<QQMusicSongListData>) {
        this.data.clear()
        this.data.addAll(updateData)
    }

    // Returns the same instance that setData mutates, not a snapshot.
    override fun getData(): ArrayList<QQMusicSongListData> = data

    // An empty highlightText is passed, so no part of the row text is marked as a search match.
    override fun bindHolder(holder: QQMusicCarSongListViewHolder, position: Int) {
        holder.bindViewHolder(
            holder = holder,
            index = position,
            data = data[position],
            highLightText = ""
        )
    }

    // Payloads are always passed through, even when the list is empty. Deciding between a full
    // bind and a partial update is left to bindPayloads.
    override fun bindHolderWithPayloads(
        holder: QQMusicCarSongListViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bindPayloads(
            holder = holder,
            index = position,
            data = data[position],
            payloads = payloads,
            highLightText = ""
        )
    }

    override fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): QQMusicCarSongListViewHolder {
        // Passing attachToRoot = false leaves attaching the row to RecyclerView. The click lambdas
        // are handed over once here, not on every bind.
        return QQMusicCarSongListViewHolder(
            itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false),
            click = onItemClick,
            iconClick = iconClick
        )
    }
}
