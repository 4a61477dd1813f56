/*
 * Fans each login-state event from the user manager out to every registered PriorityUserCallback.
 * The same ReentrantReadWriteLock guards the queue on both sides: addCallback takes the write
 * lock, and each dispatch holds the read lock for its whole walk. Registration therefore waits
 * until any running dispatch has finished, while several dispatches can run at once. A listener
 * that throws an Exception is logged and passed over, so later listeners still get the event.
 */
package com.tencent.qqmusiccar.login

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.PriorityQueue
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

/**
 * 登录状态回调分发对象，把各个回调事件分发给所有已登记的[PriorityUserCallback]
 *
 * @see LoginCallbackHolder
 */
object UserCallbackHolder : LoginCallbackHolder.UserManagerListener {
    private const val TAG = "UserCallbackHolder"

    /**
     * Read lock for dispatch, write lock for registration; the PriorityQueue is not thread-safe
     * itself, so every access goes through this lock.
     */
    private val callbackLock: ReentrantReadWriteLock = ReentrantReadWriteLock()
    /**
     * Iterating a PriorityQueue does not follow priority order, so dispatch walks a sorted copy
     * to call listeners in priority order.
     */
    private val callbacks: PriorityQueue<PriorityUserCallback> =
                    PriorityQueue<PriorityUserCallback>()

    /**
     * Nothing stops the same callback from being added twice, and a duplicate is then notified
     * twice. The queue orders by natural ordering, so PriorityUserCallback must be Comparable or
     * add throws ClassCastException.
     */
    fun addCallback(callback: PriorityUserCallback) {
        callbackLock.writeLock().withLock {
            callbacks.add(callback)
        }
    }

    /**
     * When the switch bit is set and SwordProxy reports the call as supported, the method returns
     * before any listener is notified. Each of the other dispatch methods starts with the same
     * check, using its own bit and id.
     */
    override fun onLogout() {if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[453].toInt() shr 6 and 1) > 0){val result = SwordProxy.proxyOneArg(null, this, 3631);if(result.isSupported) { return@onLogout  }}
        callbackLock.readLock().withLock {
            // sorted() builds a new list and sorts it stably, but listeners that compare as equal
            // keep the queue's internal order. That order is not specified, so listeners with
            // equal priority may be called in any order.
            for (item in callbacks.sorted()) {
                try {
                    // A null callback is skipped without an error, yet the finally block still
                    // logs it.
                    item.callback?.onLogout()
                } catch (e: Exception) {
                    // Only Exception is caught. An Error stops the loop, and withLock still
                    // releases the read lock.
                    MLog.e(TAG, "onLogout", e)
                } finally {
                    MLog.v(TAG, "onLogout called $item")
                }
            }
        }
    }

    override fun onRefreshUserinfo(code: Int, msg: String) {if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[453].toInt() shr 7 and 1) > 0){val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, msg), this, 3632);if(result.isSupported) { return@onRefreshUserinfo  }}
        callbackLock.readLock().withLock {
            for (item in callbacks.sorted()) {
                try {
                    item.callback?.onRefreshUserinfo(code, msg)
                } catch (e: Exception) {
                    MLog.e(TAG, "onRefreshUserinfo", e)
                } finally {
                    MLog.v(TAG, "onRefreshUserInfo called $item")
                }
            }
        }
    }

    override fun onUpdate(type: Int, state: Int) {if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[454].toInt() and 1) > 0){val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, state), this, 3633);if(result.isSupported) { return@onUpdate  }}
        callbackLock.readLock().withLock {
            for (item in callbacks.sorted()) {
                try {
                    item.callback?.onUpdate(type, state)
                } catch (e: Exception) {
                    MLog.e(TAG, "onUpdate", e)
                } finally {
                    MLog.v(TAG, "onUpdate called $item")
                }
            }
        }
    }

    override fun onloginFail(code: Int, msg: String, from: String) {if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[454].toInt() shr 1 and 1) > 0){val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, msg, from), this, 3634);if(result.isSupported) { return@onloginFail  }}
        callbackLock.readLock().withLock {
            for (item in callbacks.sorted()) {
                try {
                    item.callback?.onloginFail(code, msg, from)
                } catch (e: Exception) {
                    MLog.e(TAG, "onloginFail", e)
                } finally {
                    MLog.v(TAG, "onloginFail called $item")
                }
            }
        }
    }

    override fun onloginOK(success: Boolean?, from: String) {if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[454].toInt() shr 2 and 1) > 0){val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(success, from), this, 3635);if(result.isSupported) { return@onloginOK  }}
        callbackLock.readLock().withLock {
            for (item in callbacks.sorted()) {
                try {
                    item.callback?.onloginOK(success, from)
                } catch (e: Exception) {
                    MLog.e(TAG, "onloginOK", e)
                } finally {
                    MLog.v(TAG, "onLoginOK called $item")
                }
            }
        }
    }
}
