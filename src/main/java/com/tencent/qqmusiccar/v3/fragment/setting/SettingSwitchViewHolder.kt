/*
 * Binds a SettingSwitch to a row of title, subtitle and a switch image. onHolderCreated stores the
 * three views. The full updateItem fills them and sets a click that reports the inverted selected
 * state to SettingsViewModel.onSwitchChanged. The payload overload refreshes only the parts named
 * by SettingItemPayloads values, and it hands an empty payload list to the base class. As in the
 * quality row, every accessor and method first tests its own bit in SwordSwitches.switches3 (bytes
 * 437 to 439) and may be taken over by SwordProxy.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v3.model.setting.SettingItemPayloads
import com.tencent.qqmusiccar.v3.model.setting.SettingSwitch
import com.tencent.qqmusiccar.v3.viewmodel.setting.SettingsViewModel

@BindLayout(
    id = R.layout.setting_item_switch
)
class SettingSwitchViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<SettingSwitch>(itemView, cleanAdapter) {

    // Sword hotfix hook: when the switch bit is set, a patched implementation may take over the call
    var title: TextView? = null
        get() {
            val switches3 = SwordSwitches.switches3
            // title's getter tests bit 7 of byte 437 and its setter tests bit 0 of byte 438. The
            // following members use the next bits of byte 438 in order, and the click uses bit 0
            // of byte 439.
            if (switches3 != null && (switches3[437].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 25904)
                if (result.isSupported) {
                    return result.result as TextView?
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[438].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 25905).isSupported
            ) return
            field = value
        }
    var subTitle: TextView? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[438].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 25906)
                if (result.isSupported) {
                    return result.result as TextView?
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[438].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 25907).isSupported
            ) return
            field = value
        }
    var switchView: ImageView? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[438].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 25908)
                if (result.isSupported) {
                    return result.result as ImageView?
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[438].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 25909).isSupported
            ) return
            field = value
        }

    override fun onHolderCreated(view: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[438].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 25910).isSupported
        ) return
        title = view.findViewById(R.id.settings_item_title)
        subTitle = view.findViewById(R.id.settings_item_subtitle)
        switchView = view.findViewById(R.id.settings_item_switch_iv)
    }

    override fun updateItem(data: SettingSwitch, position: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[438].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(data, position), this, 25911).isSupported
        ) return
        title?.text = data.title
        // An empty subtitle hides the view entirely, so the title is not left with a blank line
        // beneath it.
        subTitle?.let { stv ->
            stv.text = data.subTitle
            stv.visibility = if (data.subTitle.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // The switch image shows the state through its selected flag, and its description is the
        // title, so accessibility reads out the setting name.
        switchView?.isSelected = data.state
        switchView?.contentDescription = data.title
        // The listener does not change isSelected itself. The image only changes when the item is
        // bound again with a new data.state.
        switchView?.setOnClickListener {
            val clickSwitches = SwordSwitches.switches3
            if (clickSwitches != null && (clickSwitches[439].toInt() and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(
                        this,
                        data,
                        it
                    ),
                    null,
                    25913
                ).isSupported
            ) return@setOnClickListener
            // The requested state is the opposite of what the image currently shows. For example,
            // a selected switch reports false. A null view model makes the click do nothing.
            getViewModel(SettingsViewModel::class.java)?.onSwitchChanged(data, !it.isSelected)
        }
    }

    override fun updateItem(data: SettingSwitch, position: Int, payloads: List<Any>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[438].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    data,
                    position,
                    payloads
                ),
                this,
                25912
            ).isSupported
        ) return
        // An empty list means a full rebind, which is left to the base class.
        if (payloads.isEmpty()) {
            super.updateItem(data, position, payloads)
            return
        }
        // Each payload is checked on its own, so a list with both TITLE and SWITCH updates both
        // parts in one call.
        if (payloads.contains(SettingItemPayloads.TITLE)) {
            title?.text = data.title
            // The description is kept in step with the title, as in the full bind.
            switchView?.contentDescription = data.title
        }
        if (payloads.contains(SettingItemPayloads.SUBTITLE)) {
            subTitle?.let { stv ->
                stv.text = data.subTitle
                stv.visibility = if (data.subTitle.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        // No new listener is set here, so clicks keep passing the data object captured at the last
        // full bind.
        if (payloads.contains(SettingItemPayloads.SWITCH)) {
            switchView?.isSelected = data.state
        }
    }
}
