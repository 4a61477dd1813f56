package hl

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.tencent.qqmusicpad.R

/**
 * A dialog of a content area above an action area, each filled by the subclass with a layout of
 * its own, and a close button shown on request; the listener hears of the dismissal.
 */
open class BaseDialogFragment(
    private val isShowCloseButton: Boolean = false,
    private val onDismissListener: ((dialog: BaseDialogFragment) -> Unit)? = null
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.layout_base_dialog, container, false)
        root.findViewById<View>(R.id.iv_close).run {
            visibility = if (isShowCloseButton) View.VISIBLE else View.GONE
            setOnClickListener { dismiss() }
        }
        return root
    }

    /** Puts the layout into the content area; the view made, or null before the view exists. */
    protected fun inflateContentLayout(@LayoutRes layoutRes: Int): View? =
        inflateInto(R.id.fl_dialog_content, layoutRes)

    /** Puts the layout into the action area; the view made, or null before the view exists. */
    protected fun inflateActionLayout(@LayoutRes layoutRes: Int): View? =
        inflateInto(R.id.fl_dialog_actions, layoutRes)

    private fun inflateInto(areaId: Int, @LayoutRes layoutRes: Int): View? {
        val area = view?.findViewById<ViewGroup>(areaId) ?: return null
        area.removeAllViews()
        return LayoutInflater.from(area.context).inflate(layoutRes, area, false).also { area.addView(it) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke(this)
    }
}
