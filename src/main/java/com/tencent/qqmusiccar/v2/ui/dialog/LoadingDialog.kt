/*
 * Shows a loading dialog while a suspend task runs and hands back the task's result.
 * showWhenTaskRunning shows the dialog, starts the task with async in the fragment's
 * lifecycleScope and awaits it. Both success and failure clear loadingJob and dismiss the dialog.
 * Dismissing the dialog from elsewhere cancels the job through onDismiss, which turns the wait
 * into a null return.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class LoadingDialog<T> : BaseDialogFragment() {

    private var statusView: PageStateView? = null

    private var message: String = "加载中..."

    private var loadingJob: Deferred<T>? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }

    /**
     * The message is only read in onViewCreated, so it must be set before the dialog's view is
     * created; returns this for chaining.
     */
    fun setMessage(message: String): LoadingDialog<T> {
        this.message = message
        return this
    }

    suspend fun showWhenTaskRunning(
        fragmentManager: FragmentManager,
        tag: String?,
        task: suspend () -> T,
    ): T? {
        // Any exception, including the cancellation caused by dismissal or a failure inside the
        // task, is logged and yields null, so null can also mean the task itself returned null.
        return try {
            show(fragmentManager, tag)
            loadingJob = lifecycleScope.async {
                task()
            }
            // If the dialog is dismissed first, onDismiss cancels this job and await throws; the
            // catch then returns null.
            val result = loadingJob!!.await()
            // Cleared before dismiss so that the cancel in onDismiss finds no job.
            loadingJob = null
            dismiss()
            result
        } catch (e: Exception) {
            MLog.e(TAG, "showWhenTaskRunning exception.", e)
            loadingJob = null
            dismiss()
            null
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        loadingJob?.cancel()
    }

    override fun onPause() {
        super.onPause()
        dismissIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.background =
            SkinCompatResources.getDrawable(context, R.drawable.skin_md1_all_radius_7dp)
        statusView = view.findViewById(R.id.dialog_loading_status)
        statusView?.showLoading(this.message)
    }

    companion object {
        private const val TAG = "LoadingDialog"
    }
}
