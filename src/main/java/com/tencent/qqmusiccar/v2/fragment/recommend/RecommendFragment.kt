/*
 * Builds the recommend home page as a grid of cards held in an ordered map keyed by area name,
 * which the adapter receives as a whole. View-model flows fill that map: the info flow sets the
 * top list and operation areas, the radio state replaces the radio card, and the feed state adds
 * or removes feed cards. The page state switches between content, error and loading views, and
 * most changes end in a delayed, cancellable redraw. View models are made in onCreate and the
 * adapter in onViewCreated before any collector starts; a main-thread handler also redraws every 5
 * seconds from resume until stop.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.business_common.network.CycloneRunnable
import com.tencent.qqmusic.openapisdk.hologram.QMTraceFragment
import com.tencent.qqmusic.qplayer.impl.cyclone.CycloneHelper
import com.tencent.qqmusic.t2c.T2C
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.listener.NetWorkListener
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateViewHandler
import com.tencent.qqmusiccar.v2.common.layoutmanager.NpaGridLayoutManager
import com.tencent.qqmusiccar.v2.config.glide.QQMusicCarPerformanceConfig
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.fragment.recommend.item.BaseRecommendItem
import com.tencent.qqmusiccar.v2.fragment.recommend.item.OperationListItem
import com.tencent.qqmusiccar.v2.fragment.recommend.item.OperationListItemInfo
import com.tencent.qqmusiccar.v2.fragment.recommend.item.PersonalityRadioItem
import com.tencent.qqmusiccar.v2.fragment.recommend.item.PersonalityRadioItemInfo
import com.tencent.qqmusiccar.v2.fragment.recommend.item.RankingListItem
import com.tencent.qqmusiccar.v2.fragment.recommend.item.RankingListItemInfo
import com.tencent.qqmusiccar.v2.fragment.recommend.item.RecommendAiFolderItem
import com.tencent.qqmusiccar.v2.fragment.recommend.item.RecommendFeedFolderListItem
import com.tencent.qqmusiccar.v2.fragment.recommend.item.RecommendFeedSongListItem
import com.tencent.qqmusiccar.v2.fragment.recommend.item.RecommendLoadingCardItem
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v2.model.home.HomeData
import com.tencent.qqmusiccar.v2.model.home.RecommendInfoType
import com.tencent.qqmusiccar.v2.model.recommend.RecommendRespWrapper
import com.tencent.qqmusiccar.v2.report.exposure.FragmentListItemPvHelper
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import com.tencent.qqmusiccar.v2.viewmodel.home.HomeViewModel
import com.tencent.qqmusiccar.v2.viewmodel.home.PersonalRadioViewModel
import com.tencent.qqmusiccar.v2.viewmodel.home.RecommendViewModel
import com.tencent.qqmusiccar.v2.viewmodel.home.SonglistAreaState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

@QMTraceFragment
class RecommendFragment : BaseFragment() {
    companion object {
        /**
         * Kept in the companion, so it is shared by every instance and survives recreation;
         * onViewCreated sets it as the baseline that onHiddenChanged compares against.
         */
        private var lastRecommendSwitch = true
    }

    private lateinit var recyclerView: RecyclerView

    private lateinit var recommendAdapter: RecommendAdapter

    private lateinit var homeViewModel: HomeViewModel

    /**
     * Set only when the fragment has an activity, as is homeViewModel; both are scoped to the
     * activity's store, so other fragments of the same activity get the same instances.
     */
    private lateinit var mRecommendViewModel: RecommendViewModel

    /**
     * The pending delayed redraw; each new request cancels it, so a burst of changes ends in one
     * notifyDataSetChanged.
     */
    private var refreshJob: Job? = null

    private lateinit var mQQMusicCarLoadStateViewHandler: QQMusicCarLoadStateViewHandler

    /**
     * Each message redraws every card and then re-arms itself through restartHandler, which makes
     * a 5-second redraw loop; the isInitialized check covers a message arriving before
     * initRecyclerView ran. The same handler is given to each OperationListItem.
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (this@RecommendFragment::recommendAdapter.isInitialized) {
                recommendAdapter.notifyDataSetChanged()
            }
            restartHandler()
        }
    }

    /**
     * Insertion order is display order: on a pad radio, song list, operation, top list; otherwise
     * radio, top list, song list, operation. Replacing an existing key keeps its slot, while feed
     * and error cards with new keys go after these four.
     */
    private val itemMap: LinkedHashMap<String, BaseRecommendItem> = run {
        val map = linkedMapOf<String, BaseRecommendItem>()
        if (UIResolutionHandle.isPad()) {
            // The callback reaches personalRadioViewModel only when it runs, after the lazy
            // delegate below has been created.
            map["personalRadio"] = PersonalityRadioItem(PersonalityRadioItemInfo()) {
                personalRadioViewModel.onSongChanged()
            }
            map["songlistArea"] = RecommendAiFolderItem(SonglistAreaState(false))
            map["dynamicOperationArea"] = OperationListItem(emptyList(), emptyList(), this, handler)
            map["toplistArea"] = RankingListItem(emptyList())
        } else {
            map["personalRadio"] = PersonalityRadioItem(PersonalityRadioItemInfo()) {
                personalRadioViewModel.onSongChanged()
            }
            map["toplistArea"] = RankingListItem(emptyList())
            map["songlistArea"] = RecommendAiFolderItem(SonglistAreaState(false))
            map["dynamicOperationArea"] = OperationListItem(emptyList(), emptyList(), this, handler)
        }
        map
    }

    private val personalRadioViewModel: PersonalRadioViewModel by lazy {
        ViewModelProvider(this)[PersonalRadioViewModel::class.java]
    }

    /**
     * Created at construction with the application as owner, so every screen shares one player
     * state.
     */
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]

    /**
     * Either kind of reconnection reloads the radio and the page; losing the network changes
     * nothing.
     */
    private val networkChangeInterface = object : NetWorkListener.NetworkChangeInterface {
        override fun onConnectMobile() {
            MLog.i(tag(), "networkChangeInterface onConnectMobile")
            startMatch()
        }

        override fun onConnectWiFi() {
            MLog.i(tag(), "networkChangeInterface onConnectWiFi")
            startMatch()
        }

        override fun onNetworkDisconnect() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            homeViewModel =
                ViewModelProvider(it.viewModelStore, HomeViewModel.provideFactory())[HomeViewModel::class.java]
            mRecommendViewModel =
                ViewModelProvider(
                    it.viewModelStore,
                    RecommendViewModel.provideFactory()
                )[RecommendViewModel::class.java]
        }

        // Paired with the removal in onDestroy, so the listener lives as long as the fragment, not
        // its view.
        NetWorkListener.addNetworkChangeListener(networkChangeInterface)

        // Only schedules work: the loading view is touched once the fragment is resumed, by which
        // time onViewCreated has set the handler it uses.
        showLoading()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout resource is resolved for the current screen resolution before inflation.
        return T2C.createView(
            inflater.context,
            UIResolutionHandle.resolveLayoutRes(R.layout.fragment_recommend),
            container,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        NetWorkListener.removeNetworkChangeListener(networkChangeInterface)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Acts only when the fragment is shown again and the recommend switch differs from the
        // last value seen.
        if (!hidden) {
            val recommendSwitch = TvPreferences.getInstance().isRecommendSwitch()
            if (lastRecommendSwitch != recommendSwitch) {
                MLog.i(
                    tag(),
                    "onHiddenChanged lastRecommend = $lastRecommendSwitch, recommendSwitch = $recommendSwitch"
                )
                lastRecommendSwitch = recommendSwitch

                val personalItem = itemMap["personalRadio"]
                val rankingListItem = itemMap["toplistArea"]
                val songlistAreaItem = itemMap["songlistArea"]
                val dynamicOperationArea = itemMap["dynamicOperationArea"]
                // Rebuilding the map drops feed and error cards and keeps only the four fixed
                // areas, in the same order the initial map uses for this device type.
                itemMap.clear()
                if (personalItem != null) {
                    itemMap["personalRadio"] = personalItem
                }
                when (UIResolutionHandle.isPad()) {
                    true -> {
                        if (songlistAreaItem != null) {
                            itemMap["songlistArea"] = songlistAreaItem
                        }
                        if (dynamicOperationArea != null) {
                            itemMap["dynamicOperationArea"] = dynamicOperationArea
                        }
                        if (rankingListItem != null) {
                            itemMap["toplistArea"] = rankingListItem
                        }
                    }

                    false -> {
                        if (rankingListItem != null) {
                            itemMap["toplistArea"] = rankingListItem
                        }
                        if (songlistAreaItem != null) {
                            itemMap["songlistArea"] = songlistAreaItem
                        }
                    }
                }
                // On a pad this key is already present, and reassigning it in a LinkedHashMap
                // leaves it in place, so the order stays radio, song list, operation, top list.
                if (dynamicOperationArea != null) {
                    itemMap["dynamicOperationArea"] = dynamicOperationArea
                }
                mRecommendViewModel.refreshRecommend(needDelay = true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the 5-second redraw loop; onStop clears it.
        restartHandler()
    }

    override fun onStart() {
        super.onStart()
        // The page refresh is handed to CycloneHelper.doAfterInit under the tag
        // "fetchHomePageData" and queued again on every start.
        CycloneHelper.doAfterInit(object : CycloneRunnable {
            override fun tag(): String {
                return "fetchHomePageData"
            }

            override fun run() {
                mRecommendViewModel.refreshData()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        handler.removeMessages(1)
        // Passing null removes every pending message and callback, message 1 included, so the loop
        // stays off until the next onResume.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerView)
        val psv = view.findViewById<PageStateView>(R.id.psv)
        mQQMusicCarLoadStateViewHandler = QQMusicCarLoadStateViewHandler(psv, recyclerView)

        // The adapter has to exist before the collectors start, because each of them calls it.
        initRecyclerView()

        observeStateWhenStart()

        lastRecommendSwitch = TvPreferences.getInstance().isRecommendSwitch()
        // Starts loading the radio, whose state arrives through PersonalRadioStateCollector.
        personalRadioViewModel.loadData()
    }

    private fun initRecyclerView() {
        // The adapter starts with an empty map; cards come from setItems calls made by the
        // collectors.
        recommendAdapter = RecommendAdapter(LinkedHashMap(), requireContext(), viewLifecycleOwner)

        // Two spans: two columns when scrolling vertically on a pad, two rows when scrolling
        // horizontally elsewhere.
        val layoutManager = NpaGridLayoutManager(
            requireContext(),
            2,
            if (UIResolutionHandle.isPad()) GridLayoutManager.VERTICAL else GridLayoutManager.HORIZONTAL,
            false
        )

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Each position's span count comes from the adapter, so a card can cover one or
                // both spans.
                return recommendAdapter.getSpanSize(position)
            }
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = recommendAdapter

        // 计算分隔线
        val flow = if (UIResolutionHandle.isPad()) {
            GridSpaceItemDecoration(
                2,
                recyclerView.resources.getDimensionPixelSize(R.dimen.dp_15),
                recyclerView.resources.getDimensionPixelSize(R.dimen.dp_6_7_5)
            )
        } else {
            RecommendItemDecoration(recyclerView)
        }
        recyclerView.addItemDecoration(flow)

        // Attached to the view lifecycle to report item exposure for this list.
        FragmentListItemPvHelper(this, recyclerView, viewLifecycleOwner)
        MonitorHelper.monitorRecyclerView(recyclerView, tag())
    }

    private fun observeStateWhenStart() {
        // These collectors pause while the view is below STARTED; the two player collectors
        // further down pause below RESUMED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            mRecommendViewModel.infoFlow.collect(RecommendInfoCollector())
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            personalRadioViewModel.radioState.collect(PersonalRadioStateCollector())
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            mRecommendViewModel.homePageState.collect(RecommendUiStateCollector())
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Collected with no collector, so every value is discarded and the flow just stays
            // collected while started.
            mRecommendViewModel.songlistData.collect()
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            mRecommendViewModel.feedState.collect(RecommendFeedStateCollector())
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            playerStateViewModel.playStateFlow.collect(PlayStateCollector())
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            playerStateViewModel.getPlaySongInfoFlow().collect(SongChangeCollector())
        }
    }

    private fun parseRankList(songListData: HomeData) {
        MLog.i(tag(), "[rankList] json size: ${songListData.detail?.size}")
        // A null detail gives an empty list, so the top list card is still replaced, just with no
        // entries.
        val rankList =
            songListData.detail?.map { json ->
                RankingListItemInfo.parse(json)
            } ?: emptyList()
        itemMap["toplistArea"] = RankingListItem(rankList)
        MLog.i(tag(), "[rankList] parsed size: ${rankList.size}")
    }

    private fun hasValidData(): Boolean {
        val currentState = mRecommendViewModel.homePageState.value
        // False when there is no data yet, since the safe call then yields null, not true.
        return currentState.error == null && currentState.data?.isSuccess() == true
    }

    private fun shouldShowError(): Boolean {
        val currentState = mRecommendViewModel.homePageState.value
        // Example: no error and null data gives false here and in hasValidData, so the page
        // collector falls to its loading branch.
        return currentState.error != null ||
                (currentState.data != null && !currentState.data.isSuccess() && !currentState.data.isIdle())
    }

    /**
     * Runs in the fragment's own lifecycle scope and waits for RESUMED, so a redraw requested
     * while paused happens on return.
     */
    private fun refreshRecommendPage(delayTime: Long = QQMusicCarPerformanceConfig.getRefreshDelayTime()) {
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launchWhenResumed {
            delay(delayTime)
            recommendAdapter.notifyDataSetChanged()
        }
    }

    private fun restartHandler() {
        // Clearing first means each call pushes the next timed redraw 5000 ms from now instead of
        // stacking a second message.
        handler.removeMessages(1)
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(
            1,
            5000L
        )
    }

    private fun showFeedErrorCard() {
        MLog.i(tag(), "showFeedErrorCard")
        val recommendSwitch = TvPreferences.getInstance().isRecommendSwitch()
        // With the recommend switch off no retry card is added.
        if (!recommendSwitch) {
            MLog.i(tag(), "recommend switch is closed, return.")
            return
        }
        // The card is added at most once and, under its own key, after every existing card;
        // updateFeedItems removes it when feed data arrives.
        if (!itemMap.containsKey("load_feed_error")) {
            itemMap.put("load_feed_error", RecommendLoadingCardItem(false) {
                mRecommendViewModel.retryFeedLoad()
            })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showLoading() {
        // Without a Glide performance config nothing is shown or scheduled.
        if (QQMusicCarPerformanceConfig.getGlideConfig() != null) {
            lifecycleScope.launchWhenResumed {
                mQQMusicCarLoadStateViewHandler.showLoading()
                // The redraw comes 500 ms after the loader appears plus the refresh delay from
                // refreshRecommendPage.
                delay(500)
                refreshRecommendPage()
            }
        }
    }

    private fun startMatch() {
        MLog.i(tag(), "startMatch")
        // The radio is reloaded only if its state is an error, while the page data is always
        // refreshed.
        personalRadioViewModel.reloadIfStateError()
        mRecommendViewModel.refreshData()
    }

    private fun updateFeedItems(list: List<HomeData>) {
        // Fresh feed data replaces the retry card.
        itemMap.remove("load_feed_error")

        list.forEach {
            MLog.d("TAG", it.toString())
            when (it.name) {
                RecommendInfoType.Song.value -> {
                    // Keys join name and index, so a name "A" with index 3 gives "A-3": an item
                    // with the same key replaces its card in place and new keys go to the end.
                    // Names outside the three handled types are skipped.
                    itemMap[it.name + "-" + it.index] = RecommendFeedSongListItem(it, false)
                }

                RecommendInfoType.SongList.value -> {
                    itemMap[it.name + "-" + it.index] = RecommendFeedFolderListItem(it, false)
                }

                RecommendInfoType.LongAudio.value -> {
                    // Long audio uses the same folder card as song lists.
                    itemMap[it.name + "-" + it.index] = RecommendFeedFolderListItem(it, false)
                }
            }
        }

    }

    private fun updateOperationArea(operation: Pair<HomeData?, HomeData?>) {
        val isTablet = UIResolutionHandle.isPad()
        // The second HomeData becomes the operation list and the first the QQ list, which goes
        // first in the constructor; a missing side becomes an empty list.
        val operationListItems =
            operation.second?.detail?.map { json ->
                OperationListItemInfo.parse(json, isTablet)
            } ?: emptyList()
        val operationQQListItems =
            operation.first?.detail?.map { json ->
                OperationListItemInfo.parse(json, isTablet)
            } ?: emptyList()
        itemMap["dynamicOperationArea"] =
            OperationListItem(
                operationQQListItems,
                operationListItems,
                this,
                handler
            )
    }

    override fun isRootFragment(): Boolean {
        return true
    }

    /** Puts the cards of [itemMap] on the list and redraws it after the refresh delay. */
    private fun showItems() {
        recommendAdapter.setItems(itemMap)
        refreshRecommendPage()
    }

    /** The home page's top list and operation areas become their cards. */
    private inner class RecommendInfoCollector : FlowCollector<Pair<HomeData?, Pair<HomeData?, HomeData?>>> {
        override suspend fun emit(value: Pair<HomeData?, Pair<HomeData?, HomeData?>>) {
            value.first?.let { parseRankList(it) }
            // The operation card is replaced only when at least one side is present, so a pair of
            // nulls keeps the current card.
            if (value.second.first != null || value.second.second != null) {
                updateOperationArea(value.second)
            }
            showItems()
        }
    }

    /**
     * The radio card follows the radio: a new radio redraws the card, a new song (tagged
     * "KEY_UPDATE_SONG") only its song.
     */
    private inner class PersonalRadioStateCollector : FlowCollector<Pair<PersonalityRadioItemInfo, String?>> {
        override suspend fun emit(value: Pair<PersonalityRadioItemInfo, String?>) {
            // A fresh card replaces the old one under the same key, keeping its slot.
            itemMap["personalRadio"] = PersonalityRadioItem(value.first) {
                personalRadioViewModel.onSongChanged()
            }
            recommendAdapter.setItems(itemMap)
            // The card's index in the map's key order is used as its adapter position.
            val position = itemMap.keys.indexOf("personalRadio")
            // A non-null tag goes to the adapter as a payload, so the item can rebind partly
            // instead of fully.
            if (value.second != null) {
                recommendAdapter.notifyItemChanged(position, value.second)
            } else {
                recommendAdapter.notifyItemChanged(position)
            }
        }
    }

    /** The home page's load state: its cards, its error page with a retry, or the loading view. */
    private inner class RecommendUiStateCollector : FlowCollector<CommonUiState<RecommendRespWrapper>> {
        override suspend fun emit(value: CommonUiState<RecommendRespWrapper>) {
            when {
                hasValidData() -> {
                    // The content view is shown only when the state holds successful data and no
                    // error.
                    mQQMusicCarLoadStateViewHandler.showContentView(true)
                    showItems()
                }

                shouldShowError() -> mQQMusicCarLoadStateViewHandler.showError {
                    // The error view's retry runs the full page refresh.
                    mRecommendViewModel.refreshData()
                }

                // Loading is handled only when neither check above matched.
                value.isLoading -> showLoading()
            }
        }
    }

    /**
     * The feed's state: its cards when loaded, the retry card when it failed; with the recommend
     * switch off only the fixed cards stay.
     */
    private inner class RecommendFeedStateCollector : FlowCollector<CommonUiState<Any>> {
        override suspend fun emit(value: CommonUiState<Any>) {
            val data = value.data
            when {
                value.error != null -> showFeedErrorCard()
                data is List<*> -> updateFeedItems(data.filterIsInstance<HomeData>())
                // Retaining on the keys view removes the matching entries from itemMap itself,
                // which drops feed and retry cards.
                data == QQMusicCarUIState.REMOVE -> itemMap.keys.retainAll(
                    setOf("personalRadio", "toplistArea", "songlistArea", "dynamicOperationArea")
                )

                else -> return
            }
            showItems()
        }
    }

    /** A play state change redraws the cards' play buttons. */
    private inner class PlayStateCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // Every card gets the "onPlayStateChange" payload, so each can update its play state
            // without a full rebind.
            recommendAdapter.notifyItemRangeChanged(0, recommendAdapter.itemCount, "onPlayStateChange")
        }
    }

    /** A new song redraws the cards, which mark the one playing. */
    private inner class SongChangeCollector : FlowCollector<Pair<SongInfo?, SongInfo?>> {
        override suspend fun emit(value: Pair<SongInfo?, SongInfo?>) {
            // Goes through the delayed, cancellable redraw, so quick song changes end in one
            // refresh.
            refreshRecommendPage()
        }
    }
}
