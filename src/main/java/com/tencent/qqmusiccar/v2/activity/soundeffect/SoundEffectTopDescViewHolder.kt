/*
 * Description row in the sound effect grid, as wide as two items plus the dp_7 gap. It is visible
 * only when the list has a large-mode effect and the stored sound effect status equals 2. When
 * visible, its text comes from the large-model effect data for the current song.
 */
package com.tencent.qqmusiccar.v2.activity.soundeffect

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.soundhandler.SoundHandlerPreference
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusicplayerprocess.audio.supersound.largeModel.LargeModelEffectManager

class SoundEffectTopDescViewHolder internal constructor(
    private val itemSize: Int,
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    private val titleView: AppCompatTextView = itemView.findViewById(R.id.title)
    private val descView: AppCompatTextView = itemView.findViewById(R.id.desc)

    init {
        itemView.layoutParams.width = itemSize * 2 + DensityUtils.getDimenPixelSize(R.dimen.dp_7)
    }

    fun bindLargeModelDesc(hasLargeModeEffect: Boolean) {
        // In every other case the row is GONE, so it takes no space in the grid.
        if (hasLargeModeEffect &&
            SoundHandlerPreference.getInstance().soundEffectStatus == 2) {
            itemView.visibility = View.VISIBLE
            val songId = OpenApiSDK.getPlayerApi().getCurrentSongInfo()?.songId
            // With no current song or no effect data, descView keeps whatever text it already had.
            if (songId != null) {
                val effectData = LargeModelEffectManager.getEffectData(songId)
                if (effectData != null) {
                    // An empty long recommendation falls back to the default description string.
                    descView.text = effectData.getLongRecom().ifEmpty { itemView.context.resources.getString(R.string.super_sound_large_model_desc) }
                }
            }
        } else {
            itemView.visibility = View.GONE
        }
    }

}
