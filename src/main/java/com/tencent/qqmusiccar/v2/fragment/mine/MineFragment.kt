/*
 * Shows a personal page as a RecyclerView of four sections: user information, recently played, the
 * user's music collections, and a grid of more actions. Change listeners on the favourites, album,
 * folder, long-radio, podcast, local-match and recent-play managers only ask the view models to
 * refresh. The view models' flows then replace entries in mineDataList and notify mMineAdapter for
 * that position. The list and adapter are built with the fragment, so they outlive each view.
 * Listeners are added in onCreate and removed in onDestroy, so they keep working while the view is
 * destroyed.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tencent.qqmusic.business.userdata.localmatch.MatchManager
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.listener.AlbumListListener
import com.tencent.qqmusiccar.business.listener.FavSongListListener
import com.tencent.qqmusiccar.business.listener.FolderLoadListener
import com.tencent.qqmusiccar.business.userdata.AbsLongRadioOrPodcastSyncManager
import com.tencent.qqmusiccar.business.userdata.LongRadioSyncManager
import com.tencent.qqmusiccar.business.userdata.MyAlbumManager
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.business.userdata.PodcastSyncManager
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.recentplay.IRecentPlayNotify
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment
import com.tencent.qqmusiccar.v2.fragment.longradio.MineLongAudioRadioNavFragment
import com.tencent.qqmusiccar.v2.fragment.longradio.MinePodcastNavFragment
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMusicTitleFragment
import com.tencent.qqmusiccar.v2.fragment.musichall.MainPageItemDecoration
import com.tencent.qqmusiccar.v2.fragment.soundeffect.SoundEffectNavFragment
import com.tencent.qqmusiccar.v2.model.mine.MineData
import com.tencent.qqmusiccar.v2.model.mine.MinePersonalInformationData
import com.tencent.qqmusiccar.v2.model.mine.MoreActionData
import com.tencent.qqmusiccar.v2.ui.dialog.ExitAppBackPressDialog
import com.tencent.qqmusiccar.v2.utils.BroadcastUtils
import com.tencent.qqmusiccar.v2.utils.skin.QQMusicCarSkinUtils
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.config.UniteViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedUIState
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlinx.coroutines.launch

/**
 * The adapter, the data list and all listeners are created once per fragment instance and reused
 * across view re-creation; only the RecyclerView reference is tied to the view.
 */
class MineFragment : BaseFragment() {

