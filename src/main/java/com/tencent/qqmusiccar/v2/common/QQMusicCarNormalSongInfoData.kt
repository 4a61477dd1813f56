/*
 * Adapts a mutable SongInfo list to SongInfoItemViewHolder rows through the IQQMusicCarNormalData
 * contract. createHolder inflates layoutId, and bindHolder fills a row and wires its clicks.
 * bindHolderWithPayloads lets an "updateIndex" refresh skip the full bind. The constructor list is
 * held, not copied, and setData rewrites it in place, so the caller shares it.
 */
package com.tencent.qqmusiccar.v2.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.view.SongInfoItemViewHolder

class QQMusicCarNormalSongInfoData(
    private val data: ArrayList<SongInfo>,
    val layoutId: Int,
    val lifecycleScope: LifecycleCoroutineScope,
    private val fragmentManager: FragmentManager?,
    val onItemClick: (SongInfo, position: Int) -> Unit,
    private val iconClickListener: SongInfoItemViewHolder.OnItemIconClick? = null,
) :
    IQQMusicCarNormalData<SongInfo, SongInfoItemViewHolder> {

    /**
     * Returns the live backing list, so changes made through it change what later binds read.
     */
    override fun getData(): ArrayList<SongInfo> = data

    /**
     * Only replaces the contents. Nothing here tells the views to refresh.
     */
    override fun setData(updateData: ArrayList<SongInfo>) {
        this.data.clear()
        this.data.addAll(updateData)
    }

    override fun bindHolder(holder: SongInfoItemViewHolder, position: Int) {
        val songInfo = data[position]
        holder.setData(songInfo, position)

        // The clicked song is the one captured at bind time, but the position is read when the
        // click happens. If the row was removed or moved without a rebind, the two can differ, and
        // the position can be NO_POSITION (-1).
        holder.itemView.setOnClickListener {
            // Clicks that Utils.isFastClick reports as too quick are dropped, so onItemClick does
            // not run.
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            val currentPosition = holder.bindingAdapterPosition
            onItemClick(songInfo, currentPosition)
        }
        holder.setItemClickListener(iconClickListener)
    }

    override fun bindHolderWithPayloads(
        holder: SongInfoItemViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) {
            bindHolder(holder, position)
        } else {
            // Only the first payload is examined. Any value other than "updateIndex" leaves the
            // row as it was last bound.
            val payload = payloads[0]
            if (payload == "updateIndex") {
                holder.updateIndex(data[position], position)
            }
        }
    }

    override fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): SongInfoItemViewHolder {
        return SongInfoItemViewHolder(
            lifecycleScope,
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false),
            fragmentManager
        )
    }

}
