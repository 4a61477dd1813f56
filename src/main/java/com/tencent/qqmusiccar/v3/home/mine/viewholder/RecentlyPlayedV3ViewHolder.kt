/*
 * Renders one mine-page card that shows up to two preview tiles from recent plays, favourites or
 * local music, chosen by the bound wrapper's type. updateItem stores the wrapper and sets the card
 * title. It then hands the first span-size items, or a default list when the state holds none, to
 * a private RecyclerView adapter that diffs them into a grid. Each tile holder binds a FolderInfo,
 * MineFavItemV3 or LocalSongSimpleTypeState, and when a lifecycle scope exists it collects the
 * player state flow to toggle its playing icon. Tile taps return through one callback built in
 * init, which reports statistics and either starts playback or navigates. Taps on the card or its
 * more button open the full list for the card type.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.fragment.mine.isFavItemPlaying
import com.tencent.qqmusiccar.v2.fragment.mine.isLocalItemPlaying
import com.tencent.qqmusiccar.v2.fragment.mine.playFavItem
import com.tencent.qqmusiccar.v2.fragment.mine.playLocalItem
import com.tencent.qqmusiccar.v2.fragment.mine.playRecentItem
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMusicTitleFragment
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayTitleFragment
import com.tencent.qqmusiccar.v2.model.mine.FavItemType
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType
import com.tencent.qqmusiccar.v2.model.mine.MineFavItemV3
import com.tencent.qqmusiccar.v2.report.buildKeyWithLong
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalSongSimpleTypeState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.home.mine.MinePageUIUtil
import com.tencent.qqmusiccar.v3.home.mine.data.RecentAndFavDataWrapper
import com.tencent.qqmusiccar.v3.home.mine.openFolder
import com.tencent.qqmusiccar.v3.home.mine.view.CoverWithPlayIconImageView
import com.tencent.qqmusiccar.v3.home.recommend.radio.PersonRadioNew
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.runInJobDispatcher

import kotlinx.coroutines.launch

/**
 * The adapter field is assigned in the init block further down because its click callback calls
 * this holder's private routing methods and needs the attached fragment's lifecycle scope.
 */
class RecentlyPlayedV3ViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<RecentAndFavDataWrapper>(itemView, cleanAdapter), IHolderLayoutIdProvider {

    /**
     * Null until onHolderCreated finds it. Its measured width feeds the title wrap check in
     * updateItem.
     */
    private var listView: RecyclerView? = null

    /** The item bound last; the card click handler routes by its type. */
    private var data: RecentAndFavDataWrapper? = null
    /**
     * Assigned once in init with a callback that sends each tile tap to play or navigate,
     * depending on the item's class.
     */
    private val adapter : RecentlyPlayedListAdapter
    private var pageTitleTextView: AppCompatTextView? = null
    /**
     * Shared instance that handles folders of type 11 in the click callback.
     */
    private val mHealViewModel: HealViewModel = HealViewModel.instance

    /**
     * Column's space of items
     */
    private fun getColumnSpace() : Int {
        return when(UIResolutionHandle.getResolutionType()) {
            4 -> {
                7.dpToPxInt()
            }
            2 -> {
                7.dpToPxInt()
            }
            else -> {
                5.25f.dpToPx()
            }
        }
    }

    /**
     * Get layout span size by current screen ratio.
     */
    private fun getSpanSizeByScreen() : Int {
        // Returns 2 when the ratio lies in 0.57..1.33 inclusive or above 1.35, else 1. For
        // example, 1.78 gives 2, while 0.5 or 1.34 gives 1. The same value is the grid span count
        // and the number of tiles updateItem passes to the adapter.
        val ratio = UIResolutionHandle.getScreenRatio()
        val L1x1Ratio = 0.57..1.33

        val spanSize = if(ratio in L1x1Ratio || ratio > 1.35) {
            2
        }else {
            1
        }
        return spanSize
    }

