/*
 * Placeholder cell in the sound effect grid, as wide as two items plus the dp_7 gap; hide makes
 * the view GONE whatever flag it receives.
 */
package com.tencent.qqmusiccar.v2.activity.soundeffect

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.utils.DensityUtils

class SoundEffectEmptyViewHolder internal constructor(
    private val itemSize: Int,
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.layoutParams.width = itemSize * 2 + DensityUtils.getDimenPixelSize(R.dimen.dp_7)
    }

    fun hide(hidden: Boolean) {
        itemView.visibility = View.GONE
    }

}
