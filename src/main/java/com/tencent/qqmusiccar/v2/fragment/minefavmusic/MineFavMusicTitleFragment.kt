/*
 * Builds the "my favourites" screen, a titled page whose content is a tab fragment with one tab
 * per favourite category: songs, albums, playlists, long audio, podcasts, an optional MV tab,
 * singers and an optional 5.1 tab. The category map and a parallel array of from ids are built
 * lazily and handed together to QQMusicCarTabFragment, along with the starting tab index read in
 * onViewCreated. When the visible tab changes, its position is mapped back to the category title
 * to pick a report id. The long audio, podcast and 5.1 tabs are each a nested FavTabFragment
 * holding two sub-tabs.
 */
package com.tencent.qqmusiccar.v2.fragment.minefavmusic

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.v2.activity.surround.SurroundSoundCollectAlbumFragment
import com.tencent.qqmusiccar.v2.activity.surround.SurroundSoundCollectSongFragment
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.ext.getIntValue
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment
import com.tencent.qqmusiccar.v2.fragment.longradio.MineLongAudioRadioAlbumFragment
import com.tencent.qqmusiccar.v2.fragment.longradio.MineLongAudioRadioSongFragment
import com.tencent.qqmusiccar.v2.fragment.longradio.MinePodCastLongAudioFragment
import com.tencent.qqmusiccar.v2.fragment.longradio.MinePodcastSongFragment
import com.tencent.qqmusiccar.v3.home.TabV3ViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics

@QQMusicCarNavDestination
class MineFavMusicTitleFragment : QQMusicCarSimpleTitleFragment() {

    /**
     * Starting tab position, filled from the "index" argument in onViewCreated; 0 selects the
     * songs tab.
     */
    private var tabIndex: Int = 0

    private val songTitle = "歌曲"
    private val albumTitle = "专辑"
    private val playlistTitle = "歌单"
    private val audioTitle = "有声"
    private val podcastTitle = "播客"
    private val mvTitle = "MV"
    private val singerTitle = "歌手"
    private val surroundTitle = "5.1"

    // 应用级ViewModel，决定是否显示5.1收藏页
    private val tabViewModel: TabV3ViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(TabV3ViewModel::class.java)

