/*
 * Binds one song row in the batch-delete list. After the base bind, it picks the checkbox icon
 * from the checked flag, shows the state label only for songs marked downloaded, shows the pay
 * marker when isNeedPay is true, and renders the song name and subtitle as one line. The
 * SwordSwitches/SwordProxy check can return before any of this.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.isNeedPay
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListData
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialogViewHolder
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusic.openapisdk.business_common.utils.subTitleText

class DeleteBatchSongsDialogViewHolder(itemView: View): BaseBatchListDialogViewHolder<SongInfo>(itemView) {

    private val checkboxView: AppCompatImageView = itemView.findViewById(R.id.item_download_list_new_checkbox)
    private val titleView: TextView = itemView.findViewById(R.id.item_download_list_new_title)
    private val stateView: TextView = itemView.findViewById(R.id.item_download_list_new_state)
    private val needPayView: ImageView = itemView.findViewById(R.id.item_download_list_new_needpay)

    override fun bind(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: BaseBatchListData<SongInfo>?
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[596].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(holder, position, data), this, 15974).isSupported
        ) {
            return
        }
        super.bind(holder, position, data)
        if (data == null) return
        if (data.checked) {
            checkboxView.setImageResource(R.drawable.icon_common_selected)
        } else {
            checkboxView.setImageResource(R.drawable.icon_common_unselect)
        }
        // A missing bundle or key counts as not downloaded, because getBoolean defaults to false
        // and a null bundle falls through to false. DeleteBatchSongsDialog sets the flag from its
        // local file check.
        val downloaded = data.bundle?.getBoolean("downloaded") ?: false
        stateView.visibility = if (downloaded) {
            View.VISIBLE
        } else View.GONE

        needPayView.visibility = if (data.data.isNeedPay()) {
            View.VISIBLE
        } else View.GONE

        titleView.apply {
            // The name and the subtitle get separate text size resources, text_size_9sp and
            // text_size_7_5sp, and SongInfoUtilsForShow combines them into a single line.
            text = SongInfoUtilsForShow.getShowTitleInOneLine(
                itemView.context,
                data.data.songName,
                data.data.subTitleText(),
                titleSizeRes = R.dimen.text_size_9sp,
                singerSizeRes = R.dimen.text_size_7_5sp,
            )
        }
    }

}