    override fun holderLayoutId(): Int = UIResolutionHandle.resolveLayoutRes(R.layout.layout_mine_recently_played_card)

    override fun onHolderCreated(itemView: View) {
        pageTitleTextView = itemView.findViewById(R.id.item_mine_recently_played_title)
        // The span count is computed once here, so a later ratio change does not regrid an
        // existing holder. Item animations are off, so diff updates swap tiles without animating.
        listView = itemView.findViewById<RecyclerView?>(R.id.item_mine_recently_played_list)?.also {
            it.adapter = this.adapter
            it.itemAnimator = null
            val spanSize = getSpanSizeByScreen()
            it.layoutManager = GridLayoutManager(itemView.context, spanSize)
            val columnSpaceInDp = getColumnSpace()
            it.addItemDecoration(GridSpaceItemDecoration(spanSize, 0, columnSpaceInDp))
        }

        // The whole card and its more button share one listener. It reads data at click time, so
        // taps do nothing until updateItem has bound an item.
        listOf(
            itemView, itemView.findViewById<View>(R.id.item_mine_recently_played_more)
        ).forEach {
            it?.setOnClickListener {
                // Type 3 opens local music and type 1 opens the recent play list. Every other type
                // opens the favourites list, which needs a logged-in user and otherwise shows the
                // login dialog instead.
                data?.also { data ->
                    if (data.type == 3) {
                        ClickStatistics.obtainByType(1025773).submit()
                        NavControllerProxy.navigate(LocalMusicV3Fragment::class.java)
                    } else if (data.type == 1) {
                        ClickStatistics.obtainByType(1011199).submit()
                        NavControllerProxy.navigate(MineRecentPlayTitleFragment::class.java)
                    } else {
                        ClickStatistics.obtainByType(1018615).submit()
                        if (UserHelper.isLoggedIn()) {
                            NavControllerProxy.navigate(MineFavMusicTitleFragment::class.java)
                        } else {
                            showLoginDialog()
                        }
                    }
                }
            }
        }

    }

    private fun showLoginDialog() {
        LoginDialog().showInActivity()
    }

    /**
     * Called on each bind. It records the wrapper for the card click handler, then sets the title
     * and the tile list.
     */
    override fun updateItem(dataWrapper: RecentAndFavDataWrapper, position: Int) {
        data = dataWrapper
        // Types 3 and 1 have their own title literal, and every other type falls to the third.
        var title = when (dataWrapper.type) {
            3 -> {
                "本地音乐"
            }
            1 -> {
                "最近播放"
            }
            else -> {
                "我的收藏"
            }
        }

        // Only on resolution type 4 is the title checked against the free width beside the list:
        // card width minus list width minus a 35.5 dp margin. The width of the first title literal
        // is the threshold for every title. Before layout both widths are 0, so the free width is
        // negative and the title wraps.
        if (UIResolutionHandle.getResolutionType() == 4) {
            val maxWidth = this.itemView.width
            val listRealWidth = listView?.width ?: 0
            val moreButtonMarginEnd = 35.5f.dpToPx()
            val titleMinWith = pageTitleTextView?.paint?.measureText("本地音乐") ?: 0f
            val leftSpace = maxWidth - listRealWidth.toFloat() - moreButtonMarginEnd
            // Not enough room beside the list: break the title into two lines
            if (leftSpace < titleMinWith) {
                // Puts the first two and last two characters around a newline. Each four-character
                // title literal therefore becomes two lines of two characters.
                title = title.take(2) + "\n" + title.takeLast(2)
            }
        }

        pageTitleTextView?.text = title

        // The list is cut to the span count before setData, which itself keeps at most three. When
        // state data is null or empty, type 1 falls back to the default guess list and every other
        // type to the default favourites list.
        val currentList = dataWrapper.uiState.data
        if(!currentList.isNullOrEmpty()) {
            val rcmItem = currentList.take(getSpanSizeByScreen())
            adapter.setData(rcmItem)
        } else{
            if (dataWrapper.type == 1) {
                val defaultGuessList = MinePageUIUtil.getDefaultGuessList().take(getSpanSizeByScreen())
                adapter.setData(defaultGuessList)
            } else {
                val defaultFavList = MinePageUIUtil.getDefaultFavList().take(getSpanSizeByScreen())
                adapter.setData(defaultFavList)
            }
        }
    }

