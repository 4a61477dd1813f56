/*
 * Specializes MainAppScene for young mode: the scene starts on YoungModeHomeFragment, reports
 * itself as young mode and places a YoungHomeInfoWidget above the mini player. Starting the scene
 * runs the parent start first. It then watches YoungModeManager's action stream to submit an
 * exposure statistic when young mode closes, and it reports a young-mode state record on the job
 * dispatcher. Each method first checks one bit of SwordSwitches.switches3. If that bit is set and
 * SwordProxy supports the call, the proxy's result or an early return replaces the body.
 */
package com.tencent.qqmusiccar.app.scene

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import com.tencent.qqmusicpad.youngmode.YoungHomeInfoWidget
import com.tencent.qqmusicpad.youngmode.YoungModeAction
import com.tencent.qqmusicpad.youngmode.YoungModeHomeFragment
import com.tencent.qqmusicpad.youngmode.YoungModeManager

class YoungAppScene(
    activity: AppStarterActivity,
    bundle: Bundle?
) : MainAppScene(activity, bundle) {
    override fun starter(): Class<out Fragment> {
        val switches3 = SwordSwitches.switches3
        // Bit 4 of switches3[32] gates the proxy. For example, a byte of 0x10 shifted right by 4
        // gives 1, so the proxy is consulted, while 0x08 gives 0 and YoungModeHomeFragment is
        // returned directly.
        if (switches3 != null && ((switches3[32].toInt() shr 4) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 22661)
            if (swordProxy.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return swordProxy.result as Class<out Fragment>
            }
        }
        return YoungModeHomeFragment::class.java
    }

    override fun isYoungMode(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[32].toInt() shr 5) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 22662)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        // Without a supported proxy this scene reports young mode as true.
        return true
    }

    override fun miniPlayerTopWidget(rooView: ViewGroup): PlayerViewWidget {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[32].toInt() shr 6) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(rooView, this, 22663)
            if (swordProxy.isSupported) {
                return swordProxy.result as PlayerViewWidget
            }
        }
        // The widget gets the activity's fragment manager and the root view passed in.
        return YoungHomeInfoWidget(activity.supportFragmentManager, rooView)
    }

    override fun startScene() {
        val switches3 = SwordSwitches.switches3
        // Only support is checked here. A supported proxy makes startScene return before
        // super.startScene, so none of the observing or reporting below is set up.
        if (switches3 != null && ((switches3[32].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 22660).isSupported
        ) {
            return
        }
        super.startScene()

        // distinctUntilChanged drops repeated equal actions, so a CLOSED value emitted twice in a
        // row submits the exposure only once.
        val actionLiveData = YoungModeManager.actionStateLiveData.distinctUntilChanged()
        // Passing this scene as the lifecycle owner ties the observer's lifetime to the scene's
        // lifecycle.
        actionLiveData.observe(this) { action: YoungModeAction? ->
            val lambdaSwitches = SwordSwitches.switches3
            if (lambdaSwitches != null && (lambdaSwitches[30].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(action, this, 22641).isSupported
            ) {
                return@observe
            }
            MLog.d(TAG, "received action: $action")

            // Only CLOSED submits the exposure. Other actions, and null, are only logged.
            if (action == YoungModeAction.CLOSED) {
                ExposureStatistics.obtainByType(5020936).submit()
            }
        }

        // The state report is built inside runInJobDispatcher rather than inline in startScene.
        runInJobDispatcher {
            val lambdaSwitches = SwordSwitches.switches3
            if (lambdaSwitches != null && ((lambdaSwitches[30].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 22643).isSupported
            ) {
                return@runInJobDispatcher
            }
            YoungModeStateStatistics().reportYoungModeState()
        }
    }

    /**
     * Builder for the young-mode state record, constructed with the fixed id 2000008 passed to
     * StaticsXmlBuilder.
     */
    private class YoungModeStateStatistics : StaticsXmlBuilder(2000008) {
        fun reportYoungModeState() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[31].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 22653).isSupported
            ) {
                return
            }
            // Both fields are put before endBuild, which is the last step of this report.
            this.putString("string1", "young_mode")
            this.putInt("int1", 1)
            this.endBuild()
        }
    }

    companion object {
        private const val TAG = "YoungAppScene"
    }
}
