/*
 * Turns a (String, Int) selection callback into a singer lookup: the index picks an entry from the
 * profile's singer list, and that entry is passed on.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.data.detail.DetailProfile
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer

internal class SelectSingerCallback(private val profile: DetailProfile, private val callback: (Singer?) -> Unit) :
    Function2<String, Int, Unit> {
    override fun invoke(p1: String, index: Int) {
        if (SwordSwitches.switches3?.get(463)?.toInt()?.shr(6)
                ?.and(1)?.let { it > 0 } == true && SwordProxy.proxyMoreArgs(
                arrayOf(p1, index), this, 26111
            ).isSupported
        ) {
            return
        }
        // getOrNull gives null for an out-of-range index or a missing singer list, so the callback
        // may receive null.
        callback.invoke(profile.singers?.getOrNull(index))
    }

}
