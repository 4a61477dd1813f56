/*
 * Keeps one cross-process binding to the QQ Music API service and sends commands through it.
 * connectAndRun works as a three-state machine. From idle it starts the remote process, queues the
 * caller and begins binding with retries. While pending it only queues the caller. Once bound it
 * runs the caller at once. The ServiceConnection stores the binder, marks the state bound and
 * drains the queue; a disconnect or binder death puts the state back to idle. execute runs
 * commands synchronously or through connectAndRun and the remote async callback, using code 228
 * whenever no result can be had, and passes each result to commonOpen.
 */
package com.tencent.qqmusic.qplayer.core.ipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.third.api.contract.CommonCmd
import com.tencent.qqmusic.third.api.contract.IQQMusicApi
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener

object QQMusicBindHelper {
    private const val TAG = "QQMusicBindHelper"
    /**
     * The first attempt runs at once and each failure waits RETRY_DELAY_MS, so after 20 failed
     * binds the give-up check runs about 20 × 500 ms = 10 s after the first attempt.
     */
    private const val MAX_BIND_ATTEMPTS = 20
    private const val RETRY_DELAY_MS = 500L
    private const val STATE_IDLE = 0
    private const val STATE_PENDING = 1
    private const val STATE_BOUND = 2

    private var service: IQQMusicApi? = null
    private var connectionState: Int = STATE_IDLE

    private var bindAttempts = 0
    /**
     * Callbacks waiting for the bind to finish. They are drained after a successful connect or
     * after the retries are used up.
     */
    private val pendingActions = mutableListOf<Runnable>()

    val sdkKey: String
        get() = "hz_app_sdk${Global.getAppId()}"

    val currentService: IQQMusicApi?
        get() = service

    /**
     * Tracks the service reference, not connectionState; the connection callbacks and binderDied
     * always change the two together.
     */
    val isBound: Boolean
        get() = service != null

    // 注册回调
    fun registerListener(event: List<String>, listener: IQQMusicApiEventListener): Bundle? {
        // Returns null when unbound; unlike unregisterListener, remote exceptions reach the
        // caller.
        return service?.registerEventListener(event, listener)
    }

    // 解注册回调
    fun unregisterListener(event: List<String>, listener: IQQMusicApiEventListener) {
        try {
            service?.unregisterEventListener(event, listener)
        } catch (e: Throwable) {
            // 忽略解注册失败
        }
    }

    // 执行请求

    /**
     * 执行命令
     * @param action 命令
     * @param params 参数
     * @param async 是否异步
     * @param callback 异步回调
     * @return Bundle 执行结果
     */
    fun execute(
        action: String,
        params: Bundle?,
        async: Boolean,
        callback: ((Bundle) -> Unit)?
    ): Bundle {
        MLog.d(TAG, "executing [$action]")
        if (!async) {
            return if (isBound) {
                val bundle = try {
                    service?.execute(action, params)
                } catch (e: Exception) {
                    QLog.errorWithCause(TAG, "executing [$action] failed", e)
                    null
                } ?: Bundle().apply { putInt("code", 228) }
                MLog.i(TAG, "executing res:${bundle?.toPrintableString()}")
                commonOpen(bundle as Bundle)
                bundle
            } else {
                Bundle().apply {
                    putInt("code", 228)
                    // In the unbound case the callback also fires on the synchronous path, before
                    // the 228 bundle is returned.
                    callback?.invoke(this)
                }.also { MLog.d(TAG, "executing [$action] not bind") }
            }
        }

        connectAndRun { connected ->
            if (connected) {
                // "hi" goes through the synchronous path and hands its bundle to the callback
                // instead of calling executeAsync.
                if (action == "hi") {
                    val res = execute(action, params, false, callback)
                    callback?.invoke(res)
                    return@connectAndRun
                }
                try {
                    service?.executeAsync(action, params, object : IQQMusicApiCallback.Stub() {
                        override fun onReturn(result: Bundle) {
                            MLog.i(TAG, "executing res:${result.toPrintableString()}")
                            commonOpen(result)
                            callback?.invoke(result)
                        }
                    })
                } catch (e: Exception) {
                    QLog.errorWithCause(TAG, "executeAsync [$action] failed", e)
                    Bundle().apply { putInt("code", 228) }.also { callback?.invoke(it) }
                }
            } else {
                Bundle().apply { putInt("code", 228) }.also { callback?.invoke(it) }
            }
        }
        // Code 0 only means the request was queued; the real result arrives through the callback.
        return Bundle().apply { putInt("code", 0) }
    }

