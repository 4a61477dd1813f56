/*
 * Builds the same purchased-content page as MinePurchaseTitleFragment and is registered under that
 * class's page url, but the single and 5.1 tabs use the Por list fragments. onCreate reads the
 * starting tab from the arguments, and createContentFragment hands it to QQMusicCarTabFragment.
 * Tab switches and creation submit click and exposure statistics.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment
import com.tencent.qqmusiccar.v2.fragment.longradio.MinePurchaseLongAudioFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlinx.coroutines.launch

/**
 * 我已购买页面 - 包含标签：数字专辑、单曲、有声、5.1
 */
@QQMusicCarNavDestination(pageUrl = "MinePurchaseTitleFragment")
class MinePurchaseTitlePorFragment : QQMusicCarSimpleTitleFragment() {

    /**
     * Starting tab index, 0 unless KEY_DEFAULT_TAB is in the arguments.
     */
    private var defaultTab: Int = 0

    override fun getPageTitle(): String {
        return "已购"
    }

    override fun getFromId(): Int {
        return 42800137
    }

    override fun createContentFragment(): Fragment {
        // Insertion order fixes the tab positions that defaultTab and onPageSelected refer to,
        // from 0 album to 3 for 5.1.
        val fragmentMap = linkedMapOf<String, Fragment>(
            "数字专辑" to MinePurchaseAlbumFragment(),
            "单曲" to MinePurchaseMusicPorFragment(),
            "有声" to MinePurchaseLongAudioFragment(),
            "5.1" to MinePurchaseKW51MusicPorFragment()
        )
        return QQMusicCarTabFragment(
            tabData = fragmentMap,
            selectedIndex = defaultTab,
        ).apply {
            setPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // position + 1 makes the index 1-based, so the long-audio tab at position 2
                    // reports 3.
                    ClickStatistics.obtainByType(1011741)
                        .addInt7(position + 1)
                        .submit()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Read before super.onCreate so the value is ready for any content built during base
        // creation; null arguments fall back to 0.
        defaultTab = arguments?.getInt(KEY_DEFAULT_TAB, 0) ?: 0


        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            ExposureStatistics.obtainByType(5008785).submit()
        }



    }

    companion object {
        /**
         * Separate constant with the same key string as MinePurchaseTitleFragment's.
         */
        const val KEY_DEFAULT_TAB = "key_default_tab"
    }

}
