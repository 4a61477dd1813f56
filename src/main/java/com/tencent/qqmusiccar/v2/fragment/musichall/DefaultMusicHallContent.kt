/*
 * Empty content holder for a music hall card: binding its content and footer does nothing, so such
 * a card shows no items and no footer.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.view.View
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallCardContentData

class DefaultMusicHallContent(
    itemView: View, cardPosition: Int
) : AbstractMusicHallContentViewHolder(itemView, cardPosition) {

    override fun bindContent(position: Int, cardContentData: MusicHallCardContentData) {
    }

    override fun bindFooter(position: Int, cardContentData: MusicHallCardContentData) {
    }

}