    /**
     * 连接
     * 异步回调
     * @param callback (Boolean) -> Unit
     * @return Unit
     */
    fun connectAndRun(callback: ((Boolean) -> Unit)?) {
        when (connectionState) {
            STATE_IDLE -> {
                // 当前未连接
                // 添加到执行队列
                pendingActions.add { invokeWithBindState(callback) }
                connectionState = STATE_PENDING
                // 拉起主进程
                val context = UtilContext.getApplication()
                val ret = CommonCmd.startQQMusicProcess(
                    context,
                    context.packageName,
                    Global.getAppId(),
                    sdkKey
                )
                // A failed process start is only logged; binding is still tried.
                if (ret != 0) {
                    MLog.e(TAG, "startQQMusicProcess failed:${context.packageName}")
                }
                // 绑定服务，失败时每隔500ms重试，最多20次
                retryBind()
            }

            STATE_PENDING -> {
                // 当前连接中
                // 添加到执行队列
                pendingActions.add { invokeWithBindStateDeferred(callback) }
            }

            STATE_BOUND -> {
                // 已连接
                // 直接执行
                callback?.invoke(true)
            }
        }
    }

    /**
     * 绑定服务
     * @return Boolean
     */
    private fun bindQQMusicApiService(): Boolean {
        bindAttempts++
        val intent =
            Intent("com.tencent.qqmusic.third.api.QQMusicApiService").apply {
                `package` = "com.tencent.qqmusic"
                component =
                    ComponentName(
                        "com.tencent.qqmusic",
                        "com.tencent.qqmusic.third.api.QQMusicApiService"
                    )
            }

        return try {
            UtilContext.getApplication().bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: Throwable) {
            QLog.errorWithCause(TAG, "bindQQMusicApiService failed", e)
            false
        }
    }

    /**
     * 重试绑定
     * @return Unit
     */
    private fun retryBind() {
        // Giving up resets the counter and the state to idle, so the next connectAndRun starts a
        // fresh cycle; the queued callbacks get false because service is still null.
        if (bindAttempts >= MAX_BIND_ATTEMPTS) {
            MLog.e(TAG, "tryBindQQMusicApiService max retry times!!")
            clearBindTimes()
            connectionState = STATE_IDLE
            // Copying before clearing means a callback that calls connectAndRun again and queues
            // new work is not wiped out by the clear.
            val actions = pendingActions.toList()
            pendingActions.clear()
            actions.forEach { it.run() }
            return
        }
        val ret = bindQQMusicApiService()
        MLog.i(TAG, "tryBindQQMusicApiService:$ret")

        if (!ret) {
            // Only a false return is retried. A true return leaves the state pending until
            // onServiceConnected runs.
            Handler(Looper.getMainLooper()).postDelayed({ retryBind() }, RETRY_DELAY_MS)
        }
    }

    /**
     * 清除绑定次数
     * @return Unit
     */
    fun clearBindTimes() {
        // Called on connect, disconnect and give-up, so each new connection cycle gets the full
        // attempt budget.
        bindAttempts = 0
        MLog.i(TAG, "clearBindTimes")
    }

    private fun invokeWithBindState(callback: ((Boolean) -> Unit)?) {
        callback?.invoke(isBound)
    }

    private fun invokeWithBindStateDeferred(callback: ((Boolean) -> Unit)?) {
        callback?.invoke(isBound)
    }

    private fun commonOpen(result: Bundle?) {
        if (result == null) return
        // getInt gives 0 for a missing key, so bundles without a code match neither branch.
        when (result.getInt("code")) {
            5 -> {
                MLog.d(TAG, "commonOpen: CommonCmd.verifyCallerIdentity")
                val context = UtilContext.getApplication()
                // Code 5 triggers a login-state query; its return value is not used here.
                Global.getLoginModuleApi().getLoginState(context)
            }

            7 -> {
                MLog.d(TAG, "commonOpen: CommonCmd.loginQQMusic")
            }
        }
    }

    fun Bundle.toPrintableString(): String =
        keySet().joinToString("\n") { key -> "$key: ${get(key)}" }

    // 连接死亡收回引用
    private val deathRecipientLazy: Lazy<IBinder.DeathRecipient> =
        lazy { IBinder.DeathRecipient { binderDied() } }
    /**
     * Created once and shared by every binder linked in onServiceConnected.
     */
    private val deathRecipient: IBinder.DeathRecipient
        get() = deathRecipientLazy.value

    private val connection =
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                // The standard generated asInterface returns null for a null binder, which would
                // leave isBound false even though the state says bound.
                service = IQQMusicApi.Stub.asInterface(binder)
                connectionState = STATE_BOUND
                try {
                    binder?.linkToDeath(deathRecipient, 0)
                } catch (e: Exception) {
                    QLog.errorWithCause(TAG, "[onServiceConnected] link to death exception ", e)
                }
                MLog.i(TAG, "onServiceConnected")
                clearBindTimes()
                // 将所有存在的回调全部执行
                pendingActions.forEach { it.run() }
                // Clearing after the loop keeps callbacks from running twice on a later drain.
                pendingActions.clear()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // Besides clearing the service and state, it resets the bind counter, which
                // binderDied does not.
                service = null
                connectionState = STATE_IDLE
                MLog.i(TAG, "onServiceDisconnected")
                clearBindTimes()
            }
        }

    /**
     * Runs on a binder thread when the remote process dies; the next connectAndRun sees idle and
     * starts the process and binding again.
     */
    private fun binderDied() {
        QLog.error(TAG, "[binderDied] ")
        service = null
        connectionState = STATE_IDLE
    }
}
