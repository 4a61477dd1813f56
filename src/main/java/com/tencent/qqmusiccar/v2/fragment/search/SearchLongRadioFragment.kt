/*
 * Shows search results as two tabs, album and song, in a horizontal tab list above a container
 * that holds one child fragment at a time. Tapping a tab calls switchContentFragment, which
 * creates child fragments lazily, caches them by index and swaps them in one transaction.
 * currentIndex tracks the shown tab and picks the search type used in exposure reports on resume
 * and when the page is shown again. onViewCreated runs initSubTab and then switches to tab 0.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.search.adapter.SearchSubTabAdapter
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchViewModel
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

class SearchLongRadioFragment: BaseFragment() {

    private var tabRecyclerView: RecyclerView? = null
    private var subTabAdapter: SearchSubTabAdapter? = null
    private var fragmentContainer: FragmentContainerView? = null
    /**
     * Child fragments cached by tab index. A new one is inserted at its index, so the index must
     * not exceed the list size; this holds because tab 0 is created first in onViewCreated.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Starts at -1 and is kept across onDestroyView while fragments is cleared, so getOrNull on
     * the emptied list then returns null.
     */
    private var currentIndex = -1

    private fun initSubTab() {
        subTabAdapter =  SearchSubTabAdapter {
            switchContentFragment(it)
        }

        val tabs = listOf(resources.getString(R.string.title_long_radio_album), resources.getString(R.string.title_long_radio_song))
        subTabAdapter?.setTabs(tabs)

        //设置布局
        context?.let {
            val layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            tabRecyclerView?.layoutManager = layoutManager
        }

        tabRecyclerView?.apply {
            // Keeps a single decoration if initSubTab runs again on the same RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        val position = parent.getChildAdapterPosition(view)
                        val spaceSize = this@SearchLongRadioFragment.resources.getDimensionPixelSize(R.dimen.dp_7)
                        // If dp_7 were 7 px, tab 0 would get 7 px on its right and tab 1 7 px on
                        // its left, leaving a 14 px gap between them.
                        if (position == 0) {
                            outRect.right = spaceSize
                        } else {
                            outRect.left = spaceSize
                        }
                    }
                })
            }
        }

        tabRecyclerView?.adapter = subTabAdapter
        // Marks tab 0 as selected to match the switchContentFragment(0) call in onViewCreated.
        subTabAdapter?.setSelectedPosition(0)
    }

    /**
     * Indexes outside the two tabs get an empty Fragment.
     */
    private fun createContentFragment(index: Int): Fragment {
        return  when(index) {
            0 -> SearchLongRadioAlbumFragment()
            1 -> SearchLongRadioSongFragment()
            else -> Fragment()
        }
    }

    private fun switchContentFragment(index: Int) {
        MLog.i(tag(), "[switchContentFragment] switch to $index")

        val ft = childFragmentManager.beginTransaction()
        // Null on the first switch, when currentIndex is -1, and after the cache is cleared; both
        // cases lead to the cleanup branch below.
        val preFragment = fragments.getOrNull(currentIndex)

        val targetFragment = if (index < fragments.size) {
            fragments[index]
        } else {
            val fragment = createContentFragment(index)
            fragments.add(index, fragment)
            fragment
        }

        if (preFragment != null) {
            // The previous fragment is removed, not detached. Once that removal has run, a cached
            // fragment shown again has isAdded false and is added back; for switches 0 to 1 to 0,
            // fragment 0 is re-added on the second switch.
            ft.remove(preFragment)
            val attached = if (targetFragment.isAdded) {
                ft.attach(targetFragment)
            } else {
                ft.add(R.id.fragment_container_view, targetFragment)
            }
            if (attached == null) {
                ft.add(R.id.fragment_container_view, targetFragment)
            }
        } else {
            // Child fragments kept by the child manager from an earlier view are removed first.
            childFragmentManager.fragments
                .filter { it.id == R.id.fragment_container_view }
                .forEach { ft.remove(it) }
            ft.add(R.id.fragment_container_view, targetFragment)
        }

        // commit runs asynchronously, so the swap takes effect after this method returns, while
        // currentIndex is updated right away.
        ft.commit()

        currentIndex = index
    }

    override fun getContentPadding(): Int = 0

    override fun getNavigationStyle(): PageStyle = PageStyle.FULL

    override fun getPageStyle(): PageStyle = PageStyle.FULL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_long_radio_result, container, false)
    }

    override fun onDestroyView() {
        tabRecyclerView?.adapter = null
        subTabAdapter = null
        // Clears the cache so a recreated view builds fresh child fragments; ones still held by
        // the child manager are removed on the first switch.
        fragments.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabRecyclerView = view.findViewById(R.id.rv_tab)
        fragmentContainer = view.findViewById(R.id.fragment_container_view)
        initSubTab()

        switchContentFragment(0)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Reports only when the page becomes shown while visible. Tab 0 (album) maps to search
        // type 6, tab 1 (song) to 5, and any other index, including -1, to 6.
        if (!hidden && isVisible) {
            val searchType = when(currentIndex) {
                0 -> 6
                1 -> 5
                else -> 6
            }

            SearchBehaviourHelper.apply {
                ExposureStatistics.obtainByType(5010113)
                    .applyExposureReport(this.attachSearchReport(searchType))
                    .addInt7(7)
                    .submit()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.let {
            // Resolves the activity-scoped SearchViewModel through its factory.
            val viewModel = ViewModelProvider(it.viewModelStore, SearchViewModel.provideFactory()).get(SearchViewModel::class.java)
            if (viewModel != null) {
                val searchType = when(currentIndex) {
                    0 -> 6
                    1 -> 5
                    else -> 6
                }

                SearchBehaviourHelper.apply {
                    // Sets the search type for the current tab, then sends the same exposure
                    // report as onHiddenChanged.
                    uiModel.setSearchType(searchType)
                    ExposureStatistics.obtainByType(5010113)
                        .applyExposureReport(this.attachSearchReport(searchType))
                        .addInt7(7)
                        .submit()
                }
            }
        }
    }
}
