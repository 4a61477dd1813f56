/*
 * Records startup moments from SystemClock.elapsedRealtime() in a singleton through mark calls
 * made at each launch stage, turns them into durations, and sends one "startUp" event through
 * TechReporter. markProcessStart must come first, because most durations subtract baseTime. The
 * Application marks, the activity, splash and resume marks, and the permission and privacy pairs
 * follow, and the waits of those pairs are subtracted out. reportIfNeeded then fixes the totals,
 * and reportStartup sends them. Once-only flags stop repeat reports, and disableReport sets them
 * all. Each method first checks a switches1 bit and, if SwordProxy reports isSupported, returns
 * the proxy's result or returns early instead of running its body.
 */
package com.tencent.qqmusiccommon.statistics.beacon

import android.app.Activity
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.other.GeekBenchHelper
import com.tencent.qqmusiccar.startup.QMTracerHelper
import com.tencent.qqmusiccommon.appconfig.ProgramState
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.util.CarUtil4Phone
import java.io.BufferedReader
import java.io.FileReader
import kotlin.jvm.JvmStatic

/**
 * 应用启动的上报工具类
 */
object AppLaunchReport {
    /**
     * Set by markProcessStart. If it stays 0, every duration measured from it becomes raw elapsed
     * time since boot.
     */
    private var baseTime: Long = 0
    /**
     * Milliseconds from markProcessStart to markApplicationLaunchStart.
     */
    private var preApplicationTime: Long = 0
    /**
     * Absolute timestamp at which markApplicationLaunchFinish ran, kept so markActivityLaunchStart
     * can measure the gap to the first activity.
     */
    private var applicationCreateTime: Long = 0
    private var splashStartTime: Long = 0
    private var firstDrawTime: Long = 0
    private var applicationLaunchTime: Long = 0
    /**
     * A value of 0 means not yet recorded. Several marks write only while their field is 0, so the
     * first call wins.
     */
    private var activityLaunchStartTime: Long = 0
    private var startActivityTime: Long = 0
    private var activityLaunchTime: Long = 0
    private var requestPermissionStartTime: Long = 0
    private var requestPermissionTime: Long = 0
    private var requestPrivacyStartTime: Long = 0
    private var requestPrivacyTime: Long = 0
    private var activityResumeLaunchTime: Long = 0
    private var activitySplashResumeLaunchTime: Long = 0
    private var launchTime: Long = 0
    private var splashLaunchTime: Long = 0
    private var appHasStaticSplash: Boolean = false // 是否有静态启动页
    private var warmStart: Boolean = false// 是否是热启动
    private var bootReported: Boolean = false
    private var reportDone: Boolean = false
    private var splashReported: Boolean = false
    private var activityMarked: Boolean = false
    /**
     * Six slots that markTimePoint fills with offsets from baseTime, less the permission wait.
     */
    private val timePoints = LongArray(6)
    /**
     * Compares the stored guide version with the current version code and then saves the current
     * one, so it is true only on the first launch after a version change. Being lazy, it does the
     * preference read and write once per process, and only when first read.
     */
    private val isVersionFirstStart: Lazy<Boolean> = lazy {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[344].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 2757)
            if (proxy.isSupported) {
                return@lazy proxy.result as Boolean
            }
        }
        val guideAppVersion: Int = TvPreferences.getInstance().mainDeskGuideAppVersion
        val appVersionCode: Int = QQMusicConfig.getVersionCode()
        TvPreferences.getInstance().setMainDeskGuideAppVersion(appVersionCode) // 保存版本号
        return@lazy guideAppVersion != appVersionCode
    }

    /**
     * 记录是否有静态启动页
     */
    @JvmStatic
    fun setAppHasStaticSplash(hasStaticSplash: Boolean) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[345].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(
                hasStaticSplash,
                null,
                2762
            ).isSupported
        ) {
            return
        }
        appHasStaticSplash = hasStaticSplash
        MLog.i("AppLaunchReport", "appHasStaticSplash  = $hasStaticSplash")
    }

    private fun getAvailMemory(): Long {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[348].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 2785)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        // availMem is in bytes; getRamLeftPercent divides it by 1024 to match the kB figure in
        // /proc/meminfo.
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager =
            MusicApplication.getContext().getSystemService("activity") as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }

    private fun getBatteryLevel(): Int {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[347].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 2783)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        try {
            // Registering a null receiver for the sticky BATTERY_CHANGED broadcast just returns
            // the last such intent. A missing intent, a missing level extra or any throwable gives
            // -1.
            val registerReceiver = MusicApplication.getContext()
                .registerReceiver(
                    null as BroadcastReceiver?,
                    IntentFilter("android.intent.action.BATTERY_CHANGED")
                )
            return registerReceiver?.getIntExtra("level", -1) ?: -1
        } catch (th: Throwable) {
            MLog.e("AppLaunchReport", "[getCurrentBatteryLevel] catch exception", th)
            return -1
        }
    }

    private fun getLaunchType(): Int {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[347].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 2780)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // 按进程状态、是否版本首次启动、是否有静态启动页区分启动类型
        var launchType = 1
        // Because of the else-if, the version check and its preference write run only when
        // ProgramState.alreadyStarted is false. A first start of the version with a static splash
        // keeps the default of 1. Otherwise a first start gives 6 when warm and 2 when cold, and a
        // later start gives 3 with a static splash, 7 when warm and 4 when cold.
        if (ProgramState.alreadyStarted) {
            launchType = 5
        } else if (isFirstStartOfVersion()) {
            if (!appHasStaticSplash) {
                launchType = if (warmStart) 6 else 2
            }
        } else {
            launchType = if (appHasStaticSplash) 3 else if (warmStart) 7 else 4
        }
        return launchType
    }

    private fun getRamLeftPercent(): Int {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[347].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 2784)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return try {
            val fileReader = FileReader("/proc/meminfo")
            val bufferedReader = BufferedReader(fileReader, 2048)
            // Only the first line is read, which must hold MemTotal; if it does not, indexOf
            // returns -1, substring throws, and the catch returns -1.
            val readLine = bufferedReader.readLine()
            fileReader.close()
            bufferedReader.close()
            if (!TextUtils.isEmpty(readLine)) {
                // Removing every non-digit turns "MemTotal:  4000000 kB" into 4000000.
                val totalRam = readLine.substring(readLine.indexOf("MemTotal:")).replace(("\\D+").toRegex(), "").toInt().toLong()
                val availRam = getAvailMemory() / 1024
                when {
                    // With MemTotal 4000000 kB and availMem 1024000000 bytes (1000000 kB), the
                    // result is 1000000 / 4000000 * 100 = 25.
                    totalRam > 0 -> {
                        (availRam / totalRam.toFloat() * 100).toInt()
                    }
                    else -> -1
                }
            } else -1
        } catch (e: Exception) {
            MLog.e("AppLaunchReport", e)
            -1
        }
    }

    private fun isFirstStartOfVersion(): Boolean {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[347].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 2781)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return isVersionFirstStart.value
    }

    /**
     * 上报启动时间
     */
    @JvmStatic
    fun reportStartup() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[347].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                null,
                2779
            ).isSupported
        ) {
            return
        }
        // bootReported is set before the range check, so a call made while launchTime is still out
        // of range uses up the single attempt and nothing is sent later.
        if (bootReported) {
            return
        }
        bootReported = true
        val launchType = getLaunchType()
        val s = "bootReportMainText mRequestPermissionTime launchTime = $launchTime, launchType = $launchType" + ", preApplication = $preApplicationTime, application = $applicationLaunchTime, activity = $activityLaunchTime,startActivity =$startActivityTime,firstDrawTime =$firstDrawTime"
        MLog.i("AppLaunchReport", s)
        Log.i("AppLaunchReport", s)
        // launchTime is written only by reportIfNeeded. Calling this first leaves it at 0, which
        // fails the check, and anything longer than 60000 ms is treated as bogus and dropped.
        if (launchTime <= 60000 && launchTime > 0) {
            val extraParams = HashMap<String, String>()
            val gpuLevel: Int = GeekBenchHelper.getPerformanceLevel()
            extraParams["level"] = gpuLevel.toString()
            extraParams["launchType"] = launchType.toString()
            extraParams["launchTime"] = launchTime.toString()
            // For launch type 4 the field carries the performance level when the launch took over
            // 10000 ms and "-1" otherwise; every other type sends 0.
            if (launchType == 4) {
                extraParams["launchTimeOut"] = if (launchTime > 10000) gpuLevel.toString() else "-1"
            } else {
                extraParams["launchTimeOut"] = 0.toString()
            }
            extraParams["appStartTime"] = preApplicationTime.toString()
            extraParams["appLaunchTime"] = applicationLaunchTime.toString()
            extraParams["activityLaunchTime"] = activityLaunchTime.toString()
            extraParams["activityResumeLaunchTime"] = activityResumeLaunchTime.toString()
            extraParams["activitySplashResumeLaunchTime"] =
                activitySplashResumeLaunchTime.toString()
            extraParams["int6"] = startActivityTime.toString()
            extraParams["int7"] = firstDrawTime.toString()
            extraParams["ramLeft"] = getRamLeftPercent().toString()
            extraParams["electricity"] = getBatteryLevel().toString()
            extraParams["splashLaunchTime"] = splashLaunchTime.toString()
            extraParams["app_launch_version"] = "1"
            // int1 is 1 on a car device, 2 on a tablet and 3 otherwise.
            extraParams["int1"] = if (!CarUtil4Phone.isCarDevice()) if (CarUtil4Phone.isTabletDevice()) "2" else "3" else "1"
            extraParams["int2"] = QQMusicUIConfig.getContentWidth().toString()
            extraParams["int3"] = QQMusicUIConfig.getContentHeight().toString()
            extraParams["int4"] = QQMusicUIConfig.getScreenWidth().toString()
            extraParams["int5"] = QQMusicUIConfig.getScreenHeight().toString()
            extraParams["string1"] = String.format("%.2f", QQMusicUIConfig.getDiagonalInches())
            // Slot 0 is sent as an offset and each later slot as the gap from the one before. For
            // slots [100, 250, 400, 0, 0, 0], time0 is 100, time1 and time2 are 150, time3 is
            // -400, and time4 and time5 are 0. The downward loop order does not change the values.
            var i = timePoints.size - 1
            while (i >= 0) {
                if (i != 0) {
                    extraParams["time$i"] = (timePoints[i] - timePoints[i - 1]).toString()
                } else {
                    extraParams["time$i"] = timePoints[i].toString()
                }
                i--
            }
            TechReporter.reportWithFlag("startUp", extraParams, QQMusicConfig.isQQMusicAvailable())
            // Stops the tracer started by QMTracerHelper.init in markProcessStart, and only once a
            // report has actually been sent.
            QMTracerHelper.stop(MusicApplication.getContext())
            return
        }
        MLog.i("AppLaunchReport", "reportIfNeed launchTime = $launchTime is too long")
    }

    @JvmStatic
    fun computeSplashTime() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[347].toInt() and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                null,
                2777
            ).isSupported
        ) {
            return
        }
        if (splashReported) {
            return
        }
        splashReported = true
        // Activity-phase time plus the Application create time, minus the permission wait.
        // Activity start at 5000, a call at 6500, applicationLaunchTime 800 and a permission wait
        // of 300 give 1500 + 800 - 300 = 2000.
        splashLaunchTime = SystemClock.elapsedRealtime() - activityLaunchStartTime +
                applicationLaunchTime - requestPermissionTime
        // A value over one minute is stored as 0 rather than being reported.
        if (splashLaunchTime > 60000) {
            splashLaunchTime = 0
        }
    }

    fun disableReport() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[347].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                2778
            ).isSupported
        ) {
            return
        }
        // Setting all three flags makes reportStartup, computeSplashTime and reportIfNeeded return
        // at once. Mark calls still record, apart from markTimePoint, which is gated on
        // bootReported.
        bootReported = true
        splashReported = true
        reportDone = true
    }

    fun getAppHasStaticSplash(): Boolean {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[345].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 2761)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return appHasStaticSplash
    }

    fun markProcessStart() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[345].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                2764
            ).isSupported
        ) {
            return
        }
        QMTracerHelper.init()
        // Every later duration is taken relative to this timestamp, so this must run before any
        // other mark.
        baseTime = SystemClock.elapsedRealtime()
    }

    /**
     * 可能有多个Activity调用到这里，只会记录第一次的值
     */
    fun markActivityLaunchStart(activity: Activity) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[345].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(
                activity,
                this,
                2767
            ).isSupported
        ) {
            return
        }
        if (activityLaunchStartTime == 0L) {
            activityLaunchStartTime = SystemClock.elapsedRealtime()
            // The gap between markApplicationLaunchFinish and the first activity. If that finish
            // mark has not run, applicationCreateTime is 0 and the result is raw elapsed time.
            startActivityTime = activityLaunchStartTime - applicationCreateTime
            MLog.i(
                "AppLaunchReport",
                "markActivityLaunchStart mLaunchTime = $activityLaunchStartTime,(startActivity=$startActivityTime)"
            )
        }
        // activityMarked only stops the per-activity log line from repeating; it does not affect
        // timing.
        if (activityMarked) {
            return
        }
        MLog.i("AppLaunchReport", "markActivityLaunchStart activity = $activity")
        activityMarked = true
    }

    fun markActivityResumeFinish() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[346].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                2773
            ).isSupported
        ) {
            return
        }
        val currentTimeMillis = SystemClock.elapsedRealtime()
        // Only the first resume counts. It uses the same formula as computeSplashTime, without the
        // one-minute cap.
        if (activityResumeLaunchTime == 0L) {
            activityResumeLaunchTime = currentTimeMillis - activityLaunchStartTime +
                    applicationLaunchTime - requestPermissionTime
        }
    }

    fun markApplicationLaunchFinish() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[345].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                2766
            ).isSupported
        ) {
            return
        }
        applicationCreateTime = SystemClock.elapsedRealtime()
        // The time spent between markApplicationLaunchStart and this call. baseTime 1000, a start
        // at 1200 (preApplicationTime 200) and a finish at 2000 give 2000 - 1000 - 200 = 800.
        // There is no once-only guard, so a later call overwrites the value.
        applicationLaunchTime = applicationCreateTime - baseTime - preApplicationTime
        MLog.i(
            "AppLaunchReport",
            "markApplicationLaunchFinish ApplicationCreate = $applicationLaunchTime"
        )
    }

    fun markApplicationLaunchStart() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[345].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                2765
            ).isSupported
        ) {
            return
        }
        // Needs markProcessStart to have set baseTime already.
        preApplicationTime = SystemClock.elapsedRealtime() - baseTime
        MLog.i("AppLaunchReport", "markApplicationLaunchStart preApplication = $preApplicationTime")
    }

    /**
     * 记录权限请求的耗时
     */
    fun markRequestPermissionFinish() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[346].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                2772
            ).isSupported
        ) {
            return
        }
        // A wait is measured only if a start was recorded and no wait has been measured yet, so
        // repeated finish calls keep the first duration.
        if (requestPermissionStartTime > 0 && requestPermissionTime == 0L) {
            requestPermissionTime = SystemClock.elapsedRealtime() - requestPermissionStartTime
            MLog.i(
                "AppLaunchReport",
                "markRequestPermissionFinish mRequestPermissionTime = $requestPermissionTime"
            )
        }
    }

    /**
     * 记录权限请求的起始点
     */
    fun markRequestPermissionStart() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[346].toInt() and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                2769
            ).isSupported
        ) {
            return
        }
        if (requestPermissionStartTime == 0L) {
            requestPermissionStartTime = SystemClock.elapsedRealtime()
            MLog.i(
                "AppLaunchReport",
                "markRequestPermissionStart mRequsetTime = $requestPermissionStartTime"
            )
        }
    }

    fun markRequestPrivacyFinish() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[346].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                2771
            ).isSupported
        ) {
            return
        }
        // The privacy wait is subtracted only from the total launchTime, not from the splash or
        // resume durations.
        if (requestPrivacyStartTime > 0 && requestPrivacyTime == 0L) {
            requestPrivacyTime = SystemClock.elapsedRealtime() - requestPrivacyStartTime
            MLog.i(
                "AppLaunchReport",
                "markRequestPrivacyFinish mRequestPrivacyTime = $requestPrivacyTime"
            )
        }
    }

    /**
     * 记录隐私协议的起始点
     */
    fun markRequestPrivacyStart() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[346].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                2770
            ).isSupported
        ) {
            return
        }
        if (requestPrivacyStartTime == 0L) {
            requestPrivacyStartTime = SystemClock.elapsedRealtime()
            MLog.i("AppLaunchReport", "mRequestPrivacyStart mRequsetTime = $requestPrivacyStartTime")
        }
    }

    fun markSplashResumeFinish() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[346].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                2774
            ).isSupported
        ) {
            return
        }
        // First call wins, so later resumes of the splash do not move the value.
        if (activitySplashResumeLaunchTime == 0L) {
            activitySplashResumeLaunchTime = SystemClock.elapsedRealtime() - activityLaunchStartTime +
                    applicationLaunchTime - requestPermissionTime
        }
    }

    fun markSplashStart() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[345].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                2768
            ).isSupported
        ) {
            return
        }
        // firstDrawTime in reportIfNeeded is measured from this timestamp; if it is never set,
        // that value becomes raw elapsed time.
        if (splashStartTime == 0L) {
            splashStartTime = SystemClock.elapsedRealtime()
        }
    }

    fun markTimePoint(time: Int) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[346].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(
                time,
                this,
                2775
            ).isSupported
        ) {
            return
        }
        // Indexes outside 0..5 are ignored, and so is any call after reportStartup has run, which
        // keeps already-sent slots fixed.
        if (time < timePoints.size && time >= 0 && !bootReported) {
            val currentTimeMillis = SystemClock.elapsedRealtime()
            timePoints[time] = currentTimeMillis - baseTime - requestPermissionTime
            MLog.d(
                "AppLaunchReport",
                "makeTime[" + time + "]: " + currentTimeMillis + "-" + timePoints[time]
            )
        }
    }

    fun reportIfNeeded() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[346].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                2776
            ).isSupported
        ) {
            return
        }
        if (reportDone) {
            return
        }
        // Runs once and computes the totals that reportStartup sends, so it must be called before
        // reportStartup.
        reportDone = true
        val currentTimeMillis = SystemClock.elapsedRealtime()
        activityLaunchTime = currentTimeMillis - activityLaunchStartTime
        firstDrawTime = currentTimeMillis - splashStartTime
        MLog.i("AppLaunchReport", "reportIfNeed " + (currentTimeMillis - baseTime))
        // Total launch time minus the permission and privacy waits. baseTime 1000, a call at 4000,
        // a permission wait of 500 and a privacy wait of 200 give 2300.
        launchTime = currentTimeMillis - baseTime -
                requestPermissionTime - requestPrivacyTime
    }
}
