/*
 * Binds a SettingType to a title row in the settings list. onHolderCreated finds the title
 * TextView once, and updateItem shows the type's name in it. Both methods and the textView
 * accessors can be replaced by the SwordProxy hook when their SwordSwitches bit is set.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import android.widget.TextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v3.model.setting.SettingType

@BindLayout(id = R.layout.setting_item_title)
class SettingTypeViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<SettingType>(itemView, cleanAdapter) {

    /**
     * Null until onHolderCreated runs. When the hook handles a get or set, the backing field is
     * neither read nor written.
     */
    var textView: TextView? = null
        get() {
            val swordTemp = SwordSwitches.switches3
            if (swordTemp != null && (swordTemp[336].toInt() shr 1 and 1) > 0) {
                val result =
                    SwordProxy.proxyOneArg(null, this@SettingTypeViewHolder, 25090)
                if (result.isSupported) {
                    return result.result as TextView?
                }
            }
            return field
        }
        set(value) {
            val swordTemp = SwordSwitches.switches3
            if (swordTemp != null && (swordTemp[336].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(
                    value,
                    this@SettingTypeViewHolder,
                    25091
                ).isSupported
            ) {
                return
            }
            field = value
        }

    override fun onHolderCreated(itemView: View) {
        val swordTemp = SwordSwitches.switches3
        if (swordTemp != null && (swordTemp[336].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(itemView, this@SettingTypeViewHolder, 25092)
                .isSupported
        ) {
            return
        }
        // Looked up once per holder, so later binds don't search the view tree again.
        textView = itemView.findViewById(R.id.setting_title)
    }

    override fun updateItem(data: SettingType, itemIndex: Int) {
        val swordTemp = SwordSwitches.switches3
        if (swordTemp != null && (swordTemp[336].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(data, itemIndex),
                this@SettingTypeViewHolder,
                25093
            ).isSupported
        ) {
            return
        }
        // If the layout has no setting_title view, textView is null and the bind changes nothing.
        textView?.text = data.name
    }
}
