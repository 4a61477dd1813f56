/*
 * Runs a one-shot timeout on a main-looper Handler and reports state changes to an optional
 * Callback. The running, paused and cancelled flags are shared by every method and decide which
 * requests are honoured. start and resume post the runnable, pause removes it, reset reposts it,
 * and onTimeout fires once per posting. A cancel with the default flag, or destroy, is terminal,
 * and afterwards start, reset, pause and resume only log and return.
 */
package com.tencent.qqmusiccar.v2.utils

import android.os.Handler
import android.os.Looper
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * 自动收起倒计时工具类
 * 用于管理需要自动收起的UI组件
 */
class AutoDismissTimer(
    private val componentName: String,
    private val timeoutMillis: Long = 5000L,
    private val callback: Callback? = null
) {
    companion object

    /**
     * Only onTimeout must be implemented; the other hooks default to doing nothing.
     */
    interface Callback {
        fun onTimeout()
        fun onReset(reason: String) {}
        fun onPause(reason: String) {}
        fun onResume() {}
        fun onCancel(reason: String) {}
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * One Runnable instance is both posted and removed, so removeCallbacks clears only this
     * timer's pending timeout.
     */
    private val timeoutRunnable = Runnable { onTimeout() }
    
    private var running = false
    private var paused = false
    /**
     * Once true it is never set back to false, so the timer cannot be reused.
     */
    private var cancelled = false

    /**
     * 开始倒计时
     */
    fun start(reason: String) {
        if (cancelled) {
            MLog.w("AutoDismissTimer", "[$componentName] 倒计时已取消，无法启动")
            return
        }
        
        // A paused timer passes this check, so start discards the pause and posts a fresh full
        // timeout.
        if (running && !paused) {
            MLog.d("AutoDismissTimer", "[$componentName] 倒计时已在运行中，忽略重复启动")
            return
        }

        // 取消之前的倒计时
        cancel(false)

        running = true
        paused = false
        handler.postDelayed(timeoutRunnable, timeoutMillis)
        
        MLog.d("AutoDismissTimer", "[$componentName] 启动倒计时 - 原因: $reason, 超时时间: ${timeoutMillis}ms")
    }

    /**
     * 重置倒计时
     */
    fun reset(reason: String) {
        if (cancelled) {
            MLog.w("AutoDismissTimer", "[$componentName] 倒计时已取消，无法重置")
            return
        }
        
        // Reset does not apply while paused, and the timer stays paused until resume.
        if (paused) {
            MLog.d("AutoDismissTimer", "[$componentName] 倒计时已暂停，忽略重置请求 - 原因: $reason")
            return
        }

        MLog.d("AutoDismissTimer", "[$componentName] 重置倒计时 - 原因: $reason")
        
        // 取消之前的倒计时
        cancel(false)
        
        // 启动新的倒计时
        start("重置后重启")
        
        // 通知回调
        try {
            // onReset is called after the restart; start itself notifies no callback.
            callback?.onReset(reason)
        } catch (e: Exception) {
            MLog.e("AutoDismissTimer", "[$componentName] 倒计时重置回调异常: ${e.message}", e)
        }
    }

    /**
     * 暂停倒计时
     */
    fun pause(reason: String) {
        if (cancelled) {
            MLog.w("AutoDismissTimer", "[$componentName] 倒计时已取消，无法暂停")
            return
        }
        
        if (!running || paused) {
            MLog.d("AutoDismissTimer", "[$componentName] 倒计时未运行或已暂停，忽略暂停请求")
            return
        }

        // Removing the runnable drops the elapsed time, and nothing records how much remained.
        paused = true
        handler.removeCallbacks(timeoutRunnable)
        
        MLog.d("AutoDismissTimer", "[$componentName] 暂停倒计时 - 原因: $reason")
        
        // 通知回调
        try {
            callback?.onPause(reason)
        } catch (e: Exception) {
            MLog.e("AutoDismissTimer", "[$componentName] 倒计时暂停回调异常: ${e.message}", e)
        }
    }

    /**
     * 恢复倒计时
     */
    fun resume() {
        if (cancelled) {
            MLog.w("AutoDismissTimer", "[$componentName] 倒计时已取消，无法恢复")
            return
        }
        
        if (!paused) {
            MLog.d("AutoDismissTimer", "[$componentName] 倒计时未暂停，忽略恢复请求")
            return
        }

        paused = false
        // The full timeoutMillis is posted again: with 5000 ms, pausing 3000 ms in and resuming at
        // once fires 8000 ms after the start, not 5000.
        handler.postDelayed(timeoutRunnable, timeoutMillis)
        
        MLog.d("AutoDismissTimer", "[$componentName] 恢复倒计时")
        
        // 通知回调
        try {
            callback?.onResume()
        } catch (e: Exception) {
            MLog.e("AutoDismissTimer", "[$componentName] 倒计时恢复回调异常: ${e.message}", e)
        }
    }

    /**
     * 取消倒计时
     */
    fun cancel(shouldCancel: Boolean = true, reason: String = "手动取消") {
        // The repeat guard applies only to a terminal cancel, so cancel(false) always clears the
        // state, which start and reset rely on.
        if (cancelled && shouldCancel) {
            MLog.d("AutoDismissTimer", "[$componentName] 倒计时已取消，忽略重复取消")
            return
        }
        
        handler.removeCallbacks(timeoutRunnable)
        running = false
        paused = false
        
        // With shouldCancel false the timer is only stopped, it can be started again, and onCancel
        // is not called.
        if (shouldCancel) {
            cancelled = true
            MLog.d("AutoDismissTimer", "[$componentName] 取消倒计时 - 原因: $reason")
            
            // 通知回调
            try {
                callback?.onCancel(reason)
            } catch (e: Exception) {
                MLog.e("AutoDismissTimer", "[$componentName] 倒计时取消回调异常: ${e.message}", e)
            }
        }
    }

    /**
     * 倒计时超时处理
     */
    private fun onTimeout() {
        if (cancelled || paused) return
        
        // Clearing running lets a later start post a new timeout.
        running = false
        MLog.d("AutoDismissTimer", "[$componentName] 倒计时超时，触发自动收起")
        
        // 通知回调
        try {
            callback?.onTimeout()
        } catch (e: Exception) {
            MLog.e("AutoDismissTimer", "[$componentName] 倒计时超时回调异常: ${e.message}", e)
        }
    }

    /**
     * 销毁倒计时（组件生命周期结束）
     */
    fun destroy() {
        // Calling cancel(false) and then setting the flag makes the timer terminal without calling
        // onCancel.
        MLog.d("AutoDismissTimer", "[$componentName] 销毁倒计时")
        // 不触发回调，直接取消
        cancel(false, "组件销毁")
        // 标记为已取消，防止重复使用
        cancelled = true
    }
}
