/*
 * Displays one recommend-feed module's long-audio entries as a one-column list in portrait or a
 * two-column grid otherwise. On creation it collects the feedConfig of a RecommendViewModel shared
 * with the host activity. Each emission either maps the selected module's details into list items
 * for the adapter or switches to the empty page state. Viewport changes post a rebuild of the
 * layout manager and spacing decoration to the RecyclerView, which is also where the adapter gets
 * attached.
 */
package com.tencent.qqmusiccar.v2.activity.longradio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.model.home.RecommendInfoType
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioListItemData
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.home.RecommendViewModel
import kotlinx.coroutines.launch

class LongRadioRecommendFragment : BaseFragment() {
    companion object {
        private const val ARG_MODULE_ID = "moduleId"
        private const val COLUMNS_LANDSCAPE = 2
        private const val WIDTH_RADIO = 0.45833334f
    }

    private lateinit var recyclerView: RecyclerView
    private var spaceItemDecoration: LongRadioListSpaceItemDecoration? = null
    private lateinit var pageStateView: PageStateView

    /**
     * Chosen once on first access from the orientation at that moment, so later viewport changes
     * swap the layout manager but keep this adapter.
     */
    private val adapter: BaseLongRadioListAdapter by lazy {
        if (UIResolutionHandle.isCurrentPortrait()) {
            LongRadioListPortraitAdapter()
        } else {
            LongRadioListAdapter()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection starts at creation, before onCreateView has run.
        lifecycleScope.launchWhenCreated {
            fetchLongRadioList()
        }
    }

    override fun onViewportSizeChanged(viewportSize: ViewportSize) {
        super.onViewportSizeChanged(viewportSize)
        postLayoutUpdate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = R.layout.fragment_long_radio_list
        val root = inflater.inflate(
            UIResolutionHandle.resolveLayoutRes(layout),
            container,
            false
        )
        root?.run {
            recyclerView = findViewById(R.id.recyclerView)
            pageStateView = findViewById(R.id.page_state_view)
        }
        return root
    }

    private fun fetchLongRadioList() {
        lifecycleScope.launch {
            // A missing argument falls back to -1, and getOrNull(-1) yields null, so that case
            // ends in the empty state.
            val moduleId = arguments?.getInt(ARG_MODULE_ID, -1) ?: -1
            val viewModel = ViewModelProvider(
                requireActivity().viewModelStore,
                RecommendViewModel.provideFactory()
            ).get(RecommendViewModel::class.java)
            viewModel.feedConfig.collect {
                // Each emission's view changes are bracketed by beginUpdate and endUpdate.
                pageWatcherOwner.beginUpdate()
                if (it.isEmpty()) {
                    setContentVisible(false)
                    pageStateView.showEmpty()
                } else {
                    // The module index must exist and its name must equal the LongAudio type;
                    // otherwise item is null.
                    val item = it.getOrNull(moduleId)?.takeIf { item ->
                        item.name == RecommendInfoType.LongAudio.value
                    }
                    if (item == null || item.detail.isEmpty()) {
                        setContentVisible(false)
                        pageStateView.showEmpty()
                    } else {
                        // Each detail maps to an item with an empty subtitle and its itemId
                        // converted to Long.
                        adapter.updateItems(
                            ArrayList(item.detail.map { item ->
                                LongRadioListItemData(
                                    coverUrl = item.pic,
                                    mainTitle = item.name,
                                    subTitle = "",
                                    id = item.itemId
                                        .toLong()
                                )
                            }),
                            true
                        )
                        setContentVisible(true)
                    }
                }
                pageWatcherOwner.endUpdate()
            }
        }
    }

    private fun postLayoutUpdate() {
        // Posting defers the rebuild until the RecyclerView's message queue runs, after the
        // pending layout pass.
        recyclerView.post {
            applyLayoutManager()
        }
    }

    private fun applyLayoutManager() {
        val isPortrait = UIResolutionHandle.isCurrentPortrait()
        val layoutManager: LinearLayoutManager
        if (isPortrait) {
            // Portrait uses no spacing decoration, so the stored one is removed and cleared.
            spaceItemDecoration?.let(recyclerView::removeItemDecoration)
            spaceItemDecoration = null
            layoutManager = LinearLayoutManager(context)
        } else {
            // The width falls back to 0 when there is no activity, which makes the margin 0. For
            // example, a width of 1920 gives a column width of 880 after toInt. That leaves 1920 -
            // 1760 = 160, and dividing by 3 gives a margin of 53.
            val screenWidth = activity?.resources?.displayMetrics?.widthPixels ?: 0
            val width = (screenWidth * WIDTH_RADIO)
            val screenHorizontalMargin = ((screenWidth - width.toInt() * 2) / 3)
            val padding = activity?.resources?.getDimensionPixelSize(R.dimen.dp_7_5)
                ?: 0
            // The previous decoration is removed before the new one is added, so repeated viewport
            // changes never stack spacing.
            spaceItemDecoration?.let(recyclerView::removeItemDecoration)
            val spaceItemDecoration =
                LongRadioListSpaceItemDecoration(padding, screenHorizontalMargin)
            recyclerView.addItemDecoration(spaceItemDecoration)
            this.spaceItemDecoration = spaceItemDecoration
            layoutManager = GridLayoutManager(context, COLUMNS_LANDSCAPE)
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = this.adapter
    }

    private fun setContentVisible(isVisible: Boolean) {
        // Exactly one of the list and the page-state view is visible at a time.
        recyclerView.visibility = if (isVisible) View.VISIBLE else View.GONE
        pageStateView.visibility = if (isVisible) View.GONE else View.VISIBLE
    }
}
