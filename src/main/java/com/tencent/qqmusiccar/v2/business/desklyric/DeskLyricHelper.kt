/*
 * Keeps one app-wide desk lyric flag and one DeskLyricAndWidget, and moves the lyric between the
 * app and the desktop as the application changes foreground state. programStart registers
 * application callbacks: entering the background shows the desk lyric and repaints the widget, and
 * entering the foreground hides it and pauses repainting. Nothing here reacts to app state until
 * programStart has been called. Each method first tests one bit of a SwordSwitches.switches2
 * entry; if the bit is set and the SwordProxy result reports isSupported, that result replaces the
 * method body.
 */
package com.tencent.qqmusiccar.v2.business.desklyric

import android.app.Application
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.app.activity.base.DeskLyricAndWidget
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskLyricController

object DeskLyricHelper {

    // 当前是否应该显示桌面歌词
    private var deskLyricVisible = false

    /**
     * Created once along with the object; getWidget returns this instance unless the proxy
     * supplies another.
     */
    private var widget: DeskLyricAndWidget = DeskLyricAndWidget()

    fun getWidget(): DeskLyricAndWidget {
        // shr(5) then and(1) reads bit 5 of entry 877; a null array, a missing entry or a clear
        // bit all give false, so the local field is returned.
        val isSupported = SwordSwitches.switches2?.get(877)?.toInt()?.shr(5)
            ?.and(1)?.let { it > 0 }
            ?: false
        if (isSupported) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 18222) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as DeskLyricAndWidget
            }
        }
        return widget
    }

    fun isDeskLyricVisible(): Boolean {
        val isSupported = SwordSwitches.switches2?.get(877)?.toInt()?.shr(7)
            ?.and(1)?.let { it > 0 }
            ?: false
        if (isSupported) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 18224) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return deskLyricVisible
    }

    fun programStart() {
        val isSupported = SwordSwitches.switches2?.get(878)?.toInt()?.shr(1)
            ?.and(1)?.let { it > 0 }
            ?: false
        if (isSupported) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 18226) as SwordProxyResult
            if (proxyResult.isSupported) {
                return
            }
        }
        // The listener is registered only on this path; if the proxy handles programStart, no
        // callbacks are set up.
        LifeCycleManager.getInstance(MusicApplication.getApp()).registerApplicationCallbacks(
            object : LifeCycleManager.ApplicationCallbacks {
                override fun onApplicationEnterBackground(app: Application?) {
                    val isSupported = SwordSwitches.switches2?.get(877)?.toInt()?.shr(4)
                        ?.and(1)?.let { it > 0 }
                        ?: false
                    if (isSupported) {
                        // Inside the anonymous callback, this is the listener object, not
                        // DeskLyricHelper, so the proxy receives the listener and the app.
                        val proxyResult = SwordProxy.proxyOneArg(app, this, 18221) as SwordProxyResult
                        if (proxyResult.isSupported) {
                            return
                        }
                    }

                    getWidget().showDeskLyric()
                    getWidget().repaintWidget()
                }

                override fun onApplicationEnterForeground(app: Application?) {
                    val isSupported = SwordSwitches.switches2?.get(877)?.toInt()?.shr(3)
                        ?.and(1)?.let { it > 0 }
                        ?: false
                    if (isSupported) {
                        val proxyResult = SwordProxy.proxyOneArg(app, this, 18220) as SwordProxyResult
                        if (proxyResult.isSupported) {
                            return
                        }
                    }

                    // The flag is cleared before the controller is called, so a later foreground
                    // entry reopens nothing unless the flag is set to true again.
                    if (isDeskLyricVisible()) {
                        setDeskLyricVisible(false)
                        DeskLyricController.getInstance().openDeskLyricIfGranted()
                    }
                    // Hiding and pausing run on every foreground entry, whether or not the flag
                    // was set.
                    getWidget().goneDeskLyric()
                    getWidget().pauseRepaintWidget()
                }
            })
    }

    fun setDeskLyricVisible(visible: Boolean) {
        val isSupported = SwordSwitches.switches2?.get(878)?.toInt()?.and(1)
            ?.let { it > 0 }
            ?: false
        if (isSupported) {
            val proxyResult = SwordProxy.proxyOneArg(visible, this, 18225) as SwordProxyResult
            if (proxyResult.isSupported) {
                return
            }
        }
        // Stored only; the next foreground entry reads it through isDeskLyricVisible.
        deskLyricVisible = visible
    }
}
