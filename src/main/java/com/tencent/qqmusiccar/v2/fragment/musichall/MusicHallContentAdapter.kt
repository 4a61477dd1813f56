/*
 * Feeds a RecyclerView with music hall card data, choosing one of several view holder types for
 * each item from that item's holderStyle type. getItemViewType reports the type,
 * onCreateViewHolder inflates the matching layout and holder, and the bind methods hand the item
 * at the bound position to that holder. Partial rebinds, driven by payload strings, refresh only
 * the play state or the footer rather than the whole card. Every holder also receives the
 * spanCount given to the adapter.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.musichall.viewholder.MusicHallClassifySongListViewHolder
import com.tencent.qqmusiccar.v2.fragment.musichall.viewholder.MusicHallNewAlbumContentViewHolder
import com.tencent.qqmusiccar.v2.fragment.musichall.viewholder.MusicHallNewSongContentViewHolder
import com.tencent.qqmusiccar.v2.fragment.musichall.viewholder.MusicHallRankingViewHolder
import com.tencent.qqmusiccar.v2.fragment.musichall.viewholder.MusicHallSingerViewHolder
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallCardContentData
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallHomeHolderType

/**
 * The adapter keeps the caller's list itself rather than a copy, so any edits the caller makes
 * show up at the next bind.
 */
public class MusicHallContentAdapter(
    private val items: ArrayList<MusicHallCardContentData>,
    private val spanCount: Int
) : RecyclerView.Adapter<AbstractMusicHallContentViewHolder>() {

    override fun onBindViewHolder(holder: AbstractMusicHallContentViewHolder, position: Int) {
        // A full bind, in which the holder draws the whole card for this item.
        holder.bindContent(position, items[position])
    }

    override fun onBindViewHolder(
        holder: AbstractMusicHallContentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind, and the base class routes it to the
        // two-argument onBindViewHolder above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // contains searches the whole payload list, so this string triggers a play-state-only
            // refresh even when other payloads were merged with it. Both refreshes below can run
            // in the same call.
            if (payloads.contains("updatePlayState")) {
                holder.bindPlayState(position, items[position])
            }
            // "visibilityChange" likewise matches at any position in the payload list. Payloads matching
            // neither string cause no rebind.
            if (payloads.contains("visibilityChange")){
                holder.bindFooter(position, items[position])
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractMusicHallContentViewHolder {
        // Each case inflates with attachToRoot set to false, because RecyclerView attaches the
        // item view itself. The listed types resolve their layout through
        // UIResolutionHandle.resolveLayoutRes before inflating.
        return when (viewType) {
            MusicHallHomeHolderType.LANDSPACE_SINGER.type -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    UIResolutionHandle.resolveLayoutRes(R.layout.item_music_hall_desktop_singer_list),
                    parent,
                    false
                )
                MusicHallSingerViewHolder(view, spanCount)
            }

            // Ranking and classify-song cards share one layout and differ only in their holder
            // class.
            MusicHallHomeHolderType.LANDSPACE_RANKING.type -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    UIResolutionHandle.resolveLayoutRes(R.layout.item_recommend_hall_subfolder),
                    parent,
                    false
                )
                MusicHallRankingViewHolder(view, spanCount)
            }

            MusicHallHomeHolderType.LANDSPACE_CLASSIFY_SONG.type -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    UIResolutionHandle.resolveLayoutRes(R.layout.item_recommend_hall_subfolder),
                    parent,
                    false
                )
                MusicHallClassifySongListViewHolder(view, spanCount)
            }

            MusicHallHomeHolderType.LANDSPACE_NEW_SONG.type -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    UIResolutionHandle.resolveLayoutRes(R.layout.item_music_hall_new_song),
                    parent,
                    false
                )
                MusicHallNewSongContentViewHolder(view, spanCount)
            }

            MusicHallHomeHolderType.LANDSPACE_NEW_ALBUM.type -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    UIResolutionHandle.resolveLayoutRes(R.layout.item_music_hall_new_album),
                    parent,
                    false
                )
                MusicHallNewAlbumContentViewHolder(view, spanCount)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_long_radio_content_default,
                    parent,
                    false
                )
                DefaultMusicHallContent(view, spanCount)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The value returned here arrives as viewType in onCreateViewHolder, so each item's
        // holderStyle decides which holder it gets.
        return items[position].holderStyle.type
    }
}
