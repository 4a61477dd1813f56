/*
 * Pager adapter that creates one PlayListDialogFragment per page. It uses the host fragment's
 * childFragmentManager, so each page's parentFragment is the host and the pages share its view
 * model. The page count sits in a mutable field that both pageCount and getCount return. Each
 * accessor first defers to SwordProxy when its switch bit is set and the call is supported.
 */
package com.tencent.qqmusiccar.v2.fragment.player.dialog

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PlayListFragmentAdapter(fragment: Fragment, pageCount: Int) : FragmentStatePagerAdapter(fragment.childFragmentManager) {
    /**
     * Starts as the constructor's pageCount, and only the pageCount setter changes it.
     */
    private var count = pageCount

    var pageCount: Int
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1174].toInt() shr 5) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 9398)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return count
        }
        set(value) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1174].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 9399).isSupported
            ) {
                return
            }
            count = value
        }

    override fun getCount(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1174].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 9400)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return count
    }

    override fun getItem(position: Int): Fragment {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1175].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(position, this, 9401)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Fragment
            }
        }
        // A new fragment is built on each call. Because position is stored as KEY_INDEX, a page
        // that FragmentStatePagerAdapter recreates keeps its role, and page 0 again owns the
        // player view models.
        val fragment = PlayListDialogFragment.newInstance()
        fragment.arguments = Bundle().apply { putInt("KEY_INDEX", position) }
        return fragment
    }
}
