/*
 * Binds one folder row of the batch-delete dialog. The checked flag picks the checkbox icon, and
 * the title is set from the folder. A second text line shows only for some folders, and a cover
 * image is loaded through Glide with a center crop and rounded corners. The views are looked up
 * once when the holder is built and reused on every bind.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListData
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialogViewHolder
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.bitmap.RoundedRectCorners
import com.tencent.qqmusiccar.v3.home.recommend.components.DefaultBackgroundImageView

class DeleteBatchFoldersViewHolder(itemView: View) :
    BaseBatchListDialogViewHolder<FolderInfo>(itemView) {

    private val checkbox: AppCompatImageView =
        itemView.findViewById(R.id.item_batch_delete_folder_checkbox)
    private val cover: DefaultBackgroundImageView =
        itemView.findViewById(R.id.item_batch_delete_folder_cover)
    private val title: AppCompatTextView =
        itemView.findViewById(R.id.item_batch_delete_folder_title)
    private val tvAuthor: AppCompatTextView =
        itemView.findViewById(R.id.item_batch_delete_folder_author)

    override fun bind(holder: RecyclerView.ViewHolder, position: Int, data: BaseBatchListData<FolderInfo>?) {
        super.bind(holder, position, data)

        // With null data, nothing below runs and the row keeps whatever the base bind left.
        data ?: return

        if (data.checked) {
            checkbox.setImageResource(R.drawable.skin_icon_checked)
        } else {
            checkbox.setImageResource(R.drawable.skin_icon_unchecked)
        }

        title.text = data.data.titleName
        // The line is visible only when isShow is true and folderType is neither 1013 nor 1012.
        // For example, isShow true with folderType 1012 gives GONE, and isShow false always gives
        // GONE.
        tvAuthor.visibility = if (data.data.isShow && data.data.folderType != 1013 && data.data.folderType != 1012) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tvAuthor.text = data.data.coverUrl
        // Glide replaces any earlier request on this recycled view. The corner radius is the dp_4
        // dimension converted to pixels.
        GlideApp.with(holder.itemView)
            .load(data.data.displayName)
            .transform(
                CenterCrop(),
                RoundedRectCorners(
                    DensityUtils.instance
                        .getDimenPixelSize(R.dimen.dp_4).toFloat(),
                ),
            ).into(cover)
    }
}
