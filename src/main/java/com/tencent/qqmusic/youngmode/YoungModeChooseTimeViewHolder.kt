/*
 * Binds one YoungModeChooseTimeItem into a grid cell: the title as given, a subtitle built from
 * the item's type, and a selected or unselected icon. Views are looked up once in onHolderCreated
 * and kept nullable, so a missing view is skipped rather than causing a crash.
 */
package com.tencent.qqmusic.youngmode

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import org.threeten.bp.format.DateTimeFormatter

@BindLayout(id = R.layout.young_mode_choose_time_item)
class YoungModeChooseTimeViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<YoungModeChooseTimeItem>(itemView, cleanAdapter) {

    private var title: TextView? = null
    private var subTitle: TextView? = null
    private var image: ImageView? = null

    override fun onHolderCreated(itemView: View) {
        title = itemView.findViewById(R.id.choose_time_title)
        subTitle = itemView.findViewById(R.id.choose_time_sub_title)
        image = itemView.findViewById(R.id.choose_time_image)
    }

    override fun updateItem(data: YoungModeChooseTimeItem, position: Int) {
        title?.text = data.title
        // Fixed and duration items show time divided by 60 as whole minutes, truncating: 1800
        // gives "30分钟" and 90 gives "1分钟".
        subTitle?.text = when (data.type) {
            YoungModeChooseTimeItemType.getFixedType() ->
                if (data.time >= Int.MAX_VALUE) {
                    "无限" // 时长达到 int 最大值时视为没有限制
                } else {
                    "${data.time / 60}分钟"
                }
            YoungModeChooseTimeItemType.getDurationType() -> "${data.time / 60}分钟"
            YoungModeChooseTimeItemType.getRangeType() -> {
                // A null start or end time shows as empty in the subtitle.
                val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
                val startTime = data.startTime?.format(timeFormatter)
                val endTime = data.endTime?.format(timeFormatter)
                // Start 06:00 and end 22:00 give "06:00-22:00"; the subtitle is empty only when
                // both times are null.
                if (startTime == null && endTime == null) "" else "${startTime.orEmpty()}-${endTime.orEmpty()}"
            }
            else -> ""
        }
        image?.setImageResource(if (data.selected) R.drawable.choost_time_item_selected else R.drawable.choost_time_item_unselected)
    }
}
