/*
 * Picks and applies a light or dark skin from a saved mode ("light", "dark", "auto" or
 * "followSystem") kept in shared preferences. init reads the saved mode, may remap it through
 * resolveSkinMode, and calls switchMode. switchMode sets up or removes the alarm receiver, turns
 * the mode into a skin action, applies it with updateSkin and then saves the mode. In auto mode a
 * keyed runnable registers a broadcast receiver and sets one-shot alarms for 06:00 and 18:00. Each
 * alarm broadcast applies its skin and sets both alarms again.
 */
package com.tencent.qqmusiccar.v2.utils.skin

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.app.AlarmManagerCompat
import androidx.core.content.ContextCompat
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.player.proxy.SPBridgeProxy
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.startup.MainViewManager
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.utils.Util4Car
import com.tencent.qqmusiccar.v2.model.config.SettingConfig
import com.tencent.qqmusiccar.v2.utils.BroadcastUtils
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.utils.SkinPreference
import com.lordaren.qqmusiccar.base.utils.Slog
import java.util.Calendar

object QQMusicCarSkinUtils {

    private const val TAG = "QQMusicCarSkinUtils"

    /**
     * Stores the "skin_mode" string and the "manual_change_skin_mode" flag. saveSkinMode writes
     * them, and getSavedSkinMode and resolveSkinMode read them.
     */
    private val skinPreferences = SPBridgeProxy.getSharedPreferences("skin_mode", Context.MODE_PRIVATE)

    /**
     * The interface is fetched from ThirdManagerProxy on first use, not when the object loads.
     */
    private val skinInterfaceLazy = lazy {
        ThirdManagerProxy.skinInterface
    }

    init {
        MLog.i(TAG, "QQMusicCarSkinUtils init.")
    }

