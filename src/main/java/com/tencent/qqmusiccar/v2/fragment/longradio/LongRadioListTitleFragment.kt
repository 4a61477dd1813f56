/*
 * Titled page that takes its title from the "title" argument and chooses its content fragment from
 * the other arguments. If isRecommend is true, it shows the recommend page with a copy of all
 * arguments. Otherwise, if no moduleId is present (-1), it shows a top list built from id and
 * subId; in any other case it shows a module list.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.os.Bundle
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.v2.activity.longradio.LongRadioListFragment
import com.tencent.qqmusiccar.v2.activity.longradio.LongRadioRecommendFragment
import com.tencent.qqmusiccar.v2.activity.longradio.LongRadioTopListFragment
import com.tencent.qqmusiccar.v2.ext.getIntValue
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment

@QQMusicCarNavDestination
class LongRadioListTitleFragment: QQMusicCarSimpleTitleFragment() {
    override fun getPageTitle(): String {
        val switches1 = SwordSwitches.switches1
        // If bit 2 of switches1[704] is set and SwordProxy supports the call, the proxy's String
        // is returned instead.
        if (switches1 != null && ((switches1[704].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5635)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Falls back to an empty title when there are no arguments or no "title" key.
        return arguments?.getString("title") ?: ""
    }

    override fun createContentFragment(): BaseFragment {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[704].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5636)
            if (result.isSupported) {
                return result.result as BaseFragment
            }
        }
        val type = arguments?.getInt("type", -1) ?: -1
        // -1 means no moduleId, and that value decides between the top-list and module-list
        // branches below.
        val moduleId = arguments?.getIntValue(isFromDeepLink(), "moduleId", -1) ?: -1
        return if (arguments?.getBoolean("isRecommend", false) == true) {
            LongRadioRecommendFragment().apply {
                arguments = Bundle().apply {
                    // Copies every argument into a fresh Bundle, so the recommend page sees the
                    // same keys without sharing this fragment's Bundle object.
                    putAll(this@LongRadioListTitleFragment.arguments)
                }
            }
        } else if (moduleId == -1) {
            // Missing id or subId is passed on as -1.
            val id = arguments?.getIntValue(isFromDeepLink(), "id", -1) ?: -1
            val subId = arguments?.getIntValue(isFromDeepLink(), "subId", -1) ?: -1
            LongRadioTopListFragment.newInstance(id, subId)
        } else {
            LongRadioListFragment.newInstance(moduleId, arguments?.getString("title") ?: "")
        }
    }
}
