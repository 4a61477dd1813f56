/*
 * A reusable prompt dialog with a title, a highlighted message, either a confirm/cancel pair or
 * one center button, an optional check toggle and an optional close icon. Subclasses supply text
 * through the getDefault* hooks. onCreate copies those into fields, then replaces them with any
 * texts saved by onSaveInstanceState. onViewCreated looks up the views and calls refreshViews.
 * refreshViews binds the fields to the views and routes each click through a small private handler
 * that ends in onConfirmClick, onCenterClick or dismissDialog.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.setGone
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.defaultHighlightColor
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment

@Suppress("MemberVisibilityCanBePrivate", "MemberVisibilityCanBePrivate")
open class CommonStyleDialog : BaseDialogFragment(), OnDialogDismissListener {

    private var checkRadio: AppCompatImageView? = null
    private var radioTips: AppCompatTextView? = null
    private var centerButton: AppCompatTextView? = null

    /**
     * Text state read by refreshViews. Title, message and the three button texts survive
     * recreation through the NoticeDialogState bundle, while the highlight pair is rebuilt from
     * the defaults in each onCreate.
     */
    private var title: String = ""
    private var message: String = ""
    private var centerButtonText: String = ""
    private var confirmText: String = ""
    private var cancelText: String = ""
    private var highlightText: String = ""
    private var highlightColor: Int = 0
    /**
     * Mirrors the check icon's selection; only onCheckRadioClick changes it, and subclasses read
     * it through isChecked.
     */
    private var checked: Boolean = false
    private var confirmButton: AppCompatTextView? = null
    private var cancelButton: AppCompatTextView? = null
    private var titleView: AppCompatTextView? = null
    private var contentView: AppCompatTextView? = null

    private var closeButton: AppCompatImageView? = null

    /**
     * Subclasses return true to show the close icon, whose click dismisses through dismissDialog
     * rather than onConfirmClick.
     */
    open fun isCloseVisible(): Boolean = false

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.dialog_common_tips_fragment, container)
    }

    // Centered in portrait, anchored to the bottom-start corner otherwise
    override fun getGravity(): Int {
        return if (UIResolutionHandle.isCurrentPortrait()) {
            Gravity.CENTER
        } else {
            Gravity.START or Gravity.BOTTOM
        }
    }

    /**
     * Every dismissal is forwarded to notifyDismissed after the base class handles it, so
     * overriding that hook observes each close; the default calls dismiss() again.
     */
    override fun onDialogDismissed(dialog: DialogInterface) {
        super.onDialogDismissed(dialog)
        notifyDismissed()
    }

    open fun getDefaultTitle(): String = ""

    open fun getDefaultMessage(): String = ""

    open fun getDefaultCenterText(): String = ""

    open fun getDefaultConfirmText(): String = "确认"

    open fun getDefaultCancelText(): String = "取消"

    open fun getDefaultHighlightText(): String = ""

    open fun getDefaultHighlightColor(): Int = defaultHighlightColor()

    /**
     * Applied to both the check icon and its label; any value other than VISIBLE also leaves them
     * without click listeners.
     */
    open fun getCheckBoxVisibility(): Int = View.VISIBLE

    fun isChecked() = checked

    /**
     * Every view reference is nullable, so a call before onViewCreated changes no views;
     * onViewCreated calls this once the lookups are done.
     */
    fun refreshViews() {
        // A blank title, whether empty or whitespace only, hides the title view instead of showing
        // empty text.
        if (title.isBlank()) {
            titleView?.setGone()
        } else {
            titleView?.text = title
        }
        contentView?.text = buildHighlightedMessage()
        // A non-blank center text switches to single-button mode: centerButtonText = "OK" hides
        // confirm and cancel and shows only the center button, while "" keeps the two-button
        // layout and hides the center one.
        if (centerButtonText.isBlank()) {
            centerButton?.setGone()
            confirmButton?.let {
                it.text = confirmText
                it.setOnClickListener { onConfirmButtonClick(this, it) }
            }
            cancelButton?.let {
                it.text = cancelText
                it.setOnClickListener { onCancelButtonClick(this, it) }
            }
        } else {
            confirmButton?.setGone()
            cancelButton?.setGone()
            centerButton?.let {
                it.text = centerButtonText
                it.setOnClickListener { onCenterButtonClick(this, it) }
            }
        }
        updateCheckRadio()
        closeButton?.visibility = if (isCloseVisible()) View.VISIBLE else View.GONE
        closeButton?.setOnClickListener { onConfirmClickListener(this, it) }
    }

    /**
     * Override point for the confirm button; the cancel button and the close icon go through
     * dismissDialog instead.
     */
    open fun onConfirmClick() {
        dismiss()
    }

    fun onCenterClick() {
        dismissDialog()
    }

    open fun notifyDismissed() {
        dismiss()
    }

    open fun dismissDialog() {
        dismiss()
    }

    /**
     * Each call resets the icon to unselected, then, when visible, gives both the icon and its
     * label the toggle listener so tapping either flips the state.
     */
    fun updateCheckRadio() {
        listOf<View?>(checkRadio, radioTips).forEach {
            it?.apply {
                visibility = getCheckBoxVisibility()
            }
        }
        checkRadio?.let {
            it.isSelected = false
        }
        if (getCheckBoxVisibility() == View.VISIBLE) {
            listOf<View?>(checkRadio, radioTips).forEach {
                it?.apply {
                    setOnClickListener { view ->
                        onCheckRadioClick(this@CommonStyleDialog, view)
                    }
                }
            }
        }
    }

    /**
     * Defaults load first, so a fresh dialog, or one without a saved NoticeDialogState bundle,
     * takes its text from the subclass hooks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getDefaultTitle()
        message = getDefaultMessage()
        centerButtonText = getDefaultCenterText()
        confirmText = getDefaultConfirmText()
        cancelText = getDefaultCancelText()
        highlightText = getDefaultHighlightText()
        highlightColor = getDefaultHighlightColor()
        savedInstanceState?.let { state ->
            val noticeState = state.getBundle("NoticeDialogState")
            if (noticeState != null) {
                title = noticeState.getString("TITLE", "")
                message = noticeState.getString("MSG", "")
                // Title and message fall back to empty strings, but the button texts fall back to
                // the hooks, so an absent key still yields the default confirm or cancel text.
                centerButtonText = noticeState.getString("BUTTON_CENTER_TEXT", getDefaultCenterText())
                confirmText = noticeState.getString("BUTTON_CONFIRM_TEXT", getDefaultConfirmText())
                cancelText = noticeState.getString("BUTTON_CANCEL_TEXT", getDefaultCancelText())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById(R.id.dialog_common_tips_title)
        contentView = view.findViewById(R.id.dialog_common_tips_content)
        cancelButton = view.findViewById(R.id.dialog_common_tip_btn_cancel)
        confirmButton = view.findViewById(R.id.dialog_common_tip_btn_confirm)
        centerButton = view.findViewById(R.id.center)
        checkRadio = view.findViewById(R.id.common_check_radio)
        radioTips = view.findViewById(R.id.common_radio_tips)
        closeButton = view.findViewById(R.id.iv_close)
        refreshViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveNoticeState(outState)
    }

    /**
     * Keys here must match those read in onCreate; the highlight text, highlight colour and check
     * state are not stored.
     */
    private fun saveNoticeState(outState: Bundle) {
        val state = Bundle()
        state.putString("TITLE", title)
        state.putString("MSG", message)
        state.putString("BUTTON_CENTER_TEXT", centerButtonText)
        state.putString("BUTTON_CONFIRM_TEXT", confirmText)
        state.putString("BUTTON_CANCEL_TEXT", cancelText)
        outState.putBundle("NoticeDialogState", state)
    }

    /**
     * Passes the message, the substring to highlight and its colour to the search highlight
     * helper, which returns the styled text.
     */
    private fun buildHighlightedMessage(): SpannableString {
        return com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText(message, highlightText, highlightColor)
    }

    private fun onConfirmClickListener(dialog: CommonStyleDialog, view: View) {
        dialog.dismissDialog()
    }

    private fun onConfirmButtonClick(dialog: CommonStyleDialog, view: View){
        dialog.onConfirmClick()

    }

    private fun onCancelButtonClick(dialog: CommonStyleDialog, view: View) {
        dialog.dismissDialog()
    }

    private fun onCenterButtonClick(dialog: CommonStyleDialog, view: View) {
        dialog.onCenterClick()
    }

    /**
     * The new state is the inverse of the icon's current selection rather than of checked, and the
     * result is written to both.
     */
    private fun onCheckRadioClick(dialog: CommonStyleDialog, view: View) {
        val isChecked = !(checkRadio?.isSelected ?: false)
        checkRadio?.isSelected = isChecked
        checked = isChecked
    }

    companion object {


    }
}
