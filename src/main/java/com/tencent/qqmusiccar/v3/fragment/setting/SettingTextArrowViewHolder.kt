/*
 * Binds a SettingTextArrow model into a settings row with a title, an optional subtitle and a
 * click action. onHolderCreated looks up the two text views once, and updateItem fills them on
 * every bind.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import android.widget.TextView

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v3.model.setting.SettingTextArrow

@BindLayout(id = R.layout.setting_item_text_arrow)
class SettingTextArrowViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<SettingTextArrow>(itemView, cleanAdapter) {

    var title: TextView? = null
    var subTitle: TextView? = null
    var text: TextView? = null

    override fun onHolderCreated(itemView: View) {
        title = itemView.findViewById(R.id.settings_item_title)
        subTitle = itemView.findViewById(R.id.settings_item_subtitle)
    }

    override fun updateItem(data: SettingTextArrow, position: Int) {
        title?.text = data.title
        subTitle?.text = data.subTitle
        // An empty subtitle is set to GONE, so the row takes no space for it.
        subTitle?.visibility = if (data.subTitle.isNotEmpty()) View.VISIBLE else View.GONE
        itemView.contentDescription = data.title
        // The listener is replaced on every bind, so a click runs the lambda of the item currently
        // shown rather than one from an earlier bind of this recycled holder.
        itemView.setOnClickListener {
            data.click.invoke()
        }
    }
}