    /**
     * 一级页列表
     */
    @get:JvmName("fragmentListProperty")
    private val fragmentList: LinkedHashMap<String, Fragment> by lazy {
        // Insertion order is the tab order, and resolveTabReportId depends on it by indexing
        // keys.toList() with the page position.
        LinkedHashMap<String, Fragment>().apply {
            put(songTitle, MineFavSongFragment().apply {
                arguments = Bundle().apply {
                    // Only the direct_play flag is forwarded to the songs tab; if this fragment
                    // has no arguments, the songs tab gets an empty bundle.
                    this@MineFavMusicTitleFragment.arguments?.let {
                        putBoolean("direct_play", it.getBoolean("direct_play"))
                    }
                }
            })
            put(albumTitle, MineFavAlbumFragment())
            put(playlistTitle, MineFavSongListFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_REPORT_ITEM_CLICK", 1011620)
                    putInt("KEY_REPORT_EXPOSURE", 5010301)
                    putInt("KEY_REPORT_EXPOSURE_TAB", 3)
                }
            })
            put(audioTitle, createLongAudioFragment())
            put(podcastTitle, createPodcastFragment())
            // When MV is disabled the tab is skipped and later tabs shift down by one, e.g.
            // singers moves from position 6 to 5.
            if (UniteConfig.instance.isPlayMvEnabled()) {
                put(mvTitle, MineFavMVFragment())
            }
            put(singerTitle, MineFavSingerFragment())
            // The 5.1 tab is added last, so leaving it out moves no other tab.
            if (tabViewModel.hasSurroundSound()) {
                put(surroundTitle, createSurroundSoundFragment())
            }
        }
    }

    @get:JvmName("fromIdListProperty")
    private val fromIdList: IntArray by lazy {
        // The MV entry becomes null under the same config check that drops the MV tab, and
        // filterNotNull removes it.
        arrayOf(
            0,
            42800648,
            42800649,
            42800795,
            42800856,
            if (UniteConfig.instance.isPlayMvEnabled()) 42800797 else null,
            42800796,
            42800857
        ).filterNotNull().toIntArray()
    }

    /**
     * 获取一级页列表数据
     */
    private fun getFragmentList(): LinkedHashMap<String, Fragment> = fragmentList

    private fun getFromIdList(): IntArray = fromIdList

    /**
     * Long audio tab with album and programme sub-tabs; each sub-tab switch reports 1012848 with
     * int7 as the 1-based sub-tab position and int9 set to 1.
     */
    private fun createLongAudioFragment(): BaseFragment {
        val fragmentList = LinkedHashMap<String, Fragment>()
        fragmentList["专辑"] = MineLongAudioRadioAlbumFragment().apply {
            arguments = Bundle().apply {
                putInt("clickId", 1012846)
            }
        }
        fragmentList["节目"] = MineLongAudioRadioSongFragment()

        // exposureId 4 equals the report id resolveTabReportId gives audioTitle.
        return FavTabFragment(fragmentList, exposureId = 4).apply {
            setPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    ClickStatistics.obtainByType(1012848)
                        .addInt7(position + 1).addInt9(1).submit()
                }
            })
        }
    }

    /**
     * Same layout as the long audio tab, but sub-tab switches report int9 set to 2, and exposureId
     * 8 matches podcastTitle's report id.
     */
    private fun createPodcastFragment(): BaseFragment {
        val fragmentList = LinkedHashMap<String, Fragment>()
        fragmentList["专辑"] = MinePodCastLongAudioFragment()
        fragmentList["节目"] = MinePodcastSongFragment()

        return FavTabFragment(fragmentList, exposureId = 8).apply {
            setPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    ClickStatistics.obtainByType(1012848)
                        .addInt7(position + 1).addInt9(2).submit()
                }
            })
        }
    }

    private fun createSurroundSoundFragment(): BaseFragment {
        val fragmentList = LinkedHashMap<String, Fragment>()
        fragmentList["歌曲"] = SurroundSoundCollectSongFragment()
        fragmentList["专辑"] = SurroundSoundCollectAlbumFragment()

        // exposureId 7 matches surroundTitle's report id; the page callback here only calls super
        // and reports nothing.
        return FavTabFragment(fragmentList, exposureId = 7).apply {
            setPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }
            })
        }
    }

    // 转换一级页index为上报id
    private fun resolveTabReportId(tabIndex: Int): Int {
        // Report ids follow the title at the position, not the position itself, so they stay fixed
        // when optional tabs are missing. Example: with MV off, position 5 is singerTitle and
        // gives 6. A position past the end gives null from getOrNull and falls to -1.
        val currentFragmentListKey = getFragmentList().keys.toList()
        return when (currentFragmentListKey.getOrNull(tabIndex)) {
            songTitle -> 1
            albumTitle -> 2
            playlistTitle -> 3
            audioTitle -> 4
            mvTitle -> 5
            singerTitle -> 6
            surroundTitle -> 7
            podcastTitle -> 8
            else -> -1
        }
    }

    override fun getPageTitle(): String {
        return "我的收藏"
    }

    override fun createContentFragment(): Fragment {
        // The map, the starting index and the from-id array are passed together as the tab pages,
        // the first page shown and the per-page from ids.
        val fragment = QQMusicCarTabFragment(getFragmentList(), tabIndex, getFromIdList())
        fragment.setPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                val tabReportId = resolveTabReportId(position)

                //上报专用逻辑
                if (tabReportId > 0){
                    // Only positive ids are reported as int7 of 1011605; an unknown position (-1)
                    // is only logged.
                    ClickStatistics.obtainByType(1011605).addInt7(tabReportId).submit()
                }else{
                    MLog.d("MineFavMusicTitleFragment", "int7 is 0")
                }
            }
        })
        return fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated, so content built during the super call sees the
        // requested index. isFromDeepLink() is passed to getIntValue alongside the key, and null
        // arguments give 0.
        tabIndex = arguments?.getIntValue(isFromDeepLink(), "index", 0) ?: 0
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getPageStyle(): PageStyle {
        return PageStyle.PADDING
    }

    override fun getBottomPageStyle(): PageStyle {
        return PageStyle.PADDING
    }

    override fun getFromId(): Int {
        return 151
    }

    companion object {}
}
