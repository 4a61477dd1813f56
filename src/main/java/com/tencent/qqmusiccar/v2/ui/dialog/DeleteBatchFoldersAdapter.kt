/*
 * Supplies the folder rows of a batch-delete list dialog. The base adapter binds
 * BaseBatchListData<FolderInfo> items, and this subclass only picks the row layout and the view
 * holder. Its DiffUtil callback decides which rows count as the same and which must rebind.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListData
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialogAdapter

class DeleteBatchFoldersAdapter : BaseBatchListDialogAdapter<FolderInfo, DeleteBatchFoldersViewHolder>(
    diffCallback
) {

    /**
     * The layout id doubles as the view type, so every position shares one type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_batch_delete_folder
    }

    override fun createViewHolder(itemView: View): DeleteBatchFoldersViewHolder {
        return DeleteBatchFoldersViewHolder(itemView)
    }

    companion object {
        private val diffCallback =
            object : DiffUtil.ItemCallback<BaseBatchListData<FolderInfo>>() {
                override fun areItemsTheSame(
                    oldItem: BaseBatchListData<FolderInfo>,
                    newItem: BaseBatchListData<FolderInfo>,
                ): Boolean {
                    // Identity is the checked flag: an old and a new item that are both unchecked
                    // count as the same row even if their folders differ.
                    return oldItem.checked == newItem.checked
                }

                override fun areContentsTheSame(
                    oldItem: BaseBatchListData<FolderInfo>,
                    newItem: BaseBatchListData<FolderInfo>,
                ): Boolean {
                    // Matched rows are equal when their folder ids match; a different id makes
                    // DiffUtil rebind that row.
                    return oldItem.data.id == newItem.data.id
                }
            }
    }
}
