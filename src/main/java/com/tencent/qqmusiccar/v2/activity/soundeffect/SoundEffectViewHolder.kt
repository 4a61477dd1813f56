/*
 * Binds one regular cell of the sound effect list. The cell's width is set at construction and can
 * be reset later through setItemWidth. On each bind the cell marks and tints the selected state,
 * then decides on a trial label from the SDK and the VIP info. No label is shown when trial is not
 * possible, when VIP info is missing, or for super VIPs. Otherwise the label reads "试用中" while the
 * effect is available, or gives the remaining trial days.
 */
package com.tencent.qqmusiccar.v2.activity.soundeffect

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.ProfitInfo
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class SoundEffectViewHolder(
    private val width: Int,
    itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: AppCompatImageView = itemView.findViewById(R.id.soundEffect)
    val title: AppCompatTextView = itemView.findViewById(R.id.title)
    private val tryText: AppCompatTextView = itemView.findViewById(R.id.tv_try)
    val greenImage: AppCompatImageView = itemView.findViewById(R.id.green)
    private val stateView: View = itemView.findViewById(R.id.stateView)

    init {
        itemView.layoutParams.width = width
    }

    /**
     * Integer division by 86400 truncates, so 172800 seconds gives 2 and 100000 seconds gives 1.
     */
    private fun toDays(seconds: Long): Long = seconds / (24 * 60 * 60)

    /**
     * Lets the adapter resize a cell that is being reused, overriding the width set in init.
     */
    fun setItemWidth(width: Int) {
        itemView.layoutParams.width = width
    }

    fun bind(selected: Boolean, soundEffectItem: SoundEffectItem) {
        stateView.visibility = if (selected) View.VISIBLE else View.GONE
        icon.isSelected = selected
        // SRC_ATOP recolors the icon's visible pixels: black when the item is selected, the skin's
        // c2 color otherwise.
        icon.setColorFilter(if (selected) Color.BLACK else SkinCompatResources.getColor(R.color.c2), PorterDuff.Mode.SRC_ATOP)
        val canTryPlay = OpenApiSDK.getSoundEffectApi().canTrySoundEffect(soundEffectItem)
        val text = if (!canTryPlay) {
            ""
        } else {
            val vipInfo: VipInfo? = Global.getVipManager().getVipInfo()
            if (vipInfo == null) {
                MLog.e("SoundQualityViewModel", "[canTryPlay] vipInfo null ！！！！！！")
                ""
            } else if (vipInfo.isSuperVip()) {
                ""
            } else {
                if (OpenApiSDK.getSoundEffectApi().isSoundEffectAvailable(soundEffectItem)) {
                    "试用中"
                } else {
                    val profitInfo: ProfitInfo? = Global.getVipManager().getVipInfo()?.getProfitInfoBySoundEffect(soundEffectItem)
                    // A missing profit info or remaining time counts as 0, giving the label
                    // "0天试用".
                    val remainTime = profitInfo?.getRemainTime() ?: 0
                    "${toDays(remainTime.toLong())}天试用"
                }
            }
        }

        // The empty string marks the no-label cases, so the view is hidden instead of showing
        // blank text.
        tryText.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        tryText.text = text
    }
}