    /**
     * The local function gets the tapped item, its adapter position and whether the play icon
     * (true) or the cover or title (false) was tapped. It dispatches by the item's class and
     * ignores any other class.
     */
    init {
        val adapterItemClickEvent =
            fun(it: Any?, position: Int, needToPlay: Boolean) {
                if (it is FolderInfo) {
                    MLog.d(TAG, "onFolderItemClicked $needToPlay [${it.id}:${it.folderType}]:${it.titleName}, dissId: ${it.dissId}")
                    // Folder type 11 skips the click statistic and goes to the heal view model,
                    // which either plays or opens its detail.
                    if (it.folderType == 11) {
                        if (needToPlay) {
                            mHealViewModel.playHeal()
                        } else {
                            mHealViewModel.jumpHealDetail()
                        }
                    } else {
                        // The car report key combines fixed leading values, the tile position, the
                        // report type mapped from the folder type, and the dissId. The same key
                        // goes to the click statistic and, on play, into the ExtraInfo.
                        val carInfo = buildKeyWithLong(
                            5,
                            202,
                            0,
                            position,
                            transType2ReportType(it.folderType),
                            it.dissId
                        )
                        // Int6 records 3 for a play tap and 2 for a jump tap. The fav and local
                        // branches below use the same convention.
                        ClickStatistics.obtainByType(1011200).addResIdLong(it.dissId)
                            .addCarInfo(carInfo)
                            .addInt6(if(needToPlay) 3 else 2)
                            .submit()
                        if (needToPlay) {
                            // The play source path is the current from list joined with the from
                            // id mapped from the folder type. For example, folder type 1002
                            // appends 42800780.
                            val fromList: String = PlayFromHelper.joinFromLists(PlayFromHelper.getFromList(), listOf(transType2FromId(it.folderType)))
                            ExtraInfo().setFromPath(fromList)
                                .setTjCar(carInfo)
                                .also { extraInfo ->
                                    it.playRecentItem(extraInfo)
                                }
                        } else {
                            // The jump bundle carries the mapped from id under KEY_PRE_FROM_ID,
                            // and onItemJumpClick adds its own keys to it in some branches.
                            onItemJumpClick(it, Bundle().also { bundle->
                                bundle.putInt(
                                    "KEY_PRE_FROM_ID",
                                    transType2FromId(it.folderType)
                                )
                            })
                        }
                    }
                } else if (it is MineFavItemV3) {
                    MLog.d(TAG, "on fav click, item: $it")
                    // The statistic is sent before the login check, so taps by logged-out users
                    // are still counted.
                    ClickStatistics.obtainByType(1018616)
                        .addResIdLong(it.id.toLong())
                        .addInt6(if(needToPlay) 3 else 2)
                        .submit()
                    if (!UserHelper.isLoggedIn()) {
                        showLoginDialog()
                        return
                    }
                    if (needToPlay) {
                        // Fav playback appends the fixed from id 151 to the current from list.
                        val fromList: String = PlayFromHelper.joinFromLists(PlayFromHelper.getFromList(), listOf(151))
                        ExtraInfo().setFromPath(fromList).also { extraInfo ->
                            it.playFavItem(extraInfo)
                        }
                    } else {
                        onFavItemJumpClick(it)
                    }
                } else if (it is LocalSongSimpleTypeState) {
                    MLog.d(TAG, "on local item click, item: $it")
                    // The local item's type is reported directly as the resource id.
                    ClickStatistics.obtainByType(1025772)
                        .addResId(it.type)
                        .addInt6(if(needToPlay) 3 else 2)
                        .submit()
                    if (needToPlay) {
                        val fromList: String = PlayFromHelper.joinFromLists(PlayFromHelper.getFromList(), listOf(101))
                        ExtraInfo().setFromPath(fromList).also { extraInfo ->
                            runInJobDispatcher {
                                it.playLocalItem(extraInfo)
                            }
                        }
                    } else {
                        onLocalItemJumpClick(it)
                    }
                }
            }
        // Tile holders collect player state in the attached fragment's lifecycleScope. When
        // getAttachedFragment() returns null, the scope is null and tiles get no live play-state
        // updates.
        adapter = RecentlyPlayedListAdapter(lifecycleScope = getAttachedFragment()?.lifecycleScope) { it, position, needToPlay ->
            adapterItemClickEvent(it, position, needToPlay)
        }
    }

