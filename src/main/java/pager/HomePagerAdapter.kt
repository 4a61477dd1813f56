package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.tencent.qqmusicpad.fragment.home.MusicHallFragment
import com.tencent.qqmusicpad.fragment.home.RecommendFragment

/** The home page's two pages, in its tabs' order: the recommend page, then the music hall. */
class HomePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) RecommendFragment.newInstance() else MusicHallFragment.newInstance()
}