    /**
     * The broadcast action string goes straight to updateSkin, so any action other than
     * ACTION_LIGHT_SKIN yields the dark skin. Both alarms are set again after each broadcast
     * because setAndAllowWhileIdle schedules a single firing.
     */
    private val alarmReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            MLog.i(TAG, "onReceive action = ${intent?.action}")
            intent?.action?.let {
                updateSkin(it, false)
                scheduleSkinAlarms()
            }
        }
    }

    /**
     * Unknown modes fall back to the dark action. followSystem calls initSkin before asking the
     * interface to convert the system mode into an action.
     */
    fun getSkinActionForMode(mode: String = getSavedSkinMode()): String = when (mode) {
        "light" -> ACTION_LIGHT_SKIN
        "dark" -> ACTION_DARK_SKIN
        "auto" -> getTimedSkinAction()
        "followSystem" -> {
            getActiveSkinInterface().initSkin()
            getActiveSkinInterface().convertSystemModeToSkinAction()
        }
        else -> ACTION_DARK_SKIN
    }

    /**
     * Index 0 means light and any other action means 1, the same mapping updateSkin passes to
     * AppStyleManager.
     */
    fun getSkinIndexForAction(skinAction: String = getSkinActionForMode(getSavedSkinMode())): Int =
        when (skinAction) {
            ACTION_LIGHT_SKIN -> 0
            else -> 1
        }

    /**
     * Light applies only strictly between today's 06:00 and 18:00. For example, 12:30 gives light,
     * while 05:00 or 20:00 gives dark.
     */
    private fun getTimedSkinAction(): String {
        val currentCal = Calendar.getInstance()
        // 白天。
        if (currentCal.after(getLightStartTime()) && currentCal.before(getDarkStartTime())) {
            return ACTION_LIGHT_SKIN
        }
        // 黑夜。
        return ACTION_DARK_SKIN
    }

    /**
     * MainViewManager receives this under the key "registerSkinAutoMode"; running it registers
     * auto mode.
     */
    private val setAutoSkinAlarmRunnable = object : MainViewManager.MainViewRunnable {
        override fun key(): String = "registerSkinAutoMode"
        override fun run() {
            registerSkinAutoMode()
        }
    }

    private fun getSkinInterface(): ISkinInterface {
        return skinInterfaceLazy.value
    }

    /**
     * Returns today's date with the hour, minute and second set, while the milliseconds keep the
     * current value. getDarkStartTime does the same for 18:00.
     */
    private fun getLightStartTime(): Calendar {
        val lightStartTime = Calendar.getInstance()
        lightStartTime.set(Calendar.HOUR_OF_DAY, 6)
        lightStartTime.set(Calendar.MINUTE, 0)
        lightStartTime.set(Calendar.SECOND, 0)
        return lightStartTime
    }

    private fun getDarkStartTime(): Calendar {
        val darkStartTime = Calendar.getInstance()
        darkStartTime.set(Calendar.HOUR_OF_DAY, 18)
        darkStartTime.set(Calendar.MINUTE, 0)
        darkStartTime.set(Calendar.SECOND, 0)
        return darkStartTime
    }

    /**
     * The receiver is registered before the alarms can fire. The timed skin is then applied with
     * isInit false, so it changes only if the current skin differs.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerSkinAutoMode() {
        MLog.i(TAG, "registerSkinAutoMode")
        BroadcastUtils.registerReceiver(alarmReceiver, IntentFilter().apply {
            addAction(ACTION_LIGHT_SKIN)
            addAction(ACTION_DARK_SKIN)
        })
        scheduleSkinAlarms()
        updateSkin(getTimedSkinAction(), false)
    }

    private fun registerStatusBarSkinObserver() {
        runOnMainThread {
            QQMusicStatusBarSkinUtils.register()
        }
    }

    /**
     * The PendingIntent uses request code 0 and the action as its intent, so cancel removes any
     * earlier alarm for that action before the new one is set. Nothing is scheduled when there is
     * no context or AlarmManager.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private fun setAlarm(calendar: Calendar, action: String) {
        val manager: AlarmManager? = MusicApplication.getContext()?.let {
            ContextCompat.getSystemService(it, AlarmManager::class.java)
        }
        if (manager != null) {
            val pendingIntent = PendingIntent.getBroadcast(
                MusicApplication.getContext(),
                0,
                Intent(action),
                PendingIntent.FLAG_IMMUTABLE
            )
            manager.cancel(pendingIntent)
            // 下次闹钟。
            val nextCal = Calendar.getInstance()
            // If the target time has already passed today, the alarm moves to tomorrow. At 20:00
            // with an 18:00 target, it goes to 18:00 tomorrow; at 10:00, it goes to 18:00 today.
            if (nextCal.after(calendar)) {
                nextCal.add(Calendar.HOUR_OF_DAY, 24)
            }
            nextCal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
            nextCal.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
            nextCal.set(Calendar.SECOND, calendar.get(Calendar.SECOND))
            MLog.i(TAG, "setAlarm action = $action, calendar.time = ${nextCal.time}")
            try {
                AlarmManagerCompat.setAndAllowWhileIdle(
                    manager,
                    AlarmManager.RTC_WAKEUP,
                    nextCal.timeInMillis,
                    pendingIntent
                )
            } catch (e: Exception) {
                // A failure to schedule is only logged, and no alarm is set for this action.
                MLog.e(TAG, "setAlarm error = ${e.message}")
            }
        }
    }

    private fun scheduleSkinAlarms() {
        // 设置白天的闹钟。
        setAlarm(getLightStartTime(), ACTION_LIGHT_SKIN)
        // 设置黑夜的闹钟。
        setAlarm(getDarkStartTime(), ACTION_DARK_SKIN)
    }

    /**
     * Only on that channel, a saved "auto" the user never chose by hand is replaced by the
     * interface's default mode. Every other case passes through unchanged.
     */
    private fun resolveSkinMode(skinMode: String): String =
        if (Util4Car.isChannel10049425()) {
            val manualChanged = skinPreferences?.getBoolean("manual_change_skin_mode", false) == true
            if (skinMode == "auto" && !manualChanged) {
                getSkinInterface().getSkinMode()
            } else {
                skinMode
            }
        } else {
            skinMode
        }

    /**
     * Calls that are not from init mark the mode as changed by hand, which resolveSkinMode checks
     * on the next init.
     */
    private fun saveSkinMode(mode: String, isInit: Boolean) {
        if (!isInit) {
            skinPreferences?.edit()?.putBoolean("manual_change_skin_mode", true)?.apply()
        }
        skinPreferences?.edit()?.putString(
            "skin_mode",
            mode
        )?.apply()
    }

    /**
     * The receiver may never have been registered, for example if auto mode was never used.
     * Context.unregisterReceiver throws in that case, and the exception is only logged.
     */
    private fun unregisterSkinAutoMode() {
        MLog.i(TAG, "unRegisterSkinAutoMode")
        try {
            MusicApplication.getContext().unregisterReceiver(alarmReceiver)
        } catch (e: Exception) {
            MLog.e(TAG, "unRegisterSkinAutoMode error = ${e.message}")
        }
    }

    /**
     * Skips the work when the stored skin name already matches, unless isInit forces a reapply.
     */
    private fun updateSkin(skinAction: String, isInit: Boolean) {
        val curSkinName = SkinPreference.getInstance().getSkinName()
        val expectSkinName = if (skinAction == ACTION_LIGHT_SKIN) {
            LIGHT_SKIN
        } else {
            DARK_SKIN
        }
        MLog.i(
            TAG,
            "updateSkin skinAction = $skinAction, curSkinName = $curSkinName " +
                "expectSkinName = $expectSkinName, isInit = $isInit"
        )
        if (curSkinName != expectSkinName || isInit) {
            val skinIndex = if (skinAction != ACTION_LIGHT_SKIN) 1 else 0
            val appStyleManager = AppStyleManager
            // With a current app style, the index and a reason string go to AppStyleManager.
            // Otherwise light loads the LIGHT_SKIN skin and dark resets to the default skin.
            if (appStyleManager.hasCurrentStyle()) {
                appStyleManager.updateAppStyle(skinIndex, if (isInit) "restart recovery" else "skin change")
            } else {
                if (expectSkinName == LIGHT_SKIN) {
                    SkinCompatManager.getInstance().loadSkin(LIGHT_SKIN, 1)
                } else {
                    SkinCompatManager.getInstance().resetSkin()
                }
            }
            // 清除颜色缓存
            SongInfoUtilsForShow.clearColorCache()
        }
    }

    fun isFollowSystemMode(): Boolean =
        getSavedSkinMode() == "followSystem"

    fun getActiveSkinInterface(): ISkinInterface =
        getSkinInterface()

    /** The skin interface in use (MusicApplication forwards configuration changes to it). */
    fun getSkin(): ISkinInterface = getSkinInterface()

    /**
     * When day/night mode is enabled, the saved value is used, with the interface's mode as the
     * default and "dark" if that yields null. When it is disabled, the saved value is ignored.
     */
    fun getSavedSkinMode(): String =
        if (isDayNightModeEnabled()) {
            skinPreferences.getString(
                "skin_mode",
                getSkinInterface().getSkinMode()
            ) ?: "dark"
        } else {
            getSkinInterface().getSkinMode()
        }

    fun isDayNightModeEnabled(): Boolean {
        val settingConfig = UniteConfig
            .getSettingConfigs()["global_config_open_day_night_mode"] as SettingConfig?
        // 未下发配置时默认开启
        return settingConfig == null || settingConfig.displayStatus
    }

    /**
     * getSkinActionForMode receives the mode that was passed in, because saveSkinMode runs last.
     * refreshSkin is skipped for followSystem, which calls initSkin on its own.
     */
    fun switchMode(mode: String, isInit: Boolean) {
        MLog.i(TAG, "switchMode mode = $mode, isInit = $isInit")
        // 注册skinAction的广播
        if (mode == "auto") {
            MainViewManager.postKeyed(
                setAutoSkinAlarmRunnable
            )
        } else {
            unregisterSkinAutoMode()
        }
        if (mode != "followSystem") {
            getActiveSkinInterface().refreshSkin()
        }
        updateSkin(getSkinActionForMode(mode), isInit)
        saveSkinMode(mode, isInit)
    }

    /**
     * switchMode gets isInit true, so the skin is reapplied even when the name matches, and the
     * manual-change flag stays unset.
     */
    fun init() {
        Slog.setProxy(SlogLogProxy())
        val lastMode = getSavedSkinMode()
        MLog.i(TAG, "init lastMode = $lastMode")
        registerStatusBarSkinObserver()
        switchMode(resolveSkinMode(lastMode), true)
        if (isFollowSystemMode()) {
            getSkinInterface().initSkin()
        }
        // Registers a permanent observer on the UI scope. Style event 3 shows a permissions-change
        // toast. Event 5 shows the new style name, but only when no dialog is open and the name is
        // non-null.
        AppScope.launchUI {
            val data = AppStyleManager.styleLiveData
            data?.observeForever {
                MLog.i(TAG, "switchMode appStyle :$it ")
                when {
                    it.first == 3 -> {
                        ToastBuilder.showShortKeyTextArgs("APP_STYLE_RES_PERMISSIONS_CHANGE_TIPS")
                    }

                    it.first == 5 -> {
                        if (!NavControllerProxy.isShowingDialog()) {
                            it.second?.name?.let { name ->
                                ToastBuilder.showSuccess("全局皮肤已更新为「$name」", 1)
                            }
                        }
                    }
                }
            } ?: MLog.e(TAG, "currentAppStyleLiveData is null")
        }
    }

    // 将 skin-support 的日志转发到 MLog
    private class SlogLogProxy : Slog.Proxy {
        override fun log(message: String?) {
            MLog.i("skin-support", message)
        }

        /**
         * The tag and message are joined with a space and logged under the fixed "skin-support"
         * tag.
         */
        override fun log(tag: String?, message: String?) {
            MLog.i("skin-support", "$tag $message")
        }
    }
}

/**
 * These strings serve both as IntentFilter actions and as the alarm Intent actions, so the
 * receiver matches only because they are the same.
 */
const val ACTION_LIGHT_SKIN = "com.lordaren.qqmusiccar.ACTION_LIGHT_SKIN"
const val ACTION_DARK_SKIN = "com.lordaren.qqmusiccar.ACTION_DARK_SKIN"

/**
 * Compared against SkinPreference's stored name in updateSkin; LIGHT_SKIN is also the name passed
 * to loadSkin.
 */
const val LIGHT_SKIN = "light"
const val DARK_SKIN = "dark"
