/*
 * Keeps the config managers in configList refreshed. A one-time initManager initializes them in
 * the background, subscribes to business events and runs a first refresh. refreshConfig skips
 * calls within 60 seconds of the last accepted one unless the login openId changed or force is
 * set. It then refreshes the configs on an IO coroutine and restarts the periodic job, which calls
 * refreshConfig again after every refreshInterval.
 */
package com.tencent.qqmusic.openapisdk.core.config

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

object ConfigRefreshManager {
    private const val TAG = "ConfigRefreshManager"

    private var refreshJob: Job? = null

    private var lastRefreshTime: AtomicLong = AtomicLong(0)

    /**
     * openId seen at the last accepted refresh; a different current openId makes needRefresh true
     * and bypasses the throttle.
     */
    private var lastAccountKey = ""

    @get:JvmName("configListProperty")
    private val configList by lazy(LazyThreadSafetyMode.NONE) { listOf(CommonConfigManager) }

    private val initialized: AtomicBoolean = AtomicBoolean(false)

    private fun getConfigList(): List<CommonConfigManager> = configList

    /**
     * register business event handler
     */
    private fun registerEventListener() {
        GlobalEventHandler.addHandler {
            onBusinessEvent(it)
        }
    }

    /**
     * called when business event post
     */
    private fun onBusinessEvent(event: BaseBusinessEvent) {
        when (event.getCode()) {
            // Event code 1006 asks for a non-forced refresh, so the 60-second throttle still
            // applies unless the openId changed.
            1006 -> {
                refreshConfig(false)
            }
        }
    }

    /**
     * refresh config
     */
    private fun refreshConfig(force: Boolean) {
        val currentAccountKey = Global.getLoginManager().getOpenId()
        val needRefresh =  (currentAccountKey != lastAccountKey) || force // 刷新条件：key有更改 或者强制刷新
        // 如果距上一次刷新60s内且不需要刷新，打印提示；直接返回不执行后续刷新。
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Example: last refresh at 100000 ms, now 130000 ms, same openId, not forced: 30000 <
        // 60000, so it returns; at 170000 ms it proceeds.
        if (elapsedRealtime - lastRefreshTime.get() < 60_000L && !needRefresh) {
            MLog.d("methodControlTime", "refreshManager is too busy")
            return
        }
        // 更新上次刷新时间
        lastRefreshTime.set(elapsedRealtime)

        MLog.d(TAG, "[refreshManager] refresh config and  force is  $needRefresh")
        lastAccountKey = currentAccountKey
        AppScope.launchIO {
            // needRefresh is passed on, so an account change reaches each config as a forced
            // refresh.
            getConfigList().map { it ->
                it.refresh(needRefresh)
            }
        }

        // 重新启动自动刷新任务
        startRefreshJob()
    }

    /**
     * Start regular refresh job, schedule by refresh interval
     */
    @Synchronized
    private fun startRefreshJob() {
        // Cancelling first keeps a single periodic loop and restarts its interval after every
        // accepted refresh, including when the loop itself triggered it.
        refreshJob?.cancel()
        refreshJob = AppScope.launchIO {
            while (isActive) {
                delay(CommonConfigManager.refreshInterval)// 按间隔刷新
                refreshConfig(false)
            }
        }
    }

    /**
     * 初始化Manager，只会执行一次
     */
    fun initManager() {
        // Only the first caller wins the compare-and-set; later calls return at once.
        if (!initialized.compareAndSet(false, true)) {
            return
        }

        RemoteConfigManager.init()

        AppScope.launchIO {
            getConfigList().map { it.init() }

            registerEventListener()

            // Runs only after the configs are initialized and the event handler is registered.
            refreshConfig(false)
        }
    }
}
