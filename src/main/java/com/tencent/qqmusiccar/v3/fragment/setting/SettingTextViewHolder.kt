/*
 * Binds a SettingText model into a settings row with a title, an optional subtitle and a value
 * text, and sends taps to SettingsViewModel's local-scan action. Views are looked up once in
 * onHolderCreated, and updateItem fills them and resets the click listener on every bind.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import android.widget.TextView

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v3.model.setting.SettingText
import com.tencent.qqmusiccar.v3.viewmodel.setting.SettingsViewModel

@BindLayout(id = R.layout.setting_item_switch_text)
class SettingTextViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<SettingText>(itemView, cleanAdapter) {

    var title: TextView? = null
    var subTitle: TextView? = null
    var text: TextView? = null

    override fun onHolderCreated(itemView: View) {
        title = itemView.findViewById(R.id.settings_item_title)
        subTitle = itemView.findViewById(R.id.settings_item_subtitle)
        text = itemView.findViewById(R.id.settings_item_text)
    }

    override fun updateItem(data: SettingText, position: Int) {
        title?.text = data.title
        subTitle?.text = data.subTitle
        // An empty subtitle is set to GONE rather than shown blank.
        subTitle?.visibility = if (data.subTitle.isNotEmpty()) View.VISIBLE else View.GONE
        text?.text = data.text
        itemView.contentDescription = data.title
        itemView.setOnClickListener {
            // The fragment is fetched when the row is clicked, not when it is bound. If the holder
            // has no attached fragment, the tap does nothing.
            val fragmentContext = getAttachedFragment()
            if (fragmentContext != null) {
                getViewModel(SettingsViewModel::class.java)?.onLocalScanClicked(fragmentContext)
            }
        }
    }
}
