/*
 * Supplies a ViewPager2 FragmentStateAdapter with fragments taken from a list of StyleItem
 * entries. setData replaces the list contents, getItemCount reports its size, and createFragment
 * returns the fragment already held by the item at that position. Each method first checks a
 * SwordSwitches bit and returns SwordProxy's result when it reports support.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import androidx.fragment.app.Fragment
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.androidx.viewpager2.adapter.FragmentStateAdapter
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.StyleItem

class StyleAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private var items: MutableList<StyleItem> = mutableListOf()

    override fun createFragment(position: Int): Fragment {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1338].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(position, this, 10711)
            if (proxyResult.isSupported) {
                return proxyResult.result as Fragment
            }
        }
        // Returns the instance stored in the StyleItem rather than building a new fragment, so the
        // same object is handed out each time that position is created.
        return items[position].fragment
    }

    override fun getItemCount(): Int {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1338].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 10710)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return items.size
    }

    fun setData(data: List<StyleItem>) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1338].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(data, this, 10712).isSupported
        ) {
            return
        }
        // Cleared and refilled in place, so the adapter keeps the same list object, and positions
        // follow the order of the new data.
        items.clear()
        items.addAll(data)
    }
}
