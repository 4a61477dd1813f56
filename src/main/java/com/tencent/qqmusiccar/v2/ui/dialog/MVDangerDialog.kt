/*
 * Shows a warning before MV video playback and runs a callback supplied by the caller once the
 * user confirms. The caller stores the callback through setConfirmCallback, which returns the
 * dialog for chaining. createContentView inflates the layout, fills in the highlighted warning
 * text and wires the confirm button to the companion onConfirmClick, which invokes the callback
 * and dismisses. onViewCreated turns off cancel on outside touch and registers the dialog as its
 * own key listener, and onKey swallows Back, so the confirm button is the dismissal path this
 * class provides. Each method first checks a bit of switches2[607] and may return a SwordProxy
 * result instead.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class MVDangerDialog : BaseDialogFragment(), DialogInterface.OnKeyListener {
    /**
     * The view fields are nullable because they exist only after createContentView has inflated
     * the layout.
     */
    private var confirmView: AppCompatTextView? = null
    /**
     * Stays null until setConfirmCallback is called; with no callback, confirming still dismisses
     * the dialog.
     */
    private var confirmCallback: (() -> Unit)? = null
    private var rootView: View? = null
    private var tipsContentView: AppCompatTextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[607].toInt() shr 4) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, savedInstanceState), this, 16061).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener(this)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[607].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(inflater, container), this, 16060)
            if (result.isSupported) {
                return result.result as View?
            }
        }
        // Under Android's inflate(resource, root) rules, a non-null container means the layout is
        // attached to it and rootView refers to the container. The findViewById lookups below
        // still reach the inflated children either way.
        rootView = inflater.inflate(R.layout.dialog_mv_danger_fragment, container)
        tipsContentView = rootView?.findViewById(R.id.dialog_danger_tips_content)
        tipsContentView?.let { tv ->
            tv.text = highlightText(
                "请勿在车辆行驶过程中使用MV视频播放功能，请遵守驾驶车辆的相关法律法规。\n\n温馨提示: 为了您的行车安全，请谨慎操作专心驾驶。",
                "MV视频播放功能",
                SkinCompatResources.getColor(R.color.b1)
            )
        }
        confirmView = rootView?.findViewById<AppCompatTextView?>(R.id.dialog_confirm)?.apply {
            // The explicit this@MVDangerDialog is needed because inside apply, `this` is the text
            // view, not the dialog.
            this.setOnClickListener({ view ->
                onConfirmClick(this@MVDangerDialog, view)
            })
        }
        return rootView
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[607].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(dialog, keyCode, event), this, 16062)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Returning true consumes Back so it cannot cancel the dialog; every other key returns
        // false and keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }

    /**
     * Returns this so the call can be chained on a new instance, as in
     * MVDangerDialog().setConfirmCallback { ... }.
     */
    fun setConfirmCallback(confirmCallback: () -> Unit): MVDangerDialog {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[607].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(confirmCallback, this, 16063)
            if (result.isSupported) {
                return result.result as MVDangerDialog
            }
        }
        this.confirmCallback = confirmCallback
        return this
    }

    companion object {
        /**
         * The proxy call passes null as its target because this helper lives on the companion, not
         * on an instance.
         */
        private fun onConfirmClick(dialog: MVDangerDialog, view: View) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[607].toInt() shr 7) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(dialog, view), null, 16064).isSupported
            ) {
                return
            }
            // The callback runs before dismiss; if none was set, the click only dismisses.
            dialog.confirmCallback?.invoke()
            dialog.dismiss()
        }
    }
}
