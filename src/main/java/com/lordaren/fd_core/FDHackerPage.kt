/*
 * Tracks file-descriptor usage per Activity or Fragment page. Lifecycle callbacks from
 * FdLifecycleOwner become tasks posted on one monitor Handler; these tasks record a PageBundle
 * snapshot (enter time in microseconds and an FD count from FDUtil) on create, set or clear its
 * leave time on pause and resume, and close it on destroy. A closed visit's enter_leave key is
 * stored in nameByKey, and after delayMillis the visit is checked with
 * FDHackerManager.queryFDOpenRecordByTime; visits with no matching record are dropped.
 * findPageBundle maps a time window back to the page. start must run first, since nothing is
 * posted while monitorHandler is null.
 */
package com.lordaren.fd_core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fd_core.lifecycle.FdLifecycleListener
import com.lordaren.fd_core.lifecycle.FdLifecycleOwner
import com.lordaren.fd_core.util.FDUtil
import com.lordaren.fd_core.util.ZLog

/**
 * Page state is shared between the lifecycle callbacks and the monitor thread, so each of the two
 * maps is guarded by synchronizing on the map itself. Every method begins with a SwordSwitches bit
 * test that can hand the call to SwordProxy and return its result instead of running the body.
 */
class FDHackerPage {
    /**
     * Snapshot of one page visit. Times are microseconds (wall-clock milliseconds times 1000), and
     * a leaveTime of 0 means the page is currently open. Only leaveTime is mutable, so equals and
     * hashCode results change whenever it is set.
     */
    class PageBundle(
            name: String,
            enterTime: Long,
            leaveTime: Long = 0,
            enterFDUsage: Int,
            leaveFDUsage: Int = 0
    ) {
        val name: String = name
            get() {
                // Same gate in every accessor: if the selected bit of a switches7 byte is set and
                // the proxy reports isSupported, the proxy's result is returned in place of the
                // backing field.
                val switches = SwordSwitches.switches7
                if (switches != null && (switches[391].toInt() and 1) > 0) {
                    val proxy = SwordProxy.proxyOneArg(null, this, 70329)
                    if (proxy.isSupported)    return proxy.result as String
                }
                return field
            }

        val enterTime: Long = enterTime
            get() {
                val switches = SwordSwitches.switches7
                if (switches != null && (switches[391].toInt() shr 1 and 1) > 0) {
                    val proxy = SwordProxy.proxyOneArg(null, this, 70330)
                    if (proxy.isSupported)    return proxy.result as Long
                }
                return field
            }

        var leaveTime: Long = leaveTime
            get() {
                val switches = SwordSwitches.switches7
                if (switches != null && (switches[391].toInt() shr 2 and 1) > 0) {
                    val proxy = SwordProxy.proxyOneArg(null, this, 70331)
                    if (proxy.isSupported)    return proxy.result as Long
                }
                return field
            }
            set(value) {
                val switches = SwordSwitches.switches7
                // When the proxy handles the write, the backing field keeps its old value.
                if (switches != null && (switches[391].toInt() shr 3 and 1) > 0 &&
                        SwordProxy.proxyOneArg(value, this, 70332).isSupported)    return
                field = value
            }

        val enterFDUsage: Int = enterFDUsage
            get() {
                val switches = SwordSwitches.switches7
                if (switches != null && (switches[391].toInt() shr 4 and 1) > 0) {
                    val proxy = SwordProxy.proxyOneArg(null, this, 70333)
                    if (proxy.isSupported)    return proxy.result as Int
                }
                return field
            }

        val leaveFDUsage: Int = leaveFDUsage
            get() {
                val switches = SwordSwitches.switches7
                if (switches != null && (switches[391].toInt() shr 5 and 1) > 0) {
                    val proxy = SwordProxy.proxyOneArg(null, this, 70334)
                    if (proxy.isSupported)    return proxy.result as Int
                }
                return field
            }

        companion object {

            /**
             * Joins the two times with an underscore; for example, enterTime 5000 and leaveTime
             * 9000 give "5000_9000". It must produce the same format as makeKeyFrom, or
             * findPageBundle cannot match keys stored by finishPage.
             */
            fun makeKey(enterTime: Long, leaveTime: Long): String {
                val switches = SwordSwitches.switches7
                if (switches != null && (switches[390].toInt() shr 6 and 1) > 0) {
                    val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(enterTime, leaveTime), this, 70327)
                    if (proxy.isSupported)    return proxy.result as String
                }
                return "${enterTime}_${leaveTime}"
            }

            /**
             * Reads through the getters, so the key reflects the bundle's leaveTime at the moment
             * of the call. finishPage therefore calls it only after leaveTime is final.
             */
            fun makeKeyFrom(bundle: PageBundle): String {
                val switches = SwordSwitches.switches7
                if (switches != null && (switches[390].toInt() shr 7 and 1) > 0) {
                    val proxy = SwordProxy.proxyOneArg(bundle, this, 70328)
                    if (proxy.isSupported)    return proxy.result as String
                }
                return "${bundle.enterTime}_${bundle.leaveTime}"
            }
        }

