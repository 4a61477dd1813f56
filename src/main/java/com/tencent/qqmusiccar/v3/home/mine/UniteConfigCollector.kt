/*
 * Reacts to each unite configuration response by asking the fragment to refresh its user info.
 * Apart from the proxy check, nothing in the response is read.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.config.UniteConfigV3Response

internal class UniteConfigCollector(private val fragment: MineFragmentV3) :
    suspend (UniteConfigV3Response) -> Unit {
    override suspend operator fun invoke(response: UniteConfigV3Response) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1011].toInt() shr 3 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(response, null), this, 30492).isSupported) {
                return
            }
        }
        if (switches3 != null && (switches3[1011].toInt() shr 1 and 1) > 0) {
            if (SwordProxy.proxyOneArg(Unit, this, 30490).isSupported) {
                return
            }
        }
        // The refresh runs once per received response, so repeated responses trigger repeated
        // refreshes.
        fragment.refreshUserInfo()
    }
}
