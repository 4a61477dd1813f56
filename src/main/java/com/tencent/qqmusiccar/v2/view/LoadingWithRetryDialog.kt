/*
 * Shows a dialog that switches between a loading state (spinner plus loadingTxt) and a failed
 * state (icon plus loadFailTxt), and passes close and retry taps to an optional listener. Views
 * are looked up in bindView, and until then they are null, so the show methods change nothing.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ContentLoadingProgressBar
import com.tencent.qqmusiccar.R

class LoadingWithRetryDialog(context: Context, private val loadingTxt: String,
                             private val loadFailTxt: String) : BaseCarDialog(context) {

    /**
     * Optional: with null, the close button still dismisses the dialog and retry taps are ignored.
     */
    private var clickListener: LoadingDialogClickListener? = null

    private var closeButton: AppCompatImageView? = null
    private var stateText: AppCompatTextView? = null
    private var loadingProgress: ContentLoadingProgressBar? = null
    private var failIcon: AppCompatImageView? = null

    fun setClickListener(listener: LoadingDialogClickListener?) {
        clickListener = listener
    }

    override fun getPaddingPair(): Pair<Int, Int> {
        return Pair(R.dimen.dp_170, R.dimen.dp_170)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_with_retry
    }

    override fun bindView(view: View) {
        closeButton = view.findViewById(R.id.btn_close_dialog)
        stateText = view.findViewById(R.id.tv_load_state)
        loadingProgress = view.findViewById(R.id.loading_image)
        failIcon = view.findViewById(R.id.iv_load_fail)
        bindClickListeners()
    }

    fun showLoadFailed() {
        // INVISIBLE, unlike GONE, keeps the spinner's layout space while the icon shows.
        loadingProgress?.visibility = View.INVISIBLE
        failIcon?.visibility = View.VISIBLE
        stateText?.text = loadFailTxt
    }

    fun showLoading() {
        failIcon?.visibility = View.GONE
        loadingProgress?.visibility = View.VISIBLE
        stateText?.text = loadingTxt
    }

    private fun bindClickListeners() {
        closeButton?.setOnClickListener {
            clickListener?.onCloseClick()
            // The listener is told before the dialog is dismissed.
            dismiss()
        }
        // Tapping the failure icon requests a retry
        failIcon?.setOnClickListener {
            // The dialog stays in the failed state, so the caller must call showLoading to switch
            // back.
            clickListener?.onRetryClick()
        }
    }

}
