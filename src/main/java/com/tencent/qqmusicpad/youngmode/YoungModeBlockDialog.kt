/*
 * Shows a centered dialog with a single exit button that dismisses itself and opens
 * YoungModeFragment with the expired action. Text is set through chained setters before showing,
 * written to the saved-state bundle and read back in onViewCreated before being bound to the
 * views. onCreate and onDismiss raise and clear a shown flag on YoungModeManager, and an observer
 * on its enabled LiveData closes the dialog once young mode turns off.
 */
package com.tencent.qqmusicpad.youngmode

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
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusicpad.R
import kotlinx.coroutines.launch

/**
 * 青少年模式拦截弹窗
 */
class YoungModeBlockDialog : BaseDialogFragment() {

    /**
     * Touching outside does not cancel, and the key listener swallows back presses, so only the
     * exit button or young mode turning off closes the dialog.
     */
    init {
        setCancelOnTouchOutside(false)
        setOnKeyListener(::onBackKey)
    }

    // 拦截返回键，弹窗不可通过返回键关闭
    private fun onBackKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
        // Returns true for both the down and up events of KEYCODE_BACK, marking them handled;
        // other keys return false and keep default handling.
        return if (i == KeyEvent.KEYCODE_BACK) true else false
    }

    /**
     * Dismisses first, then navigates, passing the ordinal of SHOW_EXPIRED as an Int under
     * YOUNG_MODE_ACTION_FROM.
     */
    private fun onExitClick(dialog: YoungModeBlockDialog, view: View) {
        dialog.dismiss()
        NavControllerProxy.navigate(
            YoungModeFragment::class.java,
            bundleOf(
                "YOUNG_MODE_ACTION_FROM" to YoungModeAction.SHOW_EXPIRED.ordinal
            )
        )
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.young_mode_block_dialog, container, false)
    }

    /**
     * Filled by the setters before showing and carried across recreation only through
     * onSaveInstanceState; content is saved under the key "msg".
     */
    private var title: String? = null
    private var content: String? = null
    private var cancelText: String? = null
    private var confirmText: String? = null

    /**
     * Each setter returns this so calls can be chained.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here and cleared in onDismiss, so the manager's flag follows the lifetime of this
        // dialog.
        YoungModeManager.setBlockDialogShown(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        YoungModeManager.setBlockDialogShown(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", title)
        outState.putString("msg", content)
        outState.putString("cancelText", cancelText)
        outState.putString("confirmText", confirmText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the setters are not called again, so the bundle is the only source of
        // the text; on first show it is null and the setter values stay.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title")
            content = savedInstanceState.getString("msg")
            cancelText = savedInstanceState.getString("cancelText")
            confirmText = savedInstanceState.getString("confirmText")
        }

        // Safe calls skip any view missing from the layout; a null string leaves the view empty.
        view.findViewById<AppCompatTextView>(R.id.young_mode_block_dialog_title)?.text = title
        view.findViewById<AppCompatTextView>(R.id.young_mode_block_dialog_content)?.text = content
        view.findViewById<AppCompatTextView>(R.id.young_mode_block_dialog_exit)?.let {
            it.text = confirmText
            it.setOnClickListener { clicked -> onExitClick(this, clicked) }
        }

        lifecycleScope.launch {
            // Tied to viewLifecycleOwner, the observer is removed with the view; LiveData delivers
            // an already set value on start, so the dialog also dismisses if young mode is already
            // off.
            YoungModeManager.youngModeEnabledLiveData.observe(viewLifecycleOwner) { enabled ->
                if (!enabled) {
                    dismiss()
                }
            }
        }
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        // Width is given as a dimension resource id, height as the WRAP_CONTENT constant.
        return R.dimen.dp_170 to ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
