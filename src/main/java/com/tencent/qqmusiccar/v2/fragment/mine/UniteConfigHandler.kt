/*
 * Refreshes the fragment's user info whenever a config arrives. The config's contents are not
 * read.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import com.tencent.qqmusiccar.v2.model.config.UniteConfigV3Response

internal class UniteConfigHandler(private val fragment: MineFragment) {

    fun onConfigReceived(configV3: UniteConfigV3Response) {
        MineFragment.refreshUserInfoOf(fragment)
    }
}