    /**
     * Routes a folder jump tap by folder type. Types not listed here do nothing.
     */
    private fun onItemJumpClick(folderInfo: FolderInfo, extras: Bundle) {
        when (folderInfo.folderType) {
            1000,
            1003,
            1012,
            1013 -> {
                // A dissId of -1 opens the recent play page at index 2. Any other id opens the
                // detail page with the id as a string and type album.
                if (folderInfo.dissId == -1L) {
                    extras.putInt("index", 2)
                    NavControllerProxy.navigateWithArgs(MineRecentPlayTitleFragment::class.java, args = extras)
                } else {
                    val id = folderInfo.dissId.toString()
                    extras.putString("id", id)
                    extras.putString("type", "album")
                    NavControllerProxy.navigateWithArgs(DetailCommonSongListFragment::class.java, args = extras)
                }
            }
            1001 -> {
                if (folderInfo.id == 99L && (folderInfo.folderType == 1002 || folderInfo.folderType == 7)) {
                    PersonRadioNew.playOrPause()
                    return
                }
                // A dissId of -1 opens the recent play page at index 3 with a fresh bundle, so
                // KEY_PRE_FROM_ID is not passed. Other ids go to openFolder with the original
                // extras.
                if (folderInfo.dissId == -1L) {
                    val extraArgs = Bundle().also {
                        it.putInt("index", 3)
                    }
                    NavControllerProxy.navigateWithArgs(MineRecentPlayTitleFragment::class.java, args = extraArgs)
                } else {
                    val dissId: String = folderInfo.dissId.toString()
                    openFolder(dissId, extras)
                }
            }
            // Acts only for id 99, toggling the personal radio. Other ids of this type do nothing.
            1002 -> {
                if (folderInfo.id == 99L) {
                    PersonRadioNew.playOrPause()
                }
            }
            // Always opens the recent play page at index 1 and ignores the passed extras.
            1006 -> {
                val extraArgs = Bundle().also {
                    it.putInt("index", 1)
                }
                NavControllerProxy.navigateWithArgs(MineRecentPlayTitleFragment::class.java, args = extraArgs)
            }
        }
    }

    /**
     * Song, album and song-list favourites open indices 0, 1 and 2 of the favourites page. Any
     * other type falls back to 0.
     */
    private fun onFavItemJumpClick(favItem: MineFavItemV3) {
        val index: Int = when (favItem.type) {
            FavItemType.TYPE_SONG -> 0
            FavItemType.TYPE_ALBUM -> 1
            FavItemType.TYPE_SONG_LIST -> 2
            else -> 0
        }
        val extraArgs = Bundle().also {
            it.putInt("index", index)
        }
        NavControllerProxy.navigateWithArgs(MineFavMusicTitleFragment::class.java, args = extraArgs)
    }

    /**
     * Passes the local item's type straight through as the tab argument.
     */
    private fun onLocalItemJumpClick(localItem: LocalSongSimpleTypeState) {
        val extraArgs = Bundle().also {
            it.putInt("tab", localItem.type)
        }
        NavControllerProxy.navigateWithArgs(LocalMusicV3Fragment::class.java, args = extraArgs)
    }

