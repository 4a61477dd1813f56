/*
 * Binds one row of a batch-delete list of MV entries: after the base bind, it shows a selected or
 * unselected checkbox icon from the item's checked flag, sets the title and loads the cover
 * through Glide. The SwordSwitches/SwordProxy check at the top can take over the whole bind before
 * any of this runs.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListData
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialogViewHolder
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.bitmap.RoundedRectCorners

class DeleteBatchMvsViewHolder(
    itemView: View
): BaseBatchListDialogViewHolder<MediaResDetail>(itemView) {

    private val checkboxView: AppCompatImageView = itemView.findViewById(R.id.item_dialog_mv_checkbox)
    private val coverView: AppCompatImageView = itemView.findViewById(R.id.item_dialog_mv_cover)
    private val titleView: AppCompatTextView = itemView.findViewById(R.id.item_dialog_mv_title)

    override fun bind(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: BaseBatchListData<MediaResDetail>?
    ) {
        val switches2 = SwordSwitches.switches2
        // When switches2 exists, the chosen bit is set and SwordProxy reports the call as
        // supported, bind returns here without running the base bind or touching any view.
        if (switches2 != null && ((switches2[602].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(holder, position, data), this, 16022).isSupported
        ) {
            return
        }
        super.bind(holder, position, data)

        // With a null entry only the base bind runs, and the checkbox, title and cover views are
        // not reset here.
        if (data == null) return
        if (data.checked) {
            checkboxView.setImageResource(R.drawable.icon_common_selected)
        } else {
            checkboxView.setImageResource(R.drawable.icon_common_unselect)
        }

        titleView.text = data.data.title
        // CenterCrop runs before the rounded corners, so the dp_5 dimension, converted to pixels,
        // is cut on the already-cropped image.
        GlideApp.with(holder.itemView)
            .load(data.data.coverImage)
            .transform(
                CenterCrop(),
                RoundedRectCorners(DensityUtils.getDimenPixelSize(R.dimen.dp_5).toFloat())
            )
            .into(coverView)
    }

}
