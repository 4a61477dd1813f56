package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardData
import com.tencent.qqmusiccar.v2.report.exposure.IPvTrackViewHolder
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent

/**
 * 基础ViewHolder，包含公共方法
 *
 * @property itemView
 */
abstract class HiFiHomeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), IPvTrackViewHolder {
    /**
     * 绑定数据
     *
     * @param cardData
     * @param position
     */
    abstract fun bind(cardData: HiFiHomeCardData, position: Int)

    /**
     * 回收资源
     *
     */
    abstract fun recycle()

    /**
     * 可见性变化
     */
    override fun bindVisibility(
        view: View,
        position: Int,
        event: VisibilityEvent,
        payload: Any?
    ) {
    }

}
