/*
 * Runs a live wallpaper. onCreateEngine gets a view model from createViewModel and wraps it in a
 * WallpaperServiceViewWidget. It returns an inner engine that passes each system callback first to
 * that widget, then to this service's own IWallpaperEngine hooks. Those hooks do nothing beyond
 * the switch check, so subclasses can override them. When touch control is enabled, the engine
 * also reads taps and swipes to pause or skip tracks. Every method first checks a bit in
 * SwordSwitches.switches5. If the bit is set and SwordProxy reports the call as supported, the
 * method returns early with the proxy's result.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.wallpaper

import android.annotation.SuppressLint
import android.service.wallpaper.WallpaperService
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.playerui.viewmode.DefaultWallpaperViewMode
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.WallpaperViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Alias for Android's [WallpaperService].
 */
typealias ServiceWallpaperService = WallpaperService

/**
 * Base for Android's [WallpaperService].
 */
open class QQWallPaperService : ServiceWallpaperService(), IQQWallPaperService, IWallpaperEngine {
    companion object {
    }

    /**
     * Subclasses can override this to supply their own view model. The default wraps a new
     * PlayerViewModel, and since onCreateEngine calls it once per engine, engines never share a
     * view model.
     */
    open fun createViewModel(): WallpaperViewModel {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1282].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 55064)
            if (result.isSupported) {
                return result.result as WallpaperViewModel
            }
        }
        val playerViewModel = PlayerViewModel()
        return DefaultWallpaperViewMode(playerViewModel)
    }

    /**
     * Called after the delegate's onEngineCreated. The base version only checks the switch, so
     * overriding it needs no super call.
     */
    override fun onEngineCreated(surfaceHolder: SurfaceHolder) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1286].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(surfaceHolder, this, 55092).isSupported
        ) {
            return
        }
    }

    override fun onEngineSurfaceCreated(holder: SurfaceHolder) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1286].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyOneArg(holder, this, 55094).isSupported
        ) {
            return
        }
    }

    override fun onEngineSurfaceDestroyed(holder: SurfaceHolder) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1286].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(holder, this, 55095).isSupported
        ) {
            return
        }
    }

    override fun onEngineTouch(event: MotionEvent) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1287].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(event, this, 55097).isSupported
        ) {
            return
        }
    }

    /**
     * The proxy's answer is not used here; the method does nothing else either way.
     */
    override fun onEngineVisibilityChanged(visible: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1286].toInt() shr 7 and 1) > 0) {
            SwordProxy.proxyOneArg(visible, this, 55096).isSupported
        }
    }

    /**
     * Android calls this for every engine it needs, so each call builds a new view model and
     * widget.
     */
    override fun onCreateEngine(): Engine {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1283].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 55067)
            if (result.isSupported) {
                return result.result as Engine
            }
        }
        val viewModel = createViewModel()
        MLog.d(
            "QQWallPaperService",
            "onCreateEngine: " + viewModel + ",this=" + this@QQWallPaperService
        )
        Log.i("QQWallPaperService", "onCreateEngine 1126: $viewModel")
        // The widget must implement IWallpaperEngine, or this cast throws ClassCastException.
        return (WallpaperEngine(WallpaperServiceViewWidget(this, viewModel) as IWallpaperEngine))
    }

    /**
     * Declared inner so that each callback can reach this service's hooks through
     * this@QQWallPaperService.
     */
    @SuppressLint("ClickableViewAccessibility")
    inner class WallpaperEngine(
        private val engine: IWallpaperEngine,
    ) : WallpaperService.Engine() {

        // 手势状态跟踪
        private var downX = 0f
        /**
         * downX, downY and downTime are recorded on ACTION_DOWN and read on ACTION_UP to classify
         * the gesture.
         */
        private var downY = 0f
        private var downTime = 0L
        /**
         * Set on ACTION_DOWN and cleared after ACTION_UP is handled, so an ACTION_UP without a
         * preceding ACTION_DOWN is ignored.
         */
        private var isPressed = false
        private var hasMoved = false

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1275].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(surfaceHolder, this, 55003).isSupported
            ) {
                return
            }
            // The order is base engine setup first, then the delegate, then the service hook; the
            // same order holds in the other callbacks.
            super.onCreate(surfaceHolder)
            engine.onEngineCreated(surfaceHolder)
            this@QQWallPaperService.onEngineCreated(surfaceHolder)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1276].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(holder, this, 55009).isSupported
            ) {
                return
            }
            super.onSurfaceCreated(holder)
            engine.onEngineSurfaceCreated(holder)
            this@QQWallPaperService.onEngineSurfaceCreated(holder)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1276].toInt() shr 6 and 1) > 0
                && SwordProxy.proxyOneArg(holder, this, 55015).isSupported
            ) {
                return
            }
            // Unlike creation, super is not called here; only the delegate and the service hook
            // are told.
            engine.onEngineSurfaceDestroyed(holder)
            this@QQWallPaperService.onEngineSurfaceDestroyed(holder)
        }

        override fun onTouchEvent(event: MotionEvent) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1277].toInt() shr 5 and 1) > 0
                && SwordProxy.proxyOneArg(event, this, 55022).isSupported
            ) {
                return
            }
            // The delegate receives every event whether or not touch control is enabled; only the
            // gesture handling depends on that setting.
            super.onTouchEvent(event)
            engine.onEngineTouch(event)
            // 处理触摸事件
            if (Global.isTouchControlEnabled()) {
                handleTouchGesture(event)

            }
            this@QQWallPaperService.onEngineTouch(event)
        }

        /**
         * Only ACTION_DOWN and ACTION_UP are handled. Any other action, cancel included, leaves
         * the state unchanged until the next ACTION_DOWN resets it.
         */
        fun handleTouchGesture(event: MotionEvent) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1279].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyOneArg(event, this, 55036).isSupported
            ) {
                return
            }
            Log.i("QQWallPaperService", "onTouchEvent: ${event.action}")
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    downTime = System.currentTimeMillis()
                    isPressed = true
                    hasMoved = false
                }

                MotionEvent.ACTION_UP -> {
                    if (!isPressed) return

                    // Straight-line distance in pixels between press and release: from (0,0) to
                    // (60,80) gives exactly 100, which counts as a swipe.
                    val distance = sqrt(
                        (
                                event.x - downX).toDouble().pow(2.0) +
                                (event.y - downY).toDouble().pow(2.0)
                    )

                    // Wall-clock milliseconds since the press, so a change of system time in
                    // between skews it.
                    val duration = System.currentTimeMillis() - downTime

                    // 判断是点击还是滑动
                    if (distance < 100 && duration < 200) {
                        Log.i("QQWallPaperService", "点击事件")
                        // A tap only pauses; when nothing is playing, it does nothing and does not
                        // resume playback.
                        if (Global.getPlayerApi().isPlaying()) {
                            Global.getPlayerApi().pause()
                        }
                    } else {
                        // 滑动
                        Global.getPlayerApi().next()
                        Log.i("QQWallPaperService", "滑动事件")
                    }

                    isPressed = false
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1277].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyOneArg(visible, this, 55018).isSupported
            ) {
                return
            }
            engine.onEngineVisibilityChanged(visible)
            this@QQWallPaperService.onEngineVisibilityChanged(visible)
        }

        override fun onDestroy() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1277].toInt() shr 4 and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 55021).isSupported
            ) {
                return
            }
            // Only the delegate is told here; this service's hooks are not called on destroy.
            super.onDestroy()
            engine.onDestroy()
        }
    }
}
