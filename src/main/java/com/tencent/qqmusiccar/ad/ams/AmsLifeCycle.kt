/*
 * Decides whether to show a splash ad when the app returns from the background, by watching the
 * lifecycle of every activity in the application. init registers one callback object, which
 * forwards every event to LifeCycleManager and counts started activities. When the last activity
 * stops, setHotState marks the launch Hot and records the time. When the first activity starts
 * again, checkHotSplash checks the time away, the activity and the getAdScene code, and then
 * either starts AppStarterActivity or sends the ad manager a status code. Each method first tests
 * a SwordSwitches bit and skips its body if SwordProxy reports support.
 */
package com.tencent.qqmusiccar.ad.ams

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.v2.business.ad.AdManagerProxy
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic

object AmsLifeCycle {
    private const val TAG = "TMEAdLifeCycle"
    /**
     * Starts as Cold; the only assignment in this object sets it to Hot in setHotState.
     */
    private var launchState = LaunchState.Cold
    /**
     * The elapsedRealtime value at the moment the last started activity stopped, and zero before
     * that. elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
     * the measured gap stays correct.
     */
    private var backgroundTimestamp: Long = 0
    /**
     * Read by isAdReady and written by setAdReady; unlike the flags below it is not volatile.
     */
    private var isAdReady = false
    private var isAdPending = false

    /**
     * Changed through setAdAllowed; while it is false, getAdScene returns 3 and checkHotSplash
     * starts nothing.
     */
    @Volatile
    private var isAdAllowed: Boolean = true
    /**
     * Changed through setSplashShowing; while it is true, getAdScene returns 4, so no second
     * splash is started over one already visible.
     */
    @Volatile
    private var isSplashShowing: Boolean = false

    /**
     * Set once the first ad config response has been handled by the starting screen.
     */
    @Volatile
    var isAdInited: Boolean = false