    /**
     * Maps a folder type to the from id used in the play path and in KEY_PRE_FROM_ID. 1000 and
     * 1001 map to themselves, 1003 and 1012 share one value, and unlisted types give 70.
     */
    private fun transType2FromId(type: Int): Int {
        return when(type) {
            1000 -> 1000
            1001 -> 1001
            1002 -> 42800780
            1003 -> 42800793
            1004 -> 42800794
            1012 -> 42800793
            1013 -> 1096
            else -> 70
        }
    }

    /**
     * Maps a folder type to the report type inside the car info key. Only 1000, 1001, 1002 and
     * 1010 have values, so 1003, for example, reports 0.
     */
    private fun transType2ReportType(type: Int): Int {
        return when(type) {
            1000 -> 10002
            1001 -> 10014
            1002 -> 10004
            1010 -> 10005
            else -> 0
        }
    }

    companion object {
        private const val TAG = "RecentlyPlayedViewHolder"
        /**
         * Payload that the tile adapter checks so it refreshes only the playing icon instead of
         * rebinding the tile.
         */
        const val PAYLOAD_PLAY_STATE = "playState"
    }

    /**
     * One grid tile. It binds any of the three item classes and keeps its play icon in step with
     * the player.
     */
    private class RecentlyPlayedFolderViewHolder(
        itemView: View,
        private val lifecycleScope: LifecycleCoroutineScope?
    ) : RecyclerView.ViewHolder(itemView) {

        private var coverView: CoverWithPlayIconImageView? = itemView.findViewById(R.id.item_mine_recent_fav_cover)
        private val titleView: TextView? = itemView.findViewById(R.id.item_mine_recent_fav_text)

        /**
         * Resolved lazily from the application-scoped ViewModelProvider the first time a type 11
         * folder's play state is checked.
         */
        private val healViewModel by lazy {
            ViewModelProvider(MusicApplication.getInstance()).get(HealViewModel::class.java)
        }

        init {
            // Tile titles are hidden on wide landscape layouts.
            titleView?.visibility = if (!UIResolutionHandle.isWideLand()) View.VISIBLE else View.GONE
            // Each play-state emission re-reads the item stored in the view tag, so the icon
            // follows whatever item is bound at that moment. The collection runs as long as the
            // supplied scope.
            lifecycleScope?.launch {
                ViewModelProvider(MusicApplication.getInstance())
                    .get(PlayerStateViewModel::class.java).getPlayStateFlow()
                    .collect {
                        updatePlayState(itemView.getTag(R.id.song_info_item_data))
                    }
            }
        }

        /**
         * Maps the folder type to the play-list types it may be playing under, then asks the
         * player whether any of them matches the id. Type 1006 compares against the user's uin
         * instead of dissId. Unlisted types return false, and an exception in one check counts as
         * no match for that type only.
         */
        private fun isFolderPlaying(folderInfo: FolderInfo): Boolean {
            val playingTypes: List<Int> = when(folderInfo.folderType) {
                1000,
                1003,
                1012,
                1013 -> listOf(11, 28)
                1001 -> listOf(16, 22, 30)
                1002 -> listOf(5, 10011, 21)
                1006 -> {
                    listOf(17)
                }
                1008 -> {
                    listOf(10)
                }
                1010 -> {
                    listOf(6)
                }
                else -> emptyList()
            }
            val dissOrAlbumId = if(folderInfo.folderType == 1006) {
                UserHelper.uinLong
            } else {
                folderInfo.dissId
            }
            if (playingTypes.isNotEmpty()) {
                return playingTypes.any {
                    try {
                        return@any MusicPlayerHelper.getInstance().isSameSong(
                            it,
                            dissOrAlbumId
                        )
                    } catch (e: Exception) {
                        MLog.e(TAG, "isFolderPlaying exception.", e)
                        return@any false
                    }
                }
            }
            return false
        }

        /**
         * The icon shows playing only when the item matches and isPlaying3 is true. Type 11
         * folders use the heal view model's state alone.
         */
        fun updatePlayState(data: Any?) {
            if (data is FolderInfo) {
                if (data.folderType == 11) {
                    coverView?.setPlaying(healViewModel.isPlaying())
                } else {
                    val isItemPlaying = isFolderPlaying(data)
                    coverView?.setPlaying(isItemPlaying && MusicPlayerHelper.getInstance().isPlaying3)
                }
            } else if (data is MineFavItemV3) {
                val isItemPlaying = isFavItemPlaying(data)
                coverView?.setPlaying(isItemPlaying && MusicPlayerHelper.getInstance().isPlaying3)
            } else if (data is LocalSongSimpleTypeState) {
                val isItemPlaying = isLocalItemPlaying(data.type)
                coverView?.setPlaying(isItemPlaying && MusicPlayerHelper.getInstance().isPlaying3)
            }
        }

        /**
         * The item is kept in a view tag, and every click reads the tag back, so callbacks report
         * the latest bound item. Cover and title taps pass false, and the play icon passes true.
         */
        fun setData2(itemData: Any, callback: (Any?, Boolean) -> Unit) {
            itemView.setTag(R.id.song_info_item_data, itemData)
            coverView?.onCoverClick = {
                callback(itemView.getTag(R.id.song_info_item_data), false)
            }
            titleView?.setOnClickListener {
                callback(itemView.getTag(R.id.song_info_item_data), false)
            }
            updatePlayState(itemData)

            var coverUrl: String? = ""
            if (itemData is FolderInfo) {
                // The cover URL is creatorNick, falling back to displayName when that is empty.
                var folderCover = itemData.creatorNick
                if (folderCover.isEmpty()) {
                    folderCover = itemData.displayName
                }
                // Later checks override this title in order. Type 1006 appends the song type
                // number. A type 2 folder whose trimmed title equals the literal gets a formatted
                // resource string with coverUrl. Deletable folders get the privacy name. Type 10
                // ends with the deleted string.
                titleView?.text = itemData.titleName
                if (itemData.folderType == 1006) {
                    titleView?.text = String.format("%s %d", itemData.titleName, itemData.songType)
                }
                if (itemData.folderType == 2) {
                    if (itemData.titleName?.trim() == "我喜欢") {
                        titleView?.text = Resource.getFormattedString(
                            R.string.my_music_fav_song_list,
                            itemData.coverUrl
                        )
                    }
                }
                if (itemData.isDeletable) {
                    titleView?.text = Resource.getString(R.string.folder_privacy_name)
                }
                if (itemData.folderType == 10
                    || (itemData.isDeletable && itemData.folderType == 2)
                ) {
                    if (itemData.folderType == 10) {
                        titleView?.text = Resource.getString(R.string.profile_master_collect_folder_deleted)
                    }
                }
                // The play icon shows only when the folder has a positive dissId or song type.
                coverView?.setPlayIconVisible(itemData.dissId > 0 || itemData.songType > 0)
                coverUrl = folderCover
            } else if (itemData is MineFavItemV3) {
                // The title is a label plus the song count for each fav type. Unknown types get an
                // empty title.
                val titleText = when (itemData.type) {
                    FavItemType.TYPE_SONG -> {
                        "歌曲 ${itemData.songCount}"
                    }
                    FavItemType.TYPE_ALBUM -> {
                        "专辑 ${itemData.songCount}"
                    }
                    FavItemType.TYPE_SONG_LIST -> {
                        "歌单 ${itemData.songCount}"
                    }
                    else -> {""}
                }
                titleView?.text = titleText
                // The play icon is shown only for favourites that contain songs.
                coverView?.setPlayIconVisible(itemData.songCount > 0)
                coverUrl = itemData.firstUrl
            } else if (itemData is LocalSongSimpleTypeState) {
                val titleText: String = when (itemData.type) {
                    LocalItemType.TYPE_DOWNLOAD -> {
                        "已下载 ${itemData.count}"
                    }
                    LocalItemType.TYPE_SCAN -> {
                        "本地扫描 ${itemData.count}"
                    }
                    LocalItemType.TYPE_CACHE -> {
                        "已缓存 ${itemData.count}"
                    }
                    else -> {
                        ""
                    }
                }
                titleView?.text = titleText
                coverView?.setPlayIconVisible(itemData.count > 0)
                // songInfo may be null, which leaves a null cover URL for setCover.
                coverUrl = itemData.songInfo?.albumUrl
            }
            coverView?.setCover(coverUrl)

            // This is the only path that passes true, so only the play icon triggers playback.
            coverView?.onPlayClick = {

                callback(itemView.getTag(R.id.song_info_item_data), true)
            }
        }
    }

