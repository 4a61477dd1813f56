/*
 * Shows a blocking dialog that cannot be cancelled. Its title, content and confirm text are set
 * through chained setters before display, and they survive recreation through the saved-instance
 * bundle. YoungModeManager's block-dialog flag is raised in onCreate and cleared in onDismiss, so
 * it is true while the dialog exists. Tapping the exit view dismisses the dialog and navigates to
 * YoungModeFragment. The dialog also dismisses itself whenever YoungModeManager.passwordSet emits
 * false.
 */
package com.tencent.qqmusic.youngmode

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import kotlinx.coroutines.launch

class YoungModeBlockDialog : BaseDialogFragment() {

    companion object {
        /**
         * Bundle keys used to save the texts in onSaveInstanceState and read them back in
         * onViewCreated.
         */
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "msg"
        private const val KEY_CANCEL = "cancelText"
        private const val KEY_CONFIRM = "confirmText"
    }

    private var title: String? = null

    private var content: String? = null

    private var cancelText: String? = null

    private var confirmText: String? = null

    /**
     * 是否为返回键
     * @param dialog DialogInterface
     * @param keyCode Int
     * @param event KeyEvent
     * @return Boolean
     */
    private fun isBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Returns true only for the back key, which for a dialog key listener marks the press as
        // handled; the dialog and event arguments are ignored.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    private fun onExitClick(view: View) {
        dismiss()
        // Navigation happens after dismissing, and the action is passed as SHOW_EXPIRED's ordinal,
        // an Int, under the YOUNG_MODE_ACTION_FROM key.
        NavControllerProxy.navigate(
            YoungModeFragment::class.java,
            bundleOf("YOUNG_MODE_ACTION_FROM" to YoungModeAction.SHOW_EXPIRED.ordinal)
        )
    }

    init {
        // Together with the back-key listener, this stops outside touches and the back key from
        // closing the dialog; it closes through the exit view or a false passwordSet emission.
        isCancelable = false
        setOnKeyListener(::isBackKey)
    }

    /**
     * Setters return this so calls can chain; their values live only in fields, which is why
     * onSaveInstanceState copies them out.
     */
    fun setTitle(title: String): YoungModeBlockDialog {
        this.title = title
        return this
    }

    fun setContent(content: String): YoungModeBlockDialog {
        this.content = content
        return this
    }

    fun setConfirmText(confirmText: String): YoungModeBlockDialog {
        this.confirmText = confirmText
        return this
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        // Width is given as the dimension resource id R.dimen.dp_170 rather than a pixel value;
        // height wraps the content.
        return Pair(
            R.dimen.dp_170,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.young_mode_block_dialog, container, false)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Paired with onDismiss below, so the flag stays true from creation until the dialog is
        // dismissed.
        YoungModeManager.setBlockDialogShown(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        YoungModeManager.setBlockDialogShown(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_TITLE, title)
        outState.putString(KEY_MESSAGE, content)
        outState.putString(KEY_CANCEL, cancelText)
        outState.putString(KEY_CONFIRM, confirmText)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // A non-null bundle means the fragment was recreated and the setter values are gone, so
        // the saved strings replace them; on first creation the setter fields are used as they
        // are.
        if (bundle != null) {
            title = bundle.getString(KEY_TITLE)
            content = bundle.getString(KEY_MESSAGE)
            cancelText = bundle.getString(KEY_CANCEL)
            confirmText = bundle.getString(KEY_CONFIRM)
        }
        // The ?. calls leave a text unset when the layout has no view with that id.
        view.findViewById<AppCompatTextView>(R.id.young_mode_block_dialog_title)?.text = title
        view.findViewById<AppCompatTextView>(R.id.young_mode_block_dialog_content)?.text = content
        view.findViewById<AppCompatTextView>(R.id.young_mode_block_dialog_exit)?.apply {
            text = confirmText
            setOnClickListener(::onExitClick)
        }
        this.lifecycleScope.launch {
            // Observation is tied to viewLifecycleOwner, so it stops when the view is destroyed;
            // each false emission dismisses the dialog.
            YoungModeManager.passwordSet.observe(viewLifecycleOwner) { timeOff: Boolean ->
                if (!timeOff) {
                    dismiss()
                }
            }
        }
    }
}
