/*
 * Reports SDK startup timing at most once: reportLaunchEnd gathers marked durations from DeltaTime
 * and stored values from SimpleMMKV, logs them, and sends an SDKInitReport only when every value
 * is within limits. setMainThread records the flag the report carries, so it must be called before
 * reportLaunchEnd to have any effect. All state lives in this singleton.
 */
package com.tencent.qqmusic.openapisdk.core.startup.report

import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.DeltaTime
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV

object SDKLaunchReport {
    /**
     * Set on the first call even if that call then cancels the report, so no later call retries.
     */
    private var launchEnded = false
    private var mainThread = true;
    /**
     * Upper bound for each timing; playProcessInit may reach three times this value, 15000.
     */
    private var timeLimit = 5000
    fun reportLaunchEnd() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1205].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 43244).isSupported) {
            return
        }
        if (launchEnded) return
        launchEnded = true

        MLog.i("SDKLaunchReport", "============== SDK_LAUNCH_END ==============")

        val sdkInit = DeltaTime.getMarkTime("SDK_INIT")

        val providerInit =
            SimpleMMKV.mmkv.getLong("PLAYER_PROCESS_PROVIDER_INIT", 0L)
        val serverCreate = SimpleMMKV.mmkv.getLong("QQPlayerServiceNew_Init", 0L)
        val playProcessInit = DeltaTime.getMarkTime("PLAYER_PROCESS_INIT")
        //估算值：减去前面的时间消耗
        val otherPlayerInit = (playProcessInit - (providerInit + serverCreate))

        val builder = StringBuilder(
            "" +
                "bootPrintMainText " +
                " sdkInit($sdkInit)," +
                "providerInit($providerInit)," +
                "serverCreate($serverCreate)," +
                "playProcessInit($playProcessInit)"
        )

        builder.append(", otherPlayerInit:$otherPlayerInit")
        builder.append(", isMainThread:$mainThread")

        MLog.i("SDKLaunchReport", builder.toString())
        Log.i("SDKLaunchReport","Log$builder")

        // serverCreate defaults to 0 when its key is absent, so a zero there or in playProcessInit
        // cancels the report, as does any value over its limit: sdkInit 6000 cancels, while
        // playProcessInit 14000 still passes.
        if (sdkInit > timeLimit ||
            providerInit > timeLimit || serverCreate == 0L || serverCreate > timeLimit || playProcessInit == 0L || playProcessInit > timeLimit * 3
        ) {
            MLog.w("SDKLaunchReport", "cancel Report time is too long")
            return
        }

        SDKInitReport(
            sdkInit,
            providerInit,
            serverCreate,
            playProcessInit,
            otherPlayerInit,
            mainThread
        ).report()
    }

    fun setMainThread(isMain: Boolean) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1205].toInt() and 1) > 0 && SwordProxy.proxyOneArg(isMain, this, 43241).isSupported) {
            return
        }
        mainThread = isMain
    }

}
