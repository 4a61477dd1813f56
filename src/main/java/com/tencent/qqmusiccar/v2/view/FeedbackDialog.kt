/*
 * Shows a feedback dialog built from dialog_feedback, with a close button that dismisses it, an
 * optional log button that passes its click to a listener the caller supplies, and a QR code made
 * from AISeeHelper.getAIseeUrl(). Callers set it up through the chainable setters before it is
 * shown. showLogButton is read only once, in onViewCreated, while clickListener is read at click
 * time. Each method first checks a bit in SwordSwitches.switches2; if the bit is set and
 * SwordProxy reports the call supported, the method returns the proxy result instead of running
 * its own body.
 */
package com.tencent.qqmusiccar.v2.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.core.view.isVisible

import com.tencent.qqmusic.innovation.common.util.QRCodeUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.feedback.AISeeHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment

class FeedbackDialog : BaseDialogFragment() {

    /**
     * Null until setFeedbackClickListener is called, so a log click before that does nothing.
     */
    private var clickListener: View.OnClickListener? = null
    /**
     * Read only in onViewCreated, so changing it after the view exists leaves the button as it
     * was.
     */
    private var showLogButton: Boolean = false

    override fun getGravity(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[475].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 15003)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        // In portrait the dialog is centred; in any other orientation it is pinned to the start
        // and bottom edges.
        return if (UIResolutionHandle.isCurrentPortrait()) {
            Gravity.CENTER
        } else {
            Gravity.START or Gravity.BOTTOM
        }
    }
    /**
     * Closing only dismisses the dialog and never notifies clickListener.
     */
    private fun FeedbackDialog.onCloseClick(view: View) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[475].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 15004).isSupported
        ) {
            return
        }

        dismiss()

    }

    private fun FeedbackDialog.onLogClick(view: View) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[475].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 15005).isSupported
        ) {
            return
        }

        // The listener receives the log button itself as the clicked view.
        clickListener?.onClick(view)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[474].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(inflater, container), this, 14998)
            if (result.isSupported) {
                return result.result as View?
            }
        }

        // The layout must contain dialog_button, dialog_button_log and dialog_qrcode, because
        // onViewCreated looks all three up without null checks.
        return inflater.inflate(R.layout.dialog_feedback, container, false)
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[475].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 15001)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as Pair<Int, Int>
            }
        }

        // Returns the R.dimen resource ids themselves, not resolved pixel sizes.
        return R.dimen.dp_170 to R.dimen.dp_180_5
    }

    /**
     * Returns this so calls chain, e.g.
     * FeedbackDialog().setShowLogButton(true).setFeedbackClickListener(listener).
     */
    fun setFeedbackClickListener(click: View.OnClickListener): FeedbackDialog {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[474].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(click, this, 15000)
            if (result.isSupported) {
                return result.result as FeedbackDialog
            }
        }

        // Can be set before or after the view exists, because onLogClick reads the field on each
        // click.
        clickListener = click
        return this
    }

    fun setShowLogButton(show: Boolean): FeedbackDialog {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[475].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(show, this, 15002)
            if (result.isSupported) {
                return result.result as FeedbackDialog
            }
        }

        showLogButton = show
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[474].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, savedInstanceState), this, 14999).isSupported
        ) {
            return
        }

        super.onViewCreated(view, savedInstanceState)
        val button = view.findViewById<Button>(R.id.dialog_button)
        val btnLog = view.findViewById<Button>(R.id.dialog_button_log)

        button.setOnClickListener(  { onCloseClick(it) })
        btnLog.setOnClickListener (  { onLogClick(it) })
        // Visibility is applied only here; with the default false, isVisible sets the log button
        // to GONE.
        btnLog.isVisible = showLogButton

        // The bitmap is rebuilt every time the view is created, so a recreated dialog encodes the
        // URL current at that moment.
        val qrCodeBitmap = QRCodeUtil.createQRCode(AISeeHelper.getAIseeUrl())
        view.findViewById<ImageView>(R.id.dialog_qrcode).setImageBitmap(qrCodeBitmap)
    }
}
