/*
 * Builds the recent-play screen as a titled tab pager. tabFragment joins an ordered map of titled
 * child fragments with a matching id array and a start index. The view model mirrors the selected
 * page both ways: swipes update its page index, and its listener calls selectTab. pageIndex is
 * read from the arguments in onViewCreated, and each resume starts a cloud-to-local sync of
 * recent-play data.
 */
package com.tencent.qqmusiccar.v2.fragment.rencent

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.ext.getIntValue
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentPlayUIViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager

/**
 * 最近播放页面, 负责最近播放的标题以及各个tab页面的切换
 */
@QQMusicCarNavDestination(
    pageUrl = "recent/all"
)
class MineRecentPlayTitleFragment : QQMusicCarSimpleTitleFragment() {

    /**
     * Created on first use with the view model's own factory and scoped to this fragment through
     * ViewModelProvider(this).
     */
    private val uiVm by lazy {
        ViewModelProvider(
            this, RecentPlayUIViewModel.provideFactory()
        )[RecentPlayUIViewModel::class.java]
    }

    /**
     * Position i in the id array matches position i in the page map, so both must keep the same
     * length and order. That is six entries normally and seven when MV playback is enabled, with
     * the MV entry last in both.
     */
    private val tabFragment by lazy {
        // 各tab对应的页面id, MV页面仅在开启时加入
        val tabArray = arrayOf(
            0,
            0,
            1000,
            1001,
            42800793,
            1096,
            42800794.takeIf {
                UniteConfig.isPlayMvEnabled()
            },
        ).filterNotNull().toIntArray()

        // linkedMapOf keeps insertion order, and that order becomes the tab order.
        val pages = linkedMapOf<String, Fragment>(
            resources.getString(R.string.recent_play_all)
                    to MineRecentPlayAllFragment().apply {
                        arguments = Bundle().apply {
                            // The all tab gets a copy of this page's arguments, including any
                            // "index", minus "isFromNavigate". With no arguments it gets an empty
                            // bundle.
                            this@MineRecentPlayTitleFragment.arguments?.let {
                                putAll(it)
                                remove("isFromNavigate")
                            }
                        }
                    },
            resources.getString(R.string.recent_play_songs)
                    to MineRecentPlaySongListFragment(),
            resources.getString(R.string.recent_play_album)
                    to MineRecentPlayAlbumFragment(),
            resources.getString(R.string.recent_play_folder)
                    to MineRecentPlayFolderFragment(),
            resources.getString(
                if (UIResolutionHandle.isCurrentPortrait()) R.string.viewpage_title_long_audio_por
                else R.string.viewpage_title_long_audio
            )
                    to MineRecentPlayLongAudioFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("showNumAndAction", true)
                        }
                    },
            resources.getString(R.string.recent_play_podcast)
                    to MineRecentPlayPodcastFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("showNumAndAction", true)
                        }
                    }
        ).apply {
            if (UniteConfig.isPlayMvEnabled()) {
                put(
                    resources.getString(R.string.viewpage_title_mv_video),
                    MineRecentPlayMvFragment()
                )
            }
        }

        // pageIndex is passed by value when this lazy first runs, so later changes to the field do
        // not move the tab.
        QQMusicCarTabFragment(pages, pageIndex, tabArray).apply {
            setPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    uiVm.setPageIndex(position)
                }
            })

            setTabClickCallback {
                // Sends the callback's value plus one, so 2 is reported as 3.
                ClickStatistics.obtainByType(1011593)
                    .addInt7(it + 1)
                    .submit()
            }
        }
    }

    private var pageIndex: Int = 0

    override fun getPageTitle(): String {
        return resources.getString(R.string.recent_play_title)
    }

    override fun createContentFragment(): Fragment {
        return tabFragment
    }

    /**
     * onResume 时触发最近播放数据同步
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other pages, not only on first display.
        runInJobDispatcher {
            SimpleRecentPlayListManager.getInstance().syncAllCloudDataToLocal()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        arguments?.let {
            // A missing "index" falls back to 0, the all tab. Without arguments, pageIndex keeps
            // its initial 0.
            pageIndex = it.getIntValue(isFromDeepLink(), "index", 0)
        }
        // pageIndex is set before the superclass call, so the index is already in place if the
        // content fragment is created there.
        super.onViewCreated(view, bundle)

        // Lets code holding the view model switch tabs. Each call touches tabFragment and builds
        // it if it does not exist yet.
        uiVm.setPageChangeListener(object : RecentPlayUIViewModel.OnPageChangeIndex {
            override fun onPageChanged(index: Int) {
                tabFragment.selectTab(index)
            }
        })
    }

    override fun getTitleBarStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    override fun getFromId() = 70

    companion object
}
