/*
 * Adapter for the MV batch-delete list. Every row uses the item_dialog_mv layout and a
 * DeleteBatchMvsViewHolder. The diff callback matches rows by vid and redraws a matched row only
 * when its checked flag changes.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListData
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialogAdapter

class DeleteBatchMvsAdapter : BaseBatchListDialogAdapter<MediaResDetail, DeleteBatchMvsViewHolder>(diffCallback) {

    override fun getItemViewType(position: Int): Int {
        // The layout id serves as the view type, and it is the same for every position.
        return R.layout.item_dialog_mv
    }

    override fun createViewHolder(itemView: View): DeleteBatchMvsViewHolder {
        return DeleteBatchMvsViewHolder(itemView)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<BaseBatchListData<MediaResDetail>>() {

            // Only the checked flag is compared, so a changed field with an unchanged vid and flag
            // does not rebind the row.
            override fun areContentsTheSame(
                oldItem: BaseBatchListData<MediaResDetail>,
                newItem: BaseBatchListData<MediaResDetail>,
            ): Boolean {
                return oldItem.checked == newItem.checked
            }

            // Two entries with equal vid count as the same item, so duplicate vids look like one
            // row moving or changing.
            override fun areItemsTheSame(
                oldItem: BaseBatchListData<MediaResDetail>,
                newItem: BaseBatchListData<MediaResDetail>,
            ): Boolean {
                return oldItem.data.vid == newItem.data.vid
            }
        }
    }
}
