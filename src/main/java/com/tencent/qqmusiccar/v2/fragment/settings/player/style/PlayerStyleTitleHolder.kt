/*
 * Binds a title row in the player style settings list; for items of type 3 it shows a switch that
 * toggles automatic opening of the immersive lyric. The state lives in mSwitchState, seeded from
 * APKSpManager, and setSwitchState is the one place that changes it, saves it to mmkv and redraws
 * the icon, content description and tooltip. onHolderCreated assigns the lateinit views, so it
 * must run before updateItem. Each method returns early when its SwordSwitches bit is set and
 * SwordProxy reports isSupported.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.utils.APKSpManager
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.statistics.beacon.PlayerEventFrom

@BindLayout(id = R.layout.player_style_title_layout)
class PlayerStyleTitleHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<PlayerStyleTitleItem>(itemView, cleanAdapter) {
    private lateinit var mTitleView2: TextView
    private lateinit var mSwitch: ImageView
    /**
     * Read once when the holder is built; after that only setSwitchState changes it, so a reused
     * holder keeps its own copy rather than rereading storage.
     */
    private var mSwitchState = APKSpManager.isAutoOpenImmersiveLyric

    private fun setSwitchState(view: ImageView, switchState: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1319].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any>(view, switchState),
                this,
                10558
            ).isSupported
        ) {
            return
        }
        mSwitchState = switchState
        // Writes on every call, including the rebind in updateItem that passes the current value
        // back in.
        APKSpManager.mmkv.putBoolean("KEY_AUTO_OPEN_IMMERSIVE_LYRIC", switchState)
        if (mSwitchState) {
            view.setImageResource(R.drawable.icon_switch_on)
            view.contentDescription = "已打开"
        } else {
            view.setImageResource(R.drawable.icon_switch_off)
            view.contentDescription = "已关闭"
        }
        // The tooltip names the action a tap would take, so it is the opposite of the state: on
        // shows close, off shows open; tooltipText needs API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val tips = if (mSwitchState) "关闭" else "打开"
            view.tooltipText = tips
        }
    }

    override fun onHolderCreated(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1319].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 10556).isSupported
        ) {
            return
        }
        mTitleView2 = view.findViewById(R.id.player_style_title_simple_text2)
        mSwitch = view.findViewById(R.id.player_style_title_item_switch)
    }

    override fun updateItem(item: PlayerStyleTitleItem, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1319].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any>(item, position),
                this,
                10557
            ).isSupported
        ) {
            return
        }
        if (item.type == 3) {
            mTitleView2.isVisible = true
            mSwitch.isVisible = true
            // Reapplies the held state so a recycled view shows the right icon.
            setSwitchState(mSwitch, mSwitchState)
            mSwitch.setOnClickListener {
                val clickSwitches = SwordSwitches.switches1
                if (clickSwitches != null && (clickSwitches[1319].toInt() shr 6 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(
                        arrayOf<Any>(this, it),
                        null,
                        10559
                    ).isSupported
                ) {
                    return@setOnClickListener
                }
                // Example: with mSwitchState false, switchState is true, the toast shows because
                // the switch is turning on, and since setSwitchState runs before the report,
                // string3 is sent as 1.
                val switchState = !mSwitchState
                if (!mSwitchState) {
                    ToastBuilder.showShortKey("IMMERSED_LYRIC_TEXT")
                }
                setSwitchState(mSwitch, switchState)
                PlayerEventFrom.report(
                    1021268,
                    mapOf(
                        "string3" to if (mSwitchState) "1" else "0"
                    )
                )
            }
        } else {
            // The click listener from an earlier type-3 bind stays attached, but the switch is
            // hidden.
            mTitleView2.isVisible = false
            mSwitch.isVisible = false
        }
    }
}
