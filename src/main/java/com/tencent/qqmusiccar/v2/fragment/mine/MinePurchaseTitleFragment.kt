/*
 * Builds the purchased-content page as a titled screen with four tabs: album, single, long audio
 * and 5.1. onCreate reads the starting tab from the arguments, and createContentFragment passes it
 * to QQMusicCarTabFragment. Each tab switch submits a click statistic, and each creation submits
 * an exposure statistic.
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
@QQMusicCarNavDestination
class MinePurchaseTitleFragment : QQMusicCarSimpleTitleFragment() {

    /**
     * Index of the first tab shown, 0 unless the arguments supply KEY_DEFAULT_TAB.
     */
    private var defaultTab: Int = 0

    override fun getPageTitle(): String {
        return "已购"
    }

    override fun getFromId(): Int {
        return 42800137
    }

    override fun createContentFragment(): Fragment {
        // linkedMapOf keeps insertion order, so the positions are 0 album, 1 single, 2 long audio
        // and 3 for 5.1.
        val fragmentMap = linkedMapOf<String, Fragment>(
            "数字专辑" to MinePurchaseAlbumFragment(),
            "单曲" to MinePurchaseMusicFragment(),
            "有声" to MinePurchaseLongAudioFragment(),
            "5.1" to MinePurchaseKW51MusicFragment()
        )
        return QQMusicCarTabFragment(
            tabData = fragmentMap,
            selectedIndex = defaultTab,
        ).apply {
            setPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Reports a 1-based index, so picking the single tab at position 1 submits 2.
                    ClickStatistics.obtainByType(1011741)
                        .addInt7(position + 1)
                        .submit()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Assigned before super.onCreate, so it is already set if the base class builds the
        // content during creation; missing arguments or key give tab 0.
        defaultTab = arguments?.getInt(KEY_DEFAULT_TAB, 0) ?: 0


        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            ExposureStatistics.obtainByType(5008785).submit()
        }



    }

    /**
     * Argument key that callers set to choose the starting tab.
     */
    companion object {
        const val KEY_DEFAULT_TAB = "key_default_tab"
    }

}
