/*
 * Sets up a confirmation dialog for logging out. It gives the CommonStyleDialog base its title,
 * button texts and checkbox visibility, and handles the confirm click. Each override first tests
 * one bit of switches2[597]. When that bit is set and SwordProxy reports the call as supported,
 * the proxied result or an early return replaces the body. Confirming runs the base confirm
 * handling, submits a click statistic, flags HomeV3Fragment for refresh and then calls
 * UserHelper.logout.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

class LogoutDialog : CommonStyleDialog() {
    override fun getCheckBoxVisibility(): Int {
        val switches2 = SwordSwitches.switches2
        // Bit 2 of entry 597 gates this method. For example, an entry value of 4 (binary 100)
        // gives (4 shr 2) and 1 = 1, so the proxy is consulted.
        if (switches2 != null && ((switches2[597].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 15979)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // View.GONE
        return 8
    }

    override fun getDefaultTitle(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[597].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 15978)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "是否退出登录？"
    }

    override fun getDefaultConfirmText(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[597].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 15980)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "退出登录"
    }

    override fun getDefaultCancelText(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[597].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 15982)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "取消"
    }

    override fun onConfirmClick() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[597].toInt() shr 4) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 15981).isSupported
        ) {
            // A supported proxy call skips all four steps below, including the logout itself.
            return
        }
        super.onConfirmClick()
        ClickStatistics.obtainByType(1020757).submit()
        HomeV3Fragment.setNeedRefresh(true)
        UserHelper.logout()
    }

    override fun dismissDialog() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[597].toInt() shr 6) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 15983).isSupported
        ) {
            return
        }
        // Dismissal only goes through the base confirm handling, without the statistic, refresh
        // flag or logout that onConfirmClick adds.
        super.onConfirmClick()
    }
}
