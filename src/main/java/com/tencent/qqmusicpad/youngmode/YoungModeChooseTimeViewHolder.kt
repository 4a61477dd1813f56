/*
 * Binds one time-choice row: onHolderCreated caches the title, subtitle and image views once, and
 * updateItem fills them on each bind, deriving the subtitle text from the item's type, hiding the
 * title when it matches that text and picking the image from the selected flag.
 */
package com.tencent.qqmusicpad.youngmode

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusicpad.R
import org.threeten.bp.format.DateTimeFormatter

@BindLayout(id = R.layout.young_mode_choose_time_item)
class YoungModeChooseTimeViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<YoungModeChooseTimeItem>(itemView, cleanAdapter) {
    /**
     * Nullable because they are only assigned in onHolderCreated, after construction.
     */
    private var title: TextView? = null
    private var subTitle: TextView? = null
    private var image: ImageView? = null

    override fun onHolderCreated(view: View) {
        title = view.findViewById(R.id.choose_time_title)
        subTitle = view.findViewById(R.id.choose_time_sub_title)
        image = view.findViewById(R.id.choose_time_image)
    }

    override fun updateItem(item: YoungModeChooseTimeItem, position: Int) {
        title?.let {
            it.text = item.title
        }

        subTitle?.let {
            it.text = when (item.type) {
                YoungModeChooseTimeItemType.getTimedType() -> {
                    // Int.MAX_VALUE shows 无限; any other value is divided by 60 with truncation, so
                    // 1800 reads 30分钟 and 90 reads 1分钟.
                    if (item.time < Int.MAX_VALUE) {
                        "${(item.time / 60)}分钟"
                    } else {
                        "无限"
                    }
                }

                YoungModeChooseTimeItemType.getMinutesType() -> {
                    "${(item.time / 60)}分钟"
                }

                YoungModeChooseTimeItemType.getRangeType() -> {
                    // Both ends use HH:mm and are joined with "-", so 08:00 to 21:30 reads
                    // "08:00-21:30"; a null end shows as empty.
                    val dateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
                    val startTime = item.startTime?.format(dateTimeFormatter)
                    val endTime = item.endTime?.format(dateTimeFormatter)
                    // With both ends null the subtitle is blank rather than a lone "-".
                    if (startTime == null && endTime == null) "" else "${startTime.orEmpty()}-${endTime.orEmpty()}"
                }

                else -> {
                    ""
                }
            }
        }

        // A row whose name is its time (15分钟) shows the time once.
        title?.visibility = if (title?.text == subTitle?.text) View.GONE else View.VISIBLE

        // Set on every bind so a reused row shows the current selection, not the one from its
        // previous item.
        image?.let {
            it.setImageResource(
                if (item.selected) R.drawable.choost_time_item_selected else R.drawable.choost_time_item_unselected
            )
        }
    }
}
