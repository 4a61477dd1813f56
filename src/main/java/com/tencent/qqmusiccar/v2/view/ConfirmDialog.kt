/*
 * Shows a two-button confirmation dialog with a message, and each button runs its optional
 * callback and then dismisses the dialog. Layout and size come from overridden base-dialog hooks,
 * and bindView fills the text and click handlers from the constructor values. When cancel handling
 * is on, a cancel such as the back button also runs the negative callback.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccar.R

class ConfirmDialog(
    context: Context,
    private val msg: String,
    private val negativeButtonText: String = "取消",
    private val negativeListener: View.OnClickListener? = null,
    private val positiveButtonText: String = "确认",
    private val positiveListener: View.OnClickListener? = null,
    private val maxLines: Int = 2,
    private val centerText: Boolean = false,
    private val hasCancelListener: Boolean = true,
) : BaseCarDialog(context = context) {

    /**
     * Shorter form without layout options. It fixes maxLines at 2, while centerText and
     * hasCancelListener keep their defaults of false and true.
     */
    constructor(
        context: Context,
        msg: String,
        negativeButtonText: String = "取消",
        negativeListener: View.OnClickListener? = null,
        positiveButtonText: String = "确认",
        positiveListener: View.OnClickListener? = null,
    ) : this(context, msg, negativeButtonText, negativeListener, positiveButtonText, positiveListener, 2)

    /**
     * The no-argument form builds an empty dialog on the application context and dismisses it at
     * once.
     */
    constructor() : this(
        UtilContext.getApp(),
        "",
        "取消",
        null,
        "确认",
        null,
    ) {
        dismiss()
    }

    override fun getPaddingPair(): Pair<Int, Int> {
        return R.dimen.dp_157 to ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm
    }

    override fun bindView(view: View) {
        view.findViewById<TextView>(R.id.dialog_msg).run {
            text = msg
            // The qualified this is needed because inside run the bare name would mean the
            // TextView's own maxLines.
            maxLines = this@ConfirmDialog.maxLines
            if (centerText) {
                textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
        }
        view.findViewById<TextView>(R.id.dialog_button_negative).run {
            text = negativeButtonText
            setOnClickListener {
                onNegativeClicked(this@ConfirmDialog, it)
            }
        }
        view.findViewById<TextView>(R.id.dialog_button_positive).run {
            text = positiveButtonText
            setOnClickListener {
                onPositiveClicked(this@ConfirmDialog, it)
            }
        }
        if (hasCancelListener) {
            setOnCancelListener {
                onCancelled(this@ConfirmDialog, view, it)
            }
        }
    }

    private fun onNegativeClicked(dialog: ConfirmDialog, view: View) {
        // The callback runs before dismiss, so it still sees the dialog showing.
        dialog.negativeListener?.onClick(view)
        dialog.dismiss()
    }

    private fun onPositiveClicked(dialog: ConfirmDialog, view: View) {
        dialog.positiveListener?.onClick(view)
        dialog.dismiss()
    }

    /**
     * Hands the callback the negative button view, so it receives the same view that a real button
     * click would give it.
     */
    private fun onCancelled(dialog: ConfirmDialog, view: View, it: DialogInterface) {
        //按返回按钮时，也需要回调取消按钮逻辑
        dialog.negativeListener?.onClick(view.findViewById(R.id.dialog_button_negative))
    }

}
