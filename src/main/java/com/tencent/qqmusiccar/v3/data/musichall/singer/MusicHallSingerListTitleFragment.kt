/*
 * Shows a singer list that can be searched and filtered by area and sex. Search state lives in an
 * application-scoped view model. onCreateView copies the keyword, area, sex and keyboard flag from
 * the fragment arguments into that view model, and once the fragment is started it requests the
 * often-played singers and runs a search. Each resume starts two collectors: one pushes the singer
 * list into the root view, and the other feeds non-idle search results back into the singer view
 * model. onSaveInstanceState writes the search state back into the arguments, and skin changes are
 * reapplied to the root view.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerLyricInfoRepository
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerAPKInfoViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.SingerArea
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.SingerSex
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.LoadDataState
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.SingerListFragmentRootView
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class MusicHallSingerListTitleFragment : BasePageFragment(), SkinObserver {

    private val tag = "MusicHallSingerListTitleFragment"

    private var rootView: SingerListFragmentRootView? = null

    private var collectJob: Job? = null

    private val keywordKey = "search_keyword"
    private val areaKey = "search_area"
    private val sexKey = "search_sex"
    private val keyboardKey = "is_search_by_keyboard"

    private val singerViewModelLazy = lazy {
        ViewModelProvider(this)[SingerV3ViewModel::class.java]
    }

    private val singerViewModel: SingerV3ViewModel by singerViewModelLazy

    /**
     * Built directly rather than through a ViewModelProvider, so each fragment instance has its
     * own copy, which is not retained across recreation.
     */
    private val playerApkInfoViewModel = PlayerAPKInfoViewModel(
        "Player",
        DefaultPlayerRepository,
        PlayerLyricInfoRepository
    )

    /**
     * Scoped to the application's ViewModelStore and created when the fragment is constructed. Its
     * keyword and filters therefore outlive this fragment and are shared with any other fragment
     * that uses the same store.
     */
    private val searchViewModel: SingerSearchViewModel = ViewModelProvider(
        MusicApplication.getInstance()
    ).get(SingerSearchViewModel::class.java)

    override fun onViewportSizeChanged(viewportSize: ViewportSize) {
        super.onViewportSizeChanged(viewportSize)
        searchViewModel.setViewportSize(viewportSize)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return SingerListFragmentRootView(context, null, 0, singerViewModel).also {
            rootView = it
            // Reads the LiveData value on every call and treats an unset value as false.
            it.isShowVipTip = {
                playerApkInfoViewModel.getVipTipsShown().value ?: false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeObserver in onDestroy, so skin updates reach only a live fragment.
        SkinCompatManager.getInstance().addObserver(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.getString(keywordKey, null)?.let {
            searchViewModel.setKeyword(it)
            MLog.i(tag, "restore searchKeyWord:$it")
        }
        // getInt with a default never returns null, so whenever arguments exist this block runs.
        // If the key is absent, -1 is passed to getSingerArea.
        arguments?.getInt(areaKey, -1)?.let {
            searchViewModel.restoreSingerArea(SingerArea.getSingerArea(it))
        }
        arguments?.getInt(sexKey, -1)?.let {
            searchViewModel.restoreSingerSex(SingerSex.getSingerSex(it))
        }
        arguments?.let {
            // Restores the flag that onSaveInstanceState stored; it defaults to false on a first
            // launch.
            searchViewModel.loadingFlag.set(it.getBoolean(keyboardKey, false))
        }
        // The block is launched on every view creation and waits until the lifecycle reaches
        // STARTED. The often-played singer request is issued before the search.
        lifecycleScope.launchWhenStarted {
            MLog.i(tag, "launchWhenStarted")
            singerViewModel.requestOftenSinger()
            searchViewModel.performSearch()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        SkinCompatManager.getInstance().removeObserver(this)
        // Because the search view model is app-scoped, its cache is cleared here, or it would
        // carry over to the next visit.
        searchViewModel.clearCache()
    }

    override fun onResume() {
        super.onResume()

        // The exposure report is sent off the main thread on every resume.
        lifecycleScope.launch(Dispatchers.IO) {
            ExposureStatistics.obtainByType(5010151).submit()
        }

        // Collection starts on every resume and is cancelled on pause, so only one pair of
        // collectors is active at a time.
        collectJob?.cancel()
        collectJob = lifecycleScope.launch {
            launch {
                // collectLatest drops an unfinished update when a newer list arrives. The empty
                // view is refreshed with the search state at that moment.
                singerViewModel.singerList.collectLatest { singerDataList ->
                    MLog.i(tag, "singerDataFlow collect:" + singerDataList.size)
                    rootView?.let {
                        it.setData(singerDataList)
                        it.refreshEmptyView(searchViewModel.getSearchResultFlow().value.searchState)
                    }
                }
            }
            launch {
                searchViewModel.getSearchResultFlow().collect {
                    // IDLE emissions are skipped, so the singer data is updated only once a search
                    // has run. toList hands over a fresh list.
                    if (it.searchState != LoadDataState.IDLE) {
                        MLog.d(
                            tag,
                            "searchState success:" + (it.searchState == LoadDataState.SUCCESS).toString() +
                                    " searchResults.size collect:" + it.searchResults.size
                        )
                        singerViewModel.setSearchResultsData(
                            it.searchResults.toList()
                        )
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        collectJob?.cancel()
        collectJob = null
    }

    // The search state is kept in the fragment arguments so it survives recreation.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        arguments?.putString(keywordKey, searchViewModel.getKeywordFlow().value)
        // If the current area is not a SingerArea, including null, ALL is stored. Its code is read
        // back in onCreateView.
        arguments?.putInt(areaKey, (searchViewModel.getCurrentArea() as? SingerArea ?: SingerArea.ALL).code)
        arguments?.putInt(sexKey, (searchViewModel.getCurrentSex() as? SingerSex ?: SingerSex.ALL).code)
        arguments?.putBoolean(keyboardKey, searchViewModel.loadingFlag.get())
    }

    override fun updateSkin(skinObservable: SkinObservable?, o: Any?) {
        // Does nothing until onCreateContentView has set rootView.
        rootView?.applySkin()
    }
}
