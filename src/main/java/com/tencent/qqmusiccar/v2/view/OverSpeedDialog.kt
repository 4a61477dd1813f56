/*
 * Shows a full-screen dialog with an over-speed message that closes when the back image or the
 * message text is tapped. Each entry point first checks a bit in SwordSwitches.switches2. When
 * that bit is set and SwordProxy reports the call as supported, the proxy's outcome replaces the
 * normal body. createContentView copies overSpeedMessage into the text view, so the field must
 * hold its value before the view is built. onStart then stretches the dialog window to fill its
 * parent.
 */
package com.tencent.qqmusiccar.v2.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment

class OverSpeedDialog : BaseDialogFragment() {
    /**
     * Read once when the content view is built, so later changes do not update the shown text.
     */
    private var overSpeedMessage: String = ""
    override fun createContentView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): View? {
        val switches2 = SwordSwitches.switches2
        // When the bit is set and the proxy supports the call, its View, which may be null, is
        // returned instead of the inflated layout.
        if (switches2 != null && ((switches2[340].toInt() shr 7) and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(layoutInflater, viewGroup), this, 13928)
            if (result.isSupported) {
                return result.result as View?
            }
        }
        // With a non-null viewGroup the layout is attached to it and that parent is returned, so
        // the lookups below search the parent.
        val dialogOverSpeedLayout = layoutInflater.inflate(R.layout.dialog_over_speed, viewGroup)
        val tvOverSpeed = dialogOverSpeedLayout.findViewById<TextView>(R.id.over_msg)
        val ivOverSpeed = dialogOverSpeedLayout.findViewById<AppCompatImageView>(R.id.iv_back)
        tvOverSpeed.text = overSpeedMessage
        // Both listeners only dismiss the dialog unless their own switch bit and the proxy take
        // over the click.
        ivOverSpeed.setOnClickListener { view ->
            val switches = SwordSwitches.switches2
            if (switches != null && ((switches[341].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 13930).isSupported
            ) {
                return@setOnClickListener
            }
            dismiss()
        }
        tvOverSpeed.setOnClickListener { view ->
            val switches = SwordSwitches.switches2
            if (switches != null && ((switches[341].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 13931).isSupported
            ) {
                return@setOnClickListener
            }
            dismiss()
        }
        return dialogOverSpeedLayout
    }

    override fun onStart() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[341].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 13929).isSupported
        ) {
            return
        }
        // The window is resized only after super.onStart. A missing dialog or window is skipped,
        // which keeps the default size.
        super.onStart()
        val dialog = this.dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
