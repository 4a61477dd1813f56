/*
 * Keeps a restricted "young mode" whose on/off state is a stored password in SimpleMMKV: a
 * non-empty secret means restricted, and reset stores an empty one. Three LiveData fields publish
 * the enabled flag, the current action and the chosen usage-time item, and init registers
 * observers that resync state and refresh request parameters. startMonitor turns the chosen time
 * item and the 06:00–22:00 window into an epoch-second block moment and schedules a TimerTask,
 * which hops to the main thread to stop playback and show a block dialog. Wrong password attempts
 * are counted per day in one packed integer.
 */
package com.tencent.qqmusicpad.youngmode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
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
import com.tencent.qqmusic.youngmode.IYoungModeManager
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.network.request.base.CommonParamsHelper
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object YoungModeManager : IYoungModeManager {
    /**
     * Seeded from the stored secret when the object is created. actionState's initializer reads
     * youngModeEnabledData.value, so these fields must stay in this declaration order.
     */
    private val youngModeEnabled = MutableLiveData(isRestricted())
    private val youngModeEnabledData: LiveData<Boolean> = youngModeEnabled
    internal val actionState = MutableLiveData(
        if (youngModeEnabledData.value == true) YoungModeAction.OPEN else YoungModeAction.IDLE
    )
    private val actionStateData: LiveData<YoungModeAction> = actionState
    internal val chooseTimeItem = MutableLiveData(loadChooseTime())
    private val chooseTimeData: LiveData<YoungModeChooseTimeItem> = chooseTimeItem
    private var blockDialogShown = false
    /**
     * A cancelled java.util.Timer cannot schedule again, so startMonitor assigns a fresh Timer
     * before every schedule.
     */
    private var timer by LazyMutable { Timer() }
    private const val KEY_YOUNG_MODE_OPEN_TIME = "KEY_YOUNG_MODE_OPEN_TIME"
    private const val KEY_YOUNG_MODE_SECRET = "KEY_YOUNG_MODE_SECRET"
    private const val KEY_YOUNG_MODE_ACTIVE_TIME = "KEY_YOUNG_MODE_ACTIVE_TIME"
    private const val KEY_YOUNG_MODE_PWD_ERROR_TIMES_TODAY = "KEY_YOUNG_MODE_PWD_ERROR_TIMES_TODAY"
    private const val KEY_YOUNG_MODE_CHOOSE_TIME = "KEY_YOUNG_MODE_CHOOSE_TIME"
    private const val KEY_HAS_YOUNG_MODE_STATE_SYNCED = "KEY_HAS_YOUNG_MODE_STATE_SYNCED"
    private const val TAG = "YoungModeManager"
    /**
     * Posted to the main looper by the timer task, so the block check and dialog run on the UI
     * thread.
     */
    internal val checkExpiredRunnable = Runnable { showExpiredBlockStatic() }

    interface YoungModeBlockDlgListener {}
    /**
     * The single pending block task. startMonitor replaces it and cancelMonitor cancels it.
     */
    private var monitorTask: TimerTask? = null

    /**
     * observeForever must be called on the main thread, hence the UI launches.
     * syncStateAndMonitoring runs once directly and again on each q36LiveData emission.
     */
    init {
        AppScope.launchUI {
            DeviceInfoManager.q36LiveData.observeForever {
                syncStateAndMonitoring()
            }
        }
        syncStateAndMonitoring()
        AppScope.launchIO {
            CommonParamsHelper.refreshTeenModeParams(isRestricted())
        }
        AppScope.launchUI {
            youngModeEnabledLiveData.observeForever { isOpen ->
                CommonParamsHelper.refreshTeenModeParams(isOpen == true)
            }
        }
        AppScope.launchUI {
            actionStateLiveData.observeForever { action ->
                MLog.i(TAG, "young mode action = $action")
            }
        }
    }

    /* ============= 业务逻辑 ============= */
    fun shouldMonitor(): Boolean {
        // Checks the stored secret as well as the LiveData, because postValue is applied later and
        // the LiveData can lag a just-written password.
        val isOpen = isRestricted() || youngModeEnabledData.value == true
        MLog.i(TAG, "young mode shouldMonitoring = $isOpen")
        return isOpen
    }
    /**
     * 设置新密码并开启青少年模式
     */
    fun setNewPassword(password: String) {
        // The secret is written first because shouldMonitor and isRestricted read it. Writing it
        // later would make startYoungModeMonitoring do nothing.
        setNewYoungModePassword(password)
        youngModeEnabled.postValue(true)
        startYoungModeMonitoring(true)
    }

    fun setBlockDialogShown(isBlockDialogShown: Boolean) {
        blockDialogShown = isBlockDialogShown
    }

    /**
     * 设置主动监听青少年模式时间
     *
     * 调用时机
     * startMonitor(true) 开启青少年模式
     *
     */
    internal fun startMonitor(isOpen: Boolean) {
        // Guards monitorTask and timer, since callers include IO and default coroutines as well as
        // the UI thread.
        synchronized(this) {
            monitorTask?.cancel()
            monitorTask = object : TimerTask() {
                override fun run() {
                    // 切回主线程弹出阻断提示
                    Handler(Looper.getMainLooper()).post(checkExpiredRunnable)
                }
            }
            if (isOpen) {
                // The active moment is stored only when the mode is opened. Restarts reuse it, so
                // the limit counts from opening, though only its time of day is kept and projected
                // onto today.
                SimpleMMKV.mmkv.putString(KEY_YOUNG_MODE_ACTIVE_TIME, GsonHelper.safeObjectToString(LocalDateTime.now()))
            }
            // 开始监控时间
            val todayStartTime = SimpleMMKV.mmkv.getString(KEY_YOUNG_MODE_ACTIVE_TIME, null)
                ?.let { json -> GsonHelper.safeFromJsonString(json, LocalDateTime::class.java) }?.toLocalTime()
                ?: LocalTime.now()

            val chooseTime = SimpleMMKV.mmkv.getString(KEY_YOUNG_MODE_CHOOSE_TIME, null)
                ?.let { json -> GsonHelper.safeFromJsonString(json, YoungModeChooseTimeItem::class.java) }
                ?: YoungModeChooseTimeViewModel.getDefaultItem()
            // Timed and minutes types add time as seconds to the session start. For example,
            // active at 14:00 with time 3600 gives 15:00 today. The range type uses endTime, and
            // unknown types give 0.
            val endTs = when (chooseTime.type) {
                YoungModeChooseTimeItemType.getTimedType() ->
                    toEpochSeconds(todayStartTime) + chooseTime.time

                YoungModeChooseTimeItemType.getMinutesType() ->
                    toEpochSeconds(todayStartTime) + chooseTime.time

                YoungModeChooseTimeItemType.getRangeType() -> {
                    toEpochSeconds(chooseTime.endTime)
                }

                else -> 0L
            }
            // The earliest allowed moment today: the range start for range items, otherwise 06:00.
            val startTs = if (chooseTime.type == YoungModeChooseTimeItemType.getRangeType()) {
                toEpochSeconds(chooseTime.startTime)
            } else {
                toEpochSeconds(LocalTime.of(6, 0))
            }

            // The block moment: endTs, or the current time when endTs is 0, capped at 22:00. For
            // example, active at 21:30 with 3600 seconds gives 22:30, which is capped to 22:00.
            var dangerStartTs = (if (endTs == 0L) {
                System.currentTimeMillis() / 1000L
            } else {
                endTs
            }).coerceAtMost(toEpochSeconds(LocalTime.of(22, 0)))

            // Only the log and the reset below use this value.
            var dangerEndTs = startTs

            // 不在有效时间直接阻塞
            if (isOpen && (dangerStartTs < toEpochSeconds(todayStartTime) || System.currentTimeMillis() / 1000L < dangerEndTs)) {
                // 早6点到晚10点
                dangerEndTs = toEpochSeconds(LocalTime.of(6, 0))
                dangerStartTs = toEpochSeconds(LocalTime.of(22, 0))

            }
            MLog.i(TAG, "[startMonitor] startTime ${formatTime(dangerEndTs)} exitTime ${formatTime(dangerStartTs)}")

            // If the block moment is not behind the session start and the current time is inside
            // the allowed hours, the task is scheduled, with its delay clamped to 0 when already
            // past. Otherwise it runs at once, which still posts to the main thread.
            if (dangerStartTs >= toEpochSeconds(todayStartTime)) {

                if (!isOutsideAllowedHours()) {
                    val delayMs = (dangerStartTs * 1000L - System.currentTimeMillis()).coerceAtLeast(0L)
                    try {
                        // Exceptions from cancelling the old timer are ignored.
                        timer.cancel()
                    } catch (e: Exception) {
                    }
                    try {
                        timer = Timer()
                        timer.schedule(monitorTask, delayMs)
                    } catch (e: Exception) {
                        MLog.e(TAG, "schedule block task fail.", e)
                    }
                } else {
                    // 已超阈值立刻触发
                    monitorTask?.run()
                }
            } else {
                // 已超阈值立刻触发
                monitorTask?.run()
            }
        }
    }

    /**
     * 取消青少年模式时间监听
     */
    private fun cancelMonitor() {
        // Only the task is cancelled. The Timer is kept and is replaced on the next start.
        monitorTask?.cancel()
    }

    /**
     * 保存新密码，传入空密码即关闭青少年模式（见 [reset]）
     * @param pwd: 用户输入密码
     */
    private fun setNewYoungModePassword(pwd: String) {
        // An empty pwd switches the mode off, because isRestricted tests for emptiness. The open
        // time saved here, in seconds, is what resetYoungModeByPush compares against.
        SimpleMMKV.mmkv.putString(KEY_YOUNG_MODE_SECRET, pwd)
        // 初始化青少年模式访问时间
        SimpleMMKV.mmkv.putLong(KEY_YOUNG_MODE_OPEN_TIME, System.currentTimeMillis() / 1000L)
        // 清空上次本地同步标志，允许重新同步服务器状态
        SimpleMMKV.mmkv.putBoolean(KEY_HAS_YOUNG_MODE_STATE_SYNCED, false)
        // The launch only calls syncPasswordToServer, which starts its own IO coroutine.
        AppScope.launchIO {
            // 上报当前的青少年模式状态📈
            syncPasswordToServer()
        }
    }

    val chooseTimeLiveData: LiveData<YoungModeChooseTimeItem> get() = chooseTimeData
    /**
     * 获取青少年模式动作状态
     */
    val actionStateLiveData get() = actionStateData
    val youngModeEnabledLiveData get() = youngModeEnabledData

    /**
     * 检查密码正确性
     */
    fun verifyPassword(enterPassword: String): Boolean {
        // When no secret is stored, any input passes. A correct entry also calls reset, so
        // verifying exits the mode.
        val pass = SimpleMMKV.mmkv.getString(KEY_YOUNG_MODE_SECRET, "")
        val isPass = TextUtils.isEmpty(pass) || pass == enterPassword
        if (isPass) reset()
        return isPass
    }

    /**
     * 开启青少年模式并跳转启动页
     */
    fun openYoungMode(
        context: Context?,
        needAwaitAppForeground: Boolean,
    ) {
        // postValue is applied asynchronously, so observers may see OPEN after the starter launch
        // has begun.
        actionState.postValue(YoungModeAction.OPEN)
        launchAppStarter(context)
    }

    /**
     * 是否处于 22:00～次日 6:00 的禁用时段
     */
    fun isOutsideAllowedHours(): Boolean {
        // Counts hours and minutes only. 22:00 exactly gives 79,200,000 ms, which is not greater,
        // so it is allowed. 22:01 and 05:59 are blocked, and 06:00 is allowed.
        val currentTime = getCurrentDayMillis()
        return currentTime > 22 * 60 * 60 * 1000 || currentTime < 6 * 60 * 60 * 1000
    }

    fun resetPasswordErrors() {
        saveErrorCount(0)
    }

    override fun resetYoungModeByPush(timesmp: Long) {
        // The push time and the open time are both epoch seconds, with 0 when never opened. A
        // reset happens only when the push is newer than the last password change.
        val openTime = SimpleMMKV.mmkv.getLong(KEY_YOUNG_MODE_OPEN_TIME, 0)
        MLog.i(TAG, "[resetYoungModeByPush] $timesmp $openTime")
        if (isRestricted() && timesmp > openTime) {
            reset()
        }
    }

    override fun reset() {
        // Clearing the secret first makes isRestricted false before observers react to the posted
        // false.
        setNewYoungModePassword("")
        youngModeEnabled.postValue(false)
        cancelMonitor()
    }

    /**
     * 重新开始监听使用时长
     */
    fun restartMonitor() {
        startMonitor(false)
    }

    // 检测密码输入次数
    fun checkPasswordAttempts(onReachMaxTime: () -> Unit) {
        // Worked case: two stored errors make this 3, which shows "3 wrong, 2 left". At 5 the
        // callback fires. A sixth try computes 6, fires the callback again and is not saved, so
        // the count stays at 5.
        val currentScore = getPasswordErrorCount() + 1

        when {
            currentScore < 3 -> {
                ToastBuilder.showToast("密码错误")
            }

            currentScore < 5 -> {
                ToastBuilder.showToast("今日已输错${currentScore}次，还剩${5 - currentScore}次")
            }

            else -> {
                ToastBuilder.showToast("今日已达输入上限，请明天再尝试")
                // 🔥 已满5次，触发 onReachMaxTime()
                onReachMaxTime()
            }
        }
        // 🔥 若 <= 5 则保存错误次数
        if (currentScore <= 5) {
            saveErrorCount(currentScore)
        }
    }

    /**
     * 强制显示青少年模式禁用弹窗
     */
    fun showYoungModeLongAudioBlock(activity: Activity?) {
        // The action post and stopPlay happen on every call. The dialog shows once until
        // setBlockDialogShown(false) is called.
        actionState.postValue(YoungModeAction.SHOW_EXPIRED)
        MusicPlayerHelper.getInstance().stopPlay()
        if (!blockDialogShown) {
            blockDialogShown = true
            if (activity != null && !activity.isFinishing) {
                showBlockDialog()
            } else {
                // 没有可用的Activity时，等应用回到前台再弹窗
                val lifeCallback = YoungModeLongAudioBlockCallback()
                // Without a usable Activity, the dialog is deferred to a callback registered on
                // the application lifecycle.
                LifeCycleManager.getInstance(MusicApplication.getApp())
                    .registerApplicationCallbacks(lifeCallback)
            }
        }
    }

    fun updateCurrentChooseTime(item: YoungModeChooseTimeItem) {
        // Persisted and posted off the main thread. It takes effect at the next startMonitor,
        // which reads the stored item.
        runInJobDispatcher {
            val json = GsonHelper.safeObjectToString(item)
            // mmkv存入 青少年模式
            SimpleMMKV.mmkv.putString(KEY_YOUNG_MODE_CHOOSE_TIME, json)
            chooseTimeItem.postValue(item)
        }
    }

    @SuppressLint("ApplySharedPref")
    private fun syncYoungModeServerStateToLocal() {
        val hasSynced =
            SimpleMMKV.mmkv.getBoolean(KEY_HAS_YOUNG_MODE_STATE_SYNCED, false)
        // Without a device id the sync is skipped, and monitoring starts from local state.
        if (hasSynced || TextUtils.isEmpty(DeviceInfoManager.getDeviceId())) {
            // 已同步过或没有设备号，直接启动monitor
            startYoungModeMonitoring(false)
        } else {
            // 未同步过，同步服务器状态到本地
            AppScope.launchIO {
                // The flag is set before syncing, so the sync runs once per password change.
                // setNewYoungModePassword clears it again.
                SimpleMMKV.mmkv.putBoolean(KEY_HAS_YOUNG_MODE_STATE_SYNCED, true)

                // 上报当前的青少年模式状态📈
                syncPasswordToServer()

                startYoungModeMonitoring(false)

                //同步完本地状态，设置青少年
                youngModeEnabled.postValue(isRestricted())

            }
        }
    }

    override fun isYoungMode(): Boolean {
        // True only while enabled and after a block has been shown, not merely when a password
        // exists.
        return youngModeEnabledData.value == true && actionState.value == YoungModeAction.SHOW_EXPIRED
    }
    /* ============= 工具方法 ============= */
    override fun isRestricted(): Boolean {
        // The stored secret is the single source of the restricted state.
        val pass = SimpleMMKV.mmkv.getString(KEY_YOUNG_MODE_SECRET, "")
        return !TextUtils.isEmpty(pass)
    }

    private fun showExpiredBlockStatic() {
        // Re-checked when the runnable runs, since the mode may have been reset after the task was
        // scheduled.
        if (YoungModeManager.shouldMonitor()) {
            YoungModeManager.showYoungModeLongAudioBlock(ActivityUtils.getTopActivity())
        }
    }

    /**
     * 显示青少年模式阻断弹窗
     */
    internal fun showBlockDialog() {
        // 夜深了，早点休息吧
        val (title, content) = if (YoungModeManager.isOutsideAllowedHours()) {
            "夜深了，早点休息吧" to "未成年人模式下，每日22点～次日6点无法使用任何功能"
            // 使用时长已达到上限，休息一下吧~
        } else {
            "使用时长已达到上限，休息一下吧～" to "未成年人模式下，超出设定时间后无法使用任何功能"
        }
        val dialog = YoungModeBlockDialog()
            .setTitle(title)
            .setContent(content)
            .setConfirmText("退出未成年人模式")

        dialog.showInActivity()
    }

    private fun resetAppStyleAndStop() {
        // Run only when the mode is opened from within the app, to clear the playlist and app
        // style.
        MusicPlayerHelper.getInstance().clearPlayList2()
        AppStyleManager.clearAppStyle()
    }
    /**
     * 跳转到应用启动页
     */
    internal fun launchAppStarter(context: Context?) {
        // Falls back to the application context. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
        // context start the screen.
        val newContext = context ?: MusicApplication.getContext()
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setClass(MusicApplication.getContext(), AppStarterActivity::class.java)
        intent.flags =
            (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        intent.putExtra(AppStarterActivity.KEY_SWITCH_APP_SCENE, true)
        // putExtras runs after putExtra, so a same-named extra from the top activity overrides
        // KEY_SWITCH_APP_SCENE.
        ActivityUtils.getTopActivity()?.intent?.let {
            intent.putExtras(it)
        }
        newContext.startActivity(intent)
    }
    /**
     * 将密码状态同步到服务端
     */
    internal fun syncPasswordToServer() {
        AppScope.launchIO {
        }
    }
    /**
     * 启动时同步青少年模式状态并开始监听
     */
    internal fun syncStateAndMonitoring() {
        // Does nothing unless QQMusicConfig.isTestEnvironment() returns true.
        if (!QQMusicConfig.isTestEnvironment()) {
            // 非平板，直接返回
            MLog.i(TAG, "[syncStateAndMonitoring] not pad, return.")
            return
        }
        AppScope.launchDefault {
            syncYoungModeServerStateToLocal()
        }
    }


    internal fun startYoungModeMonitoring(
        isOpen: Boolean,
    ) {
        // Publishes the enabled flag only if it is not already true, then routes the UI and arms
        // the timer.
        if (shouldMonitor()) {
            MLog.i(TAG, "[startYoungModeMonitoring]")
            if (youngModeEnabledData.value != true) {
                youngModeEnabled.postValue(isRestricted())
            }
            jumpToYoungModeActivity(isOpen)
            startMonitor(isOpen)
        }
    }
    private fun jumpToYoungModeActivity(isOpen: Boolean) {
        if (shouldMonitor()) {
            // isOpen means the user just opened the mode here. Otherwise, as on launch or resync,
            // OPEN is posted and the starter screen is relaunched on the UI thread.
            if (isOpen) {
                resetAppStyleAndStop()
            } else {
                AppScope.launchUI {
                    actionState.postValue(YoungModeAction.OPEN)
                    launchAppStarter(null)
                }
            }
        }
    }
    /**
     * Combines today's date with the given time in the system zone, so every timestamp refers to
     * today. A null time gives 0, which startMonitor treats as "now" for the end moment.
     */
    private fun toEpochSeconds(time: LocalTime?): Long =
        if (time != null) ZonedDateTime.of(
            LocalDate.now(), time, ZoneId.systemDefault()
        ).toInstant().toEpochMilli() / 1000 else 0

    /**
     * Renders epoch seconds as HH:mm for the monitor log only.
     */
    private fun formatTime(epochSec: Long): String {
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.timeInMillis = epochSec * 1000
        return LocalTime.of(
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)
        ).format(DateTimeFormatter.ofPattern("HH:mm"))
    }

    /**
     * Falls back to the default item when nothing is stored or parsing yields null.
     */
    private fun loadChooseTime(): YoungModeChooseTimeItem {
        val local = SimpleMMKV.mmkv.getString(KEY_YOUNG_MODE_CHOOSE_TIME, null)
        local?.let {
            GsonHelper.safeFromJsonString(it, YoungModeChooseTimeItem::class.java)
                ?.let { chooseTimeStore -> return chooseTimeStore }
        }
        return YoungModeChooseTimeViewModel.getDefaultItem()
    }

    private fun saveErrorCount(count: Int) {
        val todayKey = getTodayDateKey()
        // Packs the yyyyMMdd key times 10 plus the count into one Int, so the last digit is the
        // count and the count must stay at 0–9. The result stays well under Int.MAX_VALUE.
        val number = todayKey * 10 + count
        SimpleMMKV.mmkv.putInt(KEY_YOUNG_MODE_PWD_ERROR_TIMES_TODAY, number)
    }

    fun getPasswordErrorCount(): Int {
        val saved = SimpleMMKV.mmkv.getInt(KEY_YOUNG_MODE_PWD_ERROR_TIMES_TODAY, 0)
        val todayKey = getTodayDateKey()
        // A stored value from another day reads as 0, so the daily reset happens lazily on read.
        if (saved / 10 != todayKey) {
            return 0 // 日期变了，重置
        }
        return saved % 10 // 取出最后一位错误次数
    }

    private fun getCurrentDayMillis(): Long {
        val now = Date(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        calendar.time = now

        // Seconds are ignored, so the whole minute 22:00 counts as allowed.
        val hourMillis = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
        val minuteMillis = calendar.get(Calendar.MINUTE) * 60 * 1000
        return (hourMillis + minuteMillis).toLong()
    }

    private fun getTodayDateKey(): Int {
        val cal = Calendar.getInstance()
        cal.timeInMillis = System.currentTimeMillis()
        // Calendar months are zero-based, hence the +1 to build a yyyyMMdd integer.
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(
            Calendar.DAY_OF_MONTH
        )
    }
}
