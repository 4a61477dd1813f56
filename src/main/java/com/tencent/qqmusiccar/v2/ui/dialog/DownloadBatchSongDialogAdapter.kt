/*
 * Supplies the batch-download song list with its row holders, a single row layout and a DiffUtil
 * rule. Every override first checks one bit of SwordSwitches.switches2; when the bit is set and
 * SwordProxy reports the call as supported, the proxy's result is returned instead of the default.
 * The diff callback matches rows by song id and treats a matched row as unchanged while its
 * checked flag is equal, so toggling a selection rebinds only that row.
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

class DownloadBatchSongDialogAdapter :
    BaseBatchListDialogAdapter<
        SongInfo,
        DownloadBatchSongsViewHolder>(diffCallback) {
    /**
     * Wraps the given row view in a DownloadBatchSongsViewHolder unless the proxy supplies a
     * holder.
     */
    override fun createViewHolder(itemView: View): DownloadBatchSongsViewHolder {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[598].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(itemView, this, 15986)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as DownloadBatchSongsViewHolder
            }
        }
        return DownloadBatchSongsViewHolder(itemView)
    }

    /**
     * Returns the same layout resource id for every position, so all rows share one view type; the
     * index i is only passed on to the proxy.
     */
    override fun getItemViewType(i: Int): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[598].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(i, this, 15985)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return R.layout.item_download_list_new
    }

    companion object {
        /**
         * Created once in the companion and passed to the base constructor, so every adapter
         * instance shares this comparison rule.
         */
        private val diffCallback: DiffUtil.ItemCallback<BaseBatchListData<SongInfo>> =
            object : DiffUtil.ItemCallback<BaseBatchListData<SongInfo>>() {
                override fun areContentsTheSame(
                    oldItem: BaseBatchListData<SongInfo>,
                    newItem: BaseBatchListData<SongInfo>,
                ): Boolean {
                    val switches2 = SwordSwitches.switches2
                    if (switches2 != null && (switches2[583].toInt() shr 6 and 1) > 0) {
                        val proxyMoreArgs =
                            SwordProxy.proxyMoreArgs(arrayOf<Any?>(oldItem, newItem), this, 15871)
                        if (proxyMoreArgs.isSupported) {
                            // A null proxy result makes the `!!` throw a NullPointerException
                            // rather than fall back to the default comparison.
                            return (proxyMoreArgs.result as Boolean?)!!
                        }
                    }
                    // Only the checked flag is compared. A row whose song fields or
                    // downloaded/enable bundle flags change while checked stays equal is reported
                    // as unchanged and is not rebound.
                    return oldItem.checked == newItem.checked
                }

                override fun areItemsTheSame(
                    oldItem: BaseBatchListData<SongInfo>,
                    newItem: BaseBatchListData<SongInfo>,
                ): Boolean {
                    val switches2 = SwordSwitches.switches2
                    if (switches2 != null && (switches2[583].toInt() shr 5 and 1) > 0) {
                        val proxyMoreArgs =
                            SwordProxy.proxyMoreArgs(arrayOf<Any?>(oldItem, newItem), this, 15870)
                        if (proxyMoreArgs.isSupported) {
                            return (proxyMoreArgs.result as Boolean?)!!
                        }
                    }
                    // Identity is the songId alone, so two entries with the same songId count as
                    // the same item even if their other fields differ.
                    return oldItem.data.songId == newItem.data.songId
                }
            }
    }
}
