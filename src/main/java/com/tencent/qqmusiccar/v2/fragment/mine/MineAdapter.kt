/*
 * Drives the list on the "mine" page: each MineData entry picks a row kind through its viewType,
 * and the adapter inflates a matching holder with a layout chosen by UIResolutionHandle. Full
 * binds pass the entry's data to IMineBaseViewHolder.bind. A "notifyFavMusicAndFolder" payload
 * only refreshes the favourites and folder part of a MyMusicViewHolder. The lifecycle scope and
 * the two callbacks given to the constructor are handed to the recently played and my music
 * holders when they are created.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.mine.viewholder.IMineBaseViewHolder
import com.tencent.qqmusiccar.v2.fragment.mine.viewholder.MoreActionsViewHolder
import com.tencent.qqmusiccar.v2.fragment.mine.viewholder.MyMusicViewHolder
import com.tencent.qqmusiccar.v2.fragment.mine.viewholder.PersonalInformationViewHolder
import com.tencent.qqmusiccar.v2.fragment.mine.viewholder.RecentlyPlayedViewHolder
import com.tencent.qqmusiccar.v2.model.mine.MineData
import com.tencent.qqmusiccar.v2.model.mine.MineMusicData

/**
 * mineDataList is read directly by position, so any change to it must be followed by a matching
 * notify call from the owner.
 */
class MineAdapter(
    private val mineDataList: ArrayList<MineData>,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val onMineFavMusicClick: (Int) -> Unit,
    private val onRecentPlayRetry: () -> Unit
    )
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return mineDataList.size
    }

    /**
     * The MineViewType ordinal is the view type; a position past the list end yields
     * Int.MAX_VALUE, which matches no ordinal and falls into the else branch of
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return mineDataList.getOrNull(position)?.viewType?.ordinal ?: Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IMineBaseViewHolder) {
            // A missing entry is bound with a bare Any(), so holders always receive non-null data.
            holder.bind(
                holder = holder,
                postion = position,
                data = mineDataList.getOrNull(position)?.data ?: Any()
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            MineViewType.PERSONAL_INFORMATION.ordinal -> {
                PersonalInformationViewHolder.Companion.create(
                    LayoutInflater.from(parent.context).inflate(
                        UIResolutionHandle.resolveLayoutRes(R.layout.item_mine_personal_information),
                        parent,
                        false
                    )
                )
            }
            MineViewType.RECENTLY_PLAYED.ordinal -> {
                RecentlyPlayedViewHolder.Companion.create(
                    lifecycleScope,
                    LayoutInflater.from(parent.context).inflate(
                        UIResolutionHandle.resolveLayoutRes(R.layout.layout_mine_recently_played_card),
                        parent,
                        false
                    ),
                    onRecentPlayRetry
                )
            }
            MineViewType.MY_MUSIC.ordinal -> {
                MyMusicViewHolder.Companion.create(
                    lifecycleScope,
                    LayoutInflater.from(parent.context).inflate(
                        UIResolutionHandle.resolveLayoutRes(R.layout.item_mine_my_music),
                        parent,
                        false
                    ),
                    onMineFavMusicClick
                )
            }
            MineViewType.MORE_ACTIONS.ordinal -> {
                MoreActionsViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        UIResolutionHandle.resolveLayoutRes(R.layout.item_mine_more_actions),
                        parent,
                        false
                    )
                )
            }
            else -> {
                // Fallback for unknown types inflates the personal information layout without
                // resolution handling.
                PersonalInformationViewHolder.Companion.create(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_mine_personal_information,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * When payloads are present, only the favourites and folder payload on a MyMusicViewHolder
     * does anything; other payloads leave the row unchanged rather than triggering a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads.contains("notifyFavMusicAndFolder")) {
                if (holder is MyMusicViewHolder) {
                    // The as? cast hands null to updateFavAndFolder when the entry's data is not
                    // MineMusicData.
                    holder.updateFavAndFolder(mineDataList.getOrNull(position)?.data as? MineMusicData)
                }
            }
        }
    }
}
