/*
 * Adds no members of its own and passes the item view and card position straight to
 * AbstractMusicHallContentViewHolder.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.viewholder

import android.view.View
import com.tencent.qqmusiccar.v2.fragment.musichall.AbstractMusicHallContentViewHolder

class MusicHallNewAlbumContentViewHolder(itemView: View, cardPosition: Int) : AbstractMusicHallContentViewHolder(itemView, cardPosition) {
}
