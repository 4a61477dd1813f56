/*
 * Decides, for each activity, whether a dialog is skipped, shown now or held in a pending queue
 * while another dialog of that activity is on screen. showWithOptions makes that choice.
 * showDialogNow shows a BaseCarDialog directly or a BaseDialogFragment through the activity's
 * support fragment manager, records it in showingDialogs, and sets the ad manager's dialog tag and
 * the splash flag. On dismissal, onDialogDismissed drops the record, resets both, and 500 ms later
 * on the main thread calls showNextQueued, which shows the oldest queued dialog of that activity.
 * The queue and list sit in the companion object, so every implementation shares them, and
 * activities are held only through WeakReference.
 */
package com.tencent.qqmusiccar.v2.ui.dialog.base

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.ad.ams.AmsLifeCycle
import com.tencent.qqmusiccar.v2.business.ad.AdManagerProxy
import com.tencent.qqmusiccar.v2.view.BaseCarDialog
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.lang.ref.WeakReference
import java.util.LinkedList

interface IBaseDialog {
    /**
     * 在Activity中找到一个可显示的窗口展示
     *
     * @param activity 当前展示页面
     * @param checkDup 是否检查当前弹窗已存在
     * @param onTop 在当前显示弹窗之上显示
     * @param gravity 指定窗口显示的位置，不传该参数默认居中
     *
     */
    fun showWithOptions(activity: Activity?, checkDup:Boolean = false, onTop:Boolean = false, gravity: Int = Gravity.CENTER){
        try {
            // Both showing and queued entries of the same activity are checked, matching by class
            // name, so a second instance of a class that is only waiting in the queue is dropped
            // too.
            if (checkDup && containsDialogOfClass(this::class.java, activity)){
                MLog.d(TAG,"One dialog is ignored $this")
                //存在"同一个"弹窗,不再弹出
                return
            }
            //如果当前有其他弹窗正在显示,则将弹窗放入待显示队列
            if (!onTop && isActivityShowingDialog(activity)){
                // With onTop true this check is skipped and the dialog appears over the current
                // one without waiting.
                MLog.d(TAG,"One dialog is showing, queue $this")
                // offer appends to the tail, so dialogs of one activity come out in the order they
                // were queued.
                pendingQueue.offer(BaseDialogInstance(this, WeakReference(activity)))
                return
            }
            //现在直接显示弹窗
            showDialogNow(this, WeakReference(activity))
        }catch (e:Exception){
            // Exceptions are logged and not passed to the caller.
            MLog.e(TAG,e)
        }
    }

    /**
     * [showWithOptions]的简化版本 - position默认居中
     */
    fun showWithDuplicateCheck(activity: Activity?, checkDup:Boolean = false, gravity: Int = Gravity.CENTER){
        showWithOptions(activity, checkDup, false)
    }

    /**
     * The returned value goes to the ad manager while this dialog is showing.
     */
    fun tag():String
    /**
     * 弹窗关闭时需要调用此函数用于显示“排队中的弹窗”
     */
    fun onDialogDismissed(di: DialogInterface){
        // Matches on the dialog itself and removes only the first record. With no record, the tag
        // and splash flag are still reset but nothing queued is shown from here.
        val iBaseDialog = showingDialogs.firstOrNull { it.dialog == this }
        if (iBaseDialog!=null) {
            showingDialogs.remove(iBaseDialog)
        }
        AdManagerProxy.instance.adManager.setShowingDialogTag("")
        AmsLifeCycle.setSplashShowing(false)
        if (iBaseDialog!=null) {
            val activity = iBaseDialog.activity.get()
            if (activity!=null) {
                // showNextQueued checks again whether a dialog is on screen, so one shown during
                // the 500 ms delay keeps the queue waiting until it is dismissed.
                JobDispatcher.doOnMainDelay({
                    showNextQueued(activity)
                }, 500)
            }
        }
    }

    fun show2(activity: Activity?, gravity: Int=Gravity.CENTER) = showWithDuplicateCheck(activity, false, gravity)

    /**
     * Shows the dialog now, or queues it while another dialog of [activity] is on screen.
     */
    fun show(activity: Activity?, priority: Int = 0) = showOrQueue(activity, false, false, priority)

    /**
     * @param deduplication skip when a dialog of the same class is showing or queued
     * @param closeCurrent close the dialogs [activity] is showing and show this one at once
     */
    fun showOrQueue(activity: Activity?, deduplication: Boolean = false, closeCurrent: Boolean = false, priority: Int = 0) {
        // Records are removed before each dialog is dismissed, so their later onDialogDismissed
        // finds none and starts no queued dialog. closeCurrent is also passed as onTop, so this
        // dialog skips the queue.
        if (closeCurrent) {
            closeShowingDialogs(activity)
        }
        showWithOptions(activity, deduplication, closeCurrent, priority)
    }

    fun showOrQueue(activity: Activity?, closeCurrent: Boolean, priority: Int) =
        showOrQueue(activity, false, closeCurrent, priority)

