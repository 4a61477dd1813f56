/*
 * Defines a base for issue handlers whose four open methods do nothing except consult a patch
 * hook, so the default handler reports no issues and leaves any passed list unchanged. Each method
 * tests its own bit of switches7[397]: prepare bit 3, checkPageIssues bit 0, checkIssues bit 1 and
 * checkIssue bit 2. A subclass override that does not call super also skips that hook.
 */
package com.lordaren.fd_core.handler

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fd_core.FDHackerIssue
import com.lordaren.fd_core.FDHackerPage

abstract class FDIssueHandler {

    open fun prepare() {
        // Hotfix hook: an installed patch may take over this call
        val switches7 = SwordSwitches.switches7
        // Example: if switches7[397] is 8, then 8 shr 3 and 1 is 1, so only prepare consults the
        // proxy, while the other three bits read 0.
        if (switches7 != null && (switches7[397].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 70380).isSupported
        ) {
            return
        }
    }

    open fun checkPageIssues(bundle: FDHackerPage.PageBundle?, issues: ArrayList<FDHackerIssue>) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[397].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(bundle, issues), this, 70377).isSupported
        ) {
            return
        }
    }

    open fun checkIssues(key: String?, issues: ArrayList<FDHackerIssue>) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[397].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, issues), this, 70378).isSupported
        ) {
            return
        }
    }

    open fun checkIssue(issue: FDHackerIssue) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[397].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(issue, this, 70379).isSupported
        ) {
            return
        }
    }
}
