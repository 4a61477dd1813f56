/*
 * Binds a SongQualityDownload row. Each bind sets a click handler that calls markDownloadReady on
 * QualityDownloadSongViewModel, and resizes the row height when the item's scale is not 1. Each
 * method can be replaced by the SwordProxy hook when its SwordSwitches bit is set.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.ext.scaleInt
import com.tencent.qqmusiccar.v3.model.setting.SongQualityDownload
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityDownloadSongViewModel

@BindLayout(id = R.layout.item_song_quality_download)
class SongQualityDownloadViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<SongQualityDownload>(itemView, cleanAdapter) {

    /**
     * Does no setup apart from the hook check; all binding happens in updateItem.
     */
    override fun onHolderCreated(itemView: View) {
        val swordTemp = SwordSwitches.switches3
        if (swordTemp != null && (swordTemp[331].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(itemView, this@SongQualityDownloadViewHolder, 25055).isSupported
        ) {
            return
        }
    }

    override fun updateItem(data: SongQualityDownload, itemIndex: Int) {
        val swordTemp = SwordSwitches.switches3
        if (swordTemp != null && (swordTemp[331].toInt() shr 7 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(data, itemIndex),
                this@SongQualityDownloadViewHolder,
                25056
            ).isSupported
        ) {
            return
        }
        // Every bind sets a new listener that replaces the previous one. If getViewModel returns
        // null, a click does nothing.
        itemView.setOnClickListener {
            val swordTemp1 = SwordSwitches.switches3
            if (swordTemp1 != null && (swordTemp1[332].toInt() and 1) > 0 && SwordProxy.proxyMoreArgs(
                    arrayOf(this@SongQualityDownloadViewHolder, it),
                    null,
                    25057
                ).isSupported
            ) {
                return@setOnClickListener
            }
            // The view model is looked up at click time, not stored in the holder.
            getViewModel(QualityDownloadSongViewModel::class.java)?.markDownloadReady()
        }
        (itemView.layoutParams as RecyclerView.LayoutParams).apply {
            // The cast above requires RecyclerView.LayoutParams on the item view. At scale 1 the
            // height stays as it is; any other scale sets it to 30.scaleInt(scale).
            if (data.scale != 1f) {
                height = 30.scaleInt(data.scale)
            }
        }
    }
}
