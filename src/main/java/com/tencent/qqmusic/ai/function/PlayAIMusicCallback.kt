/*
 * Wraps another OnPlayListener and forwards each overridden playback callback to it, while owning
 * a file path that it deletes when playback reports state 9. Each callback first reads
 * SwordSwitches.switches4 and tests one bit of one entry. Only when that bit is set does it ask
 * SwordProxy whether it handles the call. A supported result skips forwarding entirely, so the
 * wrapped listener sees nothing and no file is deleted.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.function.base.IAICommon
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

/**
 * The listener receives every event that is not intercepted, and filePath names the file that is
 * deleted on state 9.
 */
class PlayAIMusicCallback internal constructor(
    private val listener: IAICommon.OnPlayListener,
    private val filePath: String
) : IAICommon.OnPlayListener {
    override fun onProgressChange(progress: Int, duration: Int) {
        val switches4 = SwordSwitches.switches4
        // The expression parses as ((b shr 3) and 1), so only bit 3 of entry 1287 matters. For
        // example, a value of 8 gives 1 and consults SwordProxy, while 7 gives 0 and forwards
        // directly. A null switches4 short-circuits straight to forwarding.
        if (!(switches4 != null && (switches4[1287].toInt() shr 3 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    progress,
                    duration
                ), this, 43900
            ).isSupported)
        ) {
            listener.onProgressChange(progress, duration)
        }
    }

    override fun onPlayMessage(msg: String) {
        val switches4 = SwordSwitches.switches4
        if (!(switches4 != null && (switches4[1286].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(msg, this, 43890).isSupported)
        ) {
            listener.onPlayMessage(msg)
        }
    }

    override fun onPlayResult(status: Int) {
        val switches4 = SwordSwitches.switches4
        if (!(switches4 != null && (switches4[1285].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(status, this, 43888).isSupported)
        ) {
            listener.onPlayResult(status)
        }
    }

    override fun onPlayStart() {
        val switches4 = SwordSwitches.switches4
        if (!(switches4 != null && (switches4[1286].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 43889).isSupported)
        ) {
            listener.onPlayStart()
        }
    }

    override fun onPlayStateChange(state: Int) {
        val switches4 = SwordSwitches.switches4
        if (!(switches4 != null && (switches4[1286].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyOneArg(state, this, 43893).isSupported)
        ) {
            // The listener is told about the state before the file is removed, so it still sees
            // the file during this callback.
            listener.onPlayStateChange(state)
            // state 9: playback failed, the downloaded file is dropped
            if (state == 9) {
                MLog.d("AICommonImpl", "playErr delete $filePath")
                // File.delete returns false instead of throwing when the file is already gone, and
                // that result is ignored here.
                File(filePath).delete()
            }
        }
    }
}
