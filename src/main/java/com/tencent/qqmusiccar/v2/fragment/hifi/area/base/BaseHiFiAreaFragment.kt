/*
 * Shows one tab of a HiFi area page as a list of shelf cards. Subclasses supply the placeholder
 * shelf type, the adapter style, the state flow to watch and the load call. The area id is read
 * from arguments in onCreate, and the list is built in onViewCreated. Each emitted state then
 * switches the page between loading, error, empty and content, and player flows refresh the cards'
 * play state. Launch-speed stages go to the parent BaseFragment's reporter when one exists.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.base

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.model.hifi.VShelf
import com.tencent.qqmusiccar.v2.report.pagecosttime.PageLaunchSpeedReporter
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiAreaInfoState
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiViewModel
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HifiAreaViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * hifi专区页面——标签页内容部分
 */
abstract class BaseHiFiAreaFragment : QQMusicCarLoadStateFragment() {

    companion object

    // Fragment关联Ui
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: HiFiAreaCardAdapter

    // 从arguments读取参数
    protected var areaEncId: String = ""
        /**
         * Only onCreate writes this, from the "key_area_enc_id" argument.
         */
        private set

    /** 宿主 ViewModel：areaEncId 为空时挂 Application，非空时挂 Fragment 自身 */
    protected val hifiViewModel: HiFiViewModel by lazy {
        // The lazy block runs once, so the owner is fixed by the value areaEncId has at first
        // access. If it is read before onCreate, the id is still empty and the Application store
        // is kept for this fragment's lifetime.
        val owner: ViewModelStoreOwner = if (areaEncId.isNotEmpty()) this else MusicApplication.getInstance()
        ViewModelProvider(owner).get(HiFiViewModel::class.java)
    }

    /** 父级 UI ViewModel：挂父 Fragment */
    protected val areaUiViewModel: HifiAreaViewModel? by lazy {
        // Null when there is no parent fragment, in which case the title is never sent.
        parentFragment?.let { ViewModelProvider(it).get(HifiAreaViewModel::class.java) }
    }

    // 全局单例：观察播放状态
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    /**
     * 优先获取父级 Fragment 暴露的 PageLaunchSpeedReporter
     */
    private val mParentPageLaunchSpeedReporter: PageLaunchSpeedReporter? by lazy {
        (parentFragment as? BaseFragment)?.getPageLaunchSpeedReporter()
    }

    /**
     * 首位占位卡片的类别
     */
    abstract fun getShelfType(): Int

    /**
     * Adapter 样式
     */
    abstract fun getAdapterStyle(): Int

    /**
     * 获取对应的HiFiAreaInfo状态流
     */
    abstract fun getHiFiAreaInfoFlow(): kotlinx.coroutines.flow.StateFlow<HiFiAreaInfoState>

    /**
     * 加载数据，由子类实现
     */
    abstract fun loadData()

    override fun getContentLayoutId(): Int {
        return UIResolutionHandle.resolveLayoutRes(R.layout.fragment_hifi_area)
    }

