package com.tencent.qqmusic.qplayer.core.p2p

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Returns true if songId contains the text of any tail number anywhere in it. For example, tail 7
 * matches "1070" as well as "107". A null songId or an empty tailNumbers list gives false.
 */
fun P2PConfigData.match(songId: String?): Boolean {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[761].toInt() and 1) > 0) {
        val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, songId), null, 50889)
        if (proxy.isSupported) return proxy.result as Boolean
    }
    // This reads through the getter, so a proxied tailNumbers replaces the configured list here.
    for (tailNumber in tailNumbers) {
        // The check is a substring test on the decimal text. A negative number only matches ids
        // that contain its "-" sign.
        if (songId?.contains(tailNumber.toString()) == true) {
            return true
        }
    }
    return false
}
