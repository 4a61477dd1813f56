/*
 * A dialog that shows a loading label while a suspending task runs. bindView sets the skinned
 * rounded background and shows the text in the status view. showWhenTaskRunning shows the dialog,
 * runs the task on the Default dispatcher, then dismisses on both success and exception. onClosed
 * forwards to the optional dismissCallback.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class LoadingDialog<T>(context: Context,
                       private val text: String = "加载中...",
                       private val dismissCallback: (() -> Unit)? = null) : BaseCarDialog(context) {
    private var statusView: PageStateView? = null

    override fun getPaddingPair(): Pair<Int, Int> {
        return R.dimen.dp_157 to ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_loading
    }

    override fun bindView(view: View) {
        view.background = SkinCompatResources.getDrawableFromContext(context,
            R.drawable.skin_md1_all_radius_7dp)
        statusView = view.findViewById(R.id.dialog_loading_status)
        statusView?.showLoading(text)
    }

    override fun onClosed() {
        dismissCallback?.invoke()
    }

    /**
     * 只有在后台任务执行中才显示[LoadingDialog]
     *
     * @param function 需要在后台执行的任务
     *
     * @return      执行异常时返回null，否则返回的是[function]函数的返回结果
     */
    suspend fun showWhenTaskRunning(function: suspend () -> T?): T? {
        return try {
            // show and dismiss run in the caller's coroutine context, so the caller should be on
            // the thread that owns the dialog.
            this@LoadingDialog.show()
            val deferred = CoroutineScope(Dispatchers.Default).async { function() }
            // An exception thrown by function is rethrown here and handled by the catch, which
            // returns null. A null result from function is returned unchanged.
            val result = deferred.await()
            this@LoadingDialog.dismiss()
            result
        } catch (e: Exception) {
            MLog.e("LoadingDialog", "showWhenTaskRunning exception.", e)
            this@LoadingDialog.dismiss()
            null
        }
    }
}
