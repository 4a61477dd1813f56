/*
 * Runs a player-style editor. It reads a PlayerStyleData from the arguments, passes it to
 * PlayerStyleEditViewModel and shows the resulting list next to a live preview. The screen ratio
 * picks one of two layouts. In portrait, a list whose first item is a StyleConfig builds tabs from
 * its diyConfig, and the remaining items fill a horizontal RecyclerView. In landscape, a vertical
 * list shows everything. recordStyleFlow decides whether the "recordSpeed" selection appears, and
 * recordSpeedTabIndex maps tab positions back to selection indices. Loading starts once the
 * fragment is resumed, and the buttons reset, save or leave the editor.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig
import com.tencent.qqmusic.openapisdk.playerui.data.DiyConfig
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.getParcelableCompat
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerPreViewModeViewWidget
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.ConfirmDialog
import com.tencent.qqmusiccar.v3.fragment.BaseLoadStateFragment
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundViewModel
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleEditSelection
import com.tencent.qqmusiccar.v3.viewmodel.BaseLoadStateViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.PlayerStyleEditViewModel
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@QQMusicCarNavDestination(isShowPlayBar = false)
class PlayerStyleEditFragment : BaseLoadStateFragment<List<Any>>(), SkinCompatSupportable {
    private val logTag = tag()

    /**
     * Created lazily with this fragment as owner; the same instance serves the tab listener, the
     * flow collectors, the buttons and createViewModel.
     */
    private val viewModel by lazy { ViewModelProvider(this)[PlayerStyleEditViewModel::class.java] }
    private var adapter: CleanAdapter? = null
    private var tabLayout: TabLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Assigned in onViewCreated before the preview widget is bound to it; reading it earlier
     * throws.
     */
    private lateinit var previewContainer: ViewGroup
    private var contentGroup: Group? = null
    private var defaultButton: View? = null
    private var useButton: View? = null
    private var cancelButton: View? = null
    private var selectText: TextView? = null

    /**
     * Set in onCreateView, so every branch in onViewCreated and later sees the orientation
     * actually inflated.
     */
    private var isPortrait: Boolean = false

    /**
     * -1 until initTab meets a "recordSpeed" selection; after that it holds that selection's index
     * in diyConfig.selections, even while its tab is hidden.
     */
    private var recordSpeedTabIndex = -1

    /**
     * Stays null when the argument is missing or cannot be read; reload then loads nothing.
     */
    private var previewData: PlayerStyleData? = null
    /**
     * Captured at construction; onDestroy reports the elapsed milliseconds as exposure duration.
     */
    private val createTime = System.currentTimeMillis()

    companion object {
        // Clears DiyBackgroundViewModel's in-memory data before navigating, and stores the style
        // under "PREVIEW_DATA", the key onCreate reads back.
        fun open(data: PlayerStyleData) {
            DiyBackgroundViewModel.instance.cleanMemoryData()
            ClickStatistics(1018563).addString3("zidingyi").submit()
            val bundle = Bundle()
            bundle.putParcelable("PREVIEW_DATA", data)
            NavControllerProxy.navigateTo(PlayerStyleEditFragment::class.java, bundle)
        }
    }

    override fun getPageType(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A failing parcel read is logged and treated the same as a missing argument.
        previewData = try {
            arguments?.getParcelableCompat("PREVIEW_DATA", PlayerStyleData::class.java)
        } catch (e: Exception) {
            MLog.e(logTag, e)
            null
        }
        if (previewData == null) {
            ToastBuilder.showKeyText("UNKNOWN_DATA")
            NavControllerProxy.navigateUp()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A screen ratio below 1.34 selects the portrait layout, and that choice then drives the
        // list direction, tabs and preview sizing.
        isPortrait = UIResolutionHandle.getScreenRatio() < 1.34f
        val view = inflater.inflate(
            if (isPortrait) R.layout.fragment_player_style_edit_portrait else R.layout.fragment_player_style_edit,
            container,
            false
        )

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        ExposureStatistics(5020527).addExposureDuration(System.currentTimeMillis() - createTime).submit()
    }

    /**
     * When the fragment becomes visible again, the refresh trigger is bumped so the portrait
     * collector refreshes the affected item.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.bumpRefreshTrigger()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.player_edit_tab)
        contentGroup = view.findViewById(R.id.player_edit_content)
        selectText = view.findViewById(R.id.player_edit_select)
        recyclerView = view.findViewById(R.id.player_edit_list)
        val contentEmptyView = view.findViewById<View>(R.id.player_edit_preview_container_mask)
        // Clicks on the mask over the preview are consumed here and go no further.
        contentEmptyView.setOnClickListener { onPreviewMaskClick(it) }
        recyclerView?.let {
            if (isPortrait) {
                it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            } else {
                it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
            adapter = CleanAdapter(this)
            adapter?.registerHolders(
                PlayerStyleEditSelectionViewHolder::class.java,
                PlayerStyleEditSpeedViewHolder::class.java,
                PlayerStyleEditOptionCustomBgViewHolder::class.java,
                PlayerStyleEditOptionViewHolder::class.java,
            )
            it.adapter = adapter
            // In portrait only the first item gets a 15dp left inset. In landscape every item gets
            // 8.5dp top, 5.5dp bottom and 13dp left.
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    if (isPortrait) {
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = 15.dpToPxInt()
                        }
                    } else {
                        outRect.top = 8.5f.dpToPx()
                        outRect.bottom = 5.5f.dpToPx()
                        outRect.left = 13.dpToPxInt()
                    }
                }
            })
        }
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position ?: 0
                MLog.d(logTag, "[onTabSelected] postion $position")
                // With recordStyle on, tabs match selections one to one. With it off, the speed
                // tab is missing, so positions at or after it shift up by one. Example:
                // recordSpeedTabIndex 2; tapping position 2 selects 3, while position 1 stays 1.
                if (viewModel.recordStyleFlow.value) {
                    viewModel.selectItem(position)
                } else {
                    viewModel.selectItem((if (recordSpeedTabIndex in 0..position) position + 1 else position))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val position = it.position
                    MLog.d(logTag, "[onTabUnselected] postion $position")
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        if (isPortrait) {
            lifecycleScope.launch {
                // Portrait only: each emission's second element is the adapter item updated with
                // the "REFRESH" payload, and the selected-option text is refreshed too.
                viewModel.refreshTrigger.collectLatest { item ->
                    MLog.d(logTag, "[onTabSelected] item $item")
                    adapter?.updateItem(item.second, "REFRESH")
                    selectText?.text = viewModel.getSelectedOptionText()
                }
            }
        }
        lifecycleScope.launch {
            // When recordStyle toggles, portrait adds or removes the speed tab using the first
            // item's StyleConfig, and landscape re-renders the filtered list. If no data is loaded
            // yet, nothing happens.
            viewModel.recordStyleFlow.collectLatest { enable ->
                val data = viewModel.getUiState().value.data
                if (isPortrait) {
                    val data = data?.getOrNull(0) as? StyleConfig
                    if (data != null) {
                        handleSpeedTab(data.diyConfig)
                    }
                } else {
                    if (data != null) {
                        showListData(data)
                    }
                }
            }
        }
        useButton = view.findViewById(R.id.player_edit_use)
        cancelButton = view.findViewById(R.id.player_edit_cancel)
        // 根据屏幕比例计算预览容器大小
        previewContainer = view.findViewById(R.id.player_edit_preview_container)
        val layoutParams = previewContainer.layoutParams as ConstraintLayout.LayoutParams
        if (isPortrait) {
            // Portrait preview height is the content height minus 200.5dp, also minus the
            // navigation bar when bars are translucent. Width keeps the content aspect ratio, e.g.
            // height 1400 with content 1200x1920 gives 1400*1200/1920 = 875.
            val rootHeight = if (FeatureUtils.isTranslucentBars) (QQMusicUIConfig.getContentHeight() - 200.5f.dpToPx()) -
                    QQMusicUIConfig.getNavigationBarHeight(activity, false) else (QQMusicUIConfig.getContentHeight() - 200.5f.dpToPx())
            layoutParams.height = rootHeight
            layoutParams.width = layoutParams.height * QQMusicUIConfig.getContentWidth() / QQMusicUIConfig.getContentHeight()
        } else {
            // Landscape preview width is 66% of content width minus 31dp, and height follows the
            // content ratio. Example: content 1920x720 and 31dp = 62px give 1205 wide and
            // 1205*720/1920 = 451 high, after integer division.
            val rootWidth = (QQMusicUIConfig.getContentWidth() * 0.66f - 31.dpToPxInt())
            layoutParams.width = rootWidth.toInt()
            layoutParams.height = rootWidth.toInt() * QQMusicUIConfig.getContentHeight() / QQMusicUIConfig.getContentWidth()
        }
        val shadowView = view.findViewById<View>(R.id.player_edit_preview_shadow)
        val shadowLayoutParams = shadowView.layoutParams as ConstraintLayout.LayoutParams
        // The shadow is sized to 70% of the computed preview width.
        shadowLayoutParams.width = (layoutParams.width * 0.7f).toInt()
        shadowView.layoutParams = shadowLayoutParams
        previewContainer.layoutParams = layoutParams
        // The default button may be absent from a layout and is then skipped. After a reset,
        // portrait also reselects the first tab.
        defaultButton = view.findViewById<View?>(R.id.player_edit_default)?.also {
            it.setOnClickListener {
                viewModel.resetDefault(isPortrait)
                if (isPortrait) tabLayout?.let { tab ->
                    tab.selectTab(tab.getTabAt(0))
                }
            }
        }
        // The style is saved before the toast and navigation, so leaving never happens without
        // saving.
        useButton?.setOnClickListener {
            viewModel.savePlayerStyle()
            ToastBuilder.showSuccessKey("PLAYER_STYLE_SET_SUCCESS")
            NavControllerProxy.navigateUp()
        }
        cancelButton?.setOnClickListener {
            // An unedited style exits at once; otherwise only the dialog's confirming button
            // leaves, and the other button keeps the editor open.
            if (!viewModel.isEdited()) {
                NavControllerProxy.navigateUp()
                return@setOnClickListener
            }
            ConfirmDialog(it.context, "退出将不保存自定义效果，确定要退出么", "取消", {
                // 取消退出编辑流程
            }, "确定", {
                NavControllerProxy.navigateUp()
            }).show()
        }
        // The root view model is bound first, then the preview widget over previewContainer; any
        // exception while building the widget is swallowed so the editor still opens without a
        // preview.
        bindPlayerViewModel(viewModel.rootViewModel)
        try {
            bindWidget(PlayerPreViewModeViewWidget(this, viewModel.rootViewModel, previewContainer))
        } catch (e: Exception) {
            // ignore
        }
        // reload runs only once the lifecycle reaches RESUMED, and it is cancelled with
        // lifecycleScope if the view is destroyed first.
        lifecycleScope.launch {
            lifecycle.withResumed {
                reload()
            }
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No separate content view is inflated; createContentView returns the contentGroup from
        // the layout inflated in onCreateView.
        return null
    }

    override fun reload() {
        // Without preview data onCreate has already shown the toast and navigated up, so nothing
        // is loaded here and the page is not left a second time.
        val data = previewData ?: return
        // Orientation is passed along so the view model can build data for the layout in use.
        viewModel.applyPlayerStyle(data, isPortrait)
    }

    override fun createViewModel(): BaseLoadStateViewModel<List<Any>> {
        return viewModel
    }

    override fun createContentView(rootView: View): View? {
        return contentGroup
    }

    private fun initTab(diyConfig: DiyConfig) {
        // Tabs are not rebuilt when the count already matches the selections, minus one while the
        // speed tab is hidden. For example, 5 selections with recordStyle off expect 4 tabs.
        if (tabLayout != null && tabLayout?.tabCount == (diyConfig.selections.size - (if (viewModel.recordStyleFlow.value) 0 else 1))) return
        MLog.d(logTag, "[initTab]")
        tabLayout?.let { layout ->
            layout.removeAllTabs()
            // Each selection becomes a tab whose custom view selects that tab when tapped, and
            // index 0 is flagged as the first. return@run skips only the speed selection, after
            // its index has been recorded.
            diyConfig.selections.forEachIndexed { index, it ->
                kotlin.run {
                    // 播放速度标签仅在 recordStyle 开启时显示
                    if (it.id == "recordSpeed") {
                        recordSpeedTabIndex = index
                        if (!viewModel.recordStyleFlow.value) return@run
                    }
                    val tab = layout.newTab()
                    tab.customView = PlayerStyleEditTab(requireContext(), index == 0).apply {
                        setData(it, index) { layout.selectTab(tab) }
                    }
                    layout.addTab(tab)
                }
            }
        }
    }

    /**
     * Relies on initTab having recorded the speed index. It inserts the speed tab at that index,
     * adding 7dp end padding, when recordStyle is on, and removes the tab at that index when it is
     * off.
     */
    private fun handleSpeedTab(diyConfig: DiyConfig) {
        val layout = tabLayout ?: return
        val speedTabIndex = recordSpeedTabIndex
        if (speedTabIndex == -1) {
            MLog.d(logTag, "speedTabIndex = -1")
            return
        }
        kotlin.run {
            if (viewModel.recordStyleFlow.value) {
                val it = diyConfig.selections.find { it.id == "recordSpeed" } ?: return@run
                val tab = layout.newTab()
                tab.customView = PlayerStyleEditTab(requireContext()).apply {
                    setData(it, speedTabIndex) { layout.selectTab(tab) }
                }
                layout.setPadding(0, 0, 7.dpToPxInt(), 0)
                layout.addTab(tab, speedTabIndex)
            } else {
                layout.removeTabAt(speedTabIndex)
            }
        }
    }

    private fun showListData(data: List<Any>) {
        MLog.d(logTag, "setData")

        // With recordStyle off, a copy is made and only the first "recordSpeed" selection is
        // removed; the break stops iteration right after the list is modified. The incoming list
        // itself is not changed.
        val item = if (viewModel.recordStyleFlow.value) data else data.toMutableList().apply {
            for ((index, selection) in withIndex()) {
                if ((selection as? PlayerStyleEditSelection)?.id == "recordSpeed") {
                    removeAt(index)
                    break
                }
            }
        }
        adapter?.setData(item)
    }

    /**
     * The loading state is shown, then hidden, around the render. A leading StyleConfig selects
     * the portrait path; anything else is rendered as the landscape list.
     */
    override fun showData(data: List<Any>) {
        val first = data.getOrNull(0)
        MLog.d(logTag, "showContent dataSize = ${data.size}")
        getLoadStateView()?.showLoading()
        if (first is StyleConfig) {
            val style = first
            // tab数据
            initTab(style.diyConfig)
            // The StyleConfig entry is dropped, so a one-element list leaves the adapter empty.
            adapter?.setData(data.subList(1, data.size))
            selectText?.text = viewModel.getSelectedOptionText()
        } else {
            showListData(data)
        }
        getLoadStateView()?.hideState()
    }

    /**
     * Reapplies the skin to each tab's custom view that supports skinning.
     */
    override fun applySkin() {
        tabLayout?.apply {
            for (i in 0..<tabCount) {
                val tab = getTabAt(i)
                (tab?.customView as? SkinCompatSupportable)?.applySkin()
            }
        }
    }

    // 仅拦截预览区域的点击
    private fun onPreviewMaskClick(view: View) {

    }
}
