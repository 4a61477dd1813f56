/*
 * Builds a two-tab screen of new songs and new albums from the music hall data held in the shared
 * view model. initContent first reads the cached data. If either list is empty, it shows a loading
 * state and fetches both lists in lifecycleScope, then shows a retry screen on failure or passes
 * the lists to loadTabs. loadTabs builds one tab fragment per list, with one child page per
 * language or area, and hands both tabs to setupFragments. Page changes in either tab submit a
 * click statistic whose sub-tab is looked up in the current hall data.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.openapisdk.hologram.QMTraceFragment
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.BaseTwoTabFragment
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallNewSongOrAlbumData
import com.tencent.qqmusiccar.v2.model.musichall.newalbum.NewAlbumAreaData
import com.tencent.qqmusiccar.v2.model.musichall.newsong.MusicHallNewSongLanlist
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.viewmodel.musichall.MusicHallViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics

@QMTraceFragment
@QQMusicCarNavDestination
class MusicHallNewSongOrAlbumNavFragment : BaseTwoTabFragment() {
    // Shared at application scope, so the hall data outlives this fragment
    private val viewModel: MusicHallViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        MusicHallViewModel.provideFactory()
    ).get(MusicHallViewModel::class.java)

    /**
     * 加载两个Tab
     */
    private fun loadTabs(
        savedInstanceState: Bundle?,
        newSongLanList: List<MusicHallNewSongLanlist>,
        newAlbumAreaList: List<NewAlbumAreaData>
    ) {
        // Both tabs are built before setupFragments and passed in new-song-then-album order, the
        // same order used by getTabTitles and getTabIds.
        val newSongTab = createNewSongTab(newSongLanList)
        val newAlbumTab = createNewAlbumTab(newAlbumAreaList)
        setupFragments(savedInstanceState, newSongTab, newAlbumTab)
    }

    /**
     * 创建新歌的Tab
     */
    private fun createNewSongTab(newSongLanList: List<MusicHallNewSongLanlist>): BaseFragment {
        // The LinkedHashMap keeps lanlist order as page order. If two entries share a lan, the
        // later fragment replaces the earlier one but stays at the first key's position, so one
        // page disappears.
        val newSongFragmentList = newSongLanList.map { lanList ->
            val lan = lanList.lan
            val fragment = MusicHallNewSongFragment()
            val bundle = Bundle().apply {
                // Each page receives its whole language entry as a Parcelable, not just the lan
                // string.
                putParcelable("key_new_song_lan_list", lanList)
            }
            fragment.arguments = bundle
            Pair(lan, fragment)
        }.toMap(LinkedHashMap<String, Fragment>())

        val tabFragment = QQMusicCarTabFragment(newSongFragmentList).apply {
            setPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Position is looked up in the view model's current hallData, not in the list
                    // the tab was built from, and the cast fails if that value has another type.
                    // With four languages and position 5, getOrNull gives null and the sub-tab is
                    // -1.
                    val data = viewModel.hallData.value as MusicHallNewSongOrAlbumData
                    val moduleType =
                        data.getMusicHallNewSongData().lanlist.getOrNull(position)?.type ?: -1
                    // Both tabs share this event type and are told apart by setTab: 1 here, 2 in
                    // the album tab.
                    ClickStatistics.obtainByType(1011564)
                        .setTab(1)
                        .setSubTab(moduleType)
                        .submit()
                }
            })
        }

        return tabFragment
    }

    /**
     * 创建新碟上架的Tab
     */
    private fun createNewAlbumTab(
        newAlbumAreaList: List<NewAlbumAreaData>
    ): BaseFragment {
        // Album pages are keyed by area name, so duplicate names collapse the same way as
        // duplicate languages.
        val newAlbumFragmentList = newAlbumAreaList.map {
            val name = it.name
            val fragment = MusicHallNewAlbumFragment()
            val bundle = Bundle().apply {
                putParcelable("key_data", it)
            }
            fragment.arguments = bundle
            Pair(name, fragment)
        }.toMap(LinkedHashMap<String, Fragment>())

        val tabFragment = QQMusicCarTabFragment(newAlbumFragmentList).apply {
            setPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val data = viewModel.hallData.value as MusicHallNewSongOrAlbumData
                    // An area without a matching index reports -1, just as a missing language
                    // does.
                    val areaId =
                        data.getMusicHallNewAlbumAreaData().newAlbumAreaDataList.getOrNull(position)?.id
                            ?: -1
                    ClickStatistics.obtainByType(1011564)
                        .setTab(2)
                        .setSubTab(areaId)
                        .submit()
                }
            })
        }

        return tabFragment
    }

    /**
     * Ids are listed in the same order as the titles, with new songs first.
     */
    override fun getTabIds(): ArrayList<Int> {
        return arrayListOf(
            0,
            1000011
        )
    }

    override fun getTabTitles(): Pair<String, String> {
        return Pair("新歌", "新碟")
    }

    override fun initContent(savedInstanceState: Bundle?) {
        val hallData = viewModel.hallData.value as MusicHallNewSongOrAlbumData
        val newSongLanList = hallData.getMusicHallNewSongData().lanlist
        val newAlbumAreaList = hallData.getMusicHallNewAlbumAreaData().newAlbumAreaDataList

        // A cache with songs but no albums still refetches both lists, because either empty list
        // triggers the load.
        if (newSongLanList.isEmpty() || newAlbumAreaList.isEmpty()) {
            showLoading()
            lifecycleScope.launch {
                val (newSongData, newAlbumData) = viewModel.loadNewSongAndAlbumData()
                // This fails only on an error message or when both lists are empty. Songs without
                // albums and without an error still build the tabs, leaving the album tab with no
                // pages.
                if (newSongData.errMsg.isNotEmpty()
                    || newAlbumData.errMsg.isNotEmpty()
                    || (newSongData.lanlist.isEmpty() && newAlbumData.newAlbumAreaDataList.isEmpty())
                ) {
                    // Network state picks the screen: online means load failure with a plain
                    // retry, and offline shows the no-network screen.
                    if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                        showLoadFailed {
                            showLoading()
                            // The retry re-enters initContent with the original bundle, so the
                            // cached hallData is checked again before any new fetch.
                            initContent(savedInstanceState)
                        }
                    } else {
                        showNoNetwork {
                            if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                                // There is no showLoading before this call, because initContent
                                // shows loading itself whenever it needs to fetch.
                                initContent(savedInstanceState)
                            } else {
                                // While still offline the retry only shows a toast and stays on
                                // the no-network screen.
                                ToastBuilder.show("NO_NETWORK")
                            }
                        }
                    }
                } else {
                    loadTabs(
                        savedInstanceState,
                        newSongData.lanlist,
                        newAlbumData.newAlbumAreaDataList
                    )
                }
            }
        } else {
            // With both lists cached, the tabs are built at once and no loading state is shown.
            loadTabs(savedInstanceState, newSongLanList, newAlbumAreaList)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The trace mark is taken only after the base class has handled the view.
        this.getPageTracer().mark("MusicHallNewSongOrAlbumNavFragment-onViewCreated")
    }
}
