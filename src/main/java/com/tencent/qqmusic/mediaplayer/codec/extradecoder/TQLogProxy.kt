/*
 * Routes LogUtil's tagged log calls into the player's Logger and prefixes every tag with
 * TQManager# so these lines can be told apart in shared output. Each level method first tests its
 * own bit in SwordSwitches.switches8. It returns without logging only when that bit is set and
 * SwordProxy reports the call as supported; otherwise it falls through to Logger.
 */
package com.tencent.qqmusic.mediaplayer.codec.extradecoder

import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.mediaplayer.util.Logger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class TQLogProxy : LogUtil.LogProxy {
    override fun d(tag: String, msg: String?) {
        // A null switch table skips the proxy check entirely, so the message is always logged.
        val switches8 = SwordSwitches.switches8
        if (switches8 != null && (switches8[183].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(tag, msg), this, 79870).isSupported
        ) {
            return
        }
        // Debug messages are written with Logger.info, so they show at the same level as calls to
        // i.
        Logger.info("TQManager#$tag", msg)
    }

    override fun e(tag: String, msg: String?) {
        val switches8 = SwordSwitches.switches8
        if (switches8 != null && (switches8[183].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(tag, msg), this, 79871).isSupported
        ) {
            return
        }
        Logger.error("TQManager#$tag", msg)
    }

    override fun i(tag: String, msg: String?) {
        val switches8 = SwordSwitches.switches8
        if (switches8 != null && (switches8[184].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(tag, msg), this, 79873).isSupported
        ) {
            return
        }
        Logger.info("TQManager#$tag", msg)
    }

    override fun w(tag: String, msg: String?) {
        val switches8 = SwordSwitches.switches8
        if (switches8 != null && (switches8[184].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(tag, msg), this, 79874).isSupported
        ) {
            return
        }
        Logger.warn("TQManager#$tag", msg)
    }
}
