/*
 * Binds one PlayerActionData entry to a row of a CleanAdapter list and runs that entry's action
 * when the row is tapped. holderLayoutId supplies the row layout and onHolderCreated attaches the
 * click listener once per holder. updateItem tints the icon and text with the entry's color and
 * sets the label. The icon and text views are looked up lazily on first access through the two
 * getters and then reused on every rebind. Each method first tests a bit of switches2[551] or
 * [552] and may return a SwordProxy result instead.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class PlayerMoreActionItemViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<PlayerActionData>(itemView, cleanAdapter), IHolderLayoutIdProvider {
    /**
     * lazy defers findViewById until the first access and caches the view, so later rebinds of a
     * recycled holder do no new lookups.
     */
    private val actionIconViewDelegate: Lazy<AppCompatImageView> = lazy {
        itemView.findViewById<AppCompatImageView>(R.id.more_action_icon)
    }
    private val actionTextViewDelegate: Lazy<AppCompatTextView> = lazy {
        itemView.findViewById<AppCompatTextView>(R.id.more_action_text)
    }

    override fun holderLayoutId(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[552].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 15618)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return R.layout.player_more_aciton_item
    }

    override fun onHolderCreated(view: View) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[551].toInt() shr 7) and 1) > 0
            && SwordProxy.proxyOneArg(view, this, 15616).isSupported
        ) {
            return
        }
        // The listener reads the data by holderPosition at click time instead of capturing an
        // item, so after a rebind it acts on the row currently shown.
        view.setOnClickListener { clickedView ->
            val switches = SwordSwitches.switches2
            if (switches != null && ((switches[552].toInt() shr 2) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, clickedView), null, 15619).isSupported
            ) {
                return@setOnClickListener
            }
            val data = cleanAdapter.getAllData()[holderPosition]
            // Adapter entries of another type are ignored, so tapping such a row does nothing.
            if (data is PlayerActionData) {
                data.action.invoke()
            }
        }
    }

    override fun updateItem(data: PlayerActionData, i: Int) {
        val switches2 = SwordSwitches.switches2
        // Bit 0 of entry 552 gates this method, so the test needs no shift.
        if (switches2 != null && (switches2[552].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, i), this, 15617).isSupported
        ) {
            return
        }
        getActionIconView().setImageResource(data.res)
        val color = SkinCompatResources.getColor(data.colorResId)
        // SRC_IN keeps the icon's shape but fills it with the color, for example the default c1
        // from PlayerActionData. The text gets the same color so both match.
        getActionIconView().setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
        getActionTextView().setTextColor(color)

        val name = data.name
        getActionTextView().text = name
        // The label also serves as the content description, so accessibility services read the
        // same name that is shown.
        getActionTextView().contentDescription = name
    }

    private fun getActionIconView(): AppCompatImageView {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[551].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 15614)
            if (result.isSupported) {
                return result.result as AppCompatImageView
            }
        }
        return actionIconViewDelegate.value
    }

    private fun getActionTextView(): AppCompatTextView {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[551].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 15615)
            if (result.isSupported) {
                return result.result as AppCompatTextView
            }
        }
        return actionTextViewDelegate.value
    }
}
