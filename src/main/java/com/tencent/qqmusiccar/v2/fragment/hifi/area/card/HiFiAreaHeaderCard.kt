/*
 * Shows a hi-fi area header as a single image whose drawable resource comes from the shelf's style
 * value. Only for cardType 12 does init add behaviour: a tap opens a notice dialog with the area
 * instructions, and outside wide landscape the item gets a fixed height and top margin.
 * refreshData does nothing, so the image changes only through bindData.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.card

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.BaseHiFiAreaCard
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.HiFiAreaCardInfo
import com.tencent.qqmusiccar.v2.view.NoticeDialog

class HiFiAreaHeaderCard(
    itemView: View,
    cardType: Int
) : BaseHiFiAreaCard(itemView) {
    private val headerImage = itemView.findViewById<AppCompatImageView>(R.id.iv_header)

    companion object {
        fun layoutId(): Int {
            return UIResolutionHandle.resolveLayoutRes(R.layout.item_hifi_area_header_card)
        }
    }

    init {
        // Any other card type gets no click handling and keeps the layout params from its layout.
        if (cardType == 12) {
            itemView.setOnClickListener {
                val noticeDialog = NoticeDialog()
                    .setMsg(itemView.resources.getString(R.string.hifi_dolby_area_instruction))
                    .setButtonText(itemView.resources.getString(R.string.tv_dialog_confirm_i_konw))
                noticeDialog.showDialog()
            }
            if (!UIResolutionHandle.isWideLand()) {
                val imageView = itemView as? AppCompatImageView
                // Reuses the existing RecyclerView params when the root is an AppCompatImageView
                // that has them. Otherwise it builds new params with wrap width and match height,
                // and the height is then overwritten.
                val params = (imageView?.layoutParams as? RecyclerView.LayoutParams)
                    ?: RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.MATCH_PARENT
                    )
                params.height = itemView.resources.getDimensionPixelSize(R.dimen.dp_188_5)
                params.topMargin = itemView.resources.getDimensionPixelSize(R.dimen.dp_11)
                imageView?.layoutParams = params
            }
        }
    }

    override fun bindData(position: Int, data: HiFiAreaCardInfo) {
        // The shelf's style value is passed directly as a drawable resource id.
        headerImage.setImageResource(data.shelf.style)
    }

    override fun refreshData(position: Int, data: HiFiAreaCardInfo) {

    }
}