        /**
         * Fd变化
         */
        fun getFdUsageDiff(): Int {
            // Positive when more descriptors were in use at leave than at enter; for example, 120
            // at enter and 135 at leave gives 15.
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[391].toInt() shr 7 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 70336)
                if (proxy.isSupported)    return proxy.result as Int
            }
            return leaveFDUsage - enterFDUsage
        }

        /**
         * 进入时间和退出时间的间隔
         */
        fun getDuration(): Long {
            // Result is in microseconds and is only meaningful once leaveTime is set. While
            // leaveTime is still 0, enterTime 5000 gives -5000.
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[392].toInt() and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 70337)
                if (proxy.isSupported)    return proxy.result as Long
            }
            return leaveTime - enterTime
        }

        override fun equals(other: Any?): Boolean {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[393].toInt() shr 1 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(other, this, 70346)
                if (proxy.isSupported)    return proxy.result as Boolean
            }
            // All five values take part, including the mutable leaveTime, so two bundles are equal
            // only while their leave times agree.
            if (this === other) return true
            if (other !is PageBundle) return false

            if (name != other.name) return false
            if (enterTime != other.enterTime) return false
            if (leaveTime != other.leaveTime) return false
            if (enterFDUsage != other.enterFDUsage) return false
            if (leaveFDUsage != other.leaveFDUsage) return false

            return true
        }

        override fun hashCode(): Int {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[393].toInt() and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 70345)
                if (proxy.isSupported)    return proxy.result as Int
            }
            // Uses the usual 31-multiplier combination over the same five values that equals
            // compares, so equal bundles always hash alike.
            var result = name.hashCode()
            result = 31 * result + enterTime.hashCode()
            result = 31 * result + leaveTime.hashCode()
            result = 31 * result + enterFDUsage
            result = 31 * result + leaveFDUsage
            return result
        }

        override fun toString(): String {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[392].toInt() shr 7 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 70344)
                if (proxy.isSupported)    return proxy.result as String
            }
            // This text is what verifyFdRecords writes to the log.
            return "PageBundle(name=$name, enterTime=$enterTime, leaveTime=$leaveTime, enterFDUsage=$enterFDUsage, leaveFDUsage=$leaveFDUsage)"
        }
    }

    /**
     * Set only by startMonitorThread. It stays null when start is given an external handler, so
     * stopMonitorThread then has no thread to quit.
     */
    private var monitorThread: HandlerThread? = null
    /**
     * Every page task is posted here, so enter, resume, pause and destroy for a page are applied
     * on one looper in posting order. While this is null, each posting helper silently drops its
     * event.
     */
    private var monitorHandler: Handler? = null


    // 用于记录每个页面的 Fd 快照
    private val pageBundles = HashMap<String, PageBundle>() // key 是页面名字

    // 用于记录采集数据与页面的配对
    private val nameByKey = HashMap<String, String>()

    // 使用 Activity | Fragment 页面的时候必须优先配置好 IFDEvent
    private var event: IFDEvent = object : IFDEvent {
        // Default policy: every activity is tracked, and each is named by its simple class name.
        // Fragments are never tracked unless start supplies another IFDEvent.
        override fun isActivityEnabled(activity: Activity): Boolean {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[393].toInt() shr 2 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(activity, this, 70347)
                if (proxy.isSupported)    return proxy.result as Boolean
            }
            return true
        }

        override fun isFragmentEnabled(fragment: Fragment): Boolean {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[393].toInt() shr 3 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(fragment, this, 70348)
                if (proxy.isSupported)    return proxy.result as Boolean
            }
            return false
        }

        override fun getActivityName(activity: Activity): String {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[393].toInt() shr 4 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(activity, this, 70349)
                if (proxy.isSupported)    return proxy.result as String
            }
            return activity.javaClass.simpleName
        }

        override fun getFragmentName(fragment: Fragment): String {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[393].toInt() shr 5 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(fragment, this, 70350)
                if (proxy.isSupported)    return proxy.result as String
            }
            return fragment.javaClass.simpleName
        }
    }

    /**
     * Wait between closing a visit in finishPage and checking it in verifyFdRecords; replaced by
     * start.
     */
    private var delayMillis: Long = 2000L
    /**
     * Percentage of page creations that get a bundle, used by shouldCollect; start replaces it.
     */
    private var samplePercent: Int = 10

    /**
     * Sampling is decided only on create. Resume, pause and destroy are forwarded for every
     * enabled page, and the worker methods cope with names that have no bundle.
     */
    private val lifecycleListener = object : FdLifecycleListener {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[393].toInt() shr 6 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, savedInstanceState), this, 70351).isSupported)    return
            // An unsampled create stores no bundle. The later destroy then reaches finishPage with
            // no bundle, where it is logged and cleaned up.
            if (shouldCollect() && event.isActivityEnabled(activity)) {
                event.getActivityName(activity).also {
                    ZLog.logInfo(TAG, "onActivityCreated: $it")
                    postEnterPage(it)
                }
            } else {
                ZLog.logInfo(TAG, "disable to collect fd: ${activity::class.java.simpleName}")
            }
        }

        override fun onActivityResumed(activity: Activity) {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[393].toInt() shr 7 and 1) > 0 &&
                    SwordProxy.proxyOneArg(activity, this, 70352).isSupported)    return
            // There is no sampling test here; refreshResumeTime does nothing when the page has no
            // bundle.
            if (event.isActivityEnabled(activity)) {
                event.getActivityName(activity).also {
                    postResumePage(it)
                }
            } else {
                ZLog.logInfo(TAG, "disable to collect fd: ${activity::class.java.simpleName}")
            }
        }

        override fun onActivityPaused(activity: Activity) {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[394].toInt() and 1) > 0 &&
                    SwordProxy.proxyOneArg(activity, this, 70353).isSupported)    return
            if (event.isActivityEnabled(activity)) {
                event.getActivityName(activity).also {
                    postPausePage(it)
                }
            } else {
                ZLog.logInfo(TAG, "disable to collect fd: ${activity::class.java.simpleName}")
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[394].toInt() shr 1 and 1) > 0 &&
                    SwordProxy.proxyOneArg(activity, this, 70354).isSupported)    return
            if (event.isActivityEnabled(activity)) {
                // Leave time is taken on the calling thread, before posting, so queue delay on the
                // monitor thread does not shift it. It is multiplied by 1000 to match the
                // microsecond enterTime.
                System.currentTimeMillis().times(1_000).also { leaveTime ->
                    event.getActivityName(activity).also {
                        ZLog.logInfo(TAG, "onActivityDestroyed: $it")
                        postLeavePage(it, leaveTime)
                    }
                }
            } else {
                ZLog.logInfo(TAG, "disable to collect fd: ${activity::class.java.simpleName}")
            }
        }

        override fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, savedInstanceState: Bundle?) {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[394].toInt() shr 2 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, fragment, savedInstanceState), this, 70355).isSupported)    return
            // Same sampling rule as for activities, but the default event rejects every fragment,
            // so this branch needs a custom IFDEvent.
            if (shouldCollect() && event.isFragmentEnabled(fragment)) {
                event.getFragmentName(fragment).also {
                    ZLog.logInfo(TAG, "onFragmentCreated: $it")
                    postEnterPage(it)
                }
            } else {
                ZLog.logInfo(TAG, "disable to collect fd: ${fragment::class.java.simpleName}")
            }
        }

        override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[394].toInt() shr 3 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, fragment), this, 70356).isSupported)    return
            if (event.isFragmentEnabled(fragment)) {
                event.getFragmentName(fragment).also {
                    postResumePage(it)
                }
            } else {
                ZLog.logInfo(TAG, "disable to collect fd: ${fragment::class.java.simpleName}")
            }
        }

        override fun onFragmentPaused(fm: FragmentManager, fragment: Fragment) {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[394].toInt() shr 4 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, fragment), this, 70357).isSupported)    return
            if (event.isFragmentEnabled(fragment)) {
                event.getFragmentName(fragment).also {
                    postPausePage(it)
                }
            } else {
                ZLog.logInfo(TAG, "disable to collect fd: ${fragment::class.java.simpleName}")
            }
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment) {
            val switches = SwordSwitches.switches7
            if (switches != null && (switches[394].toInt() shr 5 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, fragment), this, 70358).isSupported)    return
            if (event.isFragmentEnabled(fragment)) {
                // A fragment's visit ends when its view is destroyed, not when the fragment itself
                // is.
                System.currentTimeMillis().times(1_000).also { leaveTime ->
                    event.getFragmentName(fragment).also {
                        ZLog.logInfo(TAG, "onFragmentViewDestroyed: $it")
                        postLeavePage(it, leaveTime)
                    }
                }
            } else {
                ZLog.logInfo(TAG, "disable to collect fd: ${fragment::class.java.simpleName}")
            }
        }
    }

    private fun stopMonitorThread() {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[396].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 70370).isSupported)    return
        // Pending tasks are removed first, including delayed verifyFdRecords checks, so none runs
        // after stop. On an external handler this also clears that handler's other callbacks and
        // messages.
        monitorHandler?.removeCallbacksAndMessages(null)
        monitorHandler = null
        monitorThread?.quitSafely()
        monitorThread = null
    }

    /**
     * 判断当前请求是否进行采集的算法基础
     */
    private fun shouldCollect(): Boolean {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[394].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 70360)
            if (proxy.isSupported)    return proxy.result as Boolean
        }
        // Math.random returns a value in [0, 1), and samplePercent / 100.0 is a floating division.
        // With 10 a create is collected when the draw is below 0.1, about one in ten. A value of 0
        // never collects, and 100 always does.
        return Math.random() < samplePercent / 100.0
    }

    private fun startMonitorThread() {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[396].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 70369).isSupported)    return
        // A Handler is bound to the thread's looper only after start(), so that every page task
        // runs on FD_MONITOR.
        val thread = HandlerThread("FD_MONITOR")
        thread.start()
        monitorHandler = Handler(thread.looper)
        monitorThread = thread
    }

    // 页面进入: 向监控线程追加事件.
    private fun postEnterPage(name: String) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[395].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyOneArg(name, this, 70364).isSupported)    return
        // The enter time and FDUtil.getFDUsage are both read inside the task, on the monitor
        // thread, unlike the pause and destroy times, which are captured before posting.
        monitorHandler?.post { putPageBundle(name) }
    }

    private fun postLeavePage(name: String, leaveTime: Long) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[395].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(name, leaveTime), this, 70367).isSupported)    return
        // The leaveTime passed in was already captured by the caller, so it reflects the destroy
        // moment rather than when the task runs.
        monitorHandler?.post { finishPage(name, leaveTime) }
    }

    private fun postPausePage(name: String) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[395].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyOneArg(name, this, 70366).isSupported)    return
        /**
         * pause 时记录下离开时间
         */
        val leaveTime = System.currentTimeMillis() * 1000
        // The pause time was captured before posting, so a slow queue does not move it later.
        monitorHandler?.post {
            refreshLeaveTime(name, leaveTime)
        }
    }

    private fun postResumePage(name: String) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[395].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyOneArg(name, this, 70365).isSupported)    return
        /**
         * resume 时刷新 leaveTime
         * 一个页面在 resume 时一定应该把 leaveTime 置 0
         */
        monitorHandler?.post {
            // Resetting leaveTime to 0 marks the page as open again, so finishPage later uses its
            // destroy time instead of an older pause time.
            refreshResumeTime(name)
        }
    }

    /**
     * Takes the two locks one after the other, never nested. It removes every key that maps to
     * this name, so all earlier closed visits of the page stop being found by findPageBundle.
     */
    fun removePage(name: String) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[395].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(name, this, 70361).isSupported)    return
        synchronized(pageBundles) {
            pageBundles.remove(name)
        }
        synchronized(nameByKey) {
            nameByKey.values.removeAll { it == name }
        }
    }

    /**
     * 收到页面进入事件时记录快照数据
     */
    private fun putPageBundle(name: String) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[396].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, name), null, 70371).isSupported)    return
        synchronized(pageBundles) {
            // Replaces any earlier bundle with the same name, so two live instances of one page
            // class share one entry and the latest create wins.
            pageBundles[name] = PageBundle(name = name,
                    /// enterTime 的单位是微秒
                    enterTime = System.currentTimeMillis() * 1_000,
                    enterFDUsage = FDUtil.getFDUsage(true))
        }
    }

    /**
     * Drops every recorded page bundle.
     */
    fun clear() {
        // Only pageBundles is cleared. Keys left in nameByKey still resolve to a name, but the
        // second lookup in findPageBundle then finds no bundle and returns null.
        synchronized(pageBundles) {
            pageBundles.clear()
        }
    }

    fun findPageBundle(enterTime: Long, leaveTime: Long): PageBundle? {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[395].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(enterTime, leaveTime), this, 70362)
            if (proxy.isSupported)    return proxy.result as PageBundle?
        }
        // Two-step lookup: the time window gives a page name, then the name gives the current
        // bundle. A window with no stored key returns null below.
        val name = synchronized(nameByKey) {
            nameByKey[PageBundle.makeKey(enterTime, leaveTime)].orEmpty()
        }
        if (name.isEmpty()) {
            return null
        }
        // The entry may already have been replaced by a later enter under the same name, so the
        // returned bundle can have different times from the key.
        return synchronized(pageBundles) { pageBundles[name] }
    }

    /*---------------------------线程函数----------------------*/
    private fun finishPage(name: String, leaveTime: Long) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[396].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, name, leaveTime), null, 70375).isSupported)    return
        // 按照页面名称获取PageBundle, 不存在则移除后返回
        val pageBundle = synchronized(pageBundles) {
            // Read under the lock, but the bundle's leaveTime is then written outside it. This
            // relies on every writer running on the monitor thread.
            pageBundles[name]
        }
        // 这种情况应该是没有enter退出了
        if (pageBundle == null) {
            // Reached when the create was not sampled, or when the bundle was already removed by
            // an earlier finish or verify.
            ZLog.logError(TAG, "onActivityDestroyed -> pageBundle == null for $name")
            removePage(name)
            return
        }

        // A bundle without a positive enter time or FD count is discarded instead of being queued
        // for verification.
        if (pageBundle.enterTime <= 0 || pageBundle.enterFDUsage <= 0) {
            ZLog.logError(TAG, "onActivityDestroyed -> pageBundle.enterTime <= 0 || " +
                    "pageBundle.enterFDUsage <= 0 for $name")
            removePage(name)
            return
        }

        // 已记录 leaveTime 时保留, 否则使用本次退出时间
        pageBundle.leaveTime = if (pageBundle.leaveTime > 0) {
            // An earlier pause time wins over the destroy time. For example, paused at 8000 and
            // destroyed at 9000 gives leaveTime 8000. A resume in between resets the value to 0,
            // so 9000 is used.
            pageBundle.leaveTime
        } else {
            leaveTime
        }

        /**
         * 将当前的页面生命周期加入 pending
         * for fd_record and page consumer bind.
         */
        synchronized(nameByKey) {
            // The key is built only after leaveTime is final, so it equals makeKey(enterTime,
            // leaveTime) for this visit's window.
            nameByKey[PageBundle.makeKeyFrom(pageBundle)] = name
        }

        // The bundle object is captured here rather than looked up again later, so the check
        // applies to this visit even if the page is re-created during the delay.
        monitorHandler?.postDelayed({
            verifyFdRecords(pageBundle, name, this)
        }, delayMillis)
    }

    /**
     * delay to verify fd records.
     */
    private fun verifyFdRecords(pageBundle: PageBundle, name: String, pageHacker: FDHackerPage) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[396].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(pageBundle, name, pageHacker), null, 70374).isSupported)    return
        // Only a yes-or-no answer is used: whether any FD open record falls within this visit's
        // enter-to-leave window.
        val queryFDOpenRecordByTime = FDHackerManager.queryFDOpenRecordByTime(
                pageBundle.enterTime, pageBundle.leaveTime)
        ZLog.logInfo(TAG, "onActivityDestroyed -> name=$name, " +
                "queryFDOpenRecordByTime=$queryFDOpenRecordByTime, " +
                "pageBundle=$pageBundle")
        // Only when no record matches the window, and the entry still holds this bundle, is the
        // page entry removed. A matched page stays in pageBundles so findPageBundle can still return it.
        if (!queryFDOpenRecordByTime) {
            // Guards against re-created pages. If the page was created again within delayMillis,
            // putPageBundle stored a new object, current is not pageBundle, and the newer visit is
            // kept.
            val current = synchronized(pageHacker.pageBundles) {
                pageHacker.pageBundles[name]
            }
            if (current === pageBundle) {
                pageHacker.removePage(name)
            }
        }
    }

    private fun refreshLeaveTime(name: String, leaveTime: Long) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[396].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, name, leaveTime), null, 70373).isSupported)    return
        val pageBundle = synchronized(pageBundles) {
            pageBundles[name]
        }
        ZLog.logInfo(TAG, "onActivityPaused refresh $name leaveTime to $leaveTime")
        // Does nothing for a page with no bundle, such as an unsampled create.
        pageBundle?.leaveTime = leaveTime

    }

    private fun refreshResumeTime(name: String) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[396].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, name), null, 70372).isSupported)    return
        val pageBundle = synchronized(pageBundles) {
            pageBundles[name]
        }
        ZLog.logInfo(TAG, "onActivityResumed refresh $name leaveTime to 0")
        // Does nothing when no bundle exists for the name.
        pageBundle?.leaveTime = 0
    }

    /**
     * 注册页面生命周期监听, 未传入 handler 时启动监控线程
     */
    fun start(application: Application, event: IFDEvent? = null, delayMillis: Long = 2_000, samplePercent: Int = 10, handler: Handler? = null) {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[395].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(application, event, delayMillis, samplePercent, handler), this, 70363).isSupported)    return
        // Must be called before lifecycle events need tracking. The listener is added before
        // event, delayMillis and samplePercent are replaced, so callbacks arriving in between use
        // the old settings.
        ZLog.logInfo(TAG, "addLifecycleCallback")
        FdLifecycleOwner.addListener(lifecycleListener)
        if (event != null) {
            this.event = event
        }
        this.delayMillis = delayMillis
        this.samplePercent = samplePercent
        // A handler passed in is used as is, and no FD_MONITOR thread is started; page tasks then
        // run on whatever looper backs that handler.
        if (handler != null) {
            monitorHandler = handler
        } else {
            startMonitorThread()
        }
    }

    fun stop() {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[395].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 70368).isSupported)    return
        // After this call monitorHandler is null, so later lifecycle callbacks post nothing and no
        // bundles are recorded.
        stopMonitorThread()
        FdLifecycleOwner.addListener(lifecycleListener)
    }

    companion object {
        private const val TAG = "FDHackerPage"
    }
}
