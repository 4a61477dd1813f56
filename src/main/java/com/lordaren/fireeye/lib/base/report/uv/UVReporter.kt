/*
 * Reports daily-active-user records for the enabled plugin types, triggered by four events: the
 * cold start when reporting begins, a user-id change, a timer every six hours, and a task just
 * after each day ends. Each trigger builds a request package, encoded with
 * ProtocolHelper.encodeJceStruct, from a fresh UserInfoBean. It then posts a PerfUVReportUpload to
 * the shared Handler, with this object as the callback. startUVReport must succeed first; until
 * then onUserIdChanged sends nothing and no timers exist. A successful upload may replace the
 * stored strategy through ConfigManager.
 */
package com.lordaren.fireeye.lib.base.report.uv

import android.os.Handler
import com.lordaren.fireeye.lib.base.CommonCfgManager
import com.lordaren.fireeye.lib.base.ConfigManager
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper
import com.lordaren.fireeye.lib.base.protocol.fireeye.PrefStrategy
import com.lordaren.fireeye.lib.base.report.upload.PerfUVReportUpload
import com.lordaren.fireeye.lib.base.util.Utils
import kotlin.random.Random

class UVReporter constructor(private val handler: Handler) : IUVReportCallback {

    /**
     * Set only after a successful start, so a second start cannot schedule duplicate timers.
     */
    private var started = false
    private var lastUserInfo: UserInfoBean? = null
    /**
     * Counts cold-start and next-day reports in this process; a value of exactly 1 marks the user
     * as new in the package.
     */
    private var launchCount = 0
    private var inSafeModeList: List<String>? = null
    private var enablePluginTypeList: List<String>? = null

    override fun onSuccess(strategy: PrefStrategy?) {
        FireEyeLog.info("UVReporter", "[onSuccess] strategy=$strategy")
        // The strategy is applied only when ConfigManager allows updates; a null strategy is
        // ignored.
        if (ConfigManager.canUpdateStrategy() && strategy != null) {
            ConfigManager.updateStrategy(strategy)
        }
    }

    override fun onFailure(errorCode: Int?, errorMsg: String?, error: Throwable?) {
        if (error != null) {
            FireEyeLog.errorThrowable("UVReporter", "[onFailure] errorCode=$errorCode, errorMsg=$errorMsg", error)
        } else {
            FireEyeLog.error("UVReporter", "[onFailure] errorCode=$errorCode, errorMsg=$errorMsg")
        }
    }

    fun onUserIdChanged(userId: String?) {
        FireEyeLog.info("UVReporter", "[onUserIdChanged] userId=$userId, isStarted=$started")
        if (started) {
            // User type 2 marks a report caused by a user-id change.
            val data = buildDauReportData(2)
            if (data != null) {
                handler.post(PerfUVReportUpload(data, this))
            }
        }
    }

    fun startUVReport(enablePluginTypeList: List<String>, inSafeModeList: List<String>) {
        if (started) {
            FireEyeLog.info("UVReporter", "[startUVReport] already start")
            return
        }

        FireEyeLog.info("UVReporter", "[startUVReport] enablePluginTypeList=$enablePluginTypeList, inSafeModeList=$inSafeModeList")
        // An empty list leaves started false, so a later call with plugins can still start
        // reporting.
        if (enablePluginTypeList.isEmpty()) {
            FireEyeLog.info("UVReporter", "[startUVReport] enable plugin is empty, return")
            return
        }

        this.enablePluginTypeList = enablePluginTypeList
        this.inSafeModeList = inSafeModeList

        reportColdStart()
        addDauReportTimedTask()
        addNextDayDauReportTask()
        started = true
    }

    private fun addDauReportTimedTask() {
        // 3,600,000 ms per hour times 6 gives 21,600,000 ms, six hours.
        val interval = 3600000 * 6L
        FireEyeLog.info("UVReporter", "[addDauReportTimedTask] interval=$interval")
        handler.postDelayed(dauTask, interval)
    }

    private val dauTask = Runnable { dauReportTimedTask() }

    private val nextDayDauTask = Runnable { nextDayDauReportTask() }

    private fun dauReportTimedTask() {
        FireEyeLog.info("UVReporter", "[dauReportTimedTask]")
        val data = buildDauReportData(4)
        if (data != null) {
            handler.post(PerfUVReportUpload(data, this))
        }
        // Reschedules itself after each run, so the six-hour cycle continues even when building
        // the data fails.
        addDauReportTimedTask()
    }

