/*
 * Broadcasts login and initialization events to registered callbacks. User listeners hear about
 * SDK login results, selected business events and explicit login failures. Init callbacks wait
 * until notifyInitEnd marks the holder initialized and runs them. Both lists are copy-on-write, so
 * each dispatch loop walks a snapshot and copes with listeners being added or removed during a
 * callback.
 */
package com.tencent.qqmusiccar.login

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.qplayer.logininfo.LoginManagerImpl
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

object LoginCallbackHolder {
    /**
     * Callbacks are inserted at the front, so notifyInitEnd runs them in reverse order of
     * registration.
     */
    private val initCallbacks = CopyOnWriteArrayList<InitEndCallback>()
    private val userListeners = CopyOnWriteArrayList<UserManagerListener>()
    /**
     * Set by notifyInitEnd; after that, addInitEndCallback runs a new callback at once instead of
     * storing it.
     */
    private var initialized = false

    interface UserManagerListener {
        fun onloginFail(code: Int, msg: String, oemdata: String)
        fun onloginOK(status: Boolean?, oemdata: String)
        fun onLogout()
        fun onUpdate(notifyEvent: Int, oldFlag: Int)
        fun onRefreshUserinfo(retCode: Int, msg: String)
    }

    interface InitEndCallback {
        fun onInitEnd()
    }

    @JvmStatic
    fun addUserListener(listener: UserManagerListener?) {
        // Null and already registered listeners are ignored, so each listener is notified at most
        // once per event.
        if (listener != null && !userListeners.contains(listener)) {
            userListeners.add(listener)
        }
    }

    @JvmStatic
    fun removeUserListener(listener: UserManagerListener?) {
        if (listener != null && userListeners.contains(listener)) {
            userListeners.remove(listener)
        }
    }

    /**
     * A null login manager means no login listener is added. A false result reaches every user
     * listener as onLogout, and a true one as onloginOK(true, "").
     */
    private fun initSdkLoginRegister() {
        // SDK 登录的统一回调处理
        (LoginSdkHelper.getLoginManager() as LoginManagerImpl?)?.addLoginListener { isSuccess ->
            if (!isSuccess) {
                for (l in userListeners) {
                    l.onLogout()
                }
            } else {
                for (l in userListeners) {
                    l.onloginOK(true, "")
                }
            }
        }

        // 业务事件
        GlobalEventHandler.addHandler {
            onBusinessEvent(it)
        }
    }

    private fun onBusinessEvent(event: BaseBusinessEvent) {
        // Codes 1006 and 1500 both produce the same onUpdate(1006, 1006) call, and any other code
        // is ignored.
        when (event.getCode()) {
            1000 -> {
                for (l in userListeners) {
                    l.onRefreshUserinfo(0, "UserVipInfoUpdate")
                }
            }
            1006 -> {
                for (l in userListeners) {
                    l.onUpdate(
                        1006,
                        1006
                    )
                }
            }
            1500 -> {
                for (l in userListeners) {
                    l.onUpdate(
                        1006,
                        1006
                    )
                }
            }
        }
    }

    @Synchronized
    fun addInitEndCallback(callback: InitEndCallback?) {
        if (callback != null) {
            if (initialized) {
                callback.onInitEnd()
            } else if (!initCallbacks.contains(callback)) {
                initCallbacks.add(0, callback)
                MLog.i(
                    "InitEndCallbackHolder", "add initCallback[%s], stack[" +
                            callback + "]"
                )
            }
        }
    }

    @Synchronized
    fun removeInitEndCallback(initCallback: InitEndCallback?) {
        if (initCallback == null) return
        initCallbacks.remove(initCallback)
    }

    @Synchronized
    fun notifyInitEnd() {
        initialized = true
        for (callback in initCallbacks) {
            MLog.i("InitEndCallbackHolder", "notify initCallback[$callback]")
            callback.onInitEnd()
        }

        // The SDK login hook and the business event hook are only registered here, after every
        // stored callback has run.
        initSdkLoginRegister()
    }


    /**
     * Passes a fixed code of -1 and empty oemdata to each user listener.
     */
    fun notifyLoginFail(msg: String) {
        for (l in userListeners) {
            l.onloginFail(-1, msg, "")
        }
    }
}
