/*
 * Feeds the home ViewPager2 one fragment per HomeTabType in the list given to setData, which only
 * swaps the list and does not notify the adapter. Item ids are tab ids, and containsItem checks
 * the same ids, so FragmentStateAdapter can keep or discard saved fragment state when the tab list
 * changes. createFragment builds each tab's fragment reflectively with the tab id in its
 * arguments. getFragmentAt finds an already created fragment through the home fragment's child
 * fragment manager.
 */
package com.tencent.qqmusiccar.v3.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference

/**
 * Tab页面的适配器
 */
class HomeV3ViewPageAdapter(homeFragment: HomeV3Fragment) : FragmentStateAdapter(homeFragment) {

    private val tag = "HomeV3ViewPageAdapter"

    private var tabs: List<HomeTabType> = emptyList()

    /**
     * Held weakly so the adapter does not keep the home fragment reachable; getFragmentAt returns
     * null once it is collected.
     */
    private val homeFragmentRef = WeakReference(homeFragment)

    override fun containsItem(itemId: Long): Boolean {
        val switches3 = SwordSwitches.switches3
        // When the switch bit is set and the proxy reports support, its result replaces the lookup
        // below; every method in this adapter begins with this pattern.
        if (switches3 != null && (switches3[699].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(itemId, this, 27995)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Must agree with getItemId, because FragmentStateAdapter drops the fragment of an id that
        // is not found here.
        return tabs.any { tab -> tab.getTabId().toLong() == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[698].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(position, this, 27992)
            if (result.isSupported) {
                return result.result as Fragment
            }
        }
        MLog.d(tag, "[createFragment]: $position  ${tabs[position]}")
        // The fragment class needs a public no-arg constructor for newInstance and must be a
        // HomeBaseFragment, or this cast throws; the tab id goes into arguments under the
        // fragment's own getTabIdKey().
        return (tabs[position].getFragmentClass().newInstance() as HomeBaseFragment).apply {
            arguments = Bundle().apply {
                putInt(getTabIdKey(), tabs[position].getTabId())
            }
        }
    }

    override fun getItemCount(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[698].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 27990)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return tabs.size
    }

    override fun getItemId(position: Int): Long {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[699].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(position, this, 27994)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // An out-of-range position yields 0, so getFragmentAt then searches for the tag "f0".
        return tabs.getOrNull(position)?.getTabId()?.toLong() ?: 0L
    }

    fun setData(data: List<HomeTabType>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[698].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(data, this, 27991)
            if (result.isSupported) {
                return
            }
        }
        this.tabs = data
    }

    fun getTabAt(position: Int): HomeTabType? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[699].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(position, this, 27993)
            if (result.isSupported) {
                return result.result as HomeTabType?
            }
        }
        return tabs.getOrNull(position)
    }

    fun getFragmentAt(position: Int): Fragment? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[699].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(position, this, 27996)
            if (result.isSupported) {
                return result.result as Fragment?
            }
        }
        // No lookup while the home fragment is gone or has no view.
        val home = homeFragmentRef.get()?.takeIf { it.view != null } ?: return null
        val itemId = getItemId(position)
        // FragmentStateAdapter tags its fragments as "f<itemId>"
        return home.childFragmentManager.findFragmentByTag("f$itemId")
    }
}
