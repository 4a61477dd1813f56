package com.tencent.qqmusiccar.v2.fragment.musichall

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallCardContentData

/**
 * Protected constructor: only subclasses can create instances, each with its inflated item view and
 * the position of the card it belongs to.
 */
abstract class AbstractMusicHallContentViewHolder protected constructor(
    itemView: View,
    protected val cardPosition: Int
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Fills the card's item view. The shared item layouts carry no views of their own to fill, so
     * by default nothing changes; holders with their own views override this.
     */
    open fun bindContent(position: Int, cardContentData: MusicHallCardContentData) {
    }

    /** Refreshes the card footer when its visibility changes; no footer view by default. */
    open fun bindFooter(position: Int, cardContentData: MusicHallCardContentData) {
    }

    /** Holders that show no play state keep their content as bound. */
    open fun bindPlayState(position: Int, cardContentData: MusicHallCardContentData) {
    }
}
