/*
 * Serves a caller-supplied list of fragments as ViewPager2 pages. setData replaces the list,
 * createFragment and getItemCount read it by position, and attaching to the RecyclerView sizes its
 * view cache to the page count at that moment.
 */
package com.tencent.qqmusiccar.v3.fragment.rank

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.androidx.viewpager2.adapter.FragmentStateAdapter

class RankListViewPagerAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    private val fragments: MutableList<Fragment> = mutableListOf()

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // 设置 ViewPager2 的缓存数量为 fragments 的大小
        recyclerView.setItemViewCacheSize(itemCount)
    }

    /**
     * Replaces every page at once, and the list order becomes the page order.
     */
    fun setData(list: List<Fragment>) {
        fragments.clear()
        fragments.addAll(list)
    }
}