    /**
     * Until this runs, no lifecycle events are counted or forwarded to LifeCycleManager, and no
     * hot splash can be triggered.
     */
    fun init(application: Application) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[107].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(application, this, 23263)
            if (proxy.isSupported) return
        }
        MLog.d(TAG, "init")
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * Each override first forwards its event to the matching LifeCycleManager ...Inner method.
     * Only the started and stopped handlers add ad logic after that.
     */
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // Counts activities that have started but not yet stopped. Going from activity A to B runs
        // B's start before A's stop, so the count goes 1→2→1 and never reaches 0. Switching
        // screens is therefore not treated as a trip to the background.
        private val activityCount = AtomicInteger(0)
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[105].toInt() shr 4 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(activity, savedInstanceState), this, 23245).isSupported) {
                return
            }
            LifeCycleManager.getInstance(MusicApplication.getApp()).dispatchActivityCreatedInner(activity, savedInstanceState)
        }

        override fun onActivityDestroyed(activity: Activity) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[106].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(activity, this, 23251).isSupported) {
                return
            }
            LifeCycleManager.getInstance(MusicApplication.getApp()).dispatchActivityDestroyedInner(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[105].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyOneArg(activity, this, 23248).isSupported) {
                return
            }
            LifeCycleManager.getInstance(MusicApplication.getApp()).dispatchActivityPausedInner(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[105].toInt() shr 6 and 1) > 0
                && SwordProxy.proxyOneArg(activity, this, 23247).isSupported) {
                return
            }
            LifeCycleManager.getInstance(MusicApplication.getApp()).dispatchActivityResumedInner(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[106].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(activity, outState), this, 23250).isSupported) {
                return
            }
            LifeCycleManager.getInstance(MusicApplication.getApp()).dispatchActivitySaveInstanceStateInner(activity, outState)
        }

        override fun onActivityStarted(activity: Activity) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[105].toInt() shr 5 and 1) > 0
                && SwordProxy.proxyOneArg(activity, this, 23246).isSupported) {
                return
            }
            LifeCycleManager.getInstance(MusicApplication.getApp()).dispatchActivityStartedInner(activity)
            // 计数增加
            activityCount.incrementAndGet()
            // Only the 0→1 step runs checkHotSplash: the first start of the process, or a return
            // from the background.
            if (activityCount.get() == 1) {
                checkHotSplash(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[106].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(activity, this, 23249).isSupported) {
                return
            }
            LifeCycleManager.getInstance(MusicApplication.getApp()).dispatchActivityStoppedInner(activity)

            // 计数减少
            activityCount.decrementAndGet()
            // Only the 1→0 step records the background time.
            if (activityCount.get() == 0) {
                setHotState()
            }
        }
    }

    /**
     * The checks run in order and the first match wins. The cold state returns without a report, a
     * short absence reports 1, AppStarterActivity reports 7, and a non-zero getAdScene code is
     * reported as it is. AppStarterActivity is started only when every check passes.
     */
    private fun checkHotSplash(activity: Activity) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[108].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(activity, this, 23265).isSupported) return
        MLog.i(TAG, "[checkHotSplash] activity $activity")

        // launchState keeps its initial Cold value until the app first goes to the background, so
        // the process's very first start is decided by this check.
        if (isColdLaunch(launchState)) {
            MLog.d(TAG, "[checkHotSplash] isCold")
            return
        }

        // 计算当前时间距离退后台的间隔
        val duration = SystemClock.elapsedRealtime() - backgroundTimestamp
        // With the default 5000 ms: stopped at 100000 and restarted at 103000 gives 3000, which
        // reports status 1 and shows no ad. Restarting at 106000 gives 6000, and the checks go on.
        if (duration < AdConfig.getTimeoutMillis()) {
            // 未超过配置的时间，不展示热启动广告
            AdManagerProxy.instance.getAdManager().notifyAdStatus(1, false)
            return
        }

        // AppStarterActivity is the activity launched below, so when it is the one coming forward,
        // status 7 is reported and nothing new is started.
        if (activity is AppStarterActivity) {
            AdManagerProxy.instance.getAdManager().notifyAdStatus(7, false)
            return
        }

        // getAdScene returns 0 only when an ad may be shown for this intent; any other code is
        // sent to the ad manager as the reason for skipping.
        val adState = getAdScene(activity.intent)
        if (adState != 0) {
            AdManagerProxy.instance.getAdManager().notifyAdStatus(adState, false)
            return
        }

        MLog.i(TAG, "[showHotSplash] ")
        // 超过后，走热启动弹广告流程
        val intent = Intent(activity, AppStarterActivity::class.java).apply {
            putExtra("ad_hot", true)
        }
        activity.startActivity(intent)
    }

    /**
     * Gives Java callers a static accessor. It reads Cold until the app has gone to the background
     * once, then Hot for the rest of the process.
     */
    @JvmStatic
    fun getLaunchState(): LaunchState {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[107].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, null, 23262)
            if (proxy.isSupported) return proxy.result as LaunchState
        }
        return this.launchState
    }


    /**
     * Returns 0 when a splash ad may be shown, and otherwise a code for why it may not. The checks
     * run in order, so a VIP user gets 2 before isAdAllowed or isSplashShowing is looked at.
     */
    @JvmStatic
    fun getAdScene(intent: Intent?): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[108].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(intent, null, 23268)
            if (proxy.isSupported) return proxy.result as Int
        }

        // Returns -1 when isAdEnabled is false, so no splash ad is shown while ads are off.
        if (!AdManagerProxy.instance.getAdManager().isAdEnabled()) {
            return -1
        }
        // Either the live VIP check or the cached user's isVip flag is enough to skip the ad.
        if (UserHelper.isVipUser() || UserHelper.getCacheUser().isVip) {
            return 2 // 会员，不处理
        }
        MLog.d(TAG,"[isNeedAd] $isAdAllowed ${!isSplashShowing}")
        if (!isAdAllowed) return 3
        if (isSplashShowing) return 4
        // A null intent, or one with neither data nor extras, gives 0. Data, or extras holding any
        // of the three listed keys, gives 6. For example, an intent whose only extra is "mb" gives
        // 6, while one with only an unrelated extra gives 0.
        val isNeed: Int
        if (intent == null) {
            MLog.d(TAG, "[isNeedAd] intent == null")
            isNeed = 0
        } else {
            MLog.d(TAG, "[isNeedAd] data null:" + (intent.data == null) + " and extra null: " + (intent.extras == null))
            isNeed = if (intent.data == null) {
                if (intent.extras == null) {
                    0
                } else {
                    val bundle = intent.extras
                    if (bundle == null || bundle?.containsKey("open_the_first_page") == true
                        || bundle?.containsKey("mb") == true
                        || bundle?.containsKey("com.tencent.qqmusicpad.action") == true
                    ) {
                        6
                    } else {
                        0
                    }
                }
            } else { // 携带 data 的 intent 也需要走开屏
                6
            }
        }
        MLog.d(TAG,"[isNeedAd] isNeed:${isNeed}")
        return isNeed
    }

    /**
     * Runs each time the last started activity stops and overwrites the timestamp, so the timeout
     * is always measured from the most recent trip to the background.
     */
    private fun setHotState() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[108].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 23266).isSupported) return
        launchState = LaunchState.Hot
        backgroundTimestamp = SystemClock.elapsedRealtime()
    }

    /**
     * Returns the value last written by setAdReady, or false if it was never set.
     */
    fun isAdReady(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[107].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 23258)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        return this.isAdReady
    }

    /**
     * Writes the volatile flag that getAdScene checks; passing false makes it return 3.
     */
    fun setAdAllowed(allowed: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[106].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(allowed, this, 23253).isSupported) return
        isAdAllowed = allowed
    }

    /**
     * Writes the volatile flag that getAdScene checks; passing true makes it return 4.
     */
    fun setSplashShowing(showing: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[107].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(showing, this, 23261)
            if (proxy.isSupported) return
        }
        isSplashShowing = showing
    }

    fun setAdPending(pending: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[107].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(pending, this, 23257).isSupported) return
        isAdPending = pending
    }

    fun setAdReady(ready: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[107].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(ready, this, 23259)
            if (proxy.isSupported) return
        }
        isAdReady = ready
    }
}
