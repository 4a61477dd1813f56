/*
 * Shows a grid of song-list folders whose data comes from FeedSongListViewModel, switching between
 * loading, failure, empty and content states. onViewCreated merges the fragment arguments with
 * saved state into one Bundle for the view model. In landscape it also pushes the list below the
 * status bar, then starts observing the view model. onTransitionEnd starts fetching, and each ui
 * state emission decides which state view shows and what extras the adapter gets before setData.
 * Each method first tests one bit of SwordSwitches.switches3; when the bit is set, SwordProxy
 * runs, and where it reports isSupported its result replaces the method's own body.
 */
package com.tencent.qqmusiccar.v3.fragment.common

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.CommonFolderCleanViewHolder
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter
import com.tencent.qqmusiccar.v2.fragment.GridSpaceParamHelper
import com.tencent.qqmusiccar.v2.fragment.GridType
import com.tencent.qqmusiccar.v2.viewmodel.UIViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccar.v3.viewmodel.common.FeedSongListViewModel
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class FeedSongListFragment : QQMusicCarRVCleanAdapterFragment(), SkinCompatSupportable {

    /**
     * Scoped to this fragment and created lazily on first read; code elsewhere reads it through
     * feedViewModel rather than directly.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(FeedSongListViewModel::class.java)
    }

    /**
     * Every access goes through this getter, so when bit 1 of switches3[285] is set and the proxy
     * is supported, the proxy's object is used instead of the lazy instance.
     */
    private val feedViewModel: FeedSongListViewModel
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[285].toInt() shr 1) and 1) > 0) {
                SwordProxy.proxyOneArg(null, this, 24682).apply {
                    if (isSupported) {
                        return (result as FeedSongListViewModel)
                    }
                }
            }
            return viewModel
        }

    override fun createCleanAdapter(): CleanAdapter {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[285].toInt() shr 7) and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 24688).apply {
                if (isSupported) {
                    return (result as CleanAdapter)
                }
            }
        }
        // Registering CommonFolderCleanViewHolder lets the list passed to setData in
        // observeDataStatus render as folder cards.
        return GridCleanAdapter(this).apply {
            registerHolders(CommonFolderCleanViewHolder::class.java)
        }
    }

    override fun getLayoutId(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[285].toInt() shr 3) and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 24684).apply {
                if (isSupported) {
                    return (result as Int)
                }
            }
        }
        return R.layout.fragment_feed_folder_list
    }

    override fun getRecyclerViewId(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[285].toInt() shr 4) and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 24685).apply {
                if (isSupported) {
                    return (result as Int)
                }
            }
        }
        return R.id.feed_song_list_rv
    }

    override fun getStateViewId(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[285].toInt() shr 5) and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 24686).apply {
                if (isSupported) {
                    return (result as Int)
                }
            }
        }
        return R.id.load_state
    }

    override fun getContentView(): View {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[285].toInt() shr 6) and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 24687).apply {
                if (isSupported) {
                    return (result as View)
                }
            }
        }
        // The base class's recyclerView is what showContentView reveals once data arrives.
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[285].toInt() shr 2) and 1) > 0) {
            SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 24683).apply {
                if (isSupported) {
                    return
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
        // Arguments are copied first and saved state second, so a key present in both ends up with
        // the saved value.
        val bundle = Bundle()
        arguments?.let { args ->
            bundle.putAll(args)
        }
        savedInstanceState?.let {
            bundle.putAll(savedInstanceState)
        }
        // The view model must be loaded from the bundle before observation starts or a fetch is
        // triggered, so it already knows its source.
        feedViewModel.loadFromBundle(bundle)
        viewLifecycleOwner.lifecycleScope.launch {
            // In portrait the status bar flow is never collected and the list keeps its layout
            // margin.
            if (UIResolutionHandle.isCurrentPortrait()) {
                return@launch
            }
            ViewModelProvider(requireActivity())[UIViewModel::class.java].getStatusBarHeightFlow().collect { statusBarHeight ->
                if (statusBarHeight <= 0) {
                    // A zero or negative height leaves the current margin untouched.
                    return@collect
                }
                // Shift the list down by the status bar height, minus what the top guideline already reserves
                val topGuide = view.findViewById<Guideline>(R.id.topGuideline)
                val guideLine = topGuide.layoutParams as? ConstraintLayout.LayoutParams
                val topGuideLine = guideLine?.guideBegin ?: 0

                val rvP = recyclerView.layoutParams as? ViewGroup.MarginLayoutParams
                // For example, a 60 px status bar with guideBegin 24 gives a top margin of 36; if
                // the guideline has no ConstraintLayout params, 0 is used and the full 60 applies.
                rvP?.topMargin = statusBarHeight - topGuideLine
                recyclerView.layoutParams = rvP
            }
        }
        observeDataStatus()
    }

    private fun observeDataStatus() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[286].toInt() and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 24689).apply {
                if (isSupported) {
                    return
                }
            }
        }
        // repeatOnLifecycle on the view lifecycle cancels collection when the view falls below
        // STARTED and starts a new collection when it returns.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                feedViewModel.publicUiState.collect { uiState ->
                    when {
                        // Loading wins; the other branch is its exact complement, so every
                        // emission lands in one of the two.
                        uiState.isLoading -> {
                            showLoading()
                        }

                        !uiState.isLoading -> {
                            // onDataLoadEnd and onComposeEnd bracket the rendering of each
                            // finished emission, whether it ends in failure, empty or content.
                            pageWatcherOwner.onDataLoadEnd()
                            // A null data list is handled like an error; the retry action shown
                            // with the failure view calls fetchHomeData again.
                            if (uiState.error != null || uiState.data == null) {
                                showLoadingFail {
                                    feedViewModel.fetchHomeData()
                                }
                            } else {
                                if (uiState.data.isEmpty()) {
                                    showEmptyContent()
                                } else {
                                    showContentView(true)
                                    // Only the first item's isCollection sets the subtitle mode
                                    // for the whole list: ARTIEST when it is true, HIDE otherwise.
                                    val subTitleType = if (uiState.data[0].isCollection) {
                                        CommonFolderCleanViewHolder.Companion.TitleShowType.ARTIEST
                                    } else {
                                        CommonFolderCleanViewHolder.Companion.TitleShowType.HIDE
                                    }
                                    // A missing quality is passed as -1.
                                    val playQualityParam = PlayQualityParam(
                                        feedViewModel.quality ?: -1,
                                        true
                                    )
                                    // Extras are written before setData so that holders bound
                                    // during setData can read the play quality and the subtitle
                                    // type, which is stored as its enum ordinal.
                                    cleanAdapter.extraInfo.putExtra(
                                        "KEY_PLAY_QUALITY",
                                        playQualityParam
                                    )
                                    cleanAdapter.extraInfo.putExtra(
                                        "KEY_SUBTITLE_SHOW_TYPE",
                                        subTitleType.ordinal
                                    )
                                    cleanAdapter.setData(uiState.data)
                                }
                            }
                            pageWatcherOwner.onComposeEnd()
                        }
                    }
                }
            }
        }
        // Title updates are collected in their own coroutine, so they are not held up by the ui
        // state collection.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                feedViewModel.title.collect { title ->
                    if (title.isNullOrEmpty()) {
                        setPageTitle("")
                    } else {
                        setPageTitle(title)
                    }
                }
            }
        }
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[286].toInt() shr 6) and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 24695).apply {
                if (isSupported) {
                    return (result as BaseFragment.PageStyle)
                }
            }
        }
        // Page content uses the PADDING style.
        return BaseFragment.PageStyle.PADDING
    }

    override fun isGridMode(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[286].toInt() shr 2) and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 24691).apply {
                if (isSupported) {
                    return (result as Boolean)
                }
            }
        }
        // Grid layout is on by default; getSpanCount supplies the column count.
        return true
    }

    override fun getSpanCount(): Int {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[286].toInt() shr 3) and 1) > 0) {
                SwordProxy.proxyOneArg(null, this, 24692).apply {
                    if (isSupported) {
                        return (result as Int)
                    }
                }
            }
            // The column count comes from GridSpaceParamHelper for the FOLDER grid type.
            return GridSpaceParamHelper.getSpanCount(GridType.FOLDER)
        }

    override fun onTransitionEnd(savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[286].toInt() shr 1) and 1) > 0) {
            SwordProxy.proxyOneArg(savedInstanceState, this, 24690).apply {
                if (isSupported) {
                    return
                }
            }
        }
        super.onTransitionEnd(savedInstanceState)
        // This follows the fragment's own lifecycle rather than the view's, so fetchHomeData runs
        // again each time the fragment returns to STARTED, not only once after the transition.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                feedViewModel.fetchHomeData()
            }
        }
    }

    override fun getTitleBarStyle(): BaseFragment.PageStyle {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[286].toInt() shr 5) and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 24694).apply {
                if (isSupported) {
                    return (result as BaseFragment.PageStyle)
                }
            }
        }
        // The title bar also uses PADDING, matching getPageStyle.
        return BaseFragment.PageStyle.PADDING
    }

    override fun applySkin() {
        val switches3 = SwordSwitches.switches3
        // Unless bit 4 of switches3[286] is set, a skin change does nothing here; even with the
        // bit set, the proxy result is ignored.
        if (switches3 != null && ((switches3[286].toInt() shr 4) and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 24693)
        }
    }
}
