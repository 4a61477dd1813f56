/*
 * Supplies the RecyclerView adapter for the batch song-delete dialog. Its DiffUtil callback
 * matches rows by song id and counts them as changed only when their checked flag differs. A
 * factory wraps each row view in DeleteBatchSongsDialogViewHolder, and all rows share one view
 * type. Each method first offers the call to SwordProxy when its SwordSwitches bit is set, and
 * uses the proxy result if it is supported.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View

import androidx.recyclerview.widget.DiffUtil

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListData
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialogAdapter

class DeleteBatchSongDialogAdapter: BaseBatchListDialogAdapter<SongInfo, DeleteBatchSongsDialogViewHolder>(diffCallback) {

    companion object {
        /**
         * Lives in the companion so every adapter instance shares it; it is passed to the base
         * adapter constructor.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<BaseBatchListData<SongInfo>>() {
            override fun areContentsTheSame(
                oldItem: BaseBatchListData<SongInfo>,
                newItem: BaseBatchListData<SongInfo>
            ): Boolean {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[521].toInt() shr 3) and 1) > 0) {
                    val result = SwordProxy.proxyMoreArgs(arrayOf(oldItem, newItem), this, 15372)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                // Only the checked flag is compared, so a row is rebound after a toggle but not
                // when other SongInfo fields change under the same id.
                return oldItem.checked == newItem.checked
            }

            override fun areItemsTheSame(
                oldItem: BaseBatchListData<SongInfo>,
                newItem: BaseBatchListData<SongInfo>
            ): Boolean {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[521].toInt() shr 2) and 1) > 0) {
                    val result = SwordProxy.proxyMoreArgs(arrayOf(oldItem, newItem), this, 15371)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                // Identity is the song id: two entries wrapping different SongInfo objects with
                // equal songId count as the same row, so DiffUtil treats the pair as an update
                // rather than a remove and insert.
                return oldItem.data.songId == newItem.data.songId
            }
        }
    }

    override fun createViewHolder(view: View): DeleteBatchSongsDialogViewHolder {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[578].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(view, this, 15825)
            if (result.isSupported) {
                return result.result as DeleteBatchSongsDialogViewHolder
            }
        }
        return DeleteBatchSongsDialogViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[577].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(position, this, 15824)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Every position returns the same layout resource id, so all rows share one view type.
        return R.layout.item_download_list_new
    }
}