    fun showInActivity() = show(ActivityUtils.getTopActivity())

    /**
     * dismissAllowingStateLoss also works after the activity has saved its state; types other than
     * Dialog and DialogFragment are left as they are.
     */
    fun forceDismiss() {
        when (this) {
            is Dialog -> dismiss()
            is DialogFragment -> dismissAllowingStateLoss()
        }
    }

    companion object{

        private const val TAG = "IBaseDialog"

        /**
         * 待显示队列
         */
        private val pendingQueue = LinkedList<BaseDialogInstance>()
        private val showingDialogs = mutableListOf<BaseDialogInstance>()
        /**
         * Activities are compared with ==, so a null activity matches entries whose weak reference
         * is already cleared.
         */
        private fun containsDialogOfClass(clazz: Class<out IBaseDialog>, activity: Activity?): Boolean{
            //当前展示中的弹窗中寻找
            for (it in showingDialogs) {
                if (it.activity.get() == activity && it.dialog.javaClass.name == clazz.name){
                  return true
                }
            }
            //待显示队列中的弹窗中寻找
            for (it in pendingQueue) {
                if (it.activity.get() == activity && it.dialog.javaClass.name == clazz.name){
                    return true
                }
            }
            return false
        }

        private fun closeShowingDialogs(activity: Activity?) {
            // filter builds a separate list first, so removing from showingDialogs inside forEach
            // does not change the list being iterated; a null activity closes nothing.
            showingDialogs.filter { it.activity.get() == activity && activity != null }
                .forEach {
                    showingDialogs.remove(it)
                    it.dialog.forceDismiss()
                }
        }

        /**
         * A record counts only while its dialog is really on screen (isShowing or isAdded), so
         * stale records do not block the queue; exceptions from an entry are ignored and the scan
         * goes on.
         */
        private fun isActivityShowingDialog(activity: Activity?): Boolean {
            // 当前展示中的弹窗中寻找
            for (it in showingDialogs){
                try {
                    if (it.activity.get() == activity && activity != null) {
                        val dialog = it.dialog
                        if (dialog is BaseCarDialog) {
                            if (dialog.isShowing)
                                return true
                        } else if (dialog is BaseDialogFragment) {
                            if (dialog.isAdded) {
                                return true
                            }
                        }
                    }
                }catch (e:Exception){
                }
            }
            return false
        }

        /**
         * Returns false, with nothing recorded, for a type that is neither BaseCarDialog nor
         * BaseDialogFragment.
         */
        private fun showDialogNow(iBaseDialog: IBaseDialog, activity: WeakReference<Activity?>): Boolean{
            //弹窗分为两种: dialog | dialogFragment
            when(iBaseDialog){
                is BaseCarDialog -> {
                    iBaseDialog.show()
                }
                is BaseDialogFragment ->{
                    val appCompatActivity = activity.get() as AppCompatActivity?
                    val fragmentManager = appCompatActivity?.supportFragmentManager
                    fragmentManager?.let {
                        iBaseDialog.show3(it, iBaseDialog.tag)
                    }
                }
                else -> return false
            }
            // onDialogDismissed later undoes all three steps: it removes this record, clears the
            // tag and sets the splash flag back to false.
            showingDialogs.add(BaseDialogInstance(iBaseDialog, activity))
            AdManagerProxy.instance.adManager.setShowingDialogTag(iBaseDialog.tag())
            AmsLifeCycle.setSplashShowing(true)
            return true
        }

        /**
         * 显示弹窗队列中的弹窗(存在多个,从头开始显示第一个)
         */
        fun showNextQueued(activity: Activity){
            if (isActivityShowingDialog(activity)){
                //当前有弹窗正在显示
                return
            }

            var found = false
            do{
                // Takes the oldest entry for this activity; entries of other activities stay
                // queued.
                val pendingInstance = pendingQueue.firstOrNull { it.activity.get() == activity }

                if (pendingInstance == null) {
                    //队列中没有下一个展示的,退出即可
                    break
                }
                // An entry leaves the queue only after showDialogNow reports success.
                found = showDialogNow(pendingInstance.dialog, pendingInstance.activity)
                if (found){
                    pendingQueue.remove(pendingInstance)
                    break
                }
                if (pendingQueue.isEmpty()) break
                //队列中仍有该activity的弹窗时继续尝试
                pendingQueue.firstOrNull { it.activity.get() == activity} ?: break
            }while (true)
        }

    }

    /**
     * Equality compares the dialog and the WeakReference object, not the activity it points to, so
     * two records built with separate references to the same activity are not equal.
     */
    class BaseDialogInstance(val dialog: IBaseDialog, val activity:WeakReference<Activity?>){
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BaseDialogInstance) return false

            if (dialog != other.dialog) return false
            if (activity != other.activity) return false

            return true
        }

        override fun hashCode(): Int {
            var result = dialog.hashCode()
            result = 31 * result + activity.hashCode()
            return result
        }

        override fun toString(): String {
            return "BaseDialogInstance(dialog=$dialog, activity=$activity)"
        }
    }
}