    private lateinit var mMineRecyclerView: RecyclerView
    /**
     * The application object is the ViewModelStoreOwner, so this instance is shared with any other
     * fragment that asks the application for it and outlives this fragment.
     */
    val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(), UserViewModel.provideFactory()
    )[UserViewModel::class.java]
    private val uniteViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UniteViewModel.provideFactory()
    )[UniteViewModel::class.java]
    /**
     * Lazy because a fragment's own ViewModelStore can only be read once it is attached; creating
     * this eagerly during construction would throw.
     */
    internal val mRecentlyPlayedViewModel by lazy {
        ViewModelProvider(
            owner = this,
            factory = RecentlyPlayedViewModel.provideFactory()
        )[RecentlyPlayedViewModel::class.java]
    }

    /**
     * Any recent-play change, whatever its type, triggers a full reload, which reaches the
     * RECENTLY_PLAYED row through the state flow collected in onCreate.
     */
    private val recentPlayDataChangeCallback = object : IRecentPlayNotify {
        override fun onRecentPlayChanged(type: Int) {
            mRecentlyPlayedViewModel.loadData()
        }
    }

    /**
     * Landscape order of the action grid; the portrait list below holds the same entries in
     * another order. Both lists are built during construction even though only one is used. The
     * day/night entry appears only when both the skin setting and the remote config allow it; the
     * exit entry is left out when FeatureUtils hides exit.
     */
    private val landMoreData = ArrayList<MoreActionData>().apply {
        add(MoreActionData(R.drawable.mine_more_actions_setting, "设置") {})
        val dayNightEnabled = UniteConfig.isDayNightEntranceEnabled()
        if (QQMusicCarSkinUtils.isDayNightModeEnabled() && dayNightEnabled) {
            add(MoreActionData(R.drawable.mine_more_actions_day_night, "日夜模式") {})
        }
        add(MoreActionData(R.drawable.mine_more_actions_about_us, "关于我们") {})
        if (!FeatureUtils.isExitHidden()) {
            // Uses parentFragmentManager only when tapped; it would throw if the fragment were no
            // longer attached at that moment.
            add(MoreActionData(R.drawable.mine_more_actions_exit, "退出") {
                ClickStatistics.obtainByType(1011213).submit()
                ExitAppBackPressDialog().showDialog(parentFragmentManager, "ExitAppDialog")
            })
        }
        add(MoreActionData(R.drawable.mine_more_actions_sound_quality, "音质") {})
        add(MoreActionData(R.drawable.mine_more_actions_sound_effect, "音效") {
            ClickStatistics.obtainByType(1011211).submit()
            SoundEffectNavFragment.show(manager = parentFragmentManager, tag = "MineFragment")
        })
        add(MoreActionData(R.drawable.mine_more_actions_clear, "清除缓存") {})
    }

    /**
     * Portrait order: exit is last here, while in landscape it sits in the middle.
     */
    private val portraitMoreData = ArrayList<MoreActionData>().apply {
        add(MoreActionData(R.drawable.mine_more_actions_setting, "设置") {})
        val dayNightEnabled = UniteConfig.isDayNightEntranceEnabled()
        if (QQMusicCarSkinUtils.isDayNightModeEnabled() && dayNightEnabled) {
            add(MoreActionData(R.drawable.mine_more_actions_day_night, "日夜模式") {})
        }
        add(MoreActionData(R.drawable.mine_more_actions_sound_quality, "音质") {})
        add(MoreActionData(R.drawable.mine_more_actions_sound_effect, "音效") {
            ClickStatistics.obtainByType(1011211).submit()
            SoundEffectNavFragment.show(manager = parentFragmentManager, tag = "MineFragment")
        })
        add(MoreActionData(R.drawable.mine_more_actions_about_us, "关于我们") {})
        add(MoreActionData(R.drawable.mine_more_actions_clear, "清除缓存") {})
        if (!FeatureUtils.isExitHidden()) {
            add(MoreActionData(R.drawable.mine_more_actions_exit, "退出") {
                ClickStatistics.obtainByType(1011213).submit()
                ExitAppBackPressDialog().showDialog(parentFragmentManager, "ExitAppDialog")
            })
        }
    }

    /**
     * Must stay below both action lists: Kotlin runs property initializers in declaration order,
     * so declaring it earlier would pass a null list. Rows start in this order, so
     * PERSONAL_INFORMATION is index 0, RECENTLY_PLAYED 1, MY_MUSIC 2 and MORE_ACTIONS 3. The
     * action list is chosen once, by the orientation at construction.
     */
    val mineDataList = ArrayList<MineData>().apply {
        add(MineData(MineViewType.PERSONAL_INFORMATION, MinePersonalInformationData()))
        // Placeholder state shown until the recently played view model emits its first state.
        add(MineData(MineViewType.RECENTLY_PLAYED, RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null)))
        add(MineData(MineViewType.MY_MUSIC))
        add(
            MineData(
                MineViewType.MORE_ACTIONS, if (UIResolutionHandle.isCurrentPortrait()) {
                    portraitMoreData
                } else {
                    landMoreData
                }
            )
        )
    }

    /**
     * Built at construction with the fragment's lifecycleScope, which already exists then. Taps on
     * the collection entries are routed to navigateTo with a tab id; the trailing lambda clears
     * the recent-play data through the view model.
     */
    val mMineAdapter = MineAdapter(
        mineDataList = mineDataList,
        lifecycleScope = lifecycleScope,
        onMineFavMusicClick = ::navigateTo
    ) {
        mRecentlyPlayedViewModel.resetRecentPlay()
    }

    /**
     * Refreshes local songs once a local-match run finishes.
     */
    private val matchCallback = object : MatchManager.MatchCallback() {
        override fun onFinish() {
            super.onFinish()
            userViewModel.refreshLocalSongs()
        }
    }

    private val mLocalMusicFileChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            userViewModel.refreshLocalSongs()
        }
    }

    /**
     * Add, delete and load all run the same refresh with updateFavSongs set; a failed operation
     * changes nothing on this page.
     */
    private val mFavListener = object : FavSongListListener {
        override fun onAddFavSongSuc(addedSingle: SongInfo?) {
            userViewModel.refreshFavMusicAndFolder(updateFavSongs = true)
        }

        override fun onDeleteFavSongSuc(deletedSingle: SongInfo?) {
            userViewModel.refreshFavMusicAndFolder(updateFavSongs = true)
        }

        override fun onLoadFavSongSuc(loadedSongs: ArrayList<SongInfo>?) {
            userViewModel.refreshFavMusicAndFolder(updateFavSongs = true)
        }

        override fun onFavSongOperationFail(type: Int, songInfo: SongInfo) {
        }
    }

    private val albumListListener = AlbumListListener { userViewModel.refreshAlbumList() }

    private val folderListener = MyFolderManager.MyFolderListener { userViewModel.refreshFolderList() }

    private var folderLoadListener = FolderLoadListener { userViewModel.refreshFavMusicAndFolder(true) }

    /**
     * The long-radio listeners refresh with type 1 and the podcast listeners with type 2, the same
     * values onCreate uses for the first load.
     */
    private val mFavLongRadioSongListener = object : AbsLongRadioOrPodcastSyncManager.FavSongListListener {
        override fun onFavSongListChanged(result: List<SongInfo>?) {
            userViewModel.refreshLongAudioFav(type = 1)
        }
    }

    private val mFavLongRadioAlbumListener = object : AbsLongRadioOrPodcastSyncManager.FavDataListListener {
        override fun onFavDataListChanged(result: List<FolderInfo>?) {
            userViewModel.refreshLongAudioFav(type = 1)
        }
    }

    private val mFavPodcastSongListener = object : AbsLongRadioOrPodcastSyncManager.FavSongListListener {
        override fun onFavSongListChanged(result: List<SongInfo>?) {
            userViewModel.refreshLongAudioFav(type = 2)
        }
    }

    private val mFavPodcastAlbumListener = object : AbsLongRadioOrPodcastSyncManager.FavDataListListener {
        override fun onFavDataListChanged(result: List<FolderInfo>?) {
            userViewModel.refreshLongAudioFav(type = 2)
        }
    }

    companion object {
        /** Accessors the page's split-out collectors use (they run outside the class). */
        internal fun userViewModelOf(fragment: MineFragment): UserViewModel = fragment.userViewModel

        internal fun uniteViewModelOf(fragment: MineFragment): UniteViewModel = fragment.uniteViewModel

        internal fun recentlyPlayedViewModelOf(fragment: MineFragment): RecentlyPlayedViewModel =
            fragment.mRecentlyPlayedViewModel

        internal fun mineDataListOf(fragment: MineFragment): ArrayList<MineData> = fragment.mineDataList

        internal fun adapterOf(fragment: MineFragment): MineAdapter = fragment.mMineAdapter

        internal fun refreshUserInfoOf(fragment: MineFragment) = fragment.refreshUserInfo()

        /** Keeps the MY_MUSIC row in step with the user's "my music" data. */
        internal suspend fun mineDataCollector(fragment: MineFragment) = fragment.observeMyMusicData()
    }

    /**
     * Looks up the PERSONAL_INFORMATION entry with first, which throws NoSuchElementException if
     * the row is missing. It sets the VIP info on the existing data object in place and then
     * notifies position 0. That is only right while this row stays first in mineDataList. Nothing
     * is notified if the data is not MinePersonalInformationData.
     */
    fun refreshUserInfo() {
        MLog.i("MineFragment", "refreshUserInfo collect unitConfigResponse = ")
        mineDataList.first {
            it.viewType == MineViewType.PERSONAL_INFORMATION
        }.let { mineData ->
            (mineData.data as? MinePersonalInformationData)?.apply {
                user = UserHelper.getVipInfo()
                mMineAdapter.notifyItemChanged(0)
            }
        }
    }

    /**
     * Called when the page becomes visible again. Adapter notifications made while it was hidden
     * can still be pending, so this asks for a layout to apply them. It does nothing before the
     * first view exists.
     */
    private fun refreshRecyclerLayout() {
        if (!::mMineRecyclerView.isInitialized) {
            return
        }
        if (mMineRecyclerView.hasPendingAdapterUpdates()) {
            MLog.i(tag(), "hasPendingAdapterUpdates, requestLayout.")
            mMineRecyclerView.requestLayout()
        }
    }

    private fun collectMineFavMusicAndFolder() {
        // Starts when the fragment first reaches STARTED and pauses while it is below STARTED.
        // Each emission swaps in a new MineData rather than changing the old one, then notifies
        // that single row; with the initial list that is index 2. If no MY_MUSIC row exists, the
        // value is dropped.
        lifecycleScope.launchWhenStarted {
            userViewModel.mineFavMusicAndFolderFlow().collect { myMusic ->
                val index = mineDataList.indexOfFirst { it.viewType == MineViewType.MY_MUSIC }
                if (index >= 0) {
                    mineDataList[index] = MineData(MineViewType.MY_MUSIC, myMusic)
                    mMineAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Tab ids: 2 opens local music directly; 1, 3, 4, 5 and 6 map to the destination below; any
     * other id returns without doing anything.
     */
    internal fun navigateTo(tabId: Int) {
        // Local music is reachable without logging in
        if (tabId == 2) {
            NavControllerProxy.navigate(LocalMusicV3Fragment::class.java)
            return
        }
        val jumpActivity = when (tabId) {
            1 -> MineFavMusicTitleFragment::class.java
            3 -> MineFolderTitleFragment::class.java
            4 -> MinePurchaseTitleFragment::class.java
            5 -> MineLongAudioRadioNavFragment::class.java
            6 -> MinePodcastNavFragment::class.java
            else -> return
        }
        // When logged out, a login dialog is shown, and the saved destination is opened only if
        // the callback reports success; a cancelled or failed login leaves the user on this page.
        if (!UserHelper.isLogin()) {
            val loginDialog = LoginDialog()
            loginDialog.setLoginInterface {
                if (it) {
                    NavControllerProxy.navigate(jumpActivity)
                }
                false
            }.showInActivity()
        } else {
            NavControllerProxy.navigate(jumpActivity)
        }
    }

    /**
     * Each registration here has a matching removal in unregisterListeners. The two must stay in
     * step, or a listener would keep a reference to a destroyed fragment. A failure to register
     * the broadcast receiver is logged, and the remaining listeners are still added.
     */
    private fun initListener() {
        val intentFilter: IntentFilter = IntentFilter()
        intentFilter.addAction("com.tencent.qqmusicpad.ACTION_LOCAL_DELETE_SUCCESSQQMusicPad")
        intentFilter.addAction("com.tencent.qqmusicpad.ACTION_BATCH_LOCAL_DELETE_SUCCESSQQMusicPad")
        intentFilter.addAction("com.tencent.qqmusicpad.ACTION_FILE_SCAN_ENDQQMusicPad")
        intentFilter.addAction("com.tencent.qqmusicpad.ACTION_LOCAL_REFRESHQQMusicPad")
        MatchManager.getInstance().addCallback(matchCallback)
        try {
            BroadcastUtils.registerLocalReceiver(mLocalMusicFileChangeReceiver, intentFilter)
        } catch (e: java.lang.Exception) {
            MLog.e("MineFragment", e)
        }
        MyFavManager.getInstance().addListener(mFavListener)
        MyAlbumManager.getInstance().addListener(albumListListener)
        MyFolderManager.getInstance().addFolderListener(folderListener)
        PodcastSyncManager.addFavSongListListener(mFavPodcastSongListener)
        PodcastSyncManager.addFavDataListListener(mFavPodcastAlbumListener)
        LongRadioSyncManager.addFavSongListListener(mFavLongRadioSongListener)
        LongRadioSyncManager.addFavDataListListener(mFavLongRadioAlbumListener)
        MyFolderManager.getInstance().addFavFolderListener(folderLoadListener)
        SimpleRecentPlayListManager.getInstance().addNotifyListener(recentPlayDataChangeCallback)
    }

    override fun onPageVisibilityChange(forward: Boolean, backward: Boolean) {
        super.onPageVisibilityChange(forward, backward)
        // Only a forward visibility change refreshes the layout; going backward does nothing
        // extra.
        if (forward) {
            refreshRecyclerLayout()
        }
    }

    /**
     * Public, so it can also be called from outside; the removal steps mirror initListener one for
     * one.
     */
    fun unregisterListeners() {
        MatchManager.getInstance().removeCallback(matchCallback)
        try {
            BroadcastUtils.unregisterLocalReceiver(mLocalMusicFileChangeReceiver)
        } catch (e: java.lang.Exception) {
            MLog.e("MineFragment", e)
        }
        MyFavManager.getInstance().removeListener(mFavListener)
        MyAlbumManager.getInstance().removeListener(albumListListener)
        MyFolderManager.getInstance().removeFolderListener(folderListener)
        PodcastSyncManager.removeFavSongListListener(mFavPodcastSongListener)
        PodcastSyncManager.removeFavDataListListener(mFavPodcastAlbumListener)
        LongRadioSyncManager.removeFavSongListListener(mFavLongRadioSongListener)
        LongRadioSyncManager.removeFavDataListListener(mFavLongRadioAlbumListener)
        MyFolderManager.getInstance().removeFavFolderListener(folderLoadListener)
        SimpleRecentPlayListManager.getInstance().removeNotifyListener(recentPlayDataChangeCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // All collectors are started here, once per fragment, rather than per view. They keep
        // updating mineDataList and the adapter even while no view exists.
        collectMineFavMusicAndFolder()

        lifecycleScope.launchWhenStarted {
            // These child coroutines are launched straight into lifecycleScope, so they keep
            // collecting until the fragment is destroyed rather than following the STARTED gate of
            // the outer block. Both user-info sources end in refreshUserInfo, so config changes
            // and VIP-info emissions redraw row 0.
            lifecycleScope.launch {
                uniteViewModel.configFlow.collect {
                    refreshUserInfo()
                }
            }
            lifecycleScope.launch {
                userViewModel.getVipInfoSharedFlow().collect {
                    refreshUserInfo()
                }
            }
            lifecycleScope.launch {
                mRecentlyPlayedViewModel.getRecentPlayUiStateFlowPublic().collect { state ->
                    val index = mineDataList.indexOfFirst { it.viewType == MineViewType.RECENTLY_PLAYED }
                    if (index >= 0) {
                        mineDataList[index] = MineData(MineViewType.RECENTLY_PLAYED, state)
                        mMineAdapter.notifyItemChanged(index)
                    }
                }
            }
            // Reloads the recent-play data each time the lifecycle reaches STARTED again, for
            // example after coming back from another screen, not only once.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mRecentlyPlayedViewModel.loadData()
            }
        }

        // First fill of the collection data, run once when the fragment first starts; after that,
        // only the listeners and onHiddenChanged trigger refreshes.
        lifecycleScope.launchWhenStarted {
            userViewModel.refreshFolderList()
            userViewModel.refreshAlbumList()
            userViewModel.refreshLongAudioFav(1)
            userViewModel.refreshLongAudioFav(2)
            userViewModel.refreshLocalSongs()
        }

        // Registered after the collectors are set up; callbacks that arrive before STARTED still
        // only ask the view models to refresh.
        initListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is chosen by the orientation at view creation; the RecyclerView id looked up
        // in onViewCreated must exist in both layouts.
        val layoutId = if (!UIResolutionHandle.isCurrentPortrait()) {
            R.layout.fragment_mine
        } else {
            R.layout.fragment_mine_portrait
        }
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Listeners are removed only here, not in onDestroyView, matching their registration in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterListeners()
    }

    override fun onDestroyView() {
        // The adapter lives longer than the view. Clearing it detaches the old RecyclerView from
        // the adapter's observers, so the adapter does not keep a destroyed view alive. The check
        // covers a view that was created without reaching onViewCreated.
        if (::mMineRecyclerView.isInitialized) {
            mMineRecyclerView.adapter = null
        }
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only on becoming visible: pending row updates are laid out, and local songs are reloaded
        // in case files changed while the page was hidden.
        if (!hidden) {
            refreshRecyclerLayout()
            userViewModel.refreshLocalSongs()
        }
    }

    /**
     * Refreshes user information on every resume; the result reaches row 0 through the flows
     * collected in onCreate.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            UserHelper.refreshUserInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMineRecyclerView = view.findViewById(R.id.mineRecyclerView)
        // Reuses the same adapter instance on every new view, so the rows come back straight away
        // with the latest mineDataList contents.
        mMineRecyclerView.adapter = mMineAdapter
        (mMineRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // Spacing decoration is added only in landscape and only while a context is available.
        if (!UIResolutionHandle.isCurrentPortrait() && context != null) {
            mMineRecyclerView.addItemDecoration(
                MainPageItemDecoration(
                    horizontalSpacingRes = R.dimen.dp_12_5,
                    verticalSpacingRes = R.dimen.dp_23,
                )
            )
        }

        // Portrait lists vertically, landscape scrolls horizontally
        val orientation = if (UIResolutionHandle.isCurrentPortrait()) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL
        // Orientation is fixed when the view is created; a rotation needs a new view to change it.
        mMineRecyclerView.layoutManager = object : LinearLayoutManager(context, orientation, false) {}

        // Hands the RecyclerView to MonitorHelper together with this fragment's tag.
        MonitorHelper.monitorRecyclerView(mMineRecyclerView, tag())
    }
}
