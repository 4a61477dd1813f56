/*
 * Runs a timed stop of the app. A caller passes an enable flag and a delay in seconds to
 * updateStopState, which stores an (enabled, end time in epoch ms) pair in a state flow and starts
 * a coroutine that waits until that end time. When the wait ends, the state is reset. If the app
 * is in the foreground, a tip dialog offers a ten-second chance to stay open; if it is in the
 * background, the app exits after ten seconds unless it comes back to the foreground first. Almost
 * every method first tests a SwordProxy switch bit and may return early, and cancelSchedule
 * reaches that test through updateStopState.
 */
package com.tencent.qqmusicpad.business.schedulestop

import android.app.Application
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.business.schedulestop.IScheduleStopAbility
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object ScheduleStopAbilityImpl : IScheduleStopAbility {
    /**
     * Holds the enabled flag and the absolute end time in epoch milliseconds, starting as (false,
     * 0). updateStopState is the only method that writes it, and it stores 0 whenever the timer is
     * off.
     */
    private val stopState = MutableStateFlow(false to 0L)
    /**
     * This is the read-only view that getStateFlow hands to observers, so they cannot change the
     * state themselves.
     */
    private val stopStateFlow = stopState.asStateFlow()
    /**
     * This is the pending wait coroutine. scheduleStop cancels it and replaces it on every call,
     * so at most one timer stays live.
     */
    private var scheduleJob: Job? = null

    private fun onReachStopTime() {
        // When the switch bit is set, SwordProxy may take over the call and the body is skipped
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1267].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 32538).isSupported) return
        MLog.i("ScheduleStopAbilityImpl", "onReachStopTime")
        // Clearing the state first makes isEnabled false and stops the current scheduleJob before
        // either the dialog path or the exit path begins.
        updateStopState(false, 0)
        // In the background, a listener waits for the app to return to the foreground to show the
        // dialog. Meanwhile a separate ten-second job exits the app if that never happens.
        if (LifeCycleManager.isBackground()) {
            // This is declared before the callback so the callback can later cancel the exit job
            // that is assigned to it further down.
            var job: Job? = null
            val applicationCallbacks = object : LifeCycleManager.ApplicationCallbacks {
                override fun onApplicationEnterForeground(application: Application?) {
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && (switches3[1263].toInt() shr 7 and 1) > 0
                        && SwordProxy.proxyOneArg(application, this, 32512).isSupported) return
                    // Stopping the exit countdown and unregistering here keeps the app open while
                    // the dialog is up. It also prevents later foreground events from showing the
                    // dialog again.
                    job?.cancel()
                    LifeCycleManager.getInstance(MusicApplication.getApp())
                        .unregisterApplicationCallbacks(this)
                    AppScope.launchUI {
                        val switches3 = SwordSwitches.switches3
                        if (switches3 != null && (switches3[1263].toInt() shr 4 and 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 32509).isSupported) return@launchUI
                        showStopTipDialog()
                    }
                }

                // Besides the proxy hook, entering the background does nothing here.
                override fun onApplicationEnterBackground(application: Application?) {
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && (switches3[1264].toInt() and 1) > 0
                        && SwordProxy.proxyOneArg(application, this, 32513).isSupported) return
                }

            }
            LifeCycleManager.getInstance(MusicApplication.getApp())
                .registerApplicationCallbacks(applicationCallbacks)
            // After 10 000 ms with no return to the foreground, the callback is removed so it
            // cannot show a dialog afterwards, and then the app exits.
            job = AppScope.launch {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[1262].toInt() shr 6 and 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 32503).isSupported) return@launch
                delay(10 * 1000)
                LifeCycleManager.getInstance(MusicApplication.getApp())
                    .unregisterApplicationCallbacks(applicationCallbacks)
                MusicApplication.ExitApplication()
            }
        } else {
            AppScope.launchUI {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[1262].toInt() shr 3 and 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 32500).isSupported) return@launchUI
                showStopTipDialog()
            }
        }
    }

    private fun scheduleStop(endTime: Long, enable: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1267].toInt() and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    endTime,
                    enable
                ), this, 32537
            ).isSupported
        ) return
        // Any earlier timer is cancelled first. When enable is false, this cancel is the whole
        // effect.
        scheduleJob?.cancel()

        if (enable) {
            scheduleJob = AppScope.launch {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[1261].toInt() shr 2 and 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 32491).isSupported) return@launch

                MLog.i("ScheduleStopAbilityImpl", "schedule stop in $endTime")
                // Example: if endTime is now + 60 000, the delay is about 60 000 ms. If endTime
                // has already passed, waitTime is zero or negative, and kotlinx delay returns at
                // once.
                val waitTime = endTime - System.currentTimeMillis()
                delay(waitTime)
                onReachStopTime()
            }
        }
    }

    private fun showStopTipDialog() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1267].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 32539).isSupported) return
        // Both variables are declared up front because the listeners below refer to them. The
        // listeners read them only when clicked, by which time both have been assigned.
        var job: Job? = null
        var dialog: SimpleTipDialog? = null
        dialog = SimpleTipDialog.CommonTipDialogBuilder()
            .setContent("\u9a6c\u4e0a\u5230\u8fbe\u5b9a\u65f6\u5173\u95ed\u65f6\u95f4\uff0c\u60a8\u786e\u8ba4\u9000\u51faQQ\u97f3\u4e50?")
            .setTitleContent("\u63d0\u793a")
            .setTextConfirm("\u6682\u4e0d\u5173\u95ed")
            .setTextCancel("\u786e\u8ba4")
            .setCanceledOnTouchOutside(false)
            .setOnCancelListener(onCancel@{
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[1267].toInt() shr 3 and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf(dialog, it), null, 32540).isSupported) return@onCancel
                dialog?.dismiss()
                MusicApplication.ExitApplication()
            })
            .setOnConfirmListener { // 暂不关闭才会走到这里
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[1267].toInt() shr 4 and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf(job, dialog, it), null, 32541).isSupported) {
                    return@setOnConfirmListener
                }
                // Cancelling the ten-second auto-exit countdown is what keeps the app open.
                job?.cancel()
                dialog?.dismiss()
            }.build()

        // If the user picks neither button within 10 000 ms, the app exits anyway. The dialog is
        // dismissed only if it is still added.
        job = AppScope.launchUI {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1262].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 32497).isSupported) return@launchUI

            delay(10 * 1000)
            if (dialog?.isAdded == true) {
                dialog?.dismiss()
            }
            MusicApplication.ExitApplication()
        }
        dialog.showInActivity()
    }

    fun updateStopState(enable: Boolean, delaySeconds: Long) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1266].toInt() shr 7 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    enable,
                    delaySeconds
                ), this, 32536
            ).isSupported
        ) return
        // Example: delaySeconds 1800 gives endTime = now + 1 800 000. endTime is computed even
        // when the timer is disabled, but in that case the state stores 0 and scheduleStop only
        // cancels.
        val endTime = System.currentTimeMillis() + delaySeconds * 1000
        // This compare-and-set loop retries until the write succeeds against the value just read.
        // nextValue does not depend on prevValue, so the retry only guards against a change made
        // between the read and the set.
        while (true) {
            val prevValue = stopState.value
            val nextValue = (enable to if (enable) endTime else 0L)
            if (stopState.compareAndSet(prevValue, nextValue)) {
                break
            }
        }
        // The timer is started only after the state is written, so observers already see the new
        // end time when the wait begins.
        scheduleStop(endTime, enable)
    }

    override fun getStateFlow(): StateFlow<Pair<Boolean, Long>> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1266].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 32534)
            if (result.isSupported) {
                // The proxy result is cast unchecked to the state flow type.
                return result.result as StateFlow<Pair<Boolean, Long>>
            }
        }
        return stopStateFlow
    }

    override fun isEnabled(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1266].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 32533)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The first element of the pair is the enabled flag, and the end time is ignored here.
        return stopState.value.first
    }

    override fun cancelSchedule() {
        // Cancelling goes through updateStopState so that the state is cleared and scheduleJob is
        // cancelled together.
        updateStopState(false, 0)
    }

    fun switchScheduleStop() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1266].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 32535).isSupported) return
        // If the timer is on, it is turned off 500 ms later in AppScope. Otherwise the user is
        // sent to ScheduleStopTimeSelectionFragment.
        if (isEnabled()) {
            AppScope.launch {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[1264].toInt() shr 1 and 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 32514).isSupported) return@launch
                delay(500)
                updateStopState(false, 0)
            }
        } else {
            NavControllerProxy.navigate(ScheduleStopTimeSelectionFragment::class.java)
        }
    }

    /**
     * Apart from the proxy hook, init does nothing, because all state is set up when the object is
     * created.
     */
    override fun init() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1266].toInt() shr 2 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 32531)
        }
    }
}
