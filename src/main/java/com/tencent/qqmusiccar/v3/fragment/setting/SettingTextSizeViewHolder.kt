/*
 * Shows the current custom text size as a label in a settings row and opens a TextSizeDialog when
 * the row is tapped. The click listener is set once in onHolderCreated rather than per bind, so it
 * reads no item data. When the dialog is dismissed, the listener compares the chosen size with
 * CustomTextSizeHelper's current size and passes only a changed value to SettingsViewModel.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import com.tencent.qqmusiccar.v3.model.setting.SettingTextSize
import com.tencent.qqmusiccar.v3.view.TextSizeDialog
import com.tencent.qqmusiccar.v3.viewmodel.setting.SettingsViewModel
import com.lordaren.qqmusiccar.design.CustomTextSize
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper

@BindLayout(id = R.layout.setting_item_switch_text_size)
class SettingTextSizeViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<SettingTextSize>(itemView, cleanAdapter) {

    var title: AppCompatTextView? = null
    var textSizeText: AppCompatTextView? = null

    override fun onHolderCreated(itemView: View) {
        title = itemView.findViewById(R.id.settings_item_title)
        textSizeText = itemView.findViewById(R.id.settings_item_text_size_text)

        itemView.setOnClickListener {
            val dialog = TextSizeDialog()
            dialog.setOnDialogDismissListener(object: OnDialogDismissListener {
                override fun dismiss() {
                    val textSize = dialog.textSize
                    // Only notify the view model when the chosen size differs
                    if (textSize != CustomTextSizeHelper.getTextSize()) {
                        // If getViewModel returns null, the safe call skips
                        // onCustomTextSizeChanged and the chosen size is not applied.
                        getViewModel(SettingsViewModel::class.java)?.onCustomTextSizeChanged(textSize)
                    }
                }
            }).showInActivity()
        }
    }

    override fun updateItem(data: SettingTextSize, position: Int) {
        title?.text = data.title
        // The label comes from the model's textSize through CustomTextSize.toLabel, so after a
        // change it updates only when the item is bound again with new data.
        textSizeText?.text = CustomTextSize.toLabel(data.textSize)
    }
}
