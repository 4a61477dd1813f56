/*
 * Startup task that, when run, schedules one background job five seconds later and returns at
 * once. The job first initialises OpenApiSDK with a FireEyeApmProvider and reports states. It then
 * preloads song icons and references RecentPlaySyncCloudManager. Last, it calls handleNotice,
 * which may show a one-time dialog on the main thread explaining that animations were turned off.
 */
package com.tencent.qqmusiccar.startup.task

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.hologram.FireEyeApmProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlaySyncCloudManager
import com.tencent.qqmusiccar.v2.view.ConfirmDialog
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment
import com.tencent.qqmusiccar.v3.viewmodel.common.SongIconViewModel
import com.tencent.qqmusiccommon.statistics.beacon.StateReporter
import com.tencent.qqmusiccommon.util.CarUtil4Phone
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.runOnMainThread
import java.util.concurrent.TimeUnit

/**
 * 5s后要启动的任务
 */
class Delay5sTask : BaseBootTask(tag = "Delay5sTask") {

    @SuppressLint("NoOp")
    override fun run() {
        // TimeUnit.SECONDS.toMillis(5) gives a delay of 5000 ms; every step in the lambda runs in
        // this single delayed background job, in the order written.
        JobDispatcher.doOnBackgroundDelay({
            // 初始化APM上报
            try {
                val app = MusicApplication.getContext()
                OpenApiSDK.initProvider(app, listOf(FireEyeApmProvider()))
                // Any Exception from SDK init or state reporting is swallowed here, so the icon
                // preload and the notice check still run after such a failure.
                StateReporter.reportStates()
            } catch (e: Exception) {
                // ignore
            }
            // 初始化歌曲icon
            SongIconViewModel.preload()
            // 同步云端最近播放列表
            RecentPlaySyncCloudManager.hashCode()

            handleNotice()
        }, TimeUnit.SECONDS.toMillis(5))
    }

    @Suppress("InjectDispatcher")
    private fun handleNotice() {
        val hasEnable = TvPreferences.getInstance().hasGlobalAnimation()
        val is64 = CarUtil4Phone.has64BitSupported()
        val hasShow = TvPreferences.getInstance().hasShowNoticeDialog()
        MLog.d("handleNotice", "hasEnable: $hasEnable, is64: $is64, hasShow: $hasShow")
        // The dialog appears only when all three flags are false. For example, global animation
        // off, no 64-bit support and no earlier dialog gives true; any one of them true skips the
        // dialog.
        if (!hasEnable && !is64 && !hasShow) {
            runOnMainThread {
                val btnClickListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val bundle = Bundle()
                        // The "focus_position" argument names the global-animation setting, so the
                        // settings page is opened with that entry as its target.
                        bundle.putString("focus_position", "conf_global_animation")
                        NavControllerProxy.navigateWithArgs(SettingsV3Fragment::class.java, bundle)
                    }
                }
                // The dialog is attached to the current top activity and setCancelable(false)
                // stops it being dismissed without a button. "去设置" opens the settings page, and
                // "知道了" has a null listener.
                ConfirmDialog(
                    ActivityUtils.getTopActivity(),
                    "由于当前机型性能问题，已为您默认关闭动画效果，如需开启，请前往设置开启",
                    "去设置",
                    btnClickListener,
                    "知道了",
                    null,
                ).apply { setCancelable(false) }.show()
                // The shown flag is written right after show(), inside the same main-thread block,
                // so later runs of handleNotice read hasShow as true and skip the dialog.
                TvPreferences.getInstance().setHasShowNoticeDialog(true)
            }
        }
    }
}
