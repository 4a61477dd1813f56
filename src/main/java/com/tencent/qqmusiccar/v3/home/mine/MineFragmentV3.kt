/*
 * Runs one grid RecyclerView that shows a fixed header block followed by a bottom list, which is
 * replaced whenever the selected tab type or that tab's data changes. The header holds a personal
 * info card, three recent, favourite and local cards, a property row and a sub-property row. View
 * models supply data through flows and LiveData. Manager singletons report favourite, album,
 * folder, podcast, long-radio and recent-play changes through listeners that are added in onCreate
 * and removed in onDestroy; most of those callbacks only ask a view model to refetch. Every change
 * goes through myAdapter, and the SelfSubPropertyListWrapper item marks the boundary:
 * removeBottomListData drops everything after it before new rows or an EmptyOrErrorDataWrapper are
 * appended. Most methods and getters first test a bit in SwordSwitches.switches3, and if
 * SwordProxy reports the call as supported, they return its result instead of running their own
 * body.
 */
package com.tencent.qqmusiccar.v3.home.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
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
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.data.recentplay.IRecentPlayNotify
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.fragment.GridSpaceParamHelper
import com.tencent.qqmusiccar.v2.fragment.GridType
import com.tencent.qqmusiccar.v2.fragment.download.DownloadingNavFragment
import com.tencent.qqmusiccar.v2.fragment.local.adapter.LoadMoreHolder
import com.tencent.qqmusiccar.v2.model.mine.MinePersonalInformationData
import com.tencent.qqmusiccar.v2.viewmodel.config.UniteViewModel
import com.tencent.qqmusiccar.v2.viewmodel.download.DownloadViewModel
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentAndFavUIState
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccar.v3.home.HomeBaseFragment
import com.tencent.qqmusiccar.v3.home.mine.adapter.MinePageAdapter
import com.tencent.qqmusiccar.v3.home.mine.data.CommonAlbumWrapper
import com.tencent.qqmusiccar.v3.home.mine.data.CommonFolderWrapper
import com.tencent.qqmusiccar.v3.home.mine.data.CommonHeaderData
import com.tencent.qqmusiccar.v3.home.mine.data.EmptyOrErrorDataWrapper
import com.tencent.qqmusiccar.v3.home.mine.data.LongAudioSongWrapper
import com.tencent.qqmusiccar.v3.home.mine.data.MineCommonStateData
import com.tencent.qqmusiccar.v3.home.mine.data.OpenVipDataWrapper
import com.tencent.qqmusiccar.v3.home.mine.data.PlayAllHeaderData
import com.tencent.qqmusiccar.v3.home.mine.data.PurchasedData
import com.tencent.qqmusiccar.v3.home.mine.data.RecentAndFavDataWrapper
import com.tencent.qqmusiccar.v3.home.mine.data.SelfPropertyListWrapper
import com.tencent.qqmusiccar.v3.home.mine.data.SelfSubPropertyListWrapper
import com.tencent.qqmusiccar.v3.home.mine.view.MineRecyclerViewDecoration
import com.tencent.qqmusiccar.v3.home.mine.viewmodel.MinePageTabViewModel
import com.tencent.qqmusiccar.v3.home.mine.viewmodel.VipBlockAndPayViewModel
import com.tencent.qqmusiccar.v3.home.repository.data.PayQrCodeDataV3
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class MineFragmentV3 : HomeBaseFragment(), SkinCompatSupportable {

    /**
     * Passing the application as the ViewModelStoreOwner makes this view model shared at
     * application scope, so it outlives the fragment. The same holds for every delegate below that
     * is built from MusicApplication.getInstance().
     */
    private val mUserViewModelDelegate: Lazy<UserViewModel> = lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(UserViewModel::class.java)
    }
    internal val mUserViewModel: UserViewModel
        get() {
            // If switches3 is non-null, bit 0 of entry 951 is set, and SwordProxy.proxyOneArg
            // reports isSupported, the proxy's result is returned. In every other case, including
            // a null switches3, the lazy delegate is used. Each getter and method below follows
            // this pattern with its own entry, bit and id.
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[951].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30009)
                if (result.isSupported) {
                    return result.result as UserViewModel
                }
            }
            return mUserViewModelDelegate.value
        }

    private val mUserDataViewModelDelegate: Lazy<MineUserDataViewModel> = lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(MineUserDataViewModel::class.java)
    }
    internal val mUserDataViewModel: MineUserDataViewModel
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[951].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30010)
                if (result.isSupported) {
                    return result.result as MineUserDataViewModel
                }
            }
            return mUserDataViewModelDelegate.value
        }

    private val mUniteViewModelDelegate: Lazy<UniteViewModel> = lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(UniteViewModel::class.java)
    }
    internal val mUniteViewModel: UniteViewModel
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[951].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30011)
                if (result.isSupported) {
                    return result.result as UniteViewModel
                }
            }
            return mUniteViewModelDelegate.value
        }

    /**
     * Unlike the application-scoped delegates, this one lives in the fragment's own ViewModelStore
     * and is built with RecentlyPlayedViewModel.provideFactory(). Its switch check sits inside the
     * lazy block, so it runs once on first access, and the value it returns is cached.
     */
    private val mRecentlyPlayedViewModelDelegate: Lazy<RecentlyPlayedViewModel> = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[974].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 30200)
            if (result.isSupported) {
                return@lazy result.result as RecentlyPlayedViewModel
            }
        }
        ViewModelProvider(
            this,
            RecentlyPlayedViewModel.provideFactory()
        ).get(
            RecentlyPlayedViewModel::class.java
        )
    }
    internal val mRecentlyPlayedViewModel: RecentlyPlayedViewModel
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[951].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30012)
                if (result.isSupported) {
                    return result.result as RecentlyPlayedViewModel
                }
            }
            return mRecentlyPlayedViewModelDelegate.value
        }

    /**
     * Scoped to this fragment. Many methods read tabTypeFlow.value from it as the currently
     * selected tab type and use that value to discard data meant for other types.
     */
    private val minePageTabViewModelDelegate: Lazy<MinePageTabViewModel> = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1021].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 30574)
            if (result.isSupported) {
                return@lazy result.result as MinePageTabViewModel
            }
        }
        ViewModelProvider(
            this
        ).get(
            MinePageTabViewModel::class.java
        )
    }
    internal val minePageTabViewModel: MinePageTabViewModel
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[951].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30013)
                if (result.isSupported) {
                    return result.result as MinePageTabViewModel
                }
            }
            return minePageTabViewModelDelegate.value
        }

    /**
     * viewModels() also ties this view model to the fragment. onStop calls onPageStop on it, and
     * onCreate collects its payQrCode and joinVipConfig flows.
     */
    private val vipBlockAndPayViewModelDelegate: Lazy<VipBlockAndPayViewModel> =
        viewModels<VipBlockAndPayViewModel>()
    internal val vipBlockAndPayViewModel: VipBlockAndPayViewModel
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[951].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30014)
                if (result.isSupported) {
                    return result.result as VipBlockAndPayViewModel
                }
            }
            return vipBlockAndPayViewModelDelegate.value
        }

    /**
     * Unlike the others, this view model is looked up as soon as the fragment object is
     * constructed rather than lazily, and it comes from the application-scoped store. Only
     * onCreate reads its play-song flow.
     */
    private val playerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    private val localMusicViewModelDelegate: Lazy<LocalMusicViewModel> = lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(LocalMusicViewModel::class.java)
    }
    internal val localMusicViewModel: LocalMusicViewModel
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[951].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30015)
                if (result.isSupported) {
                    return result.result as LocalMusicViewModel
                }
            }
            return localMusicViewModelDelegate.value
        }

    /**
     * Fragment-scoped. observeDownloadState is the only reader of its downloading-count flow.
     */
    private val mDownloadViewModelDelegate: Lazy<DownloadViewModel> = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1013].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 30508)
            if (result.isSupported) {
                return@lazy result.result as DownloadViewModel
            }
        }
        ViewModelProvider(this).get(DownloadViewModel::class.java)
    }
    internal val mDownloadViewModel: DownloadViewModel
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[951].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30016)
                if (result.isSupported) {
                    return result.result as DownloadViewModel
                }
            }
            return mDownloadViewModelDelegate.value
        }

    // Each item takes gridSpanCount divided by the number of items shown per row for its type
    private inner class MineSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[894].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(position, this, 29560)
                if (result.isSupported) {
                    return result.result as Int
                }
            }

            // A null item, or any type not listed below, keeps itemsPerRow at 1 and so spans the
            // whole row. The item is fetched through myAdapter.getData(position) once to pick the
            // branch and once more inside it.
            var itemsPerRow = 1
            when (myAdapter.getData(position)?.javaClass) {
                MinePersonalInformationData::class.java -> {
                    val personalData = myAdapter.getData(position)
                    // A personal info item without a user takes half the row (210 spans). That
                    // leaves room beside it for an item that is also two per row, such as the
                    // OpenVipDataWrapper that refreshUserInfo and onPayQrcodeDataCollected put at
                    // index 1.
                    if (personalData is MinePersonalInformationData && personalData.user == null) {
                        itemsPerRow = 2
                    }
                }

                // The three RecentAndFavDataWrapper cards in headerDataList take 140 spans each
                // and together fill one 420-span row.
                RecentAndFavDataWrapper::class.java -> itemsPerRow = 3
                OpenVipDataWrapper::class.java,
                FolderInfo::class.java,
                CommonFolderWrapper::class.java -> itemsPerRow = 2

                // Column counts for albums, singers and long-audio songs come from
                // GridSpaceParamHelper, so these rows follow its per-type grid settings.
                CommonAlbumWrapper::class.java,
                QQMusicCarAlbumData::class.java -> itemsPerRow = GridSpaceParamHelper.getColumnCount(
                    GridType.AlBUM
                )

                QQMusicCarSingerData::class.java -> itemsPerRow = GridSpaceParamHelper.getColumnCount(GridType.SINGER)
                LongAudioSongWrapper::class.java -> itemsPerRow =
                    GridSpaceParamHelper.getColumnCount(GridType.LONG_AUDIO_SONG)
            }
            // This is integer division. With 420 spans, 3 per row gives 140, 4 gives 105 and 6
            // gives 70. A count of 8 gives 52, so eight items use 416 spans and 4 stay empty.
            return gridSpanCount / itemsPerRow
        }
    }

    /**
     * Holds whether the latest downloading count was above zero. The scroll listener reads it to
     * decide whether to bring the downloading text back after a scroll.
     */
    internal var isDownloadImageShown = false
    /**
     * Stays null until initViews looks it up, and every use goes through a safe call, so a layout
     * without this view simply shows no banner.
     */
    internal var downloadingTextView: TextView? = null
    private lateinit var mMineRecyclerView: RecyclerView
    /**
     * 420 divides evenly by every count from 1 to 7 (and by 10, 12, 14 and 15), so the usual
     * per-row counts share a row with no spare spans.
     */
    private val gridSpanCount = 420
    /**
     * These flags make each observe, collect or load method launch its collector only once per
     * fragment instance. None of them is reset in this class, and the collectors run on
     * lifecycleScope until the fragment is destroyed.
     */
    private var isObservingPurchasedAlbum = false
    private var isObservingPurchaseSong = false
    private var isObservingPurchase51Song = false
    private var isLoadingPurchasedLongAudio = false
    private var isCollectingFavLongAudioAlbum = false
    private var isCollectingFavLongAudioSong = false
    private var isCollectingFavPodCastSong = false
    private var isCollectingFavPodCastAlbum = false
    private var isCollectingSelfCreateFolder = false

    /**
     * Holds the pending three-second hide started by hideDownloadImage. A new hide or a scroll
     * that is not idle cancels it.
     */
    private var hideDownloadImageJob: Job? = null
    /**
     * Each success callback asks mUserDataViewModel to refetch favourite info.
     * collectMineFavMusicAndFolder collects that view model's recentAndFavFlow into the adapter.
     */
    private val mFavListener = object : FavSongListListener {
        override fun onAddFavSongSuc(songInfo: SongInfo?) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[948].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(songInfo, this, 29985).isSupported
            )
                return

            mUserDataViewModel.fetchFavMusicInfo()
        }

        override fun onDeleteFavSongSuc(songInfo: SongInfo?) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[947].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(songInfo, this, 29984).isSupported
            )
                return

            mUserDataViewModel.fetchFavMusicInfo()
        }

        override fun onLoadFavSongSuc(favList: ArrayList<SongInfo>?) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[947].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(favList, this, 29983).isSupported
            )
                return

            mUserDataViewModel.fetchFavMusicInfo()
        }

        // A failed favourite operation does nothing past the proxy check, so the page keeps the
        // data it already has.
        override fun onFavSongOperationFail(type: Int, songInfo: SongInfo) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[948].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, songInfo), this, 29986).isSupported
            )
                return
        }
    }
    /**
     * Added albums refetch favourite info. albumRemovedListener is registered through
     * addPurchaseListener, and it refetches purchase info instead.
     */
    private val albumAddedListener = AlbumListListener { this.onAlbumAdded(it) }
    private val albumRemovedListener = AlbumListListener { this.onAlbumRemoved(it) }
    /**
     * Any folder change refetches favourite info. folderLoadListener, registered as the
     * self-folder listener, refreshes the current tab instead.
     */
    private val folderListener = MyFolderManager.MyFolderListener { this.onFolderChanged() }
    private var folderLoadListener = FolderLoadListener { this.onFolderLoaded(it) }
    /**
     * Long-radio and podcast changes refresh only while their matching tab is selected. The values
     * 21, 22, 41 and 42 are the same types that collectFavLongAudioSong, collectFavLongAudioAlbum,
     * collectFavPodCastSong and collectFavPodCastAlbum pass to updateSelfPropertyData.
     */
    private val mFavLongRadioSongListener: AbsLongRadioOrPodcastSyncManager.FavSongListListener =
        object : AbsLongRadioOrPodcastSyncManager.FavSongListListener {
            override fun onFavSongListChanged(songList: List<SongInfo>?) {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[1022].toInt() and 1) > 0 &&
                    SwordProxy.proxyOneArg(songList, this, 30577).isSupported
                )
                    return

                minePageTabViewModel.refreshIfSelected(21)
            }
        }
    private val mFavLongRadioAlbumListener: AbsLongRadioOrPodcastSyncManager.FavDataListListener =
        object : AbsLongRadioOrPodcastSyncManager.FavDataListListener {
            override fun onFavDataListChanged(albumList: List<FolderInfo>?) {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[946].toInt() shr 3 and 1) > 0 &&
                    SwordProxy.proxyOneArg(albumList, this, 29972).isSupported
                ) {
                    return
                }

                minePageTabViewModel.refreshIfSelected(22)
            }
        }
    private val mFavPodcastSongListener: AbsLongRadioOrPodcastSyncManager.FavSongListListener =
        object : AbsLongRadioOrPodcastSyncManager.FavSongListListener {
            override fun onFavSongListChanged(songList: List<SongInfo>?) {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[1017].toInt() and 1) > 0 &&
                    SwordProxy.proxyOneArg(songList, this, 30537).isSupported
                )
                    return

                minePageTabViewModel.refreshIfSelected(41)
            }
        }
    private val mFavPodcastAlbumListener: AbsLongRadioOrPodcastSyncManager.FavDataListListener =
        object : AbsLongRadioOrPodcastSyncManager.FavDataListListener {
            override fun onFavDataListChanged(data: List<FolderInfo>?) {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[944].toInt() shr 5 and 1) > 0 &&
                    SwordProxy.proxyOneArg(data, this, 29958).isSupported
                ) {
                    return
                }

                minePageTabViewModel.refreshIfSelected(42)
            }
        }
    /**
     * Built on first use of myAdapter, and it outlives any one view because the lazy value is kept
     * by the fragment. The extras capture the tab type selected at that moment. putPlayListExtras
     * can later overwrite the song show type and the two play-list keys, while the other keys set
     * here stay as they are.
     */
    private val myAdapterDelegate: Lazy<MinePageAdapter> = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[945].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 29968)
            if (result.isSupported) {
                return@lazy result.result as MinePageAdapter
            }
        }
        return@lazy MinePageAdapter(this).apply {
            val playListTag = minePageTabViewModel.tabTypeFlow.value
            this.extraInfo
                .putExtra("KEY_NEED_SHOW_MORE_BTN", false)
                .putExtra("KEY_SONG_SHOW_TYPE", 1)
                .putExtra("KEY_PLAY_LIST_TYPE", MinePageUIUtil.getReportPair(playListTag).first)
                .putExtra("KEY_PLAY_LIST_TYPE_ID", MinePageUIUtil.getReportPair(playListTag).second)
                .putExtra("clicktype", 1011635)
                .putExtra("restype", 10013)
            MinePageUIUtil.attachStatistics(this, playListTag)
            // The load-more row is wired to the tab view model: loadMore is its action and
            // hasCurrentProviderData is the check passed with it.
            addLoadMore(
                LoadMoreHolder::class.java,
                { minePageTabViewModel.loadMore() },
                { minePageTabViewModel.hasCurrentProviderData() }
            )
        }
    }
    internal val myAdapter: MinePageAdapter
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[952].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30017)
                if (result.isSupported) {
                    return result.result as MinePageAdapter
                }
            }
            return myAdapterDelegate.value
        }

    /**
     * Registered through addPurchaseListener, so a purchase-list change from MyAlbumManager
     * refetches purchase info rather than favourite info.
     */
    private fun onAlbumRemoved(data: ArrayList<*>?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[958].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, data), null, 30066).isSupported
        )
            return

        mUserDataViewModel.fetchPurchaseMusicInfo()
    }

    /**
     * This is the fixed top of the list that setupRecyclerView hands to the adapter. Index 0 is
     * the personal info card. Indexes 1 to 3 are RecentAndFavDataWrapper cards with ids 1, 2 and 3
     * and placeholder lists from MinePageUIUtil. Then come the property and sub-property rows. The
     * SelfSubPropertyListWrapper is the last fixed item, and findSelfSubPropertyIndex treats it as
     * the start of the bottom list.
     */
    private val headerDataList: ArrayList<Any> = arrayListOf(
        MinePersonalInformationData(),
        RecentAndFavDataWrapper(
            1,
            RecentAndFavUIState(true, null, MinePageUIUtil.getRecentPlaceholderList())
        ),
        RecentAndFavDataWrapper(
            2,
            RecentAndFavUIState(true, null, MinePageUIUtil.getFavPlaceholderList())
        ),
        RecentAndFavDataWrapper(
            3,
            RecentAndFavUIState(true, null, MinePageUIUtil.getLocalPlaceholderList())
        ),
        SelfPropertyListWrapper(emptyList()),
        SelfSubPropertyListWrapper(emptyList())
    )

    /**
     * Collects on the view's lifecycle and only while it is at least STARTED, restarting after
     * each stop. A count of 0 hides the downloading text, and any positive count shows it.
     */
    private fun observeDownloadState() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[952].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30019).isSupported
        )
            return

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mDownloadViewModel.getDownloadingCountFlow().collect { count ->
                    isDownloadImageShown = count > 0
                    downloadingTextView?.visibility = if (isDownloadImageShown) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * drop(1) skips the first value the flow emits, so only later emissions reach
     * handlePurchasedData, tagged with the tab selected when each one arrives. If the flow is
     * null, nothing is collected, but the guard flag still stays true.
     */
    internal fun observePurchase51Song() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[953].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30029).isSupported
        )
            return

        if (!isObservingPurchase51Song) {
            isObservingPurchase51Song = true
            lifecycleScope.launch {
                minePageTabViewModel.purchasedVipSongFlow?.drop(1)?.collectLatest {
                    handlePurchasedData(it, minePageTabViewModel.tabTypeFlow.value)
                }
            }
        }
    }

    /**
     * Same pattern as observePurchase51Song: the first emission is skipped and later ones go to
     * handlePurchasedData with the current tab type.
     */
    internal fun observePurchaseSong() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[953].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30028).isSupported
        )
            return

        if (!isObservingPurchaseSong) {
            isObservingPurchaseSong = true
            lifecycleScope.launch {
                minePageTabViewModel.purchasedSongFlow?.drop(1)?.collectLatest {
                    handlePurchasedData(it, minePageTabViewModel.tabTypeFlow.value)
                }
            }
        }
    }

    /**
     * Unlike the song and long-audio observers, this one does not drop the first emission, so the
     * flow's first value is handled too.
     */
    internal fun observePurchasedAlbum() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[953].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30026).isSupported
        )
            return

        if (!isObservingPurchasedAlbum) {
            isObservingPurchasedAlbum = true
            lifecycleScope.launch {
                minePageTabViewModel.purchasedAlbumFlow?.collectLatest {
                    handlePurchasedData(it, minePageTabViewModel.tabTypeFlow.value)
                }
            }
        }
    }

    /**
     * The observer is tied to viewLifecycleOwner, so LiveData removes it when the view is
     * destroyed. collectTabChangeData adds a fresh one for each new view.
     */
    private fun observeSelfPropertyList() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[952].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30023).isSupported
        )
            return

        minePageTabViewModel.allWeiYunSongsLiveDataReadOnly.observe(viewLifecycleOwner) {
            onSelfPropertyListChanged(it)
        }
    }

    /**
     * Rebuilds the bottom list from the LiveData value, with no check of the selected tab. A null
     * value counts as empty. An empty list becomes a single MineCommonStateData with state 1, a
     * fixed title and the wei_yun_operation_tips text. Otherwise a PlayAllHeaderData comes first,
     * holding only the SongInfo entries, followed by every entry, including any that are not
     * SongInfo.
     */
    private fun onSelfPropertyListChanged(longSongList: List<Any>?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[958].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, longSongList), null, 30069).isSupported
        )
            return

        val songList = longSongList ?: emptyList()
        val reportPair = MinePageUIUtil.getReportPair(minePageTabViewModel.tabTypeFlow.value)
        val type = reportPair.first
        val subType = reportPair.second
        MLog.i("MineFragmentV3", "loadData longSongList.size = ${songList.size}")
        removeBottomListData()
        val dataList = arrayListOf<Any>().apply {
            if (songList.isEmpty()) {
                val errMsg = getString(R.string.wei_yun_operation_tips)
                add(MineCommonStateData(1, "暂无内容", errMsg))
            } else {
                add(PlayAllHeaderData(type, subType, songList.filterIsInstance<SongInfo>()))
                addAll(songList)
            }
        }
        // The rows are appended after whatever survived removeBottomListData, so they start right
        // after the fixed items, and the list is not scrolled to them.
        myAdapter.insertData(getAllData().size, dataList, isScroll = false)
    }

    /**
     * Keeps at most one OpenVipDataWrapper in sync with login and QR-code state. A logged-out user
     * only gets an existing item updated to (false, null); nothing is inserted here, unlike in
     * refreshUserInfo. A logged-in user gets a QR-code item only when qrCodeData is non-null and
     * the VIP block is visible. In that case the block is reported as shown, and the item is
     * updated in place or inserted at index 1, right after the personal info card. Any other case
     * deletes the first existing item.
     */
    internal fun onPayQrcodeDataCollected(qrCodeData: PayQrCodeDataV3?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[952].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(qrCodeData, this, 30020).isSupported
        )
            return

        val isLogin = UserHelper.isLoggedIn()
        MLog.d(
            "MineFragmentV3",
            "onPayQrcodeDataCollected, qrCodeData: $qrCodeData, isLogin: $isLogin"
        )
        if (!isLogin) {
            myAdapter.updateItemDataAndNotify(OpenVipDataWrapper(false, null))
            return
        }
        if (qrCodeData != null && vipBlockAndPayViewModel.isVipBlockVisible()) {
            vipBlockAndPayViewModel.onVipBlockShown()
            val openVipData = OpenVipDataWrapper(true, qrCodeData)
            if (!myAdapter.getData(OpenVipDataWrapper::class.java).isNullOrEmpty()) {
                myAdapter.updateItemDataAndNotify(openVipData)
            } else {
                myAdapter.insertData(1, listOf(openVipData), isScroll = false)
            }
        } else {
            myAdapter.deleteData(myAdapter.getData(OpenVipDataWrapper::class.java)?.firstOrNull())
        }
    }

    /**
     * Sets the report extras for a newly chosen tab. For example, tag 6 or 1 gives show type 0,
     * and any other tag, such as 21, gives show type 1.
     */
    internal fun putPlayListExtras(playListTag: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[952].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(playListTag, this, 30024).isSupported
        )
            return

        val reportPair = MinePageUIUtil.getReportPair(playListTag)
        val type = reportPair.first
        val subType = reportPair.second
        val showType = if (!isLongAudioType(playListTag)) 1 else 0
        myAdapter.extraInfo
            .putExtra("KEY_SONG_SHOW_TYPE", showType)
            .putExtra("KEY_PLAY_LIST_TYPE", type)
            .putExtra("KEY_PLAY_LIST_TYPE_ID", subType)
    }

    /**
     * Called once from onCreate. Every registration has a matching removal in unregisterListeners,
     * which needs the very same listener instances, so these fields must keep their values;
     * folderLoadListener is a var. recentPlayDataChangeCallback is declared later in the class but
     * is already initialised, because property initialisers run during construction.
     */
    private fun registerListeners() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[957].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30057).isSupported
        )
            return

        MyFavManager.getInstance().addListener(mFavListener)
        MyAlbumManager.getInstance().addListener(albumAddedListener)
        MyAlbumManager.getInstance().addPurchaseListener(albumRemovedListener)
        MyFolderManager.getInstance().addFolderListener(folderListener)
        PodcastSyncManager.addFavSongListListener(mFavPodcastSongListener)
        PodcastSyncManager.addFavDataListListener(mFavPodcastAlbumListener)
        LongRadioSyncManager.addFavSongListListener(mFavLongRadioSongListener)
        LongRadioSyncManager.addFavDataListListener(mFavLongRadioAlbumListener)
        MyFolderManager.getInstance().addSelfFolderListener(folderLoadListener)
        SimpleRecentPlayListManager.getInstance().addNotifyListener(recentPlayDataChangeCallback)
    }

    /**
     * Drops every item after the SelfSubPropertyListWrapper. For example, with 9 items and the
     * wrapper at index 5, startIndex is 6 and the 3 tail items are removed. When only the fixed
     * items remain, removedCount is 0 and nothing happens.
     */
    internal fun removeBottomListData() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[954].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30039).isSupported
        )
            return

        // If no wrapper is present, indexOfFirst returns -1, startIndex becomes 0, and the whole
        // list counts as the bottom list.
        val selfSubPropertyIndex = findSelfSubPropertyIndex()
        val startIndex = selfSubPropertyIndex + 1
        val removeData = getAllData().toMutableList()
        MLog.d("MineFragmentV3", "removeBottomListData, before remove, size: ${removeData.size}")
        val removedCount = removeData.size - startIndex
        if (removedCount == 0) return
        // The list is edited as a copy and then set without notification. This way RecyclerView
        // receives one notifyItemRangeRemoved for exactly the removed tail instead of a full
        // data-set change.
        removeData.removeAll(removeData.subList(startIndex, removeData.size).toSet())
        MLog.d("MineFragmentV3", "removeBottomListData, after remove, size: ${removeData.size}")
        myAdapter.setDataNotNotify(removeData)
        MLog.d(
            "MineFragmentV3",
            "removeBottomListData, notifyItemRangeRemoved, startIndex: $startIndex, removedCount: $removedCount"
        )
        myAdapter.notifyItemRangeRemoved(startIndex, removedCount)
    }

    /**
     * Rebuilds the personal info item from the current VIP info, user icons and join-VIP config;
     * it runs whenever the join-VIP config or the user icons emit. It then matches the
     * OpenVipDataWrapper to login state. Logged-out users get one at index 1, updated if present
     * and inserted otherwise. Logged-in users lose it unless the VIP block is visible, in which
     * case onPayQrcodeDataCollected manages it.
     */
    internal fun refreshUserInfo() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[956].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30053).isSupported
        )
            return

        MLog.i("MineFragmentV3", "refreshUserInfo()")
        val data = MinePersonalInformationData()
        data.user = UserHelper.vipInfo
        MLog.i("MineFragmentV3", "vipinfo is:" + data.user)
        data.userIcon = mUserViewModel.getUserIconsStateFlow().value
        data.joinVipConfig = vipBlockAndPayViewModel.joinVipConfig.value
        myAdapter.updateItemDataAndNotify(data)
        if (!UserHelper.isLoggedIn()) {
            val openVipData = OpenVipDataWrapper(false, null)
            if (!myAdapter.getData(OpenVipDataWrapper::class.java).isNullOrEmpty()) {
                myAdapter.updateItemDataAndNotify(openVipData)
            } else {
                myAdapter.insertData(1, listOf(openVipData), isScroll = false)
            }
        } else if (!vipBlockAndPayViewModel.isVipBlockVisible()) {
            myAdapter.deleteData(myAdapter.getData(OpenVipDataWrapper::class.java)?.firstOrNull())
        }
    }

    /**
     * Replaces the bottom list with data. A CommonHeaderData(dataType, data.size) goes first
     * whenever MinePageUIUtil.shouldShowItem returns false for that type and size. For example, 12
     * items with the header add 13 rows after the fixed items.
     */
    private fun removeFromIndexAndAddNewItem(dataType: Int, data: List<Any>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[954].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(dataType, data), this, 30038).isSupported
        )
            return

        removeBottomListData()
        val newDataList = ArrayList<Any>()
        if (!MinePageUIUtil.shouldShowItem(dataType, data.size)) newDataList.add(
            CommonHeaderData(
                dataType,
                data.size
            )
        )
        newDataList.addAll(data)
        MLog.d(
            "MineFragmentV3",
            "removeFromIndexAndAddNewItem, startIndex: ${getAllData().size}, add data size: ${newDataList.size}"
        )
        myAdapter.insertData(getAllData().size, newDataList, isScroll = false)
    }

    /**
     * Runs for each new view, after initViews has assigned mMineRecyclerView. It hands
     * headerDataList to the adapter before the layout manager and adapter are attached, and
     * markStart and markEnd of the page tracer bracket the setup.
     */
    private fun setupRecyclerView() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[957].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30062).isSupported
        )
            return

        getPageTracer().markStart()
        myAdapter.setData(headerDataList)
        val gridLayoutManager = GridLayoutManager(
            requireContext(),
            gridSpanCount
        ).apply { spanSizeLookup = MineSpanSizeLookup() }
        val mineRecyclerViewDecoration = MineRecyclerViewDecoration()
        mMineRecyclerView.apply {
            layoutManager = gridLayoutManager
            adapter = myAdapter
            // With no item animator, updateItemDataAndNotify and the range notifications redraw
            // rows in place without change animations.
            itemAnimator = null
            addItemDecoration(mineRecyclerViewDecoration)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val swordSwitches = SwordSwitches.switches3
                    if (swordSwitches != null && (swordSwitches[1021].toInt() shr 6 and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(recyclerView, newState), this, 30575).isSupported
                    ) {
                        return
                    }
                    super.onScrollStateChanged(recyclerView, newState)
                    // State 0 is RecyclerView.SCROLL_STATE_IDLE. When scrolling stops while the
                    // downloading text is visible, it is hidden after three seconds.
                    if (newState == 0 && downloadingTextView?.visibility == View.VISIBLE) {
                        hideDownloadImage()
                        return
                    }
                    // Any other state, or idle with the text already hidden, restores the text if
                    // downloads are running and cancels a pending hide. Scrolling therefore keeps
                    // it on screen.
                    val view = downloadingTextView
                    view?.visibility = if (!isDownloadImageShown) View.GONE else View.VISIBLE
                    hideDownloadImageJob?.cancel()
                }
            })
        }
        getPageTracer().markEnd()
        MonitorHelper.monitorRecyclerView(mMineRecyclerView, tag())
    }

    /**
     * The named argument selects the private overload below, which shows
     * EmptyOrErrorDataWrapper(false, true, false, -1) at the end of the list.
     */
    internal fun showLoadingState() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[955].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30042).isSupported
        )
            return

        showBottomState(loading = true)
    }

    /**
     * Keeps a single state row. If an EmptyOrErrorDataWrapper already exists,
     * updateItemDataAndNotify replaces it; otherwise the given one is added through addData. A
     * null result from getData counts as absent.
     */
    internal fun showBottomState(loadStateData: EmptyOrErrorDataWrapper) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[955].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(loadStateData, this, 30045).isSupported
        )
            return

        MLog.d("MineFragmentV3", "showBottomState: loadStateData: $loadStateData")
        val exists = myAdapter.getData(EmptyOrErrorDataWrapper::class.java)?.isNotEmpty()
            ?: false
        if (exists) {
            myAdapter.updateItemDataAndNotify(loadStateData)
            MLog.d("MineFragmentV3", "showBottomState, update data")
        } else {
            myAdapter.addData(mutableListOf(loadStateData), false)
            MLog.d("MineFragmentV3", "showBottomState, add data")
        }
    }

    /**
     * Follows the same update-or-add rule but builds the wrapper from flags. All flags default to
     * false and dataType to -1, so callers pass only what they need; for example, showEmptyState
     * passes empty = true together with its type.
     */
    private fun showBottomState(
        loading: Boolean = false,
        empty: Boolean = false,
        err: Boolean = false,
        dataType: Int = -1
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[955].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(loading, empty, err, dataType), this, 30044).isSupported
        )
            return
        MLog.d(
            "MineFragmentV3",
            "showBottomState: loading: $loading, empty: $empty, err: $err, dataType: $dataType"
        )
        val exists = myAdapter.getData(EmptyOrErrorDataWrapper::class.java)?.isNotEmpty()
            ?: false
        if (exists) {
            myAdapter.updateItemDataAndNotify(
                EmptyOrErrorDataWrapper(empty, loading, err, dataType)
            )
        } else {
            myAdapter.addData(
                mutableListOf(
                    EmptyOrErrorDataWrapper(empty, loading, err, dataType)
                ),
                false
            )
        }
    }

    /**
     * Mirrors registerListeners one for one and is called from onDestroy, so the managers stop
     * calling into this fragment after it is destroyed.
     */
    private fun unregisterListeners() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[957].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30058).isSupported
        )
            return

        MyFavManager.getInstance().removeListener(mFavListener)
        MyAlbumManager.getInstance().removeListener(albumAddedListener)
        MyAlbumManager.getInstance().removePurchaseListener(albumRemovedListener)
        MyFolderManager.getInstance().removeFolderListener(folderListener)
        PodcastSyncManager.removeFavSongListListener(mFavPodcastSongListener)
        PodcastSyncManager.removeFavDataListListener(mFavPodcastAlbumListener)
        LongRadioSyncManager.removeFavSongListListener(mFavLongRadioSongListener)
        LongRadioSyncManager.removeFavDataListListener(mFavLongRadioAlbumListener)
        MyFolderManager.getInstance().removeSelfFolderListener(folderLoadListener)
        SimpleRecentPlayListManager.getInstance().removeNotifyListener(recentPlayDataChangeCallback)
    }

    /**
     * Acts only while tab 41 is selected and the song is non-null. It finds the first
     * LongAudioSongWrapper with the same songId and asks the adapter to rebind that position. It
     * is fed by the player's play-song flow and by LongRadioContinuationHelper.playEvents, and no
     * match means no change.
     */
    internal fun updateLongAudioSong(longAudio: SongInfo?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[954].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(longAudio, this, 30034).isSupported
        )
            return
        if (longAudio == null) return
        val playListTag = minePageTabViewModel.tabTypeFlow.value
        if (playListTag == 41) {
            myAdapter.getData(LongAudioSongWrapper::class.java)
                ?.firstOrNull { it.song.songId == longAudio.songId }?.let {
                    val index = myAdapter.getAllData().indexOf(it)
                    myAdapter.notifyItemChanged(index)
                }
        }
    }

    /**
     * The shared entry point for one tab type's data. Results for a type other than the selected
     * tab are dropped, because the collectors for every type keep running after the user switches
     * tabs. A null or empty list clears the bottom list and shows an empty state tagged with the
     * type; otherwise the list replaces the bottom list.
     */
    internal fun updateSelfPropertyData(longSongList: List<Any>?, dataType: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[955].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(longSongList, dataType), this, 30048).isSupported
        )
            return

        val playListTag = minePageTabViewModel.tabTypeFlow.value
        if (playListTag == dataType) {
            MLog.d("MineFragmentV3", "updateSelfPropertyData(), size: ${longSongList?.size}, type: $dataType")

            if (longSongList.isNullOrEmpty()) {
                removeBottomListData()
                showEmptyState(dataType)
            } else {
                removeFromIndexAndAddNewItem(dataType, longSongList)
            }
        }
    }

    /**
     * The type defaults to -1, which is what handlePurchasedData ends up with when its data is
     * null. The bottom list is cleared first so the empty row is the only item after the fixed
     * ones.
     */
    private fun showEmptyState(dataType: Int = -1) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[955].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(dataType, this, 30041).isSupported
        )
            return

        removeBottomListData()
        showBottomState(empty = true, dataType = dataType)
    }

    /**
     * Adapter changes made while the page was hidden can leave hasPendingAdapterUpdates true with
     * no layout pass yet. Calling requestLayout when the page becomes visible again applies them.
     * The isInitialized check covers visibility changes that arrive before initViews has assigned
     * the view.
     */
    private fun requestLayoutIfPending() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[956].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30052).isSupported
        )
            return

        if (::mMineRecyclerView.isInitialized && mMineRecyclerView.hasPendingAdapterUpdates()) {
            MLog.i(tag(), "hasPendingAdapterUpdates, requestLayout.")
            mMineRecyclerView.requestLayout()
        }
    }

    /**
     * Each emission is a pair whose first is the list. It is forwarded with type 22, and a null
     * pair becomes null, which updateSelfPropertyData treats as empty.
     */
    internal fun collectFavLongAudioAlbum() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[953].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30031).isSupported
        )
            return

        if (!isCollectingFavLongAudioAlbum) {
            isCollectingFavLongAudioAlbum = true
            lifecycleScope.launch {
                minePageTabViewModel.favAlbumFlow?.collectLatest {
                    updateSelfPropertyData(it?.first, 22)
                }
            }
        }
    }

    /**
     * Same shape as collectFavLongAudioAlbum, forwarding the first of each longAudioSongFlow pair
     * with type 21.
     */
    internal fun collectFavLongAudioSong() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[953].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30032).isSupported
        )
            return

        if (!isCollectingFavLongAudioSong) {
            isCollectingFavLongAudioSong = true
            lifecycleScope.launch {
                minePageTabViewModel.longAudioSongFlow?.collectLatest {
                    updateSelfPropertyData(it?.first, 21)
                }
            }
        }
    }

    /**
     * Same shape, forwarding the first of each podcastAlbumFlow pair with type 42.
     */
    internal fun collectFavPodCastAlbum() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[954].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30035).isSupported
        )
            return

        if (!isCollectingFavPodCastAlbum) {
            isCollectingFavPodCastAlbum = true
            lifecycleScope.launch {
                minePageTabViewModel.podcastAlbumFlow?.collectLatest {
                    updateSelfPropertyData(it?.first, 42)
                }
            }
        }
    }

    /**
     * Besides forwarding podcast songs with type 41, this guard also starts the only collector in
     * this class of LongRadioContinuationHelper.playEvents. Each event's first is passed to
     * updateLongAudioSong.
     */
    internal fun collectFavPodCastSong() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[954].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30033).isSupported
        )
            return

        if (!isCollectingFavPodCastSong) {
            isCollectingFavPodCastSong = true
            lifecycleScope.launch {
                minePageTabViewModel.podcastSongFlow?.collectLatest {
                    updateSelfPropertyData(it?.first, 41)
                }
            }
            lifecycleScope.launch {
                LongRadioContinuationHelper.playEvents.collect {
                    updateLongAudioSong(it.first)
                }
            }
        }
    }

    /**
     * There is no guard here, so each call launches another collector. Each value's first is
     * tagged with type 20, the same tab for which onRecentPlayChanged asks for loadLongAudios when
     * type 1012 arrives.
     */
    internal fun collectLongAudioData() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[954].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30037).isSupported
        )
            return

        lifecycleScope.launch {
            mRecentlyPlayedViewModel.getLongAudiosPairStateFlow().collect {
                updateSelfPropertyData(it.first, 20)
            }
        }
    }

    /**
     * Each recentAndFavFlow value goes to updateItemDataAndNotify. The collector runs on
     * lifecycleScope, so it lasts until the fragment is destroyed and keeps writing to the adapter
     * even while no view exists. Both onCreate and onViewCreated launch it.
     */
    private fun collectMineFavMusicAndFolder() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[956].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30049).isSupported
        )
            return
        lifecycleScope.launch {
            mUserDataViewModel.recentAndFavFlow.collect {
                myAdapter.updateItemDataAndNotify(it)
            }
        }
    }

    /**
     * Same as collectLongAudioData but for podcasts with type 40. onRecentPlayChanged asks for
     * loadPodcasts on type 1013 while tab 40 is selected.
     */
    internal fun collectPodCastData() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[954].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30036).isSupported
        )
            return

        lifecycleScope.launch {
            mRecentlyPlayedViewModel.getPodcastsPairStateFlow().collect {
                updateSelfPropertyData(it.first, 40)
            }
        }
    }

    /**
     * A fresh CollectSelfCreateFolderDataLambda holding this fragment is built for each
     * folder-list emission and given that value.
     */
    internal fun collectSelfCreateFolderData() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[955].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30047).isSupported
        )
            return

        if (!isCollectingSelfCreateFolder) {
            isCollectingSelfCreateFolder = true
            lifecycleScope.launch {
                minePageTabViewModel.folderListFlow?.collectLatest {
                    CollectSelfCreateFolderDataLambda(this@MineFragmentV3).invoke(it)
                }
            }
        }
    }

    /**
     * These run on the view lifecycle scope, so they stop with the view and are launched again for
     * each new view. They need myAdapter attached to the RecyclerView, which is why onViewCreated
     * calls this after initViews.
     */
    private fun collectTabChangeData() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[952].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30022).isSupported
        )
            return

        viewLifecycleOwner.lifecycleScope.launch {
            minePageTabViewModel.tabTypeFlow.collectLatest { tab ->
                CollectTabChangeDataLambda(this@MineFragmentV3).onTabChanged(tab)
            }
        }
        // The tab row and the chosen tab's sub-tab row are filled from the view model's lists.
        viewLifecycleOwner.lifecycleScope.launch { MinePageTabWatcher(this@MineFragmentV3).observe() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each sub-property value is handed to a SelfSubPropertyListCollector that holds this
            // fragment.
            minePageTabViewModel.subPropertyFlow.collect(SelfSubPropertyListCollector(this@MineFragmentV3))
        }
        observeSelfPropertyList()
    }

    /**
     * Returns the adapter's current list. The index calculations in this class read it again each
     * time, because every insert or delete shifts positions.
     */
    private fun getAllData(): List<Any> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[955].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 30046)
            if (result.isSupported) {
                return result.result as List<Any>
            }
        }
        return myAdapter.getAllData()
    }

    /**
     * Returns -1 when the wrapper is absent; removeBottomListData and applySkin add 1 to it to get
     * the first bottom index.
     */
    private fun findSelfSubPropertyIndex(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[954].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 30040)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return getAllData().indexOfFirst { it is SelfSubPropertyListWrapper }
    }

    /**
     * Null data clears the bottom list and shows an empty state with no type. Refresh results
     * replace the list through updateSelfPropertyData, which drops them when dataType is not the
     * selected tab. A non-refresh page with items removes the state row and then appends the
     * items. A non-refresh page that is null or empty changes nothing.
     */
    internal fun handlePurchasedData(purchasedData: PurchasedData?, dataType: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[953].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(purchasedData, dataType), this, 30027).isSupported
        )
            return

        MLog.d("MineFragmentV3", "handlePurchasedData: $purchasedData, dataType: $dataType")
        if (purchasedData == null) {
            removeBottomListData()
            showEmptyState()
        } else {
            when {
                purchasedData.isRefresh -> updateSelfPropertyData(purchasedData.dataList, dataType)
                !(purchasedData.dataList.isNullOrEmpty()) -> {
                    myAdapter.deleteData(
                        myAdapter.getData(
                            EmptyOrErrorDataWrapper::class.java
                        )?.firstOrNull()
                    )
                    myAdapter.addData(purchasedData.dataList)
                    if (dataType == 31) {
                        // For type 31 the header count grows by the page size. For example, a
                        // header showing 20 plus a page of 10 becomes 30, and with no
                        // CommonHeaderData yet the count starts from 0.
                        val headerNum = myAdapter.getData(CommonHeaderData::class.java)?.getOrNull(0)?.songCount ?: 0
                        myAdapter.updateItemDataAndNotify(
                            CommonHeaderData(
                                dataType,
                                headerNum + purchasedData.dataList!!.size
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Restarts the 3000 ms countdown. The previous job is cancelled so that only the latest hide
     * takes effect. The new job runs on lifecycleScope and reads downloadingTextView again when
     * the delay ends.
     */
    private fun hideDownloadImage() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[957].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30063).isSupported
        )
            return

        hideDownloadImageJob?.cancel()
        hideDownloadImageJob = null
        hideDownloadImageJob = lifecycleScope.launch {
            delay(3000L)
            val downloadingView = downloadingTextView
            if (downloadingView != null) {
                downloadingView.visibility = View.GONE
            }
        }
    }

    /**
     * Must assign mMineRecyclerView before setupRecyclerView runs, because the property is
     * lateinit and setup uses it at once. Tapping the downloading text sends click statistic
     * 1011628 and then navigates to DownloadingNavFragment.
     */
    private fun initViews(view: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[957].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 30061).isSupported
        )
            return

        downloadingTextView = view.findViewById<TextView>(R.id.mine_downloading_textview)
        mMineRecyclerView = view.findViewById<RecyclerView>(R.id.mineRecyclerView)

        downloadingTextView?.setOnClickListener {
            val clickSwitches = SwordSwitches.switches3
            if (clickSwitches != null && (clickSwitches[958].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyOneArg(it, null, 30070).isSupported
            )
                return@setOnClickListener
            ClickStatistics.obtainByType(1011628).send()
            NavControllerProxy.navigate(DownloadingNavFragment::class.java)
        }
        setupRecyclerView()
    }

    /**
     * Only tags 6 and 1 count as long audio here. putPlayListExtras turns this into show type 0,
     * and every other tag gets 1.
     */
    private fun isLongAudioType(playListTag: Int): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[953].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(playListTag, this, 30025)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return playListTag == 6 || playListTag == 1
    }

    /**
     * Same drop(1) pattern as the purchased-song observers: the first emission is skipped and
     * later ones go to handlePurchasedData with the current tab.
     */
    internal fun loadPurchasedLongAudio() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[953].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30030).isSupported
        )
            return

        if (!isLoadingPurchasedLongAudio) {
            isLoadingPurchasedLongAudio = true
            lifecycleScope.launch {
                minePageTabViewModel.purchasedLongAudioFlow?.drop(1)?.collectLatest {
                    handlePurchasedData(it, minePageTabViewModel.tabTypeFlow.value)
                }
            }
        }
    }

    /**
     * Registered as the album-added listener. Any change refetches favourite info and ignores the
     * list it is given.
     */
    private fun onAlbumAdded(data: ArrayList<*>?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[958].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, data), null, 30065).isSupported
        )
            return

        mUserDataViewModel.fetchFavMusicInfo()
    }

    private fun onFolderChanged() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[958].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(this, null, 30067).isSupported
        )
            return

        mUserDataViewModel.fetchFavMusicInfo()
    }

    /**
     * Registered as the self-folder listener. The loaded list is ignored, and the selected tab is
     * refreshed instead.
     */
    private fun onFolderLoaded(any: ArrayList<*>?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[958].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, any), null, 30068).isSupported
        )
            return

        minePageTabViewModel.refreshCurrentTab()
    }

    /**
     * Every notification reloads folders on the recently played view model. Long audios or
     * podcasts are reloaded only when the notification type and the selected tab match: 1012 with
     * tab 20, or 1013 with tab 40. Those are the same tab types that collectLongAudioData and
     * collectPodCastData use.
     */
    private val recentPlayDataChangeCallback = object : IRecentPlayNotify {
        override fun onRecentPlayChanged(type: Int) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1008].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(type, this, 30471).isSupported
            )
                return

            MLog.d("MineFragmentV3", "collect recent folder data change, type: $type")
            mRecentlyPlayedViewModel.loadFolders()

            if (type == 1012 && minePageTabViewModel.tabTypeFlow.value == 20) {
                mRecentlyPlayedViewModel.loadLongAudios()
            } else if (type == 1013 && minePageTabViewModel.tabTypeFlow.value == 40) {
                mRecentlyPlayedViewModel.loadPodcasts()
            }
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[957].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(inflater, group, bundle), this, 30059)
            if (result.isSupported) {
                return result.result as View?
            }
        }
        // Passing false as attachToRoot leaves it to the caller to add the inflated view to group.
        return inflater.inflate(R.layout.fragment_mine, group, false)
    }

    override fun onVisibilityChanged(visible: Boolean, animated: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[956].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(visible, animated), this, 30050).isSupported
        )
            return
        // The parent's visibility handling runs first. Pending adapter updates are applied only
        // when the page becomes visible.
        super.onVisibilityChanged(visible, animated)
        if (visible) requestLayoutIfPending()
    }

    /**
     * Redraws only the rows after the SelfSubPropertyListWrapper, then recolours the first item
     * decoration if it is the MineRecyclerViewDecoration added in setupRecyclerView. Any exception
     * is logged and ignored, such as mMineRecyclerView not being assigned yet or no decoration
     * existing at index 0.
     */
    override fun applySkin() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[957].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30064).isSupported
        )
            return

        try {
            // For example, with the wrapper at index 5 and 12 items, start is 6 and count is 6.
            val start = findSelfSubPropertyIndex() + 1
            val count = getAllData().size - start

            myAdapter.notifyItemRangeChanged(start, count)
            val itemDecoration = mMineRecyclerView.getItemDecorationAt(0)
            if (itemDecoration is MineRecyclerViewDecoration) {
                itemDecoration.setPaintColor(SkinCompatResources.getColor(R.color.md1))
            }
            mMineRecyclerView.invalidateItemDecorations()
        } catch (err: Exception) {
            MLog.e("MineFragmentV3", "[applySkin] err: $err")
        }
    }

    /**
     * Starts the collectors that must outlive any single view, then registers the manager
     * listeners last. The view-bound collectors wait for onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[952].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 30018).isSupported
        )
            return

        super.onCreate(savedInstanceState)
        collectMineFavMusicAndFolder()
        // This block begins the first time the fragment reaches STARTED. The inner launches are
        // plain lifecycleScope jobs, so they keep collecting until the fragment is destroyed
        // instead of pausing at stop. Only the repeatOnLifecycle block is cancelled at each stop
        // and restarted at the next start.
        lifecycleScope.launchWhenStarted {
            lifecycleScope.launch {
                vipBlockAndPayViewModel.payQrCode.collect { onPayQrcodeDataCollected(it) }
            }
            lifecycleScope.launch {
                vipBlockAndPayViewModel.joinVipConfig.collect { refreshUserInfo() }
            }
            lifecycleScope.launch { collectVipInfo() }
            lifecycleScope.launch {
                localMusicViewModel.simpleState.collect { myAdapter.updateItemDataAndNotify(it) }
            }
            lifecycleScope.launch {
                collectLongAudioData()
                collectPodCastData()
            }
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mUserViewModel.getUserIconsStateFlow().collect { refreshUserInfo() }
            }
        }
        // Fetches favourite info once when the fragment first starts, so the favourite card can be
        // filled before any listener fires.
        lifecycleScope.launchWhenStarted { mUserDataViewModel.fetchFavMusicInfo() }
        lifecycleScope.launchWhenStarted {
            // The second element of each play-song pair is the song passed to updateLongAudioSong.
            // collectLatest drops a pending update when a newer song arrives.
            playerStateViewModel.getPlaySongInfoFlow().collectLatest { updateLongAudioSong(it.second) }
        }
        lifecycleScope.launch {
            // Refreshes user info every time the fragment starts, in addition to the refresh
            // launched in onResume.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserHelper.refreshUserInfo()
            }
        }
        registerListeners()
    }

    override fun onDestroy() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[956].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30056).isSupported
        )
            return

        super.onDestroy()
        // Removes every listener that onCreate registered. It runs after super.onDestroy.
        unregisterListeners()
    }

    /**
     * The adapter is kept by the fragment and outlives the view. Detaching it here removes the
     * RecyclerView's observer from the adapter, so the adapter no longer points at the destroyed
     * view.
     */
    override fun onDestroyView() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[956].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30055).isSupported
        )
            return

        if (::mMineRecyclerView.isInitialized) {
            mMineRecyclerView.adapter = null
        }
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[956].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(hidden, this, 30051).isSupported
        )
            return

        // As in onVisibilityChanged, pending adapter updates are applied only when the fragment is
        // shown again.
        super.onHiddenChanged(hidden)
        if (!hidden) requestLayoutIfPending()
    }

    override fun onResume() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[956].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30054).isSupported
        )
            return

        super.onResume()
        // Launches another refresh of user info on each resume. It runs on lifecycleScope and is
        // not cancelled by a later pause.
        lifecycleScope.launch { UserHelper.refreshUserInfo() }
    }

    override fun onStop() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[952].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 30021).isSupported
        )
            return

        super.onStop()
        // Tells the VIP view model that the page has stopped, after the base class has handled
        // onStop.
        vipBlockAndPayViewModel.onPageStop()
    }

    /**
     * The order matters here. initViews assigns the views and attaches the adapter before the tab
     * and download collectors can touch them, and each new view gets its own view-scoped
     * collectors.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[957].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, bundle), this, 30060).isSupported
        )
            return

        super.onViewCreated(view, bundle)
        initViews(view)
        collectTabChangeData()
        observeDownloadState()
        collectMineFavMusicAndFolder()
    }

    companion object
}
