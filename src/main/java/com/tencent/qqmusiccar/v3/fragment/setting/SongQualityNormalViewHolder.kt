/*
 * Binds one SongQualitySetting to a list row: title, selection state, a VIP badge whose image is
 * loaded from the vipType number, and a save-flow label shown only for quality 22. A click
 * forwards the row's quality to one of two view models, chosen by songSet. The same model then
 * decides the row's spacing: rows past its base items alternate left and right margins as two
 * columns, and a list with a single setting item gets equal margins.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.ext.scaleInt
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v3.model.setting.SongQualitySetting
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityDownloadSongViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualitySongViewModel

@BindLayout(R.layout.item_song_quality_nomal)
class SongQualityNormalViewHolder(itemView: View,cleanAdapter: CleanAdapter) : BaseCleanHolder<SongQualitySetting>(itemView, cleanAdapter) {

    var title: AppCompatTextView? = null
    var vipIcon: AppCompatImageView? = null
    var saveFlow: AppCompatTextView? = null

    override fun onHolderCreated(view: View) {
        title = view.findViewById(R.id.settings_item_quality_title)
        vipIcon = view.findViewById(R.id.settings_item_quality_vip)
        saveFlow = view.findViewById(R.id.settings_item_quality_save_flow)
    }

    override fun updateItem(data: SongQualitySetting, position: Int) {
        itemView.tag = data.rect
        title?.text = data.title
        // The badge is hidden when vipType is zero or negative, but the image load below still
        // runs.
        vipIcon?.visibility = if (data.vipType > 0) View.VISIBLE else View.GONE
        vipIcon?.let {
            GlideUtils.loadImage(it, data.vipType.toString())
        }

        itemView.isSelected = data.select

        saveFlow?.visibility = if (data.quality == 22) View.VISIBLE else View.GONE
        // A songSet of 2 uses the download model and any other value uses the song model; if
        // getViewModel returns null, the click does nothing and no column margins are applied.
        val model = if (data.songSet == 2) {
            getViewModel(QualityDownloadSongViewModel::class.java)
        } else {
            getViewModel(QualitySongViewModel::class.java)
        }

        itemView.setOnClickListener {
            model?.selectQuality(data.quality)
        }

        // The row must sit in a RecyclerView, or this cast throws.
        val parms = itemView.layoutParams as RecyclerView.LayoutParams

        // Height is only written when scale differs from 1, giving 30 scaled by that factor.
        if (data.scale != 1f) {
            parms.height = scaleInt(30, data.scale)
        }
        // Items after the base ones are laid out in two columns; alternate the side margins
        model?.takeIf { position >= it.getBaseItemCount() }?.apply {
            // Position is shifted into column space. With a base count of 3 and a sqSr count of 2,
            // position 6 gives 3, then 1 (odd, right column); position 5 is not past base+2, so it
            // stays 2 (even, left column).
            var realPosition = position - getBaseItemCount()
            if (getSqSrCount() > 0 && position > getBaseItemCount()+2) {
               realPosition -= getSqSrCount()
            }
            if (realPosition % 2 == 0) {
                parms.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.dp_10)
                parms.rightMargin = itemView.resources.getDimensionPixelSize(R.dimen.dp_3_5)
            } else {
                parms.rightMargin = itemView.resources.getDimensionPixelSize(R.dimen.dp_10)
                parms.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.dp_3_5)
            }
        }
        // This runs after the column margins, so a lone item always gets dp_10 on both sides.
        model?.takeIf { it.getSettingItemCount() == 1 }?.apply {
            parms.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.dp_10)
            parms.rightMargin = itemView.resources.getDimensionPixelSize(R.dimen.dp_10)
        }
    }
}
