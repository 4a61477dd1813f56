/*
 * Shows a TimePickerView as a 174dp square dialog and reports dismissal through a settable
 * callback. The picker is created lazily, once per fragment instance, and returned as the content
 * view. onStart makes this fragment the picker's lifecycle owner and wires its exit action to
 * dismiss. Dismissing then runs onDismiss and the stored callback.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.heal.widget.TimePickerView

class HealTimeSelectedDialogFragment: DialogFragment() {

    private val healVolumeListView by lazy {
        TimePickerView(requireContext())
    }

    /**
     * Defaults to a no-op, so dismissing before setDismissCallback is called does nothing extra.
     */
    private var disMissCallback: () -> Unit = {  }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style applies when the dialog is built later.
        setStyle(STYLE_NORMAL, R.style.BackgroundDimEnabledDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return healVolumeListView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        disMissCallback.invoke()
    }

    override fun onStart() {
        super.onStart()
        healVolumeListView.setViewTreeLifecycleOwner(this)
        healVolumeListView.setExitCallback {
            dismiss()
        }

        dialog?.window?.apply {
            val layoutParams = attributes.apply {
                width = dpToPxInt(174)
                height = dpToPxInt(174)

                // Outside landscape only the size changes and the window keeps its default
                // gravity.
                if (UIResolutionHandle.isLandscape()) {
                    gravity =Gravity.BOTTOM or Gravity.START
                    val margin = dpToPxInt(10).toFloat()
                    // Window margins are fractions of the screen, so 10dp is divided by the
                    // screen's width and height. For example, 25px on a 1920px-wide screen gives
                    // about 0.013.
                    horizontalMargin = margin / resources.displayMetrics.widthPixels
                    verticalMargin = margin / resources.displayMetrics.heightPixels
                }
            }
            // Assigning the edited params back to attributes applies them to the window.
            attributes = layoutParams
        }
    }

    fun setDismissCallback(callback: () -> Unit) {
        this.disMissCallback = callback
    }

    companion object {
        internal const val TAG = "HealTimeSelectedDialogFragment"

        fun getTag(): String {
            return TAG
        }
    }
}
