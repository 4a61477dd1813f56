/*
 * Keeps the process-wide list of InitEndCallback listeners and the init flags. Callbacks
 * registered before notifyInitEnd are stored, and all of them fire when it runs. Ones registered
 * afterwards are called at once and not stored. The add, delete and notify methods are
 * synchronized on this object, so an add cannot slip in between setting the flag and the loop.
 */
package com.tencent.qqmusic.login.manager

import com.tencent.qqmusic.login.business.RLog
import java.util.concurrent.CopyOnWriteArrayList

object InitEndCallbackHolder {
    private const val TAG = "InitEndCallbackHolder"

    /**
     * hasInit and initCacheSuccess are only stored here; the add and notify logic never reads
     * them.
     */
    private var mHasInit = false

    /**
     * notifyInitEnd 调用后置为 true
     */
    private var mInitCacheEnd = false

    private var mInitCacheSuccess = false

    private val mInitCallbacks = CopyOnWriteArrayList<InitEndCallback>()

    /**
     * 是否初始化
     */
    var hasInit: Boolean
        get() = mHasInit
        set(hasInit) {
            mHasInit = hasInit
        }

    var initCacheSuccess: Boolean
        get() = mInitCacheSuccess
        set(qimeiGetSuccess) {
            mInitCacheSuccess = qimeiGetSuccess
        }

    /**
     * 添加一个初始化完成的监听，若已初始化完成则立即回调
     */
    @Synchronized
    fun addInitEndCallback(initEndCallback: InitEndCallback?) {
        if (initEndCallback == null) {
            return
        }

        if (mInitCacheEnd) {
            initEndCallback.initEnd()
            return
        }

        if (mInitCallbacks.contains(initEndCallback)) {
            return
        }

        // Inserting at index 0 makes notifyInitEnd call the newest registration first.
        mInitCallbacks.add(0, initEndCallback)
        RLog.i(TAG, "add initCallback[%s], stack[$initEndCallback]")
    }

    /**
     * 删除一个初始化完成的回调
     */
    @Synchronized
    fun deleteInitEndCallback(initEndCallback: InitEndCallback?) {
        if (initEndCallback == null) {
            return
        }

        mInitCallbacks.remove(initEndCallback)
    }

    /**
     * 是否已经初始化
     */
    val isInitEnd: Boolean
        get() = mInitCacheEnd

    /**
     * 通知初始化完成
     */
    @Synchronized
    fun notifyInitEnd() {
        mInitCacheEnd = true
        for (initCallback in mInitCallbacks) {
            RLog.i(TAG, "notify initCallback[$initCallback]")
            // Callbacks run on the notifying thread while the lock is held.
            initCallback.initEnd()
        }
    }
}
