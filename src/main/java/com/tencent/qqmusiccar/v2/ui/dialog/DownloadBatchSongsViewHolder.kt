/*
 * Binds one row of the batch-download list from a BaseBatchListData whose bundle the dialog fills
 * with "downloaded" and "enable" flags. The row shows a selected or unselected checkbox image,
 * hides and disables the checkbox for songs that cannot be downloaded, shows a state label for
 * downloaded songs, shows pay and VIP badges, and builds a one-line title. View references are
 * looked up once at construction and reused on every rebind.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.business_common.utils.subTitleText
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.shouldShowNeedPay
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListData
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialogViewHolder
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow

class DownloadBatchSongsViewHolder(itemView: View) :
    BaseBatchListDialogViewHolder<SongInfo>(itemView) {
    /**
     * Assigned in init from the item_download_list_new row layout; that layout must contain all
     * five ids or findViewById fails.
     */
    private val checkBox: AppCompatImageView
    private val titleView: TextView
    private val stateView: TextView
    private val needPayIcon: ImageView
    private val vipIcon: ImageView

    override fun bind(holder: RecyclerView.ViewHolder, i: Int, data: BaseBatchListData<SongInfo>?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[577].toInt() shr 3 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    holder,
                    i,
                    data
                ), this, 15820
            )
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        // With null data only the base binding runs, so a recycled row keeps whatever state it
        // showed before.
        super.bind(holder, i, data)
        if (data != null) {
            if (data.checked) {
                checkBox.setImageResource(R.drawable.icon_common_selected)
            } else {
                checkBox.setImageResource(R.drawable.icon_common_unselect)
            }
            // A missing bundle or key means not downloaded and enabled, so such a row renders as
            // selectable without a state label.
            val downloaded = data.bundle?.getBoolean("downloaded", false) ?: false
            val enable = data.bundle?.getBoolean("enable", true) ?: true
            checkBox.setEnabled(enable)
            // INVISIBLE keeps the checkbox's space, so titles in disabled rows stay aligned with
            // those in enabled rows.
            checkBox.setVisibility(if (enable) View.VISIBLE else View.INVISIBLE)
            // GONE, unlike the checkbox, removes the label's space when the song is not
            // downloaded.
            stateView.setVisibility(if (downloaded) View.VISIBLE else View.GONE)
            needPayIcon.setVisibility(if (data.data.shouldShowNeedPay()) View.VISIBLE else View.GONE)
            vipIcon.setVisibility(if (SongActionIcon.shouldShowVIP(data.data)) View.VISIBLE else View.GONE)

            // 设置标题
            titleView.setText(
                SongInfoUtilsForShow.getShowTitleInOneLine(
                    itemView.context,
                    data.data.songName,
                    data.data.subTitleText(),
                    "",
                    R.dimen.text_size_9sp,
                    R.dimen.text_size_7_5sp,
                    SongInfoUtilsForShow.TitleExtras(
                        !enable
                    )
                )
            )
        }
    }

    init {
        titleView = itemView.findViewById(R.id.item_download_list_new_title)
        stateView = itemView.findViewById(R.id.item_download_list_new_state)
        needPayIcon = itemView.findViewById(
            R.id.item_download_list_new_needpay
        )
        checkBox = itemView.findViewById(R.id.item_download_list_new_checkbox)
        vipIcon = itemView.findViewById(R.id.vipState)
    }
}
