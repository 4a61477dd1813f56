/*
 * Shows the music hall page as a RecyclerView of four cards (singer, ranking, classified song
 * list, new songs or albums) fed by an application-scoped MusicHallViewModel. It first loads a
 * remote config that may reorder the cards, then collects each module's state flow into the
 * matching shared MusicHallData entry. Each update goes through refreshIfNeed, which waits, drops
 * any refresh still pending, and then shows the content, an error page, or tries again. Play-state
 * and user/VIP changes are also observed, to redraw cards and to tell the ViewModel the user
 * changed.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.hologram.QMTraceFragment
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateViewHandler
import com.tencent.qqmusiccar.v2.config.glide.QQMusicCarPerformanceConfig
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallCardData
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallClassifySongListData
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallNewSongOrAlbumData
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallRankingData
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallSingerListGson
import com.tencent.qqmusiccar.v2.report.exposure.FragmentListItemPvHelper
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v2.viewmodel.musichall.MusicHallViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter

@QMTraceFragment
class MusicHallFragment: BaseFragment() {
    
    /**
     * These MusicHallData objects live in the companion, so every instance of this fragment shares
     * them, and the collectors below change their content in place rather than replacing them.
     */
    companion object {
        private val singerData = MusicHallData(
            musicHallViewType = MusicHallViewType.SINGER,
            content = Pair(true, MusicHallSingerListGson())
        )
        private val rankingData = MusicHallData(
            musicHallViewType = MusicHallViewType.RANKING,
            content = MusicHallRankingData(true)
        )
        private val classifySongListData = MusicHallData(
            musicHallViewType = MusicHallViewType.CLASSIFY_SONG_LIST,
            content = MusicHallClassifySongListData()
        )
        
        private val newSongOrAlbumData = MusicHallData(
            musicHallViewType = MusicHallViewType.NEW_SONG_OR_ALBUM,
            content = MusicHallNewSongOrAlbumData()
        )
        
        /**
         * Default card order. It is never reordered, so the collectors rely on fixed positions: 0
         * singer, 1 ranking, 2 classify song list, 3 new song or album.
         */
        private val musicHallDataList: ArrayList<MusicHallData> = ArrayList<MusicHallData>().apply {
            // 歌手
            add(singerData)
            // 排行榜
            add(rankingData)
            // 分类歌单
            add(classifySongListData)
            // 新歌上架和新碟上架
            add(newSongOrAlbumData)
        }
        
        /**
         * Holds the same instances as musicHallDataList, keyed by view-type key. A config-ordered
         * list built from this map therefore shares its objects, and a content write through
         * musicHallDataList[i] shows up in both lists.
         */
        private val musicHallDataByType: HashMap<String, MusicHallData> =
            HashMap<String, MusicHallData>().apply {
                put(MusicHallViewType.SINGER.key, singerData)
                put(MusicHallViewType.RANKING.key, rankingData)
                put(MusicHallViewType.CLASSIFY_SONG_LIST.key, classifySongListData)
                put(MusicHallViewType.NEW_SONG_OR_ALBUM.key, newSongOrAlbumData)
            }
        
        private val cardDataList: ArrayList<MusicHallCardData> = ArrayList<MusicHallCardData>()
    }

    private lateinit var mMusicHallRecyclerView: RecyclerView
    private lateinit var mMusicHallAdapter: MusicHallAdapter
    private lateinit var mQQMusicCarLoadStateViewHandler: QQMusicCarLoadStateViewHandler
    private var refreshJob: Job? = null
    /**
     * Set only when the config gives a full, valid order that differs from the default; while
     * null, refreshes use musicHallDataList.
     */
    private var configDataList: ArrayList<MusicHallData>? = null
    
    /**
     * Both ViewModels are taken from a provider keyed on the application object rather than this
     * fragment, so their state, including an already loaded config, outlives the fragment.
     */
    private val musicHallViewModel: MusicHallViewModel = ViewModelProvider(
        MusicApplication.getInstance(), MusicHallViewModel.provideFactory()
    )[MusicHallViewModel::class.java]
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]
    
    /**
     * The adapter reports which card's retry was tapped, and this lambda starts the fetch for that
     * type. The ranking, classify and new-song fetches run inside lifecycleScope coroutines, while
     * the singer fetch is called directly.
     */
    private fun createMusicHallAdapter(dataList: ArrayList<MusicHallData>) =
        MusicHallAdapter(dataList) { type ->
            MLog.i(
                "MusicHallFragment", "retry type = ${type.key}"
            )
            when (type) {
                MusicHallViewType.SINGER -> {
                    musicHallViewModel.fetchSingerList()
                }
                
                MusicHallViewType.RANKING -> {
                    lifecycleScope.launch {
                        musicHallViewModel.fetchRankList()
                    }
                }
                
                MusicHallViewType.CLASSIFY_SONG_LIST -> {
                    lifecycleScope.launch {
                        musicHallViewModel.fetchClassifySongList()
                    }
                }
                
                MusicHallViewType.NEW_SONG_OR_ALBUM -> {
                    lifecycleScope.launch {
                        musicHallViewModel.fetchNewSongOrAlbum()
                    }
                }
                
                else -> Unit
            }
        }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The adapter is built here, before any view exists, so initRecyclerView can attach it; it
        // starts from the default list after mergeCachedData has run on it.
        mMusicHallAdapter = createMusicHallAdapter(
            musicHallViewModel.mergeCachedData(musicHallDataList)
        )
        fetchMusicHallConfig()
        // The loading coroutine starts in STARTED, after onViewCreated has created
        // mQQMusicCarLoadStateViewHandler, which it uses.
        showLoading()
    }
    
    /**
     * 获取音乐馆配置
     * 按照配置中的模块顺序排序，兜底顺序取musicHallDataList的顺序
     */
    private fun fetchMusicHallConfig() {
        // If the ViewModel still holds a successful config from earlier, the order step is skipped
        // and only the module data is requested.
        if (isConfigSuccess()) {
            musicHallViewModel.fetchMusicHallData()
        } else {
            musicHallViewModel.fetchMusicHallConfig()
            
            // This collection begins at CREATED, which can be before onViewCreated, so the idle
            // branch checks that the load-state handler exists before using it.
            lifecycleScope.launchWhenCreated {
                musicHallViewModel.musicHallConfigData.collect { musicHallConfigData ->
                    if (musicHallConfigData.isIdle()) {
                        MLog.i(
                            tag(),
                            "ignore idle state"
                        )
                        if (::mQQMusicCarLoadStateViewHandler.isInitialized) mQQMusicCarLoadStateViewHandler.showLoading()
                        return@collect
                    }
                    // A non-zero code means the config failed; refreshing with zero delay lets
                    // refreshIfNeed show the error page at once.
                    if (musicHallConfigData.code != 0) {
                        MLog.i(
                            tag(),
                            "musicHallConfigData.code = ${musicHallConfigData.code}"
                        )
                        refreshIfNeed(0L)
                        return@collect
                    }
                    
                    val info =
                        musicHallConfigData.info.firstOrNull { it.name == "musichall_tablist_index" }
                    if (info != null) {
                        // Detail names with no matching view-type key are dropped, so unknown
                        // modules never get a card.
                        val configRanking =
                            info.detail.mapNotNull { detail -> musicHallDataByType[detail.name] }
                        
                        val newMusicHallDataList = ArrayList(configRanking)
                        // Example: config names SINGER, RANKING, CLASSIFY, NEW match the default
                        // order, so nothing changes; RANKING, SINGER, CLASSIFY, NEW differs at the
                        // first pair and is applied. A config naming only three known modules
                        // fails hasDataListChanged's size check and keeps the default order.
                        if (newMusicHallDataList.isNotEmpty() && hasDataListChanged(
                                newMusicHallDataList
                            )
                        ) {
                            MLog.e(
                                "MusicHallFragment",
                                "config changed."
                            )

                            configDataList = newMusicHallDataList
                            mMusicHallAdapter.updateDataAndNotify(newMusicHallDataList)
                        }
                        // The module data is fetched whether or not the order changed; each
                        // collector then triggers its own refresh.
                        musicHallViewModel.fetchMusicHallData()
                    } else {
                        MLog.e(
                            tag(),
                            "info is null"
                        )
                        musicHallViewModel.fetchMusicHallData()
                        // Without the tablist entry the default order stays, and a delayed refresh
                        // is queued so the page still leaves the loading state.
                        refreshIfNeed()
                    }
                }
            }
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(UIResolutionHandle.resolveLayoutRes(R.layout.fragment_music_hall), container, false)
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 初始化RecyclerView
        initRecyclerView(view)
        
        // 初始化加载状态处理
        val pageStateView = view.findViewById<PageStateView>(R.id.pageStateView)
        // The handler switches between pageStateView and the RecyclerView; refreshIfNeed and
        // showLoading depend on it being set.
        mQQMusicCarLoadStateViewHandler = QQMusicCarLoadStateViewHandler(pageStateView, mMusicHallRecyclerView)
    
        updateSingerData()
        updateNewSongOrAlbum()
        updateRankingData()
        collectPlayState()
        observeUinChange()
    }
    
    private fun initRecyclerView(view: View) {
        mMusicHallRecyclerView = view.findViewById(R.id.musicHallRecyclerView)
        // 设置RecyclerView
        mMusicHallRecyclerView.adapter = mMusicHallAdapter
        
        // Portrait uses a separate pair of dimension resources for the gap between cards and the
        // end gap.
        mMusicHallRecyclerView.addItemDecoration(
            if (UIResolutionHandle.isCurrentPortrait())
                MainPageItemDecoration(R.dimen.dp_15, R.dimen.dp_11_5)
            else
                MainPageItemDecoration(R.dimen.musichall_card_item_gap, R.dimen.musichall_card_item_to_parent_end)
        )
        
        // Portrait stacks cards vertically; other orientations scroll them horizontally.
        val orientation =
            if (UIResolutionHandle.isCurrentPortrait()) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL
        val layoutManager: LinearLayoutManager =
            object : LinearLayoutManager(getContext(), orientation, false) {
                // Any exception thrown during layout is logged and swallowed here instead of being
                // passed to RecyclerView, so that layout pass just ends early.
                override fun onLayoutChildren(
                    recycler: RecyclerView.Recycler?, state: RecyclerView.State?
                ) {
                    try {
                        super.onLayoutChildren(recycler, state)
                    } catch (e: Exception) {
                        MLog.e(
                            tag(),
                            "recyclerView exception.",
                            e
                        )
                    }
                }
            }
        mMusicHallRecyclerView.layoutManager = layoutManager
        
        // 关闭item变更动画
        (mMusicHallRecyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        
        FragmentListItemPvHelper(
            this@MusicHallFragment, mMusicHallRecyclerView,
            viewLifecycleOwner
        )

        MonitorHelper.monitorRecyclerView(mMusicHallRecyclerView, tag())
    }
    
    /**
     * 延迟后刷新列表：配置成功时展示内容，配置拉取失败时展示重试，仍为空闲状态时再次尝试
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshIfNeed(delay: Long = QQMusicCarPerformanceConfig.getRefreshDelayTime()) {
        // Cancelling first gives debounce behaviour: if several collectors emit within the delay,
        // only the last scheduled refresh runs.
        refreshJob?.cancel()
        // launchWhenStarted suspends the refresh while the fragment is below STARTED, so a refresh
        // queued in the background runs only once the page is started again.
        refreshJob = lifecycleScope.launchWhenStarted {
            delay(delay)
            if (isConfigSuccess()) {
                MLog.i(
                    tag(),
                    "[refreshIfNeed] isShowContent."
                )
                // Content is shown only after a successful config, so cards never appear in an
                // order the config would change a moment later.
                mQQMusicCarLoadStateViewHandler.showContentView(true)
                // This pushes the config-ordered list if there is one, else the shared default-order list.
                mMusicHallAdapter.replaceDataSilently(configDataList ?: musicHallDataList)
                mMusicHallAdapter.notifyDataSetChanged()
            } else if (!musicHallViewModel.musicHallConfigData.value.isIdle()) {
                // 配置拉取失败，展示错误页，点击重试时重新拉取配置
                mQQMusicCarLoadStateViewHandler.showError {
                    // The retry only requests the config again; the collector in
                    // fetchMusicHallConfig, still active, handles the result.
                    musicHallViewModel.fetchMusicHallConfig()
                }
            } else {
                // 配置仍为空闲状态，再次尝试刷新
                MLog.w("MusicHallFragment", "refreshIfNeed retry")
                // This call cancels refreshJob, which is the coroutine running it, but as the last
                // statement that is harmless; the new job then waits again and re-checks, looping
                // until the config leaves the idle state.
                refreshIfNeed()
            }
        }
    }
    
    /**
     * Reads the StateFlow's current value without suspending, so it reflects the latest config
     * result at the moment of the call.
     */
    private fun isConfigSuccess() = musicHallViewModel.musicHallConfigData.value.isSuccess()
    
    /**
     * 校验是否有变更，数量不一致时不视为变更
     */
    private fun hasDataListChanged(newDataList: List<MusicHallData>) =
        newDataList.size == musicHallDataList.size && musicHallDataList.zip(newDataList)
            .any { it.first.musicHallViewType != it.second.musicHallViewType }
    
    @SuppressLint("NotifyDataSetChanged")
    private fun collectPlayState() {
        // Both play-list flows mark every item as changed with the "updatePlayState" payload,
        // letting the adapter do a partial rebind instead of a full one; these coroutines are tied
        // to the view lifecycle and stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            playerStateViewModel.playListState.collect {
                mMusicHallAdapter.notifyItemRangeChanged(
                    0, mMusicHallAdapter.itemCount, "updatePlayState"
                )
            }
        }
        
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            playerStateViewModel.comingPlayListState.collect {
                mMusicHallAdapter.notifyItemRangeChanged(
                    0, mMusicHallAdapter.itemCount, "updatePlayState"
                )
            }
        }
    }
    
    private fun observeUinChange() {
        val userViewModel: UserViewModel = ViewModelProvider(
            MusicApplication.getInstance(), UserViewModel.provideFactory()
        )[UserViewModel::class.java]
        
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // combine emits once both StateFlows have values, which is at once, and then on every
            // user-id or VIP change, so onUserChanged also runs once when the view starts.
            userViewModel.userIdStateFlow.combine(userViewModel.vipStatusStateFlow) { user, vipStatus -> user to vipStatus }.collect { data ->
                MLog.i(
                    tag(),
                    "[userVipStatus] collected $data"
                )
                musicHallViewModel.onUserChanged()
            }
        }
    }
    
    /**
     * 更新"音乐人"数据
     */
    private fun updateSingerData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Emissions whose first flag is true are skipped; that is the same flag the default
            // singer placeholder carries, so only finished results replace slot 0.
            musicHallViewModel.singerListState.filter { !it.first }.collect { model ->
                musicHallDataList[0].content = model
                refreshIfNeed()
            }
        }
        
        viewLifecycleOwner.lifecycleScope.launch {
            musicHallViewModel.classifySongListState.collect { musicHallRecommendListGson ->
                MLog.i(
                    tag(),
                    "[musicHallRecommendList] collected."
                )
                // The initial value is skipped so slot 2 keeps its default content until real data
                // arrives.
                if (musicHallRecommendListGson.isInit) {
                    return@collect
                }
                musicHallDataList[2].content = musicHallRecommendListGson
                refreshIfNeed()
            }
        }
    }
    
    /**
     * 更新”新歌上架“/”新碟上架“数据
     */
    private fun updateNewSongOrAlbum() {
        viewLifecycleOwner.lifecycleScope.launch {
            musicHallViewModel.newSongOrAlbumState.collect { musicHallNewData ->
                if (musicHallNewData.isInit())
                    return@collect
                // Slot 3 is updated even while the fragment is stopped, because this uses launch;
                // the refresh itself then waits for STARTED.
                musicHallDataList[3].content = musicHallNewData
                refreshIfNeed()
            }
        }
    }
    
    /**
     * 更新排行榜数据
     */
    private fun updateRankingData() {
        viewLifecycleOwner.lifecycleScope.launch {
            musicHallViewModel.rankListState.collect { rankingUIState ->
                if (rankingUIState.isLoading) {
                    // While loading, the card is reset to a loading placeholder, but no refresh is
                    // scheduled for it.
                    musicHallDataList[1].content = MusicHallRankingData(true)
                } else {
                    // If the state has neither an error nor data, or the data has a null list,
                    // slot 1 keeps its content; a refresh is still scheduled.
                    when {
                        rankingUIState.error != null -> {
                            musicHallDataList[1].content = MusicHallRankingData(false)
                        }
                        
                        rankingUIState.data != null -> {
                            rankingUIState.data?.list?.let { rankingList ->
                                musicHallDataList[1].content =
                                    MusicHallRankingData(false, ArrayList(rankingList))
                            }
                        }
                    }
                    // The error and data cases both fall through to this refresh.
                    refreshIfNeed()
                }
            }
        }
    }
    
    /**
     * 显示加载状态
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showLoading() {
        // With no Glide config the loading view is never shown here, and leaving the loading state
        // relies on refreshes from the data collectors.
        QQMusicCarPerformanceConfig.getGlideConfig() ?: return
        
        // The 500 ms delay gives cached or quick results time to arrive before the first refresh
        // check.
        lifecycleScope.launchWhenStarted {
            mQQMusicCarLoadStateViewHandler.showLoading()
            delay(500L)
            // 显示loading, 500ms后尝试通过刷新把数据拉出来
            refreshIfNeed()
        }
    }
    
    override fun needsRefreshOnShow(): Boolean = true
    
    /**
     * Adapter notifications made while the page was not visible can stay pending until the next
     * layout, so both visibility callbacks force one when the page becomes visible.
     */
    override fun onVisibilityChanged(isVisible: Boolean, fromResume: Boolean) {
        super.onVisibilityChanged(isVisible, fromResume)
        if (isVisible) {
            requestLayoutIfPending()
        }
    }
    
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            requestLayoutIfPending()
        }
    }
    
    private fun requestLayoutIfPending() {
        if (::mMusicHallRecyclerView.isInitialized) {
            // requestLayout is called only when updates are pending, which avoids extra layout
            // passes on every show.
            if (mMusicHallRecyclerView.hasPendingAdapterUpdates()) {
                MLog.i("MusicHallFragment", "hasPendingAdapterUpdates, requestLayout.")
                mMusicHallRecyclerView.requestLayout()
            }
        }
    }
}
