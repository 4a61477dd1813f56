/*
 * Enforces a time-limited minor mode on pad devices: a password kept in the local key-value store
 * switches it on, and while one is set a timer blocks playback once the chosen allowance or the
 * 22:00–6:00 night window is reached. At startup, and on every change of DeviceInfoManager.q36,
 * syncStateAndMonitoring either starts monitoring from local state or first reconciles the
 * password with the server by comparing timestamps. passwordSet and action are LiveData for
 * observers; clearing the password posts false, which stops playback, emits CLOSED (turned
 * straight into IDLE) and restarts the app. Wrong password attempts are counted per calendar day.
 */
package com.tencent.qqmusic.youngmode

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.LazyMutable
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.v2.network.jce.teenager.GetUidStatusReq
import com.tencent.qqmusiccar.v2.network.jce.teenager.GetUidStatusRsp
import com.tencent.qqmusiccar.v2.network.jce.teenager.SetUidStatusReq
import com.tencent.qqmusiccar.v2.network.jce.teenager.SetUidStatusRsp
import com.tencent.qqmusiccar.v2.network.jce.util.requestJce
import com.tencent.qqmusiccar.v2.network.jce.util.method
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.network.request.base.CommonParamsHelper
import com.tencent.qqmusiccommon.util.runOnUiThread
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.min
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object YoungModeManager {

    private const val TAG = "YoungModeManager"

    // 本地存密码
    private const val KEY_YOUNG_MODE_SECRET = "KEY_YOUNG_MODE_SECRET"

    // 已完成联网同步密码到服务端
    private const val KEY_HAS_YOUNG_MODE_STATE_SYNCED = "KEY_HAS_YOUNG_MODE_STATE_SYNCED"

    // 当前允许播放的时间
    private const val KEY_YOUNG_MODE_ACTIVE_TIME = "KEY_YOUNG_MODE_ACTIVE_TIME"

    // 本次密码生效时间
    private const val KEY_YOUNG_MODE_OPEN_TIME = "KEY_YOUNG_MODE_OPEN_TIME"

    // 当天已错误次数 前一位为day后一位为count
    private const val KEY_YOUNG_MODE_PWD_ERROR_TIMES_TODAY = "KEY_YOUNG_MODE_PWD_ERROR_TIMES_TODAY"

    /**
     * JSON of the current YoungModeChooseTimeItem; startMonitor and loadChooseTime fall back to
     * the view model's default item when it is absent.
     */
    private const val KEY_YOUNG_MODE_CHOOSE_TIME = "KEY_YOUNG_MODE_CHOOSE_TIME"

    /**
     * Seconds value of the last DURATION_TYPE item, written only by updateCurrentChooseTime.
     */
    private const val KEY_YOUNG_MODE_CUSTOM_TIME = "KEY_YOUNG_MODE_CUSTOM_TIME"

    /**
     * JSON of the last RANGE_TYPE item, kept apart so a self-selected period survives switching to
     * another type.
     */
    private const val KEY_YOUNG_MODE_SELF_SELECTED_PERIOD = "KEY_YOUNG_MODE_SELF_SELECTED_PERIOD"

    // 用于监测的任务
    private var monitorTask: TimerTask? = null

    /**
     * Seeded from storage when the object initializes, so it must stay declared before
     * mutableAction, which reads it.
     */
    private val mutablePasswordSet = MutableLiveData<Boolean>(hasPassword())

    val passwordSet: LiveData<Boolean> = mutablePasswordSet

    /**
     * Starts as OPEN when a password is already stored, otherwise IDLE.
     */
    private val mutableAction = MutableLiveData<YoungModeAction>(
        if (passwordSet.value == true) YoungModeAction.OPEN else YoungModeAction.IDLE
    )
    val action: LiveData<YoungModeAction> = mutableAction

    private val mutableChooseTime = MutableLiveData<YoungModeChooseTimeItem>(loadChooseTime())
    val chooseTime: LiveData<YoungModeChooseTimeItem> = mutableChooseTime

    // 检测计时器
    private var timer by LazyMutable<Timer> { Timer() }

    /**
     * Rechecks shouldMonitor when the timer fires, so a task left over after the mode was closed
     * does not block anything.
     */
    private val monitorRunnable: Runnable = Runnable {
        if (shouldMonitor()) showYoungModeLongAudioBlock(ActivityUtils.getTopActivity())
    }

    /**
     * Object initializers run in declaration order, so the LiveData fields above already hold
     * their stored values when these observers are registered.
     */
    init {
        AppScope.launchDefault {
            // Re-runs the sync whenever q36 changes, because the server pull in
            // syncYoungModeServerStateToLocal is skipped while q36 is empty.
            DeviceInfoManager.q36LiveData.observeForever {
                syncStateAndMonitoring()
            }
        }

        // 启动先读一次本地密码并同步ServerTime
        syncStateAndMonitoring()

        AppScope.launchIO {
            val needMaxAge = hasPassword()
            CommonParamsHelper.refreshTeenModeParams(needMaxAge)
        }

        AppScope.launchDefault {
            // Tracks the previous value so that only a true-to-false transition (the mode being
            // closed) stops playback and restarts; the first emission of the current value does
            // nothing.
            var wasActive = passwordSet.value == true
            passwordSet.observeForever { active ->
                AppScope.launchComputation {
                    CommonParamsHelper.refreshTeenModeParams(active)
                }
                if (!active && wasActive) {
                    // 停止播放
                    MusicPlayerHelper.getInstance().stopPlay()
                    mutableAction.postValue(YoungModeAction.CLOSED)

                    restartApp(ActivityUtils.getTopActivity())
                }
                wasActive = active
            }
        }

        AppScope.launchDefault {
            // CLOSED is a one-shot signal: observers see it once, then it is replaced by IDLE.
            action.observeForever {
                if (it == YoungModeAction.CLOSED) {
                    mutableAction.postValue(YoungModeAction.IDLE)
                }
            }
        }
    }

    /**
     * Does nothing unless the mode is monitored; a true argument only stops playback, while false
     * posts OPEN, restarts the app and then stops playback on a background coroutine.
     */
    private fun jumpToYoungModeActivity(isOpenYoungMydeManually: Boolean) {
        if (shouldMonitor()) {
            if (isOpenYoungMydeManually) {
                // 手动开启时直接停止播放
                stopPlayback()
            } else {
                AppScope.launchDefault {
                    openYoungMode(MusicApplication.getContext(), isOpenYoungMydeManually)
                    stopPlayback()
                }
            }
        }
    }

    /**
     * Writes the password and its open time in epoch seconds before the server call, so the local
     * state is current even when the request fails; the synced flag stays false until the server
     * answers "ok".
     */
    private fun setNewYoungModePassword(password: String) {
        // 存本地
        SimpleMMKV.mmkv.putString(KEY_YOUNG_MODE_SECRET, password)
        // 重新计时
        SimpleMMKV.mmkv.putLong(KEY_YOUNG_MODE_OPEN_TIME, System.currentTimeMillis() / 1000)
        // 置已同步服务端标记为false
        SimpleMMKV.mmkv.putBoolean(KEY_HAS_YOUNG_MODE_STATE_SYNCED, false)
        // 网络请求同步服务端
        AppScope.launchIO {
            runCatching {
                val cmd = "music.teenager.recordStatus".method("setUidStatus")
                val req = SetUidStatusReq().apply {
                    teenager = password
                }
                requestJce<SetUidStatusRsp>(cmd, req)
            }.onSuccess { resp ->
                if ("ok" == resp.teenagerMsg) {
                    MLog.i(TAG, "[setNewYoungModePassword] sync success")

                    SimpleMMKV.mmkv.putBoolean(KEY_HAS_YOUNG_MODE_STATE_SYNCED, true)
                } else {
                    MLog.i(TAG, "[setNewYoungModePassword] sync failed: server error")
                }
            }.onFailure { e ->
                MLog.w(TAG, "[setNewYoungModePassword] sync failed: server error $e")
            }
        }
    }

    // 错误次数存入 前一位为day后一位为count
    private fun saveErrorCount(count: Int) {
        // The day key is YYYYMMDD, so multiplying by 10 leaves the last digit for the count; with
        // day key D and two errors the stored value is D*10+2. An eight-digit key times 10 stays
        // within Int range, and the count must stay below 10.
        val todayPrefix = getTodayKey() * 10
        SimpleMMKV.mmkv.putInt(KEY_YOUNG_MODE_PWD_ERROR_TIMES_TODAY, todayPrefix + count)
    }

    interface YoungModeBlockDlgListener {
    }

    private fun showBlockDialog() {
        // The night message is chosen from the clock at display time, not from why the timer
        // fired.
        val (title, content) = if (isNightTime()) {
            "夜深了，早点休息吧" to "未成年人模式下，每日22点～次日6点无法使用任何功能"
        } else {
            "使用时长已达到上限，休息一下吧～" to "未成年人模式下，超出设定时间后无法使用任何功能"
        }

        YoungModeBlockDialog().setTitle(title).setContent(content)
                .setConfirmText("退出未成年人模式").showInActivity()
    }

    /**
     * Guards against stacking block dialogs; set here when one is shown and cleared only through
     * setBlockDialogShown.
     */
    private var isBlockDialogShown = false

    /**
     * Computes today's block time from the stored start time and choice and schedules one task for
     * it, or runs the block at once. All times pass through toEpochSeconds, which pins them to
     * today's local date, so every comparison is within the current day.
     */
    private fun startMonitor(isWriteActiveTime: Boolean) =
        synchronized(this) {
            // Only one task may be pending: the previous one is cancelled before a new one
            // replaces it.
            monitorTask?.cancel()
            monitorTask = object : TimerTask() {
                override fun run() {
                    monitorRunnable.run()
                }

            }

            // 记录本次开始使用的时间
            if (isWriteActiveTime) SimpleMMKV.mmkv.putString(
                KEY_YOUNG_MODE_ACTIVE_TIME,
                GsonHelper.toJson(LocalDateTime.now())
            )

            // 尝试读取允许播放时间 如果没有则为当前时间
            val activeTime =
                SimpleMMKV.mmkv.getString(KEY_YOUNG_MODE_ACTIVE_TIME, null)?.let {
                    GsonHelper.fromJson(it, LocalDateTime::class.java)
                }?.toLocalTime() ?: LocalTime.now()

            // 读取本地存储的定时信息
            val chooseTimeJson = SimpleMMKV.mmkv
                .getString(KEY_YOUNG_MODE_CHOOSE_TIME, null)
            val chooseTimeItem =
                chooseTimeJson
                    ?.let { json -> GsonHelper.fromJson(json, YoungModeChooseTimeItem::class.java) }

            val chooseTime: YoungModeChooseTimeItem =
                chooseTimeItem ?: YoungModeChooseTimeViewModel.getDefaultItem()

            // FIXED and DURATION add the item's seconds to the start time, e.g. start 20:30 with
            // 3600 gives 21:30; RANGE uses the range end; any other type yields 0, which stopTime
            // turns into now.
            val exitTime = when (chooseTime.type) {
                YoungModeChooseTimeItemType.FIXED_TYPE, YoungModeChooseTimeItemType.DURATION_TYPE -> {
                    toEpochSeconds(activeTime) + chooseTime.time
                }
                YoungModeChooseTimeItemType.RANGE_TYPE -> {
                    toEpochSeconds(chooseTime.endTime)
                }
                else -> {
                    0L
                }
            }

            var startTime = if (chooseTime.type == YoungModeChooseTimeItemType.RANGE_TYPE) {
                toEpochSeconds(chooseTime.startTime)
            } else {
                toEpochSeconds(LocalTime.of(6, 0))
            }
            val stopTime = if (exitTime == 0L) {
                System.currentTimeMillis() / 1000
            } else {
                exitTime
            }
            // 结束时间不超过22点
            var exitStopTime = min(stopTime, toEpochSeconds(LocalTime.of(22, 0)))

            // On a new session whose allowance has already passed, or before the range starts, the
            // window widens to 6:00–22:00 instead of blocking at once.
            if (isWriteActiveTime && (exitStopTime < toEpochSeconds(activeTime) || System.currentTimeMillis() / 1000 < startTime)) {
                // 时间范围改为6-22点
                startTime = toEpochSeconds(LocalTime.of(6, 0))
                exitStopTime = toEpochSeconds(LocalTime.of(22, 0))
            }
            MLog.i(TAG, "[startMonitor] startTime ${startTime.formatTime()} exitTime ${exitStopTime.formatTime()}")

            // Schedules the block for a future end time during the day; when the end is before the
            // start time or it is night, the branch below runs the task immediately on this
            // thread.
            if (exitStopTime >= toEpochSeconds(activeTime) && !isNightTime()) {
                // 未到结束时间且非夜间 到结束时间后阻断
                val delayTime = max(0L, exitStopTime * 1000 - System.currentTimeMillis())
                // The old Timer is cancelled and replaced because a cancelled Timer cannot
                // schedule again.
                try {
                    timer.cancel()
                } catch (e: Exception) {
                }

                try {
                    timer = Timer()
                    timer.schedule(monitorTask, delayTime)
                } catch (e: Exception) {
                    MLog.e(TAG, "schedule block task fail.", e)
                }
            } else {
                // 已超时或夜间 立刻阻断
                monitorTask?.run()
            }
        }

    /**
     * Cancels only the pending task; the Timer stays until startMonitor replaces it.
     */
    private fun cancelMonitor() {
        monitorTask?.cancel()
    }

    private fun stopPlayback() {
        MusicPlayerHelper.getInstance().stop()
        AppStyleManager.clearAppStyle()
    }

    /**
     * A null context falls back to the application context; FLAG_ACTIVITY_NEW_TASK lets the launch
     * work from a non-activity context, and the extra tells AppStarterActivity it is a scene
     * switch.
     */
    private fun restartApp(context: Context?) {
        val context = context ?: MusicApplication.getContext()
        Intent(Intent.ACTION_MAIN).run {
            addCategory(Intent.CATEGORY_LAUNCHER)
            setClass(MusicApplication.getContext(), AppStarterActivity::class.java)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            putExtra(AppStarterActivity.KEY_SWITCH_APP_SCENE, true)
            context.startActivity(this)
        }
    }

    //region 联网同步本地密码至服务端
    private fun syncPasswordToServer() {
        AppScope.launchIO {
            runCatching {
                val cmd = "music.teenager.recordStatus".method("setUidStatus")
                val req = SetUidStatusReq().apply {
                    teenager = SimpleMMKV.mmkv.getString(KEY_YOUNG_MODE_SECRET, "").orEmpty()
                }
                requestJce<SetUidStatusRsp>(cmd, req)
            }.onFailure { e ->
                MLog.i(TAG, "[syncYoungModeState] server error $e")
            }.onSuccess { resp ->
                if ("ok" == resp.teenagerMsg) {
                    SimpleMMKV.mmkv.putBoolean(KEY_HAS_YOUNG_MODE_STATE_SYNCED, true)
                    MLog.i(TAG, "[syncYoungModeState] success")
                } else {
                    MLog.i(TAG, "[syncYoungModeState] server error ${resp.teenagerMsg}")
                }
            }
        }
    }
    //endregion

    //region 联网同步服务端密码状态至本地
    private fun syncStateAndMonitoring() {
        // Everything below, including the server pull, runs only on pads.
        if (!QQMusicConfig.isPad()) {
            MLog.i(TAG, "[syncStateAndMonitoring] not pad, return.")
            return
        }
        AppScope.launchComputation {
            if (hasPassword()) {
                //本地存在密码信息 直接读取本地时间信息并初始化监测
                MLog.i(TAG, "[syncStateAndMonitoring] local password exists")
                // 是否与上次记录的日期不同 作为isWriteActiveTime传给startMonitor
                var  isNewDay = false
                val lastMonitorTimeString: String? = SimpleMMKV.mmkv.getString(KEY_YOUNG_MODE_ACTIVE_TIME, null)
                if (lastMonitorTimeString != null) {
                    GsonHelper.fromJson(lastMonitorTimeString, LocalDateTime::class.java)?.let {
                        // A start time from an earlier date makes startMonitor write a fresh
                        // start, so each day's allowance begins on the first launch of that day.
                        isNewDay = it.toLocalDate().compareTo(LocalDate.now()) != 0
                    }
                }
                startYoungModeMonitoring(isNewDay)
            } else {
                syncYoungModeServerStateToLocal()
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    private fun syncYoungModeServerStateToLocal() {
        // Runs only when no local password exists.
        val isHasSynced = SimpleMMKV.mmkv.getBoolean(KEY_HAS_YOUNG_MODE_STATE_SYNCED, false)
        // 如果已同步或DeviceInfoManager缺少数据 则直接启动后续逻辑
        if (isHasSynced || TextUtils.isEmpty(DeviceInfoManager.q36)) {
            // startYoungModeMonitoring returns at once here unless shouldMonitor is true.
            this.startYoungModeMonitoring(false)
        } else {
            //已获取DeviceInfoManager且未同步过数据 执行一次网络同步
            AppScope.launchIO {
                val response = runCatching {
                    MLog.i(TAG, "[syncYoungModeServerStateToLocal] q36 is ${DeviceInfoManager.q36}")
                    val cmd = "music.teenager.recordStatus".method("getUidStatus")
                    val req = GetUidStatusReq().apply {
                        teenager = 1
                    }
                    requestJce<GetUidStatusRsp>(cmd, req)
                }.getOrNull()
                if (response != null) {
                    MLog.i(TAG, "[syncYoungModeServerStateToLocal] success")
                    // 对比本地MMKV中的时间决定要不要更新
                    val localTimeStamp = SimpleMMKV.mmkv.getLong(KEY_YOUNG_MODE_OPEN_TIME, 0)
                    MLog.i(TAG, "[syncYoungModeServerStateToLocal] server time ${response.teenagerTimestamp} local time $localTimeStamp")
                    // Both values are epoch seconds of when the password was last set; the newer
                    // side wins, e.g. server 200 over local 100 replaces the local password, while
                    // an equal or older server value sends the local one up instead.
                    if (response.teenagerTimestamp > localTimeStamp) {
                        // 服务端时间更新 更新本地密码信息
                        SimpleMMKV.mmkv.putString(KEY_YOUNG_MODE_SECRET, response.teenagerValue ?: "")
                        SimpleMMKV.mmkv.putBoolean(KEY_HAS_YOUNG_MODE_STATE_SYNCED, true)
                        // 初始化定时器
                        startYoungModeMonitoring(false)
                    } else {
                        // A failed request yields null and nothing is written, leaving the synced
                        // flag false for a later retry.
                        syncPasswordToServer()
                    }
                }
            }
        }
    }
    //endregion

    fun shouldMonitor(): Boolean {
        // True when either the stored password or the posted LiveData value says the mode is on,
        // so it holds before a postValue has landed.
        val isMonitor = hasPassword() || passwordSet.value == true
        MLog.i(TAG, "young mode shouldMonitoring = $isMonitor")
        return isMonitor
    }

    private fun startYoungModeMonitoring(isWriteActiveTime: Boolean) {
        if (shouldMonitor()) {
            MLog.i(TAG, "[startYoungModeMonitoring]")
            // postValue reaches observers later on the main thread, so passwordSet.value can still
            // lag right after this call.
            if (passwordSet.value != true) mutablePasswordSet.postValue(hasPassword())
            // The same flag drives both calls: true for a freshly set password or a new day, false
            // for a resumed session.
            jumpToYoungModeActivity(isWriteActiveTime)
            startMonitor(isWriteActiveTime)
        }
    }

    //region 对外接口
    fun hasPassword(): Boolean {
        val hasPwd =
            !TextUtils.isEmpty(SimpleMMKV.mmkv.getString(KEY_YOUNG_MODE_SECRET, ""))
        return hasPwd
    }

    /**
     * Every call posts SHOW_EXPIRED and stops playback; only the dialog is shown just once until
     * setBlockDialogShown(false) clears the guard.
     */
    fun showYoungModeLongAudioBlock(activity: Activity?) {
        mutableAction.postValue(YoungModeAction.SHOW_EXPIRED)
        MusicPlayerHelper.getInstance().stopPlay()
        if (isBlockDialogShown) return

        isBlockDialogShown = true

        // Without a usable activity the dialog waits for the app to come to the foreground; the
        // callback unregisters itself so it shows once.
        if (activity == null || activity.isFinishing) {
            // 延迟到onForeground再显示BlockDialog
            val lifeCallback = object : LifeCycleManager.ApplicationCallbacks {
                override fun onApplicationEnterForeground(application: Application?) {
                    LifeCycleManager.getInstance(MusicApplication.getApp())
                        .unregisterApplicationCallbacks(this)
                    showBlockDialog()
                }

                override fun onApplicationEnterBackground(application: Application?) {
                }

            }
            LifeCycleManager.getInstance(MusicApplication.getApp())
                .registerApplicationCallbacks(lifeCallback)
        } else {
            showBlockDialog()
        }
    }

    /**
     * Reads the current LiveData values, which trail pending postValue calls.
     */
    fun isExpired() = mutablePasswordSet.value == true && action.value == YoungModeAction.SHOW_EXPIRED

    /**
     * Hours and minutes only, seconds dropped: 22:01 gives 22*3,600,000 + 60,000 = 79,260,000.
     */
    private fun millisOfDay() = Calendar.getInstance().apply {
        time = Date(System.currentTimeMillis())
    }.let {
        it[Calendar.HOUR_OF_DAY] * 60 * 60_000L + it[Calendar.MINUTE] * 60_000L
    }

    fun isNightTime(): Boolean {
        val millisOfDay = millisOfDay()
        // 22点之后或6点之前
        return millisOfDay > 79_200_000L || millisOfDay < 21_600_000L
    }

    // region 错误次数记录
    fun getErrorCountToday(): Int {
        val count = SimpleMMKV.mmkv.getInt(KEY_YOUNG_MODE_PWD_ERROR_TIMES_TODAY, 0)
        val today = getTodayKey()

        // A stored value from another day counts as 0, so the count resets at midnight without a
        // write.
        return if (count / 10 == today) {
            count % 10
        } else {
            0
        }
    }

    /**
     * Posts OPEN and relaunches the app through restartApp.
     */
    fun openYoungMode(context: Context?, isOpenYoungMydeManually: Boolean) {
        mutableAction.postValue(YoungModeAction.OPEN)
        restartApp(context)
    }

    fun restartMonitoring() {
        startMonitor(false)
    }

    /**
     * Attempts 1–2 show a plain error, 3–4 show how many remain (4 leaves 1), and the fifth or
     * later shows the limit and calls onReachMaxTime; the stored count never exceeds 5, keeping it
     * one digit for saveErrorCount.
     */
    fun recordWrongAttempt(onReachMaxTime: () -> Unit) {
        val count = getErrorCountToday() + 1
        if (count < 3) {
            ToastBuilder.showToast("密码错误")
        } else if (count < 5) {
            ToastBuilder.showToast("今日已输错${count}次，还剩${5 - count}次")
        } else {
            ToastBuilder.showToast("今日已达输入上限，请明天再尝试")
            onReachMaxTime()
        }
        if (count <= 5) saveErrorCount(count)
    }

    fun resetErrorCount() {
        saveErrorCount(0)
    }

    /**
     * Storing an empty password also syncs "" to the server; posting false lets the observer in
     * init stop playback and restart the app.
     */
    fun closeYoungMode() {
        setNewYoungModePassword("")
        mutablePasswordSet.postValue(false)
        cancelMonitor()
    }

    fun verifyPassword(enterPassword: String): Boolean {
        val oldPassword = SimpleMMKV.mmkv.getString(KEY_YOUNG_MODE_SECRET, "")
        // An empty stored password counts as a match, and any match closes the mode as a side
        // effect.
        val verifyResult = if (TextUtils.isEmpty(oldPassword) || oldPassword == enterPassword) {
            closeYoungMode()
            true
        } else {
            false
        }
        return verifyResult
    }

    /**
     * pushTime is compared with the open time in epoch seconds, so only a push newer than the
     * current password closes the mode.
     */
    fun resetByPush(pushTime: Long) {
        MLog.i(
            TAG,
            "[resetYoungModeByPush] $pushTime ${SimpleMMKV.mmkv.getLong(KEY_YOUNG_MODE_OPEN_TIME, 0)}"
        )
        if (hasPassword() && pushTime > SimpleMMKV.mmkv.getLong(KEY_YOUNG_MODE_OPEN_TIME, 0)) {
            closeYoungMode()
        }
    }

    /**
     * The password is stored synchronously first, so shouldMonitor in startYoungModeMonitoring
     * already sees it; true records now as the session start.
     */
    fun setNewPassword(password: String) {
        setNewYoungModePassword(password)
        mutablePasswordSet.postValue(true)
        startYoungModeMonitoring(true)
    }

    fun setBlockDialogShown(shown: Boolean) {
        isBlockDialogShown = shown
    }

    fun updateCurrentChooseTime(item: YoungModeChooseTimeItem) {
        // After persisting, the app is relaunched and monitoring restarted with the existing start
        // time, so a changed duration counts from the session's original start.
        runOnUiThread {
            SimpleMMKV.mmkv.putString(KEY_YOUNG_MODE_CHOOSE_TIME, GsonHelper.toJson(item))
            if (item.type == YoungModeChooseTimeItemType.DURATION_TYPE) {
                SimpleMMKV.mmkv.putLong(KEY_YOUNG_MODE_CUSTOM_TIME, item.time)
            } else if (item.type == YoungModeChooseTimeItemType.RANGE_TYPE) {
                SimpleMMKV.mmkv.putString(KEY_YOUNG_MODE_SELF_SELECTED_PERIOD, GsonHelper.toJson(item))
            }
            mutableChooseTime.postValue(item)
            AppScope.launchDefault {
                openYoungMode(MusicApplication.getContext(), false)
                startMonitor(false)
            }
        }
    }

    private fun loadChooseTime(): YoungModeChooseTimeItem {
        val rawChooseTime = SimpleMMKV.mmkv.getString(KEY_YOUNG_MODE_CHOOSE_TIME, null)
        val parsedChooseTime =
            rawChooseTime?.let { GsonHelper.fromJson(it, YoungModeChooseTimeItem::class.java) }
        return parsedChooseTime ?: YoungModeChooseTimeViewModel.getDefaultItem()
    }

    //endregion
    private fun getTodayKey() = Calendar.getInstance().run {
        timeInMillis = System.currentTimeMillis()
        get(Calendar.YEAR) * 10_000 + (get(Calendar.MONTH) + 1) * 100 + get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Treats the receiver as epoch seconds and renders its hour and minute in the default time
     * zone, for logging.
     */
    private fun Long.formatTime(): String {
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.timeInMillis = this *1000// 转换为毫秒
        return LocalTime.of(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE])
            .format(DateTimeFormatter.ofPattern("HH:mm"))
    }
    /**
     * Attaches the LocalTime to today's date in the system zone; null gives 0.
     */
    private fun toEpochSeconds(time: LocalTime?): Long {
        return time
            ?.let {
                ZonedDateTime.of(LocalDate.now(), it, ZoneId.systemDefault())
            }
            ?.toInstant()
            ?.toEpochMilli()?.div(1000)
            ?: 0
    }

}