    /**
     * Holds at most three tiles and applies changes with DiffUtil. The callback receives the item,
     * its bind-time position and the play flag.
     */
    private class RecentlyPlayedListAdapter(private val lifecycleScope: LifecycleCoroutineScope?, private val callback: (Any?, Int, Boolean) -> Unit) : RecyclerView.Adapter<RecentlyPlayedFolderViewHolder>() {
        private val items: MutableList<Any> = ArrayList()
        /**
         * Holds the new list while diffing. diffCallback reads both lists, so items must still
         * hold the old list when calculateDiff runs.
         */
        private val pendingItems: MutableList<Any> = ArrayList()

        private val updateCallback = AdapterListUpdateCallback(this)

        /**
         * Folder content counts as equal when type, title, song type and display name match.
         * Fields not listed here are ignored.
         */
        private fun isSameFolderContent(first: FolderInfo, second: FolderInfo): Boolean {
            return first.folderType == second.folderType
                    && first.titleName == second.titleName
                    && first.songType == second.songType
                    && first.displayName == second.displayName
        }

        private val diffCallback: DiffUtil.Callback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return items.size
            }

            override fun getNewListSize(): Int {
                return pendingItems.size
            }

            // Only two FolderInfo with the same dissId match. Fav and local items never match, so
            // DiffUtil removes and reinserts them on every setData.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = items.getOrNull(oldItemPosition)
                val new = pendingItems.getOrNull(newItemPosition)
                return old is FolderInfo && new is FolderInfo && old.dissId == new.dissId
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = items.getOrNull(oldItemPosition)
                val new = pendingItems.getOrNull(newItemPosition)
                val r =
                    old is FolderInfo && new is FolderInfo && isSameFolderContent(old, new)
                return r
            }
        }

        /**
         * There is a single view type, the layout id itself, which onCreateViewHolder inflates
         * directly.
         */
        override fun getItemViewType(position: Int): Int {
            return R.layout.item_mine_recent_and_fav
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentlyPlayedFolderViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return RecentlyPlayedFolderViewHolder(view, lifecycleScope)
        }

        /**
         * A payload bind refreshes only the play icon, and only when PAYLOAD_PLAY_STATE is
         * present. Empty payloads fall through to the full bind.
         */
        override fun onBindViewHolder(holder: RecentlyPlayedFolderViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                if (payloads.contains(PAYLOAD_PLAY_STATE)) {
                    holder.updatePlayState(items[position])
                }
            }
        }

        override fun onBindViewHolder(holder: RecentlyPlayedFolderViewHolder, position: Int) {
            // position is captured at bind time and passed with each click from this tile.
            holder.setData2(items[position]) { it, needToPlay ->
                callback(it, position, needToPlay)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The steps must run in order: fill pendingItems, diff against the old items, then replace
         * items before dispatching. That way the adapter reports the new size when RecyclerView
         * applies the changes.
         */
        fun setData(dataList: List<Any>) {
            MLog.d("RecentlyPlayedListAdapter", "setData: $dataList")
            pendingItems.clear()
            // Keeps at most three items. updateItem already cuts its lists to one or two.
            pendingItems.addAll(dataList.take(3))

            val diff = DiffUtil.calculateDiff(diffCallback)

            items.clear()
            items.addAll(pendingItems)

            diff.dispatchUpdatesTo(updateCallback)
        }
    }
}
