/*
 * Base RecyclerView adapter for long radio rows, whose subclasses replace their list wholesale
 * together with a showIndex flag.
 */
package com.tencent.qqmusiccar.v2.activity.longradio

import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioListItemData

/**
 * 长电台列表的适配器
 */
abstract class BaseLongRadioListAdapter : RecyclerView.Adapter<LongRadioListViewHolder>() {

    abstract fun updateItems(dataList: List<LongRadioListItemData>, showIndex: Boolean)
}
