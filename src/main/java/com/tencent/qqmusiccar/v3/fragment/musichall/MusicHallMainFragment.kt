/*
 * Shows a row of category tabs above a grid of folders, with a load-more footer under the grid.
 * Data moves in a loop: reload asks the view model for the tab list, showData turns that list into
 * tab labels, and selectTab asks the view model for the folders of the chosen tab. A coroutine
 * collects the folder-list state and hands it to the adapter. When the screen is opened with
 * "direct_play", it also plays the first folder once. The fields selectedTab and directPlay are
 * shared by these steps, and the views must be bound in onViewCreated before any tab or folder
 * data arrives.
 */
package com.tencent.qqmusiccar.v3.fragment.musichall

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.activity.home.HomeTabItemDecoration
import com.tencent.qqmusiccar.v2.activity.home.OnTabItemClickListener
import com.tencent.qqmusiccar.v2.common.CommonFolderCleanViewHolder
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabAdapter
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallFolderListGson
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.fragment.BaseLoadStateFragment
import com.tencent.qqmusiccar.v3.viewmodel.musichall.MusicHallTypeDetailViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// 音乐馆 二级页面
@QQMusicCarNavDestination
class MusicHallMainFragment : BaseLoadStateFragment<MusicHallFolderListGson>(),
    FestivalDataSource.OnFestivalEffectiveListener, SkinCompatSupportable {
    private var recyclerView: RecyclerView? = null
    private var subTabRecycler: RecyclerView? = null
    private var adapter: CleanAdapter? = null
    private var tabAdapter: QQMusicCarTabAdapter? = null
    /**
     * Index of the chosen tab. It is restored from saved state in onViewCreated and applied again
     * every time the tab labels are replaced.
     */
    private var selectedTab = 0
    private var allBgView: View? = null

    /**
     * Built lazily with this fragment as owner, so createViewModel and all the other calls use the
     * same instance.
     */
    private val viewModelLazy by lazy {
        ViewModelProvider(this).get(MusicHallTypeDetailViewModel::class.java)
    }

    private fun getTypeDetailViewModel() = viewModelLazy

    /**
     * Set from the arguments when the view is created and cleared once the first non-empty folder
     * list has been played, so auto play happens at most once.
     */
    private var directPlay = false

    override fun createViewModel(): MusicHallTypeDetailViewModel {
        return getTypeDetailViewModel()
    }

    /**
     * Serialises the click statistics to JSON. int6 tells the two actions apart: isPlay=true gives
     * clicktype 1011549 with int6 1, and false gives int6 2.
     */
    private fun buildClickStatistics(isPlay: Boolean): String {
        val folderClickTypeStatistics  =
            mapOf(
                "clicktype" to "1011549",
                "int6" to if (isPlay) 1 else 2
            )
        return GsonHelper.safeObjectToString(folderClickTypeStatistics)
    }

    /**
     * Relies on subTabRecycler having been found first. If it is still null, the safe calls
     * quietly leave the tab row without an adapter or layout.
     */
    private fun initTabs() {
        tabAdapter = QQMusicCarTabAdapter()

        tabAdapter?.setOnTabItemClickListener(object : OnTabItemClickListener {
            override fun onTabItemClick(position: Int) {
                selectTab(position, true)
            }
        })
        subTabRecycler?.adapter = tabAdapter
        subTabRecycler?.layoutManager = LinearLayoutManager(context,
            LinearLayoutManager.HORIZONTAL, false)
        subTabRecycler?.addItemDecoration(HomeTabItemDecoration(7.dpToPxInt(),
            20.dpToPxInt()))
    }

    private fun onMusicHallAllClick(v: View) {
        ClickStatistics.obtainByType(1011551).apply {
            addInt6(1) // 1:顶部按钮 2:二级分类
        }.submit()
        NavControllerProxy.navigateTo(MusicHallAllTabFragment::class.java)
    }


    /**
     * Updates the scroll and highlight first, then looks up the tab in the current UI state. If
     * the data has not loaded or pos is out of range, getOrNull returns null and nothing is loaded
     * or reported. Pass report=false when reselecting programmatically so that only user taps are
     * counted.
     */
    private fun selectTab(pos: Int, report: Boolean) {
        selectedTab = pos
        subTabRecycler?.scrollToPosition(pos)
        tabAdapter?.setSelectedIndex(pos)

        getTypeDetailViewModel().uiState.value.data?.list?.getOrNull(pos)?.run {
            getTypeDetailViewModel().loadTypeFolderList(this)
            if (report) {
                ClickStatistics.obtainByType(1011551).apply {
                    addInt9(this@run.tagID)
                    addInt6(2) // 1:顶部按钮 2:二级分类
                }.submit()
            }
        }
    }

    /**
     * Reapplies selectedTab after the labels change, so a restored index loads its folders without
     * being reported as a click. An empty list hides the row.
     */
    private fun updateTabs(tabs: List<String>) {
        tabAdapter?.setTabs(tabs)
        selectTab(selectedTab, false)
        if (tabs.isEmpty()) {
            subTabRecycler?.visibility = View.GONE
        } else {
            subTabRecycler?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 当前是直接播放进入
        directPlay = arguments?.getBoolean("direct_play") ?: false
        // Clears the flag in the arguments, which survive fragment recreation, so a recreated view
        // does not auto-play again.
        arguments?.putBoolean("direct_play", false)
        return inflater.inflate(
            R.layout.fragment_musichall_type_detail,
            container, false
        )
    }

    override fun reload() {
        getTypeDetailViewModel().loadHotTabs()
    }

    override fun applySkin() {
        // Hides the default background while an app style is active.
        allBgView?.visibility = if (AppStyleManager.hasCurrentStyle()) { View.GONE } else { View.VISIBLE }
    }

    override fun createContentView(view: View): RecyclerView? {
        return recyclerView
    }

    fun getCleanAdapter(): CleanAdapter? {
        return adapter
    }

    override fun onEffectiveChanged(isEffective: Boolean) {
        // Hides the default background while the festival effect is active.
        allBgView?.visibility = if(isEffective) { View.GONE } else { View.VISIBLE }
    }

    override fun getTitle() = "分类歌单"

    override fun showData(gson: MusicHallFolderListGson) {
        // Tab position i is labelled with list[i].tagName, which is the same index selectTab later
        // uses to choose the folder request.
        updateTabs(gson.list.map { it.tagName })

        MLog.d(tag(), "dataSize=${gson.list.size} ${adapter == null} ")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the adapter's highlighted index, which is what onViewCreated reads back into
        // selectedTab.
        outState.putInt("selectedTab", tabAdapter?.currentSelectedIndex ?: 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subTabRecycler = view.findViewById(R.id.sub_tab)
        allBgView = view.findViewById(R.id.music_hall_all_bg)
        view.findViewById<View>(R.id.music_hall_all)?.run {
            setOnClickListener {
                onMusicHallAllClick(it)
            }
        }

        recyclerView = view.findViewById(R.id.recyclerView)

        // Every folder holder receives the jump and play statistics JSON, plus the subtitle mode
        // passed as the HIDE ordinal.
        adapter = CleanAdapter(this).apply {
            registerHolders(CommonFolderCleanViewHolder::class.java)
            extraInfo.putExtra(
                "jumpClickStatistics",
                buildClickStatistics(false))
            extraInfo.putExtra(
                "playClickStatistics",
                buildClickStatistics(true))
            extraInfo.putExtra("KEY_SUBTITLE_SHOW_TYPE",
                CommonFolderCleanViewHolder.Companion.TitleShowType.HIDE.ordinal
            )

        }.also {
            // The first lambda fetches the next page and the second says whether one exists. A
            // null from hasMore counts as no more pages.
            it.addLoadMore(MusicHallMoreViewHolder::class.java, {
                getTypeDetailViewModel().loadDownMore()
            }, {
                getTypeDetailViewModel().hasMore() ?: false
            })
        }
        // Column count: 5 when the screen ratio is above 2.53, otherwise 4.
        val dimen = if (UIResolutionHandle.getScreenRatio() > 2.53f) {
            5
        } else {
            4
        }
        recyclerView?.apply {
            adapter = this@MusicHallMainFragment.adapter
            layoutManager = GridLayoutManager(this@MusicHallMainFragment.context, dimen, GridLayoutManager.VERTICAL, false).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // The load-more item takes a whole row so the footer spans the full width.
                        // Every other item, and any position with no data, takes one column. For
                        // example, with 4 columns, 9 folders and a footer, the footer at position
                        // 9 gets span 4.
                        return getCleanAdapter()?.getAllData()?.getOrNull(position)?.let {
                            if (it is LoadMoreInternal) {
                                return dimen
                            }
                            return 1
                        } ?: 1
                    }
                }
            }
            addItemDecoration(GridSpaceItemDecoration(
                dimen,
                10.dpToPxInt(), 7.dpToPxInt(), 0,
                10.dpToPxInt(), false))
        }

        // Falls back to 0 when there is no saved state. getInt also returns 0 when the key is
        // missing.
        selectedTab = savedInstanceState?.getInt("selectedTab") ?: 0
        initTabs()
        // Collection is tied to the view lifecycle and stops when the view is destroyed.
        // collectLatest cancels work on an older emission when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            getTypeDetailViewModel().getFolderListState().collectLatest {
                // Brackets the adapter update: data-load end is signalled before setData, and
                // compose end after the optional auto play.
                getPageWatcherOwner().onDataLoadEnd()
                getCleanAdapter()?.setData(it.first)

                // 直接播放进入时自动播放第一个歌单
                if (directPlay) {
                    val data = it.first.getOrNull(0)
                    if (data != null) {
                        // Cleared before playing so that later emissions, such as load-more pages,
                        // do not start playback again.
                        directPlay = false
                        MLog.d(tag(), "auto play from scheme folderName=${data.name}")
                        // The playback view model is obtained with the application as its store
                        // owner, so the play request does not depend on this fragment's lifetime.
                        ViewModelProvider(
                            MusicApplication.getInstance(),
                            PlaySongsViewModel.provideFactory()
                        ).get(PlaySongsViewModel::class.java).playFolder(
                            data.dissId,
                            22,
                            data.name,
                            extraInfo = ExtraInfo()
                                .setFolderInfo(data)
                                .setFromPath(PlayFromHelper.getFromString())
                                .setAbt(uiArgs.abt)
                                .setTjReport(uiArgs.tjReport)
                                .setTrace(uiArgs.trace)
                                .appendArgsStack(uiArgs.extArgs)
                        )
                    }
                }

                getPageWatcherOwner().onComposeEnd()
            }
        }
    }

    override fun onTransitionEnd(transition: Bundle?) {
        super.onTransitionEnd(transition)
        // launchWhenStarted holds the reload until the fragment's lifecycle is at least STARTED.
        lifecycleScope.launchWhenStarted {
            reload()
        }
    }

    override fun getFromId(): Int {
        return 152
    }
}
