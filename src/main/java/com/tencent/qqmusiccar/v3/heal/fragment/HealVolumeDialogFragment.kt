/*
 * Shows a dialog whose only content is a lazily built volume list view, filled in onStart from the
 * shared view model's current scene item. The list view's exit callback dismisses the dialog, and
 * onDismiss then runs whatever callback was set through setDismissCallback. In onStart the window
 * is also sized to its content width and 174 dp high, and in landscape it is pinned bottom-start
 * with a 10 dp margin.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.heal.widget.HealVolumeListView

class HealVolumeDialogFragment: DialogFragment() {

    private val viewModel = HealViewModel.instance
    /**
     * Lazy, so the view is built only once a context exists; onCreateView and onStart both use
     * this same instance.
     */
    private val healVolumeListView by lazy {
        HealVolumeListView(requireContext())
    }
    /**
     * Defaults to a no-op so onDismiss can call it without a null check.
     */
    private var disMissCallback: () -> Unit = {}

    fun setDismissCallback(callback: () -> Unit) {
        this.disMissCallback = callback
    }

    private fun getVolumeListView(): HealVolumeListView {
        return healVolumeListView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BackgroundDimEnabledDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return getVolumeListView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        disMissCallback()
    }

    override fun onStart() {
        super.onStart()
        // With no scene item, onStart returns before setting data, the exit callback, the
        // lifecycle owner and the window size, so the dialog keeps its default layout.
        val data = viewModel.sceneItem.value ?: return
        getVolumeListView().setData(data)
        getVolumeListView().setExitCallback {
            dismiss()
        }
        getVolumeListView().setViewTreeLifecycleOwner(this)

        dialog?.window?.let { window ->
            window.attributes = window.attributes?.also { attr ->
                attr.width = WindowManager.LayoutParams.WRAP_CONTENT
                attr.height = dpToPxInt(174)

                if (UIResolutionHandle.isLandscape()) {
                    attr.gravity = Gravity.BOTTOM or Gravity.START

                    val margin = dpToPxInt(10).toFloat()
                    // Window margins are fractions of the screen size, not pixels: 20 px on a 1920
                    // px wide screen gives about 0.0104.
                    val marginHFactor = margin / resources.displayMetrics.widthPixels
                    val marginVFactor = margin / resources.displayMetrics.heightPixels

                    attr.horizontalMargin = marginHFactor
                    attr.verticalMargin = marginVFactor
                }
            }
        }
    }
}