    private fun addNextDayDauReportTask() {
        val remainTs = Utils.getTodayRemainMillis()
        // When no time remains in the day, nothing is scheduled and the next-day chain stops.
        if (remainTs <= 0) {
            return
        }

        val nextDayReportRange = CommonCfgManager.nextDayReportRange
        // Adds 5 s plus a random 0 to range−1 s to spread reports out; for example, a range of 60
        // gives 5–64 s past the day's end, and a range of 0 or less gives exactly 5 s.
        val delaySecond = 5 + (if (nextDayReportRange > 0) {
            val random = Random(System.currentTimeMillis())
            random.nextInt(nextDayReportRange)
        } else {
            0
        })
        FireEyeLog.info("UVReporter", "[addNextDayDauReportTask] remainTs=$remainTs, nextDayReportRange=$nextDayReportRange, delaySecond=$delaySecond")
        handler.postDelayed(nextDayDauTask, remainTs + delaySecond * 1000)
    }

    private fun nextDayDauReportTask() {
        FireEyeLog.info("UVReporter", "[nextDayDauReportTask]")
        val data = buildDauReportData(3)
        if (data != null) {
            handler.post(PerfUVReportUpload(data, this))
        }
        // Each next-day report queues the following one from the time remaining then.
        addNextDayDauReportTask()
    }

    private fun reportColdStart() {
        FireEyeLog.info("UVReporter", "[coldStartDauReport]")
        val data = buildDauReportData(1)
        if (data != null) {
            handler.post(PerfUVReportUpload(data, this))
        }
    }

    private fun buildDauReportData(userType: Int): ByteArray? {
        val userInfo = buildUserInfo(userType)
        val list = ArrayList<UserInfoBean>()
        // Read after buildUserInfo increments the counter: the cold start makes launchCount 1,
        // giving isNewUser 1, and the first next-day report makes it 2, giving 2.
        val isNewUser = if (launchCount == 1) 1 else 2
        list.add(userInfo)

        val infoPackage =
            ProtocolHelper.buildUserInfoPackage(list, enablePluginTypeList, inSafeModeList, isNewUser)
        if (infoPackage == null) {
            return null
        }

        val ps = ProtocolHelper.encodeJceStruct(infoPackage)

        val reqPkg = ProtocolHelper.buildRequestPkg(Global.application, 840, ps)
        if (reqPkg == null) {
            return null
        }
        val updateTime = ConfigManager.getStrategyLastUpdateTime()
        reqPkg.strategyLastUpdateTime = updateTime
        FireEyeLog.info("ConfigManager", "[createDauReportData] reqPkg.strategylastUpdateTime = $updateTime")

        val result = ProtocolHelper.encodeJceStruct(reqPkg)
        // lastUserInfo is recorded only when the whole request package encodes.
        if (result != null) {
            lastUserInfo = userInfo
        }
        return result
    }

    /**
     * Increments launchCount for types 1 and 3 only, so user-id and timer reports never change the
     * new-user flag; fields other than type, ids, version and network type get fixed values.
     */
    private fun buildUserInfo(userType: Int): UserInfoBean {
        // 1: 冷启动, 3: 次日上报
        if (userType == 1 || userType == 3) {
            launchCount++
        }
        val userInfoBean = UserInfoBean()
        // 用户类型
        userInfoBean.userType = userType
        // 用户id
        userInfoBean.userId = Global.comInfo.userId
        // 设备id
        userInfoBean.deviceId = Global.comInfo.deviceId
        // 注册时间
        userInfoBean.registerTime = System.currentTimeMillis()
        // 上次用户活跃时间
        userInfoBean.activeTime = -1
        // 用户版本
        userInfoBean.appVersion = Global.comInfo.appVersion
        // 网络类型
        userInfoBean.netType = if (userType == 1) 1 else 0
        // 用户是否登录
        userInfoBean.loggedIn = false
        // 用户系统版本
        userInfoBean.osVersion = "unknown"
        // 上次登录时间
        userInfoBean.lastLoginTime = 0
        // 当前登录时间
        userInfoBean.loginTime = 0
        // 用户信息更新时间
        userInfoBean.updateTime = 0
        // 会话时长
        userInfoBean.sessionDuration = 0
        // 拓展的上报字段
        userInfoBean.extraParams = null
        // 扩展字段
        userInfoBean.headers = null
        // 重试次数
        userInfoBean.retryCount = -1
        // 移动的页面index
        userInfoBean.pageIndex = -1
        return userInfoBean
    }

    companion object {

    }
}