    override fun getPageLaunchSpeedReporter(): PageLaunchSpeedReporter {
        // A parent that is not a BaseFragment yields null here, so the fragment uses its own
        // reporter.
        return mParentPageLaunchSpeedReporter ?: super.getPageLaunchSpeedReporter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or a null bundle both leave the id empty.
        areaEncId = arguments?.getString("key_area_enc_id", "") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading() // 数据返回后再 showContent(true)

        recyclerView = view.findViewById(R.id.recyclerView)

        // 设置布局管理器（横版水平滑动）
        recyclerView.layoutManager = LinearLayoutManager(
            context,
            if (UIResolutionHandle.isCurrentPortrait()) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL,
            false
        )
        // 设置边距
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Landscape puts a dp_12_5 left gap before every item except position 0, which is the
            // placeholder card. Portrait gives position 0 a dp_3_2_5 top gap and every later item
            // dp_17_5. A detached view reports a negative position and gets no offset.
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                if (!UIResolutionHandle.isCurrentPortrait()) {
                    if (position > 0) {
                        outRect.left = resources.getDimensionPixelSize(R.dimen.dp_12_5)
                    }
                } else {
                    if (position == 0) {
                        outRect.top = resources.getDimensionPixelSize(R.dimen.dp_3_2_5)
                    } else if (position >= 1) {
                        outRect.top = resources.getDimensionPixelSize(R.dimen.dp_17_5)
                    }
                }

            }
        })

        // 初始化适配器
        recyclerViewAdapter = HiFiAreaCardAdapter(getAdapterStyle())
        recyclerView.adapter = recyclerViewAdapter
        MonitorHelper.monitorRecyclerView(recyclerView, this.tag())

        // 观察 HiFiAreaInfo 数据
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            getHiFiAreaInfoFlow().collect { state ->
                when {
                    // Loading is checked first, so a loading state still shows the spinner even if
                    // it carries data or an error.
                    state.isLoading -> showLoading()
                    state.error != null || state.data == null -> {
                        // The retry action reruns loadData, which is expected to emit a new state
                        // into the same flow.
                        showError { loadData() }
                        getPageLaunchSpeedReporter().markStageEnd("loadError")
                        reportPageLaunchSpeed(getPageLaunchSpeedReporter())
                    }
                    else -> {
                        val info = state.data
                        // 向父级 VM 发送 title
                        areaUiViewModel?.setTitle(info.title)

                        // 有shelf时候才显示
                        if (info.vShelf.any()) {
                            showContent(true)
                            bindShelves(info.vShelf, info.id)
                        } else {
                            showEmpty {
                                loadData()
                            }
                        }
                        // This success stage is marked for the empty case as well as the content
                        // case.
                        getPageLaunchSpeedReporter().markStageEnd("loadSuccess")
                        reportPageLaunchSpeed(getPageLaunchSpeedReporter())
                    }
                }
            }
        }

        // 播放列表变化时刷新卡片的播放状态
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            playerStateViewModel.playListStateFlow.collect {
                // Play state is refreshed on any emission from either playlist flow, whatever its
                // value.
                recyclerViewAdapter.notifyPlayerStateChanged()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            playerStateViewModel.comingPlayListStateFlow.collect {
                recyclerViewAdapter.notifyPlayerStateChanged()
            }
        }

        // 如果已有 areaEncId，立即加载
        if (areaEncId.isNotEmpty()) {
            // With no id, nothing loads here, so the subclass or host must call loadData itself.
            loadData()
        }

        getPageLaunchSpeedReporter().markStageEnd(tag() + "-onViewCreated")
    }

    /**
     * Ends the launch measurement of [reporter] and sends its report; the reporter ignores any call
     * after the first.
     */
    private fun reportPageLaunchSpeed(reporter: PageLaunchSpeedReporter) {
        reporter.markEnd()
    }

    /**
     * 绑定卡片列表
     */
    private fun bindShelves(cards: List<VShelf>, areaId: Int) {
        // 处理卡片数据
        val empty = cards
            .filter { card ->
                card.vNiche.isNotEmpty() &&
                        card.vNiche[0].vCard.isNotEmpty() &&
                        card.title.isNotBlank()
            }
            .mapNotNull { card ->
                // 按首张卡片的类型决定展示样式，未知类型丢弃
                when (card.vNiche[0].vCard.firstOrNull()?.type) {
                    // For example, a shelf whose first card has type 400 becomes
                    // HiFiAreaCardInfo(400, areaId, shelf). The number picks the adapter's card
                    // style.
                    200 -> {
                        HiFiAreaCardInfo(
                            200,
                            areaId,
                            shelf = card
                        )
                    }

                    400 -> {
                        HiFiAreaCardInfo(
                            400,
                            areaId,
                            shelf = card
                        )
                    }

                    500 -> {
                        HiFiAreaCardInfo(
                            500,
                            areaId,
                            shelf = card
                        )
                    }

                    else -> {
                        // Unknown types return null, and mapNotNull removes them, so those shelves
                        // never show.
                        null
                    }
                }
            }.toMutableList()

        // 横屏时在首位添加一张占位卡片
        if (!UIResolutionHandle.isCurrentPortrait()) {
            // The placeholder carries only a style, which tells the adapter which leading card to
            // draw. Type 0 separates it from the real shelf types.
            val fakeCard = VShelf(
                // 用于适配Adapter
                style = getShelfType(),
            )
            // Index 0 is the slot the landscape decoration leaves without a left margin.
            empty.add(
                0,
                HiFiAreaCardInfo(
                    0,
                    areaId,
                    fakeCard
                )
            )
        }

        // The adapter gets the final list, placeholder included, before the content view is shown.
        recyclerViewAdapter.setCards(empty)
        showContent(true)
    }
}
