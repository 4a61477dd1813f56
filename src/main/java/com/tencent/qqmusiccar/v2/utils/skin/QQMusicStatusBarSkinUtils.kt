/*
 * Drives the status bar text color from the app lifecycle and skin changes. A private
 * LifecycleOwner is advanced by application foreground and background callbacks from
 * LifeCycleManager. register hands a SkinCompatSupportable, together with that owner, to
 * LifeCycleAwareSkinObserver. When its applySkin runs, it sets the top activity's status bar text
 * to "dark" only for a full-screen destination shown in AppStarterActivity, and passes null
 * otherwise. register is expected on the main thread.
 */
package com.tencent.qqmusiccar.v2.utils.skin

import android.app.Application
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.ext.isFullScreenDestination
import com.tencent.qqmusiccar.v2.ext.updateStatusBarTextColor
import com.lordaren.qqmusiccar.base.app.LifeCycleAwareSkinObserver
import com.lordaren.qqmusiccar.base.utils.Slog
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

/**
 * 状态栏皮肤控制，和皮肤无关，万能的颜色有效
 */
object QQMusicStatusBarSkinUtils {

    private val statusBarLifeCycleOwner by lazy { StatusBarLifeCycleOwner() }
    private val statusBarSkinSupport by lazy { StatusBarSkinSupport() }

    /**
     * Created eagerly with this object, so its init block immediately moves the owner to CREATED.
     * If the app is already in the foreground, it moves on to RESUMED, all before register
     * subscribes it.
     */
    private val applicationCallback = object : LifeCycleManager.ApplicationCallbacks {
        init {
            statusBarLifeCycleOwner.dispatchCreate()
            if (!LifeCycleManager.isBackground()) {// 直接触发enterForeground事件
                statusBarLifeCycleOwner.dispatchStart()
                statusBarLifeCycleOwner.dispatchResume()
            }
        }

        override fun onApplicationEnterForeground(application: Application?) {
            statusBarLifeCycleOwner.dispatchStart()
            statusBarLifeCycleOwner.dispatchResume()
        }

        override fun onApplicationEnterBackground(application: Application?) {
            // Only ON_STOP is sent, so the registry drops to CREATED and is never destroyed; the
            // next foreground event brings it back through START and RESUME.
            statusBarLifeCycleOwner.dispatchStop()
        }
    }

    /**
     * 主动注册
     */
    @MainThread
    fun register() {
        val app = MusicApplication.getApp()
        LifeCycleManager.getInstance(app).registerApplicationCallbacks(applicationCallback)
        LifeCycleAwareSkinObserver.observe(statusBarSkinSupport, getLifecycleOwner())
    }

    /**
     * Exposes the same owner that is passed to LifeCycleAwareSkinObserver, so other observers
     * follow the same foreground and background states.
     */
    fun getLifecycleOwner(): LifecycleOwner {
        return statusBarLifeCycleOwner
    }

    private class StatusBarLifeCycleOwner : LifecycleOwner {
        private val lifecycleRegistry by lazy { LifecycleRegistry(this) }

        override val lifecycle: Lifecycle
            get() = lifecycleRegistry

        fun dispatchCreate() {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }

        fun dispatchResume() {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }

        fun dispatchStart() {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }

        fun dispatchStop() {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    private class StatusBarSkinSupport : SkinCompatSupportable {
        override fun applySkin() {
            // Exceptions from the status bar update are logged rather than thrown back to the
            // caller.
            try {
                updateStatusBar()
            } catch (e: Exception) {
                Slog.error(
                    "QQMusicStatusBarSkinUtils",
                    "applySkin error : " + e.message
                )
            }
        }

        private fun updateStatusBar() {
            var colorMode: String? = null
            // Both conditions must hold for "dark"; in every other case colorMode stays null.
            val isFullScreen = NavControllerProxy.currentDestination.isFullScreenDestination()
            val isStarterOnTop = ActivityUtils.getTopActivity() is AppStarterActivity
            if (isFullScreen && isStarterOnTop) {
                colorMode = "dark"
            }
            MLog.i(
                "QQMusicStatusBarSkinUtils",
                "[updateStatusBar] colorMode=$colorMode isNotSupportSkin = $isFullScreen  topActivity = $isStarterOnTop"
            )
            // With no top activity, nothing is updated.
            ActivityUtils.getTopActivity()?.let { activity ->
                activity.updateStatusBarTextColor(colorMode)
            }
        }
    }
}
