/*
 * Drives one detail page for a folder, singer, album, "51" or rank list, choosing a detail view
 * model and a layout from the "type" argument. onCreateContentView parses the arguments and leaves
 * the page if type or id is blank. onViewCreated passes arguments and saved state to the view
 * model and wires the header, control buttons and song list. onTransitionEnd (or a restore) then
 * starts loadData, and showData fills the header once a DetailProfile arrives. The type, id,
 * title, folderId and playListType fields are shared by every later step: statistics, play-state
 * labels, tabs and locating the playing song. Song, album and order data come back through view
 * model flows that the fragment collects, while the list holds extra load-up and load-more rows
 * around the songs.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.youngmode.YoungModeAbility
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.FootDataInternal
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.utils.Util4Car
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.common.CommonEmptyCleanViewHolder
import com.tencent.qqmusiccar.v2.common.CommonFolderCleanViewHolder
import com.tencent.qqmusiccar.v2.common.FootSpacerCleanViewHolder
import com.tencent.qqmusiccar.v2.common.song.PullToRefreshTouchListener
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableFromFragment
import com.tencent.qqmusiccar.v2.ext.dp
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.getIntSafe
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setRoundRectRipple
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.fragment.GridSpaceParamHelper
import com.tencent.qqmusiccar.v2.fragment.GridType
import com.tencent.qqmusiccar.v2.model.config.ContentReportConfig
import com.tencent.qqmusiccar.v2.transformations.RoundedCornersTransformation
import com.tencent.qqmusiccar.v2.ui.dialog.LoadingDialog
import com.tencent.qqmusiccar.v2.ui.dialog.ProgramRangeSelectDialog
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleListSelectorDialog
import com.tencent.qqmusiccar.v2.ui.locate.ListLocatePresenter
import com.tencent.qqmusiccar.v2.ui.locate.LocateFuncProvider
import com.tencent.qqmusiccar.v2.utils.AnimHelper
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.showEllipseText
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.UILoadState
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayListState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import com.tencent.qqmusiccar.v3.common.song.SongInfoCleanAdapter
import com.tencent.qqmusiccar.v3.data.detail.DetailProfile
import com.tencent.qqmusiccar.v3.data.detail.ProfileType
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import com.tencent.qqmusiccar.v3.fragment.BaseLoadStateFragment
import com.tencent.qqmusiccar.v3.fragment.common.SelectSongFragment
import com.tencent.qqmusiccar.v3.fragment.personalpreferences.PersonalPreferencesDialogFragment
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase
import com.tencent.qqmusiccar.v3.view.IconTextView
import com.tencent.qqmusiccar.v3.view.ProfileDescDialog
import com.tencent.qqmusiccar.v3.viewmodel.BaseLoadStateViewModel
import com.tencent.qqmusiccar.v3.viewmodel.detail.Album51DetailV3ViewModel
import com.tencent.qqmusiccar.v3.viewmodel.detail.AlbumDetailV3ViewModel
import com.tencent.qqmusiccar.v3.viewmodel.detail.BaseDetailViewModel
import com.tencent.qqmusiccar.v3.viewmodel.detail.FolderDetailV3ViewModel
import com.tencent.qqmusiccar.v3.viewmodel.detail.RankDetailV3ViewModel
import com.tencent.qqmusiccar.v3.viewmodel.detail.SingerDetailV3ViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

import kotlin.math.abs

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Open page fragment whose subclasses are chosen per type by getFragmentClass. It also implements
 * the skin callback, so applySkin re-applies skin-dependent backgrounds and the subtitle icon
 * tint.
 */
@QQMusicCarNavDestination
open class DetailCommonSongListFragment : BaseLoadStateFragment<DetailProfile>(), SkinCompatSupportable {
    /**
     * type is the page kind ("folder", "singer", "51", "album", "rank"). detailViewModel reads it
     * lazily, so it must hold its argument value before detailViewModel is first touched. After
     * that first read, a later change of type does not swap the view model.
     */
    private var type = ""
    /**
     * id and title come from the arguments. A blank id makes parseArguments leave the page. For
     * singers, initViews empties title, and updateLiveStreamerUi or updateAlbumControls may
     * replace it later.
     */
    private var id = ""
    private var title = ""

    /**
     * Width and height for every compound icon set through setIcon, computed once on first use.
     */
    internal val iconSize by lazy { 13.dp }

    /**
     * Runs when the pull gesture fires on the list. addLoadUpItemIfNeed stops the refresh
     * indicator and adds or drops the load-up row, and its answer (whether the view model can load
     * earlier items) is the listener's result.
     */
    private val pullToRefreshListener = PullToRefreshTouchListener {
        // Every method and callback here opens with this guard: when the tested bit of the
        // switches3 entry is set and the proxy reports the call as supported, the proxy's result
        // is returned and the rest of the body is skipped. Otherwise the normal code runs.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[473].toInt() shr 1 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26186)
            if (proxyRet.isSupported) {
                return@PullToRefreshTouchListener proxyRet.result as Boolean
            }
        }
        addLoadUpItemIfNeed()
    }

    /**
     * Picks the view model class from type and scopes it to this fragment through
     * ViewModelProvider(this). Being lazy, the first read fixes the choice, so parseArguments sets
     * type before it touches detailViewModel. An unknown type yields null, which turns every later
     * detailViewModel?. call into a no-op.
     */
    val detailViewModel: BaseDetailViewModel? by lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[464].toInt() shr 2 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26115)
            if (proxyRet.isSupported) {
                return@lazy proxyRet.result as BaseDetailViewModel?
            }
        }
        when (type) {
            "folder" -> {
                ViewModelProvider(this).get(FolderDetailV3ViewModel::class.java)
            }
            "singer" -> {
                ViewModelProvider(this).get(SingerDetailV3ViewModel::class.java)
            }
            "51", "album" -> {
                // "51" and "album" share a branch but get different view model classes, so
                // album-only features that use "as? AlbumDetailV3ViewModel" casts depend on which
                // class is created here.
                if (type == "51") {
                    ViewModelProvider(this).get(Album51DetailV3ViewModel::class.java)
                } else {
                    ViewModelProvider(this).get(AlbumDetailV3ViewModel::class.java)
                }
            }
            "rank" -> {
                ViewModelProvider(this).get(RankDetailV3ViewModel::class.java)
            }
            else -> {
                // With no view model, createViewModel also returns null, and loadData, playAll and
                // collect do nothing.
                null
            }
        }
    }

    /**
     * Both are process-wide instances from getInstance(), not scoped to this fragment, so state
     * such as the current play list is shared with other pages.
     */
    private val userViewModel by lazy { MineUserDataViewModel.getInstance() }
    private val playerStateViewModel by lazy { PlayerStateViewModel.getInstance() }

    /**
     * Stays null until initDataView finds it. Every use goes through ?. so calls made before then
     * are silently skipped.
     */
    internal var recyclerView: RecyclerView? = null

    /**
     * Owns all list rows: songs, albums in grid mode, the load-up item, the load-more row and the
     * foot spacer. Its extraInfo intent carries per-page display and statistics options.
     */
    internal var songListAdapter: SongInfoCleanAdapter? = null
    /**
     * Header and control views are looked up in initViews. The internal ones are also reachable
     * from other classes in this package, such as the collect-state updater built in initViews.
     */
    private var coverImage: ImageView? = null
    private var controlBackground: View? = null
    private var topBackground: View? = null
    private var playAllText: TextView? = null
    private var playAllIcon: ImageView? = null
    private var downloadButton: IconTextView? = null
    internal var hotNewButton: IconTextView? = null
    private var hotNewContainer: FrameLayout? = null
    private var selectionsButton: IconTextView? = null
    /**
     * vipText and vipIcon are looked up in onViewCreated only after initViews has run, so
     * initViews' own visibility changes on them see null.
     */
    private var vipText: TextView? = null
    private var vipIcon: ImageView? = null
    private var titleText: TextView? = null
    private var contentText: TextView? = null
    private var playAllButton: IconTextView? = null
    internal var collectButton: IconTextView? = null
    private var downloadIconButton: IconTextView? = null
    private var buttonSpace: View? = null
    private var reportEntrance: AppCompatImageView? = null

    /**
     * Shown only by setupPersonalPreference. Otherwise they keep the visibility set in the layout.
     */
    private var subtitleText: TextView? = null
    private var subtitleIcon: ImageView? = null

    /**
     * Created in initDataView with a LocateFuncProvider that finds the playing song in this list.
     */
    private var locatePresenter: ListLocatePresenter? = null

    /**
     * Set to true when the collect button is tapped and read by isCollected. Nothing in this class
     * sets it back to false.
     */
    private var collected = false
    /**
     * At most one of these two collectors is left running: observeSongListState and
     * observeAlbumTabState each cancel both jobs before launching their own.
     */
    private var songListJob: Job? = null
    private var albumTabJob: Job? = null
    /**
     * Tracks whether the page title currently shows the header title because the app bar is
     * collapsed past half its range. It prevents setting the same title on every offset callback.
     */
    private var titleShown = false
    /**
     * Filled from the profile in showData. Until then both are 0, so updatePlayState matches no
     * play list and reportPageExposure skips its report.
     */
    private var playListType = 0
    private var folderId = 0L

    /**
     * Timestamp of the last accepted showSelectOrder tap, used for its 1000 ms debounce.
     */
    private var lastClickTime = 0L
    internal var appBarLayout: AppBarLayout? = null
    private var tabLayout: TopListTabLayout? = null

    /**
     * Page style handed to the base fragment, always PADDING unless the proxy supplies another.
     */
    override fun getPageStyle(): BaseFragment.PageStyle {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[459].toInt() shr 4 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26077)
            if (proxyRet.isSupported) {
                return proxyRet.result as BaseFragment.PageStyle
            }
        }
        return BaseFragment.PageStyle.PADDING
    }

    companion object {
        /**
         * Maps a type argument to its subclass: "51" gets FivePointOneDetailFragment, and any
         * other unknown string gets null, so callers must handle a missing page class.
         */
        fun getFragmentClass(type: String): Class<out DetailCommonSongListFragment>? {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[461].toInt() shr 7 and 1 > 0) {
                val proxyRet = SwordProxy.proxyOneArg(type, this, 26096)
                if (proxyRet.isSupported) {
                    return proxyRet.result as Class<out DetailCommonSongListFragment>?
                }
            }
            return when (type) {
                "folder" -> FolderDetailFragment::class.java
                "singer" -> SingerDetailFragment::class.java
                "51" -> FivePointOneDetailFragment::class.java
                "rank" -> RankDetailFragment::class.java
                "album" -> AlbumDetailFragment::class.java
                else -> null
            }
        }
    }

    /**
     * Reads type, id, title and quality from the arguments. A missing "type" keeps the current
     * value, a missing id or title becomes "", and quality defaults to -1. Returns true after
     * navigating up when type or id is blank. Callers then stop: onCreateContentView returns no
     * view.
     */
    private fun parseArguments(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[453].toInt() shr 3 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26028)
            if (proxyRet.isSupported) {
                return proxyRet.result as Boolean
            }
        }
        arguments?.let { bundle ->
            type = bundle.getString("type", type)
            id = bundle.getString("id", "")
            title = bundle.getString("title", "")
            // Reading detailViewModel here is its first read on the normal path, so type is
            // already assigned and the right view model class gets created.
            detailViewModel?.setQuality(bundle.getIntSafe("quality", -1))
        }
        MLog.d("DetailCommonSongListFragment", "onViewCreated type = $type, id = $id, title = $title")
        if (type.isBlank() || id.isBlank()) {
            NavControllerProxy.navigateUp()
            return true
        }
        return false
    }

    /**
     * Called with each loaded profile. It fills the cover, title and description, resets the
     * statistics source ids, sets play-all labels, applies type-specific controls, then reapplies
     * the young-mode hiding, skin and exposure report. It can run more than once for one page, so
     * each step must stand being repeated.
     */
    override fun showData(data: DetailProfile) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[454].toInt() shr 4 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(data, this, 26037)
            if (proxyRet.isSupported) {
                return
            }
        }
        getLoadStateView()?.hideState()
        // Singer avatars get 25dp rounded corners through RoundedCorners, and other covers get a
        // 9dp RoundedCornersTransformation. The placeholder drawable is loaded as a thumbnail
        // request with the same transform, so it matches the final image's shape.
        coverImage?.let {
            val options = RequestOptions()
                .transform(
                    CenterCrop(),
                    if (type == "singer") RoundedCorners(25.dp)
                    else RoundedCornersTransformation(9.dp, 0)
                ) as RequestOptions
            val placeholderRes = if (type == "singer") R.drawable.icon_singer_avatar else R.drawable.icon_default_cover
            val placeholderRequest = GlideApp.with(it).load(placeholderRes).apply(options)
            GlideApp.with(it)
                .load(data.pic)
                .apply(options)
                .thumbnail(placeholderRequest)
                .into(it)
        }

        titleText?.text = data.title
        // With no description line, adjustMargins narrows the title and button spacing to 6.5dp so
        // the header doesn't leave an empty gap.
        if (data.content.isEmpty()) {
            adjustMargins()
        }
        // In young mode the description is plain text with no ellipsis handling and no tap action.
        if (checkYoungMode()) {
            contentText?.text = data.content
        } else {
            // Album profiles ellipsize the description to one line with the trailing icon, and
            // tapping it opens singer selection. Other profiles clear any earlier listener first,
            // because showData can run again with a different profile.
            if (data.profileType == ProfileType.ALBUM.ordinal) {
                contentText?.text = data.content
                contentText.showEllipseText(data.content, 1, 1f, true) showSinger@{
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[451].toInt() shr 6 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyOneArg(null, this, 26015)
                        if (proxyRet.isSupported) {
                            return@showSinger
                        }
                    }
                    showSelectSinger()
                }
            } else {
                contentText?.setOnClickListener(null)
                val profileType = data.profileType
                // The trailing icon is shown only for artist or live-streamer profiles that have a
                // subtitle, since that subtitle is the URL openProfileDescription opens.
                val includeIcon = (profileType == ProfileType.ARTIST.ordinal ||
                        profileType == ProfileType.LiveStreamer.ordinal) &&
                        !data.subtitle.isNullOrEmpty()
                contentText.showEllipseText(data.content, 1, 1f, includeIcon) showDesc@{
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[480].toInt() shr 6 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyOneArg(null, this, 26247)
                        if (proxyRet.isSupported) {
                            return@showDesc
                        }
                    }
                    openProfileDescription()
                }
            }
        }

        // Pops the four values getFromId can return, then pushes the current one, so repeated
        // showData calls leave exactly one source id for this page on the stack.
        listOf(1004, 42800589, 312, 296).forEach { popFrom(it) }
        pushFrom(getFromId())

        // Initial labels with the total count. updatePlayState just below may replace them with a
        // pause or resume label.
        playAllButton?.text = "全部播放 ${data.totalNumber}"
        playAllText?.text = "全部播放 ${data.totalNumber}"

        collectButton?.visibility = if (data.showCollect) View.VISIBLE else View.GONE

        // folderId and playListType must be set before updatePlayState, which compares them with
        // the player's current play list. Reports and the locate provider read them too.
        folderId = data.playListId
        playListType = data.playListType
        updatePlayState(playerStateViewModel.playListStateFlow.value)
        // Album-like pages adjust their controls by profile kind. Singer pages rebuild tabs or the
        // live-streamer layout, then ask for their content.
        when (type) {
            "album", "51" -> {
                updateAlbumControls(data.profileType)
            }
            "singer" -> {
                updateLiveStreamerUi(data.profileType)
                // The singer's songs (or albums) are asked for once the profile has loaded.
                detailViewModel?.onEnterPage()
            }
        }
        // A non-empty title from the arguments or from the type-specific branches above becomes
        // the page title. Singer pages enter with an empty title unless updateLiveStreamerUi set
        // one.
        if (title.isNotEmpty()) {
            setPageTitle(title)
        }
        // Posted so the title and buttons have been measured before adjustTitleWidth compares
        // their widths.
        titleText?.post {
            adjustTitleWidth()
        }
        // The content-report entrance follows the remote config on every showData call, before
        // young mode may hide it again.
        reportEntrance?.visibility = if (ContentReportConfig.canShowContentReport()) View.VISIBLE else View.GONE
        // Run again because the per-type branches above can re-show buttons that young mode must
        // keep hidden.
        hideControlsForYoung()
        getLoadStateView()?.hideState()
        // Singer pages skip applySkin here. Their list background is decided by the tab and
        // live-streamer state instead.
        if (type != "singer") {
            applySkin()
        }
        reportPageExposure()
        setupPersonalPreference()
    }

    // 标题过长时隐藏下载和收藏按钮的文字
    private fun adjustTitleWidth() {
        // Adds the widths of the download, play-all and collect buttons plus 30dp, and clears the
        // download and collect labels when the measured title is non-zero but narrower than that
        // sum. Example: widths 100, 220 and 140 px plus 45 px (30dp at 1.5x density) give 505. A
        // 400 px title is below that, so both labels become empty. A width of 0 means not measured
        // yet, so nothing changes.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[459].toInt() shr 6 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(this, null, 26079)
            if (proxyRet.isSupported) {
                return
            }
        }
        val showWidth =
            (downloadIconButton?.width ?: 0) +
            (playAllButton?.measuredWidth ?: 0) +
            (collectButton?.measuredWidth ?: 0) +
            30.dp
        val titleWidth = titleText?.measuredWidth ?: 0
        MLog.d("DetailCommonSongListFragment", "title?.measuredWidth=$titleWidth, showWidth=$showWidth")
        if (titleWidth != 0 && titleWidth < showWidth) {
            downloadIconButton?.text = ""
            collectButton?.text = ""
        }
    }

    /**
     * For a live-streamer profile it sets a fixed page title, hides the description and tabs,
     * hides folder icons and switches straight to the grid (index 1). Any other singer gets the
     * two-tab layout: songs at 0 and albums at 1, matching switchContentLayout's branches.
     */
    private fun updateLiveStreamerUi(profileType: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[456].toInt() shr 2 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(profileType, this, 26051)
            if (proxyRet.isSupported) {
                return
            }
        }
        if (profileType == ProfileType.LiveStreamer.ordinal) {
            title = "主播详情"
            setPageTitle("主播详情")
            contentText?.visibility = View.GONE
            adjustMargins()
            tabLayout?.visibility = View.GONE
            songListAdapter?.extraInfo?.putExtra(
                "KEY_ICON_SHOW_TYPE",
                CommonFolderCleanViewHolder.Companion.IconShowType.HIDE.ordinal
            )
            switchTab(1)
        } else {
            contentText?.visibility = View.VISIBLE
            tabLayout?.visibility = View.VISIBLE
            // Existing tabs are removed first because showData can call this again for the same
            // page. Without that, setTabs would add a second song/album pair.
            tabLayout?.removeAllTabs()
            songListAdapter?.extraInfo?.putExtra(
                "KEY_ICON_SHOW_TYPE",
                CommonFolderCleanViewHolder.Companion.IconShowType.PUBLISH_TIME.ordinal
            )
            val tabList = listOf("歌曲", "专辑")
            // Selected tabs use the larger medium style in color c1, unselected ones the body
            // style in c3.
            tabLayout?.setSelectedStyle(TopListTabLayout.TabItemStyle(TextSizeAndWeight.TitleM32M, R.color.c1))
                ?.setUnselectedStyle(TopListTabLayout.TabItemStyle(TextSizeAndWeight.BodyL32R, R.color.c3))
                ?.setTabs(tabList)
                ?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        val switches3 = SwordSwitches.switches3
                        if (switches3 != null && switches3[469].toInt() shr 3 and 1 > 0) {
                            val proxyRet = SwordProxy.proxyOneArg(tab, this, 26156)
                            if (proxyRet.isSupported) {
                                return
                            }
                        }
                        // Tab selection is the only path from the tab bar to switchTab. A null tab
                        // falls back to the song list at position 0.
                        switchTab(tab?.getPosition() ?: 0)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        val switches3 = SwordSwitches.switches3
                        if (switches3 != null && switches3[469].toInt() shr 4 and 1 > 0) {
                            val proxyRet = SwordProxy.proxyOneArg(tab, this, 26157)
                            if (proxyRet.isSupported) {
                                return
                            }
                        }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        val switches3 = SwordSwitches.switches3
                        if (switches3 != null && switches3[469].toInt() shr 5 and 1 > 0) {
                            val proxyRet = SwordProxy.proxyOneArg(tab, this, 26158)
                            if (proxyRet.isSupported) {
                                return
                            }
                        }
                    }
                })
            (detailViewModel as? SingerDetailV3ViewModel)?.let { viewModel ->
                tabLayout?.getTabAt(viewModel.tab)?.let {
                    tabLayout?.selectTab(it)
                }
            }
        }
    }

    /**
     * Reports page exposure with the type's own statistics id and folderId as resource. It is
     * skipped for unknown types and while folderId is still 0. That happens when onResume runs
     * before showData has stored the profile's play list id.
     */
    private fun reportPageExposure() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[458].toInt() shr 2 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26067)
            if (proxyRet.isSupported) {
                return
            }
        }
        val mid = when (type) {
            "folder" -> 5010406
            "singer" -> 5010262
            "51" -> 5011865
            "rank" -> 5010395
            "album" -> 5010687
            else -> 0
        }
        if (mid == 0) return
        if (folderId == 0L) return
        ExposureStatistics
            .obtainByType(mid)
            .addResId(folderId)
            .addTjReport(uiArgs.tjReport)
            .addExtArgs(uiArgs.extArgs)
            .submit()
    }

    /**
     * Reported only on singer pages when the album grid is shown, using the view model's current
     * profile id (0 if none) rather than folderId.
     */
    private fun reportSingerExposure() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[458].toInt() shr 5 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26070)
            if (proxyRet.isSupported) {
                return
            }
        }
        val mid = if (type == "singer") 5017293 else 0
        if (mid == 0) return
        ExposureStatistics
            .obtainByType(mid)
            .addResId(
                detailViewModel?.uiState?.value?.data?.playListId ?: 0L
            )
            .submit()
    }

    /**
     * Sends a one-based position in a type-specific field: int11 for singer pages and int7 for
     * album pages. Other types send nothing. Callers pass the chosen order option's index, so
     * picking index 1 reports 2.
     */
    private fun reportSongClick(index: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[458].toInt() shr 4 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(index, this, 26069)
            if (proxyRet.isSupported) {
                return
            }
        }
        when (type) {
            "singer" -> {
                ClickStatistics
                    .obtainByType(1011578)
                    .addResIdLong(folderId)
                    .addInt11(index + 1)
                    .submit()
            }
            "album" -> {
                ClickStatistics.obtainByType(1018593)
                    .addResIdLong(folderId)
                    .addInt7(index + 1)
                    .submit()
            }
        }
    }

    /**
     * Reports taps on download-all with the profile's play list id, or 0 when no profile is
     * loaded. Unknown types report nothing. "51" and "album" share a statistics id.
     */
    private fun reportSongListClick() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[458].toInt() shr 3 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26068)
            if (proxyRet.isSupported) {
                return
            }
        }
        val mid = when (type) {
            "folder" -> 1011735
            "singer" -> 1018574
            "51", "album" -> 1011748
            "rank" -> 1011702
            else -> 0
        }
        if (mid == 0) return
        ClickStatistics.obtainByType(mid)
            .addResIdLong(detailViewModel?.uiState?.value?.data?.playListId ?: 0L)
            .submit()
    }

    /**
     * Source id pushed in showData. "51" and "album" share one value, so popFrom in showData
     * covers both.
     */
    override fun getFromId(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[459].toInt() shr 3 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26076)
            if (proxyRet.isSupported) {
                return proxyRet.result as Int
            }
        }
        return when (type) {
            "folder" -> 42800589
            "singer" -> 312
            "51" -> 1004
            "rank" -> 296
            "album" -> 1004
            else -> 0
        }
    }

    // 0 为歌曲列表，1 为专辑网格
    private fun switchContentLayout(type: Int) {
        // Clears all rows first so items of one kind never render in the other layout, then
        // removes every item decoration. Index 0 is removed repeatedly because each removal shifts
        // the rest down. The singer view model is told the tab before the new collector starts.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[456].toInt() shr 4 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(type, this, 26053)
            if (proxyRet.isSupported) {
                return
            }
        }
        songListAdapter?.clear()
        while ((recyclerView?.itemDecorationCount ?: 0) > 0) {
            recyclerView?.removeItemDecorationAt(0)
        }
        val viewModel = detailViewModel as? SingerDetailV3ViewModel
        viewModel?.switchTab(type)
        when (type) {
            0 -> {
                controlBackground?.visibility = View.VISIBLE
                topBackground?.visibility = View.VISIBLE
                playAllText?.visibility = View.VISIBLE
                playAllIcon?.visibility = View.VISIBLE
                downloadButton?.visibility = View.VISIBLE
                hotNewButton?.visibility = View.VISIBLE

                // The VIP line returns only when it already holds text and young mode is off.
                // Otherwise it stays hidden even on the song tab.
                if (hasSubtitleText()) {
                    vipText?.visibility = View.VISIBLE
                    vipIcon?.visibility = View.VISIBLE
                } else {
                    vipText?.visibility = View.GONE
                    vipIcon?.visibility = View.GONE
                }

                // Song mode gets the rounded skin background and a vertical list.
                // observeSongListState then replaces the album collector.
                recyclerView?.background = SkinCompatResources.getDrawable(
                    context,
                    R.drawable.skin_md2_all_radius_0dp
                )
                recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                observeSongListState()
            }
            1 -> {
                controlBackground?.visibility = View.GONE
                topBackground?.visibility = View.GONE
                playAllText?.visibility = View.GONE
                playAllIcon?.visibility = View.GONE
                downloadButton?.visibility = View.GONE
                hotNewButton?.visibility = View.GONE
                vipText?.visibility = View.GONE
                vipIcon?.visibility = View.GONE

                // Grid mode drops the list background and sizes columns from the current list
                // width with a 7dp gap. If the list has not been laid out, a width of 0 is what
                // gets passed in.
                recyclerView?.background = null
                val params = GridSpaceParamHelper.computeLayoutParams(
                    recyclerView?.width ?: 0,
                    DensityUtils.getDimenPixelSize(R.dimen.dp_7),
                    GridSpaceParamHelper.getSpanCount(GridType.SINGER),
                    null
                )
                val layoutManager = GridLayoutManager(
                    context,
                    GridSpaceParamHelper.getSpanCount(GridType.SINGER),
                    RecyclerView.VERTICAL,
                    false
                )
                // Helper rows take a whole row, and albums take one cell each. With 4 columns, a
                // load-more row at position 12 spans all 4, while album rows 0 to 11 fill three
                // rows of 4.
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val switches3 = SwordSwitches.switches3
                        if (switches3 != null && switches3[470].toInt() shr 1 and 1 > 0) {
                            val proxyRet = SwordProxy.proxyOneArg(position, this, 26162)
                            if (proxyRet.isSupported) {
                                return proxyRet.result as Int
                            }
                        }
                        // A position past the data, such as one added by the adapter itself,
                        // yields null and takes one cell.
                        val data = songListAdapter?.getAllData()?.getOrNull(position)

                        return if (data != null && (data is DetailLoadUpItem || data is LoadMoreInternal ||
                            data is FootDataInternal || data is UILoadState)) {
                            params.spanCount
                        } else {
                            1
                        }
                    }
                }
                recyclerView?.layoutManager = layoutManager
                recyclerView?.addItemDecoration(
                    GridSpaceItemDecoration(
                        params.spanCount,
                        DensityUtils.getDimenPixelSize(R.dimen.dp_7),
                        params.columnSpacing
                    )
                )
                // The album collector starts after the layout manager is in place, followed by the
                // singer exposure and the click types the album cells report.
                observeAlbumTabState()
                reportSingerExposure()
                updateStatisticsExtra()
            }
        }
    }

    /**
     * Stores JSON maps of the form {"clicktype": n} in the adapter extras for the jump and play
     * clicks on album cells. Non-singer pages store 0 for both.
     */
    private fun updateStatisticsExtra() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[458].toInt() shr 6 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26071)
            if (proxyRet.isSupported) {
                return
            }
        }
        val jumpClickType = if (type == "singer") 1018597 else 0
        val playClickType = if (type == "singer") 1018598 else 0
        songListAdapter?.extraInfo?.let { extra ->
            extra.putExtra(
                "jumpClickStatistics",
                GsonHelper.objectToString(mapOf("clicktype" to jumpClickType))
            )
            extra.putExtra(
                "playClickStatistics",
                GsonHelper.objectToString(mapOf("clicktype" to playClickType))
            )
        }
    }

    /**
     * True only when young mode is off and the VIP text view already holds text set by showVipTip.
     * An unset or null view counts as no text.
     */
    private fun hasSubtitleText(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[454].toInt() shr 7 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26040)
            if (proxyRet.isSupported) {
                return proxyRet.result as Boolean
            }
        }
        return (!checkYoungMode() && (vipText?.text?.length ?: 0) > 0)
    }

    /**
     * Expands the app bar and stops any fling. The layout swap is then posted and wrapped in
     * updateWhenNotScroll, so the list is never cleared and re-laid out while a scroll is still
     * settling.
     */
    internal fun switchTab(index: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[456].toInt() shr 3 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(index, this, 26052)
            if (proxyRet.isSupported) {
                return
            }
        }
        MLog.d("DetailCommonSongListFragment", "switchTab: $index")
        appBarLayout?.setExpanded(true, true)
        recyclerView?.stopScroll()
        recyclerView?.post {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[461].toInt() shr 6 and 1 > 0) {
                val proxyRet = SwordProxy.proxyMoreArgs(
                    arrayOf(this@DetailCommonSongListFragment, index),
                    null,
                    26095
                )
                if (proxyRet.isSupported) {
                    return@post
                }
            }
            songListAdapter?.updateWhenNotScroll {
                switchContentLayout(index)
            }
        }
    }

    /**
     * Sets both the title's top margin and the button space's bottom margin to 6.5dp. Views whose
     * params are not margin params keep their layout.
     */
    private fun adjustMargins() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[454].toInt() shr 6 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26039)
            if (proxyRet.isSupported) {
                return
            }
        }
        titleText?.let {
            it.layoutParams = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = 6.5f.dpToPxInt()
            }
        }
        buttonSpace?.let {
            it.layoutParams = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                bottomMargin = 6.5f.dpToPxInt()
            }
        }
    }

    /**
     * Looks up header and control views, attaches tap effects and listeners, tracks the app bar
     * offset, and applies the type's starting control set. It then starts collecting play state
     * and VIP tips. It runs before initDataView, so recyclerView is still null here, and the
     * singer branch's background change does not take effect.
     */
    private fun initViews(view: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[455].toInt() and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(view, this, 26041)
            if (proxyRet.isSupported) {
                return
            }
        }
        controlBackground = view.findViewById(R.id.detail_songlist_control_bg)
        topBackground = view.findViewById(R.id.detail_top_bg)
        playAllText = view.findViewById(R.id.detail_control_play_all)
        playAllIcon = view.findViewById(R.id.detail_control_play_all_iv)
        downloadButton = view.findViewById(R.id.detail_control_download)
        hotNewButton = view.findViewById(R.id.detail_control_hot_new)
        hotNewContainer = view.findViewById(R.id.detail_control_hot_new_container)
        selectionsButton = view.findViewById(R.id.detail_control_selections)
        coverImage = view.findViewById(R.id.detail_songlist_cover)
        titleText = view.findViewById(R.id.detail_songlist_title)
        contentText = view.findViewById(R.id.detail_songlist_content)
        playAllButton = view.findViewById(R.id.detail_play_all)
        collectButton = view.findViewById(R.id.detail_collect)
        downloadIconButton = view.findViewById(R.id.detail_download)
        buttonSpace = view.findViewById(R.id.detail_button_space)
        reportEntrance = view.findViewById(R.id.detail_report_entrance)

        subtitleText = view.findViewById(R.id.common_secondary_page_subtitle)
        subtitleIcon = view.findViewById(R.id.common_secondary_page_subtitle_icon)

        // The top background comes from the skin resources so applySkin can reload it after a skin
        // change.
        topBackground?.background = SkinCompatResources.getDrawable(
            context,
            R.drawable.skin_md2_top_radius_9dp
        )
        initHotAndNewSetting(view)
        downloadButton?.setRoundRectRipple()?.setIconScaleEffect()
        selectionsButton?.setRoundRectRipple()?.setIconScaleEffect()
        playAllIcon?.setIconScaleEffect()
        playAllText?.setIconScaleEffect()
        playAllButton?.setIconScaleEffect()
        downloadIconButton?.setIconScaleEffect()
        reportEntrance?.setIconScaleEffect()
        // The play-all button, text and icon all call the same playAll. Which of them is visible
        // depends on type and profile kind.
        playAllButton?.setOnClickListener { v ->
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[460].toInt() and 1 > 0) {
                val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, v), null, 26081)
                if (proxyRet.isSupported) {
                    return@setOnClickListener
                }
            }
            detailViewModel?.playAll()
        }
        playAllText?.setOnClickListener { v ->
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[460].toInt() shr 1 and 1 > 0) {
                val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, v), null, 26082)
                if (proxyRet.isSupported) {
                    return@setOnClickListener
                }
            }
            detailViewModel?.playAll()
        }
        playAllIcon?.setOnClickListener { v ->
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[460].toInt() shr 2 and 1 > 0) {
                val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, v), null, 26083)
                if (proxyRet.isSupported) {
                    return@setOnClickListener
                }
            }
            detailViewModel?.playAll()
        }
        collectButton?.setOnClickListener { v ->
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[460].toInt() shr 3 and 1 > 0) {
                val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, v), null, 26084)
                if (proxyRet.isSupported) {
                    return@setOnClickListener
                }
            }
            collected = true
            // The collect tap sets the local flag and asks the view model to collect. Singer pages also
            // mark the user data as refreshing.
            detailViewModel?.collect()
            if (type == "singer") {
                MineUserDataViewModel.getInstance().setRefreshing(true)
            }
        }
        // the button follows the collected state that the view model keeps
        lifecycleScope.launch {
            detailViewModel?.loadingStateFlow?.collectLatest(ProfileCollectUpdater(this@DetailCommonSongListFragment)::invoke)
        }
        // Both download entries open the same select-songs flow through showDownloadAll.
        downloadIconButton?.setOnClickListener { v ->
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[460].toInt() shr 4 and 1 > 0) {
                val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, v), null, 26085)
                if (proxyRet.isSupported) {
                    return@setOnClickListener
                }
            }
            showDownloadAll()
        }
        downloadButton?.setOnClickListener { v ->
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[460].toInt() shr 5 and 1 > 0) {
                val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, v), null, 26086)
                if (proxyRet.isSupported) {
                    return@setOnClickListener
                }
            }
            showDownloadAll()
        }
        reportEntrance?.setOnClickListener { v ->
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[460].toInt() shr 6 and 1 > 0) {
                val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, v), null, 26087)
                if (proxyRet.isSupported) {
                    return@setOnClickListener
                }
            }
            showContentReport()
        }
        val scroller = view.findViewById<AppBarLayout>(R.id.detail_scroller)
        // Swaps the page title when the app bar is collapsed at least halfway. Example: range 400
        // and offset -210 give 210 >= 200, so the header title becomes the page title once.
        // Dropping back under half restores title. A zero range and an empty title both leave the
        // page title alone.
        scroller?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[460].toInt() shr 7 and 1 > 0) {
                val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, appBar, verticalOffset), null, 26088)
                if (proxyRet.isSupported) {
                    return@OnOffsetChangedListener
                }
            }
            (appBar.totalScrollRange.takeIf { it > 0 })?.let { range ->
                if (abs(verticalOffset) >= range / 2) {
                    if (!titleShown && title.isNotEmpty()) {
                        titleText?.text?.toString()?.let {
                            setPageTitle(it)
                            titleShown = true
                        }
                    }
                } else if (titleShown) {
                    setPageTitle(title)
                    titleShown = false
                }
            }
        })
        // Kept so switchTab, the locate provider and observeLocateItemState can expand or collapse
        // the header.
        appBarLayout = scroller
        // All three play and download buttons share the 13dp icon size. updatePlayState later
        // swaps the play-all icon between play and pause.
        setIcon(playAllButton, R.drawable.detail_play_all_play, iconSize, iconSize)
        setIcon(downloadIconButton, R.drawable.icon_download_v3, iconSize, iconSize)
        setIcon(downloadButton, R.drawable.icon_download_v3, iconSize, iconSize)
        // Starting control set per type. A blank title gets a type-specific default.
        // updateAlbumControls and updateLiveStreamerUi can change album and singer controls again
        // once the profile loads.
        when (type) {
            "folder" -> {
                if (title.isBlank()) {
                    title = "歌单详情"
                }
                controlBackground?.visibility = View.GONE
                playAllText?.visibility = View.GONE
                playAllIcon?.visibility = View.GONE
                downloadButton?.visibility = View.GONE
                hotNewButton?.visibility = View.GONE
                playAllButton?.visibility = View.VISIBLE
                collectButton?.visibility = View.VISIBLE
                // A page size of exactly 20 hides the download icon. A missing view model counts
                // as 0 and shows it.
                if ((detailViewModel?.getPageSize() ?: 0) == 20) {
                    downloadIconButton?.visibility = View.GONE
                } else {
                    downloadIconButton?.visibility = View.VISIBLE
                }
            }
            "album", "51" -> {
                if (title.isBlank()) {
                    title = "专辑详情"
                }
                // Album-like pages open the order chooser from the whole hot/new container, since
                // the button inside is not clickable.
                hotNewContainer?.setOnClickListener { v ->
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[461].toInt() shr 1 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, v), null, 26090)
                        if (proxyRet.isSupported) {
                            return@setOnClickListener
                        }
                    }
                    showSelectOrder()
                }
                selectionsButton?.setOnClickListener { v ->
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[461].toInt() shr 2 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, v), null, 26091)
                        if (proxyRet.isSupported) {
                            return@setOnClickListener
                        }
                    }
                    showSelectPrograms()
                }
                // Only album-like pages follow the shared-song flow, which scrolls the list to a
                // given song.
                observeLocateItemState()
            }
            "rank" -> {
                if (title.isBlank()) {
                    title = "排行榜详情"
                }
                controlBackground?.visibility = View.GONE
                playAllText?.visibility = View.GONE
                playAllIcon?.visibility = View.GONE
                downloadButton?.visibility = View.GONE
                hotNewButton?.visibility = View.GONE
                playAllButton?.visibility = View.VISIBLE
                collectButton?.visibility = View.GONE
                downloadIconButton?.visibility = View.VISIBLE
            }
            "singer" -> {
                if (title.isBlank()) {
                    title = "歌手详情"
                }
                // The singer page ends with an empty title, so the collapse listener never swaps
                // titles and showData does not set one unless a live-streamer profile supplies it.
                title = ""
                controlBackground?.visibility = View.GONE
                topBackground?.visibility = View.GONE
                playAllText?.visibility = View.GONE
                playAllIcon?.visibility = View.GONE
                downloadButton?.visibility = View.GONE
                hotNewButton?.visibility = View.GONE
                vipText?.visibility = View.GONE
                vipIcon?.visibility = View.GONE
                playAllButton?.visibility = View.GONE
                collectButton?.visibility = View.VISIBLE
                downloadIconButton?.visibility = View.GONE
                recyclerView?.background = null
                hotNewContainer?.setOnClickListener { v ->
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[461].toInt() and 1 > 0) {
                        val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, v), null, 26089)
                        if (proxyRet.isSupported) {
                            return@setOnClickListener
                        }
                    }
                    showSelectOrder()
                }
            }
        }

        // Every type starts with the song collector. Singer tab switches later replace it with the
        // album collector.
        observeSongListState()
        // In young mode the play-state collector is never started, so the play-all labels keep
        // what showData wrote.
        lifecycleScope.launch {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[479].toInt() shr 4 and 1 > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 26237)
                if (proxyRet.isSupported) {
                    return@launch
                }
            }
            if (checkYoungMode()) {
                return@launch
            }
            playerStateViewModel.playListStateFlow.collectLatest {
                updatePlayState(it)
            }
        }
        // Shows the VIP tip already held by the view model, then follows later tips. Young mode
        // skips both, leaving the line hidden.
        lifecycleScope.launch {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[473].toInt() shr 5 and 1 > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 26190)
                if (proxyRet.isSupported) {
                    return@launch
                }
            }
            if (checkYoungMode()) {
                return@launch
            }
            detailViewModel?.vipTipStateFlow?.value?.let {
                showVipTip(it)
            }
            detailViewModel?.vipTipStateFlow?.collectLatest {
                showVipTip(it)
            }
        }
    }

    /**
     * Long radio and podcast profiles get the wide play-all bar, the order button and, above 20
     * items, a program-range button. Podcasts hide the download button. Example: 21 items shows
     * "selections", 20 hides it. Other profiles get the compact play-all and collect buttons.
     */
    private fun updateAlbumControls(profileType: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[456].toInt() shr 1 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(profileType, this, 26050)
            if (proxyRet.isSupported) {
                return
            }
        }
        val isRadio = profileType == ProfileType.LONG_RADIO.ordinal
        val isPodCast = profileType == ProfileType.PODCAST.ordinal
        if (isRadio || isPodCast) {
            title = if (isPodCast) "播客详情" else "有声详情"
            setPageTitle(title)
            controlBackground?.visibility = View.VISIBLE
            playAllText?.visibility = View.VISIBLE
            playAllIcon?.visibility = View.VISIBLE
            downloadButton?.visibility = if (isPodCast) View.GONE else View.VISIBLE
            hotNewButton?.visibility = View.VISIBLE
            playAllButton?.visibility = View.GONE
            collectButton?.visibility = View.VISIBLE
            downloadIconButton?.visibility = View.GONE
            // The count comes from the view model's current profile, which is also the profile
            // showData just received. A missing profile counts as 0.
            val len = detailViewModel?.uiState?.value?.data?.totalNumber ?: 0
            if (len > 20) {
                selectionsButton?.visibility = View.VISIBLE
                selectionsButton?.text = resources.getString(R.string.spinner_select_program)
                setIcon(selectionsButton, R.drawable.icon_control_selections, iconSize, iconSize)
            } else {
                selectionsButton?.visibility = View.GONE
            }
        } else {
            controlBackground?.visibility = View.GONE
            playAllText?.visibility = View.GONE
            playAllIcon?.visibility = View.GONE
            downloadButton?.visibility = View.GONE
            hotNewButton?.visibility = View.GONE
            playAllButton?.visibility = View.VISIBLE
            collectButton?.visibility = View.VISIBLE
            selectionsButton?.visibility = View.GONE
            if ((detailViewModel?.getPageSize() ?: 0) == 20) {
                downloadIconButton?.visibility = View.GONE
            } else {
                downloadIconButton?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Changes the list order. Taps within 1000 ms of the last accepted one, or while data is
     * loading, are ignored. A missing view model or order list ends it.
     */
    private fun showSelectOrder() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[455].toInt() shr 6 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26047)
            if (proxyRet.isSupported) {
                return
            }
        }
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < 1000L) {
            MLog.i("DetailCommonSongListFragment", "return when click too fast")
            return
        }
        lastClickTime = currentTime
        if (detailViewModel?.uiState?.value?.isLoading == true) {
            MLog.i("DetailCommonSongListFragment", "return when isLoading:${detailViewModel?.uiState?.value?.isLoading}")
            return
        }
        val orderList = detailViewModel?.getOrderOptions() ?: return
        val currentOrder = detailViewModel?.orderFlow?.value
        // Matches the current order by orderType. An unset order or no match gives -1.
        val selectedIndex = if (currentOrder != null) {
            orderList.indexOfFirst { it.orderType == currentOrder.orderType }
        } else {
            -1
        }
        // 只有两种排序时直接切换到另一种
        if (orderList.size == 2) {
            songListAdapter?.clear()
            // Examples: selectedIndex 1 goes to 0, and 0 or -1 goes to 1. The list is cleared
            // first so rows in the old order are not shown while the new order loads.
            val nextIndex = if (selectedIndex > 0) 0 else 1
            detailViewModel?.changeOrder(orderList[nextIndex])
            reportSongClick(nextIndex)
            return
        }
        // Three or more orders open a chooser preselected at the current index. The chosen index
        // picks the option, is reported as a position, and clears the list before the change.
        SimpleListSelectorDialog()
            .setSelectedIndex(selectedIndex)
            .setListData(orderList.map { it.orderText })
            .setCallback callback@{ _: String, index: Int ->
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && switches3[468].toInt() shr 1 and 1 > 0) {
                    val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(orderList[index].orderText, index), this, 26146)
                    if (proxyRet.isSupported) {
                        return@callback
                    }
                }
                songListAdapter?.clear()
                reportSongClick(index)
                detailViewModel?.changeOrder(orderList[index])
            }
            .show3(childFragmentManager, tag())
    }

    /**
     * Opens the program-range dialog for lists longer than 20 items. The coroutine ends early
     * without a profile or with 20 items or fewer.
     */
    private fun showSelectPrograms() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[455].toInt() shr 5 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26046)
            if (proxyRet.isSupported) {
                return
            }
        }
        ClickStatistics.obtainByType(1018592).addResIdLong(folderId).submit()
        lifecycleScope.launch {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[473].toInt() shr 2 and 1 > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 26187)
                if (proxyRet.isSupported) {
                    return@launch
                }
            }
            val data = detailViewModel?.uiState?.value?.data ?: return@launch
            val totalNumber = data.totalNumber.takeIf { it > 20 } ?: return@launch
            // 分页逻辑
            val pageSize = if (totalNumber in 21..100) {
                20
            } else if (totalNumber in 101..1000) {
                50
            } else {
                100
            }

            // The range dialog follows the current order type, or -1 when no order is set.
            val order = detailViewModel?.orderFlow?.value?.orderType ?: -1

            // 从列表中取中位数的歌作为定位
            var position = -1
            (recyclerView?.layoutManager as? LinearLayoutManager)?.let {
                // Example: visible rows 10 to 16 give center 13. That row's song, if it is a
                // SongInfo, is mapped by resolveIndex to the index preselected in the dialog.
                // Otherwise position stays -1.
                val centerIndex = (it.findFirstVisibleItemPosition() + it.findLastVisibleItemPosition()) / 2
                val songInfo = songListAdapter?.getAllData()?.getOrNull(centerIndex) as? SongInfo
                detailViewModel?.resolveIndex(songInfo, centerIndex)?.let { index ->
                    position = index
                }
            }

            // 调用范围选择弹窗
            ProgramRangeSelectDialog().setRange(1, totalNumber)
                .setPageSize(pageSize)
                .setSelectedStart(position)
                .setRangeMode(order)
                .setRangeCallback { start, end ->
                    (detailViewModel as? AlbumDetailV3ViewModel)?.setProgramRange(start, end) { getLoadStateView()?.showLoading() }
                }.show3(childFragmentManager, tag())
        }
    }

    /**
     * The hot/new button is only a label: taps go to its container. Its text follows the order
     * flow, and the icon is set again after each text change.
     */
    private fun initHotAndNewSetting(view: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[455].toInt() shr 1 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(view, this, 26042)
            if (proxyRet.isSupported) {
                return
            }
        }
        setIcon(hotNewButton, R.drawable.icon_hot_v3, iconSize, iconSize)
        hotNewContainer?.setRoundRectRipple()?.setIconScaleEffect()
        hotNewButton?.isClickable = false
        lifecycleScope.launchWhenStarted {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[462].toInt() shr 5 and 1 > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 26102)
                if (proxyRet.isSupported) {
                    return@launchWhenStarted
                }
            }
            detailViewModel?.orderFlow?.collectLatest { orderData ->
                hotNewButton?.text = orderData?.orderText
                setIcon(hotNewButton, R.drawable.icon_hot_v3, iconSize, iconSize)
            }
        }
    }

    /**
     * Builds the list adapter, registers the holders, the load-more row and the foot spacer, and
     * attaches the pull listener and the locate presenter. Adapter display options travel in an
     * Intent used only as an extras bundle.
     */
    private fun initDataView(view: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[457].toInt() shr 2 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(view, this, 26059)
            if (proxyRet.isSupported) {
                return
            }
        }
        recyclerView = view.findViewById(R.id.detail_songlist_rv)
        recyclerView?.let { rv ->
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val adapter = SongInfoCleanAdapter(this)
            songListAdapter = adapter
            val intent = Intent()
            intent.putExtra("type", type)
            // The caller's source id is copied from the arguments, or 0 when there is none.
            intent.putExtra("KEY_PRE_FROM_ID", arguments?.getInt("KEY_PRE_FROM_ID", 0) ?: 0)
            intent.putExtra(
                "KEY_ICON_SHOW_TYPE",
                CommonFolderCleanViewHolder.Companion.IconShowType.PUBLISH_TIME.ordinal
            )
            intent.putExtra(
                "KEY_SUBTITLE_SHOW_TYPE",
                CommonFolderCleanViewHolder.Companion.TitleShowType.HIDE.ordinal
            )
            // Read once at creation, so switching young mode later does not change what the rows
            // hide.
            intent.putExtra("KEY_HIDE_COMMERCIAL", checkYoungMode())
            adapter.extraInfo = intent
            songListAdapter?.registerHolders(
                DetailSongInfoViewHolder::class.java,
                DetailLoadUpViewHolder::class.java,
                CommonFolderCleanViewHolder::class.java,
                CommonEmptyCleanViewHolder::class.java
            )
            // The load-more row calls loadMore, and its has-more check uses the view model's
            // answer.
            songListAdapter?.addLoadMore(
                DetailLoadMoreViewHolder::class.java,
                loadMore@{
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[451].toInt() shr 7 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyOneArg(null, this, 26016)
                        if (proxyRet.isSupported) {
                            return@loadMore
                        }
                    }
                    detailViewModel?.loadMore()
                },
                hasMore@{
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[467].toInt() shr 5 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyOneArg(null, this, 26142)
                        if (proxyRet.isSupported) {
                            return@hasMore proxyRet.result as Boolean
                        }
                    }
                    // The has-more check asks the view model whether another page can load, and
                    // answers false when there is no view model.
                    detailViewModel?.canLoadMore() ?: false
                }
            )
            songListAdapter?.addFoot(FootSpacerCleanViewHolder::class.java)
            rv.adapter = songListAdapter
            rv.setOnTouchListener(pullToRefreshListener)

            // The locate button is enabled only when something is playing from this page's own
            // play list type and id and that song is already among the loaded rows.
            locatePresenter = ListLocatePresenter(view, rv, object : LocateFuncProvider {
                override fun isLocateEnabled(): Boolean {
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[463].toInt() shr 2 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyOneArg(null, this, 26107)
                        if (proxyRet.isSupported) {
                            return proxyRet.result as Boolean
                        }
                    }
                    // Without a loaded profile, locating stays disabled.
                    val data = (detailViewModel?.uiState?.value?.data) as? DetailProfile ?: return false
                    return MusicPlayerHelper.getInstance().playSong != null &&
                            MusicPlayerHelper.getInstance().isSameSong(data.playListType, data.playListId) &&
                            getPlayingIndex() >= 0
                }

                override fun getLocateViewId(): Int {
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[463].toInt() shr 1 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyOneArg(null, this, 26106)
                        if (proxyRet.isSupported) {
                            return proxyRet.result as Int
                        }
                    }
                    return R.id.btn_song_list_locate
                }

                fun getLocateOffset(): Int {
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[463].toInt() shr 5 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyOneArg(null, this, 26110)
                        if (proxyRet.isSupported) {
                            return proxyRet.result as Int
                        }
                    }
                    return DensityUtils.getDimenPixelSize(R.dimen.dp_5)
                }

                // When the playing song is loaded, the header collapses so the row can be scrolled
                // into view. When it isn't, the order flag is reset and data reloads, and -1 is
                // returned.
                override suspend fun getLocatePosition(): Int {
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[463].toInt() shr 3 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyOneArg(null, this, 26108)
                        if (proxyRet.isSupported) {
                            return proxyRet.result as Int
                        }
                    }
                    val index = getPlayingIndex()
                    if (index != -1) {
                        appBarLayout?.setExpanded(false, false)
                    } else {
                        detailViewModel?.setOrderSet(false)
                        detailViewModel?.loadData()
                    }
                    return index
                }

                private fun getPlayingIndex(): Int {
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[463].toInt() shr 4 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyOneArg(null, this, 26109)
                        if (proxyRet.isSupported) {
                            return proxyRet.result as Int
                        }
                    }
                    // Relies on SongInfo equality for indexOf. Nothing playing, or no adapter,
                    // gives -1.
                    val song = MusicPlayerHelper.getInstance().playSong ?: return -1
                    return songListAdapter?.getAllData()?.indexOf(song) ?: -1
                }
            }, lifecycleScope)
        }
        MonitorHelper.monitorRecyclerView(recyclerView, tag())
    }

    /**
     * Reports the tap, loads every song behind a loading dialog, and stores the result in
     * SongListSelectHelper.selectedObjects before navigating to the select-songs page. A missing
     * view model or a null result becomes an empty list.
     */
    private fun showDownloadAll() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[457].toInt() and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26057)
            if (proxyRet.isSupported) {
                return
            }
        }
        reportSongListClick()
        lifecycleScope.launch {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[472].toInt() shr 3 and 1 > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 26180)
                if (proxyRet.isSupported) {
                    return@launch
                }
            }
            val songList = LoadingDialog<List<SongInfo>>()
                .showWhenTaskRunning(childFragmentManager, tag()) {
                    detailViewModel?.loadAllSongs() ?: emptyList()
                }
            SongListSelectHelper.selectedObjects = (songList ?: emptyList()).toMutableList()
            NavControllerProxy.navigate(SelectSongFragment::class.java)
        }
    }

    /**
     * Sets the icon as the start (left) compound drawable at the given size. A null view is
     * skipped, so callers may pass views that are not looked up yet.
     */
    internal fun setIcon(view: IconTextView?, iconRes: Int, width: Int, height: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[459].toInt() shr 2 and 1 > 0) {
            val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(view, iconRes, width, height), this, 26075)
            if (proxyRet.isSupported) {
                return
            }
        }
        if (view == null) {
            return
        }
        view.setIconSize(width, height)
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    }

    /**
     * Rewrites the play-all labels from the player's play list. When it is this page's list (same
     * type and folderId), playing shows the pause icon and pause label, and paused shows resume
     * text. Any other list shows the play-all label. A profile song name turns either label into
     * resume plus that name.
     */
    internal fun updatePlayState(playList: PlayListState) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[454].toInt() and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(playList, this, 26033)
            if (proxyRet.isSupported) {
                return
            }
        }
        val playListType = playList.musicPlayList.playListType
        val playListId = playList.musicPlayList.playListId
        val data = detailViewModel?.uiState?.value?.data
        val profileSongCount = data?.totalNumber ?: 0
        MLog.i(
            "DetailCommonSongListFragment",
            "collect playListType = $playListType, playListId = $playListId, mPlayListType=${this.playListType}"
        )
        val showText = if (playListType == this.playListType && playListId == folderId) {
            if (playList.isPlaying) {
                setIcon(playAllButton, R.drawable.detail_play_all_pause, iconSize, iconSize)
                playAllIcon?.setImageResource(R.drawable.skin_pause_header)
                "暂停播放 $profileSongCount"
            } else {
                setIcon(playAllButton, R.drawable.detail_play_all_play, iconSize, iconSize)
                playAllIcon?.setImageResource(R.drawable.skin_play_header)
                if (data?.songInfo == null) {
                    "继续播放 $profileSongCount"
                } else {
                    "继续播放｜${data.songInfo?.songName}"
                }
            }
        } else {
            setIcon(playAllButton, R.drawable.detail_play_all_play, iconSize, iconSize)
            playAllIcon?.setImageResource(R.drawable.skin_play_header)
            if (data?.songInfo == null) {
                "全部播放 $profileSongCount"
            } else {
                "继续播放｜${data.songInfo?.songName}"
            }
        }
        // The profile's songInfo is cleared after use, so the resume-with-name label appears only
        // on the first call after a profile loads. Later player updates fall back to the count.
        data?.songInfo = null
        playAllButton?.text = showText
        playAllText?.text = showText
    }

    /**
     * Three scale stages of 170, 170 and 160 ms with start offsets 0, 170 and 340, so each begins
     * as the previous ends and the bounce lasts 500 ms. Each stage's first value repeats the
     * previous stage's last (1.2, then 0.95).
     */
    internal fun playCollectAnimation() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[455].toInt() shr 4 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26045)
            if (proxyRet.isSupported) {
                return
            }
        }
        AnimHelper.Builder().addScaleAnimator(
            collectButton, 1f, 1.1f, 1.2f, 170, LinearInterpolator(), null, 0L
        ).addScaleAnimator(
            collectButton, 1.2f, 1.075f, 0.95f, 170, LinearInterpolator(), null, 170L
        ).addScaleAnimator(
            collectButton, 0.95f, 0.975f, 1f, 160, LinearInterpolator(), null, 340L
        ).start()
    }

    // 可向上加载时在列表顶部插入加载项
    internal fun addLoadUpItemIfNeed(): Boolean {
        // Stops the pull-to-refresh indicator, then either puts one load-up row at the top or
        // removes it. Returns false without stopping the indicator when there is no adapter.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[457].toInt() shr 3 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26060)
            if (proxyRet.isSupported) {
                return proxyRet.result as Boolean
            }
        }
        val adapter = songListAdapter ?: return false
        val canLoadUp = detailViewModel?.canLoadUp() ?: false
        pullToRefreshListener.stopRefreshing()
        if (canLoadUp) {
            // Any existing load-up row is deleted before inserting, so repeated calls never stack
            // two. isScroll = false keeps the list where the user left it.
            adapter.getAllData().firstOrNull { it is DetailLoadUpItem }?.let {
                adapter.deleteData(it)
            }
            adapter.insertData(
                0,
                listOf(DetailLoadUpItem loadUp@{
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[470].toInt() shr 3 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyOneArg(null, this, 26164)
                        if (proxyRet.isSupported) {
                            return@loadUp
                        }
                    }
                    // Tapping the load-up row asks the view model for the previous page.
                    detailViewModel?.loadUp()
                }),
                isScroll = false
            )
            return canLoadUp
        }
        removeLoadUpItem()
        return canLoadUp
    }

    /**
     * Removes the first load-up row found. The insertion path above allows only one.
     */
    private fun removeLoadUpItem() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[457].toInt() shr 4 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26061)
            if (proxyRet.isSupported) {
                return
            }
        }
        val adapter = songListAdapter ?: return
        adapter.getAllData().firstOrNull { it is DetailLoadUpItem }?.let {
            adapter.deleteData(it)
        }
    }

    /**
     * Cancels the album collector and any earlier song collector, then collects song pages while
     * the fragment is started. Each new list replaces the rows, so the load-up row is re-added
     * afterwards. Updates wait until the list is not scrolling.
     */
    private fun observeSongListState() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[456].toInt() shr 5 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26054)
            if (proxyRet.isSupported) {
                return
            }
        }
        albumTabJob?.cancel()
        songListJob?.cancel()
        songListJob = lifecycleScope.launchWhenStarted {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[469].toInt() shr 6 and 1 > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 26159)
                if (proxyRet.isSupported) {
                    return@launchWhenStarted
                }
            }
            detailViewModel?.songsStateFlow?.collectLatest { songs ->
                songListAdapter?.updateWhenNotScroll {
                    // The rows shown are songs.first.first, the list part of the nested pair the
                    // view model emits.
                    songListAdapter?.setData(songs.first.first)
                    addLoadUpItemIfNeed()
                }
            }
        }
    }

    /**
     * Singer-only: other view models return before any job is cancelled. Otherwise it replaces the
     * song collector with one that puts album rows in the grid, waiting for scrolling to stop.
     */
    private fun observeAlbumTabState() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[456].toInt() shr 6 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26055)
            if (proxyRet.isSupported) {
                return
            }
        }
        val viewModel = detailViewModel as? SingerDetailV3ViewModel ?: return
        songListJob?.cancel()
        albumTabJob?.cancel()
        albumTabJob = lifecycleScope.launchWhenStarted {
            viewModel.albumTabFlow.collectLatest { albums ->
                songListAdapter?.updateWhenNotScroll {
                    songListAdapter?.setData(albums.data)
                }
            }
        }
    }

    /**
     * Whenever an album view model emits a song, the song is looked up in the loaded rows. When
     * found, the header collapses and the list jumps there. When not found, the emission is
     * ignored.
     */
    private fun observeLocateItemState() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[456].toInt() shr 7 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26056)
            if (proxyRet.isSupported) {
                return
            }
        }
        lifecycleScope.launchWhenStarted {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[474].toInt() shr 7 and 1 > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 26200)
                if (proxyRet.isSupported) {
                    return@launchWhenStarted
                }
            }
            (detailViewModel as? AlbumDetailV3ViewModel)?.sharedSongFlow?.collectLatest { song ->
                val index = songListAdapter?.getAllData()?.indexOf(song) ?: -1
                if (index >= 0) {
                    appBarLayout?.setExpanded(false, false)
                    recyclerView?.scrollToPosition(index)
                }
            }
        }
    }

    /**
     * No statistics page name for this page. It is always empty unless the proxy supplies one.
     */
    override fun getStatPageName(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[453].toInt() shr 1 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26026)
            if (proxyRet.isSupported) {
                return proxyRet.result as String
            }
        }
        return ""
    }

    /**
     * Reports exposure on every resume. Before showData stores folderId, reportPageExposure
     * returns without sending.
     */
    override fun onResume() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[457].toInt() shr 7 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26064)
            if (proxyRet.isSupported) {
                return
            }
        }
        super.onResume()
        reportPageExposure()
    }

    /**
     * The md2 list color is set only with a context, a loaded profile and no live-streamer layout.
     * Grid and live-streamer pages keep the null background from switchContentLayout. The top
     * background and subtitle icon tint always follow the current skin.
     */
    override fun applySkin() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[459].toInt() and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26073)
            if (proxyRet.isSupported) {
                return
            }
        }
        if (context != null && hasProfile() && !isLiveStreamer()) {
            recyclerView?.setBackgroundColor(SkinCompatResources.getColor(R.color.md2))
        }
        topBackground?.background = SkinCompatResources.getDrawable(
            context, R.drawable.skin_md2_top_radius_9dp
        )
        updateSubtitleIcon()
    }

    /**
     * parseArguments runs before inflating, so type is set before anything touches
     * detailViewModel. Invalid arguments return a null view after navigating up.
     */
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[453].toInt() shr 2 and 1 > 0) {
            val proxyRet = SwordProxy.proxyMoreArgs(
                arrayOf(inflater, container, savedInstanceState),
                this,
                26027
            )
            if (proxyRet.isSupported) {
                return proxyRet.result as View?
            }
        }
        if (parseArguments()) {
            return null
        }
        return inflater.inflate(R.layout.fragment_detail_common_song_list, container, false)
    }

    /**
     * Only the detail_body subtree is the content area handed to the base fragment.
     */
    override fun createContentView(rootView: View): View? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[454].toInt() shr 1 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(rootView, this, 26034)
            if (proxyRet.isSupported) {
                return proxyRet.result as View?
            }
        }
        return rootView.findViewById<View>(R.id.detail_body)
    }

    /**
     * Gives the base class the same type-chosen view model used everywhere else, or null for an
     * unknown type.
     */
    override fun createViewModel(): BaseLoadStateViewModel<DetailProfile>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[454].toInt() shr 2 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26035)
            if (proxyRet.isSupported) {
                return proxyRet.result as BaseLoadStateViewModel<DetailProfile>?
            }
        }
        return detailViewModel
    }

    override fun getContentPageStyle(): BaseFragment.PageStyle {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[459].toInt() shr 5 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26078)
            if (proxyRet.isSupported) {
                return proxyRet.result as BaseFragment.PageStyle
            }
        }
        return BaseFragment.PageStyle.PADDING
    }

    /**
     * Retrying from the load state view reloads the profile through the view model.
     */
    override fun reload() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[454].toInt() shr 3 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26036)
            if (proxyRet.isSupported) {
                return
            }
        }
        detailViewModel?.loadData()
    }

    /**
     * Merges arguments and saved state into one bundle for the view model, with saved values put
     * last so they win on the same key. tabLayout is found before initViews, and the VIP views
     * after it. With saved state, onTransitionEnd runs at once to start loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[453].toInt() shr 4 and 1 > 0) {
            val proxyRet = SwordProxy.proxyMoreArgs(
                arrayOf(view, savedInstanceState),
                this,
                26029
            )
            if (proxyRet.isSupported) {
                return
            }
        }
        super.onViewCreated(view, savedInstanceState)
        detailViewModel?.initArgs(Bundle().apply {
            arguments?.let { bundle -> putAll(bundle) }
            savedInstanceState?.let { state -> putAll(state) }
        })
        tabLayout = view.findViewById(R.id.detail_tab)
        initViews(view)
        vipText = view.findViewById(R.id.detail_songlist_vip)
        vipIcon = view.findViewById(R.id.detail_songlist_vip_icon)
        initDataView(view)
        hideControlsForYoung()
        savedInstanceState?.let { onTransitionEnd(it) }
    }

    /**
     * Starts loadData and a second play-state collector once the fragment is resumed. Unlike the
     * one in initViews, this collector also runs in young mode.
     */
    override fun onTransitionEnd(savedState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[453].toInt() shr 6 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(savedState, this, 26031)
            if (proxyRet.isSupported) {
                return
            }
        }
        super.onTransitionEnd(savedState)
        lifecycleScope.launchWhenResumed {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[479].toInt() shr 1 and 1 > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 26234)
                if (proxyRet.isSupported) {
                    return@launchWhenResumed
                }
            }
            detailViewModel?.loadData()
        }
        lifecycleScope.launchWhenResumed {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[462].toInt() shr 2 and 1 > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 26099)
                if (proxyRet.isSupported) {
                    return@launchWhenResumed
                }
            }
            playerStateViewModel.playListStateFlow.collect {
                updatePlayState(it)
            }
        }
    }

    /**
     * Replaces the current arguments with the new ones, parses them, re-initialises the view model
     * and reloads. A null bundle only runs the base method. The view model instance stays the one
     * already created.
     */
    override fun restoreArguments(args: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[453].toInt() shr 5 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(args, this, 26030)
            if (proxyRet.isSupported) {
                return
            }
        }
        super.restoreArguments(args)
        if (args == null) {
            return
        }
        arguments?.clear()
        arguments?.putAll(args)
        parseArguments()
        detailViewModel?.initArgs(args)
        detailViewModel?.loadData()
    }

    /**
     * Lets the view model write its state, which onViewCreated merges back into initArgs on
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[453].toInt() shr 7 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(outState, this, 26032)
            if (proxyRet.isSupported) {
                return
            }
        }
        super.onSaveInstanceState(outState)
        detailViewModel?.saveState(outState)
    }

    /**
     * Empty or missing tip content hides both views. Otherwise the text is shown and the icon
     * loaded at 20dp. When there is no icon URL or icon view, the text gets a 12.5dp left padding
     * instead. Both views open the tip's jump URL, and each call sends an exposure with folderId.
     */
    internal fun showVipTip(detail: VipTipsUseCase.VipTipDetail?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[455].toInt() shr 2 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(detail, this, 26043)
            if (proxyRet.isSupported) {
                return
            }
        }
        if (detail?.content.isNullOrEmpty()) {
            vipText?.visibility = View.GONE
            vipIcon?.visibility = View.GONE
            return
        }
        vipText?.visibility = View.VISIBLE
        vipText?.text = detail?.content

        val iconShown = detail?.icon?.let { pic ->
            vipIcon?.let { icon ->
                icon.visibility = View.VISIBLE
                val size = 20.dp
                loadDrawableFromFragment(ImageRequestOptions(url = pic, imageView = icon, overrideSize = size, forbidden565Trans = true))
                Unit
            }
        }
        if (iconShown == null) {
            vipText?.setPadding(12.5f.dpToPxInt(), 0, 0, 0)
        }

        vipIcon?.setOnClickListener { v ->
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[461].toInt() shr 3 and 1 > 0) {
                val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, detail, v), null, 26092)
                if (proxyRet.isSupported) {
                    return@setOnClickListener
                }
            }
            onVipTipClick(detail)
        }
        vipText?.setOnClickListener { v ->
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[461].toInt() shr 4 and 1 > 0) {
                val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, detail, v), null, 26093)
                if (proxyRet.isSupported) {
                    return@setOnClickListener
                }
            }
            onVipTipClick(detail)
        }
        val statistics = ExposureStatistics.obtainByType(5019450)
        statistics.putLong("str3", folderId)
        statistics.submit()
    }

    /**
     * Tints the preference-settings icon with the current skin's c1 color using SRC_IN, so only
     * the icon's shape keeps the tint. requireContext fails if the fragment is detached.
     */
    private fun updateSubtitleIcon() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[459].toInt() shr 1 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26074)
            if (proxyRet.isSupported) {
                return
            }
        }
        val icon = ContextCompat.getDrawable(requireContext(),
            R.drawable.dialog_action_personal_change_setting)
        val filter = PorterDuffColorFilter(SkinCompatResources.getColor(R.color.c1), PorterDuff.Mode.SRC_IN)
        icon?.colorFilter = filter
        subtitleIcon?.setImageDrawable(icon)
    }

    /**
     * Reports the local tap flag, not a server state. It is true only after the collect button was
     * tapped on this page.
     */
    internal fun isCollected(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[452].toInt() shr 5 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26022)
            if (proxyRet.isSupported) {
                return proxyRet.result as Boolean
            }
        }
        return collected
    }

    /**
     * Needs both a loaded profile and folder info from the view model. If either is missing, no
     * dialog opens. Title and description are trimmed before display.
     */
    private fun showContentReport() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[457].toInt() shr 1 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26058)
            if (proxyRet.isSupported) {
                return
            }
        }
        detailViewModel?.uiState?.value?.data?.let { profile ->
            detailViewModel?.getFolderInfo()?.let { folderInfo ->
                ContentReportEntranceDialog()
                    .setTitle(profile.title.trim())
                    .setSubTitle(profile.content.trim())
                    .setFolderInfo(folderInfo)
                    .show3(childFragmentManager, "DetailCommonSongListFragment")
            }
        }
    }

    /**
     * With one singer it opens that singer's detail page directly. With several it shows a name
     * list, and the picked index is read again from the profile. An empty or null singer list does
     * nothing.
     */
    private fun showSelectSinger() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[455].toInt() shr 7 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26048)
            if (proxyRet.isSupported) {
                return
            }
        }
        val data = detailViewModel?.uiState?.value?.data ?: return
        (data.singers)?.let { singers ->
            if (singers.isNotEmpty()) {
                val onItemSelected: (Singer?) -> Unit = gotoSingerPage@{ singer: Singer? ->
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[468].toInt() and 1 > 0) {
                        val proxyRet = SwordProxy.proxyOneArg(singer, this, 26145)
                        if (proxyRet.isSupported) {
                            return@gotoSingerPage
                        }
                    }
                    singer?.let {
                        reportSingerClick(it)
                        val bundle = Bundle().apply {
                            putString("type", "singer")
                            // The new page gets type "singer" and the singer's songString as its
                            // id, which parseArguments requires to be non-blank.
                            putString("id", it.songString)
                        }
                        NavControllerProxy.navigateWithArgs(
                            DetailCommonSongListFragment::class.java,
                            bundle
                        )
                    }
                }
                if (singers.size == 1) {
                    onItemSelected(singers.getOrNull(0))
                } else {
                    val names = singers.map { it.name }
                    SimpleListSelectorDialog()
                        .setListData(names)
                        .setCallback { _: String, index: Int ->
                            onItemSelected(data.singers?.getOrNull(index))
                        }
                        .show3(childFragmentManager, tag())
                }
            }
        }
    }

    /**
     * Only album pages report singer taps, with the singer's id as resource.
     */
    private fun reportSingerClick(singer: Singer) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[458].toInt() shr 7 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(singer, this, 26072)
            if (proxyRet.isSupported) { return }
        }
        val mid = if (type == "album") 1011747 else 0
        if (mid == 0) return
        ClickStatistics.obtainByType(mid).addResIdLong(singer.id).submit()
    }

    /**
     * Only for the id compared here, it shows the preference entry beside the subtitle. Tapping
     * either view opens the preferences dialog, and the page reloads when it reports back.
     */
    private fun setupPersonalPreference() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[454].toInt() shr 5 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26038)
            if (proxyRet.isSupported) {
                return
            }
        }
        if (id == "202") {
            subtitleIcon?.visibility = View.VISIBLE
            subtitleText?.visibility = View.VISIBLE
            updateSubtitleIcon()
            subtitleText?.text = "推荐偏好调节"
            listOf(subtitleIcon, subtitleText).forEach { entry ->
                entry?.setOnClickListener { v ->
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[459].toInt() shr 7 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, v), null, 26080)
                        if (proxyRet.isSupported) {
                            return@setOnClickListener
                        }
                    }
                    PersonalPreferencesDialogFragment.show(2) {
                        detailViewModel?.loadData()
                    }
                }
            }
        }
    }

    /**
     * Reads the young-mode live data. An unset value counts as off.
     */
    private fun checkYoungMode(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[458].toInt() and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26065)
            if (proxyRet.isSupported) { return proxyRet.result as Boolean }
        }
        return YoungModeAbility.getModeLiveData().value == true
    }

    /**
     * Does nothing in young mode. Otherwise it reports the tap with folderId and opens the tip's
     * URL in a transparent web view, asking the user to log in first if needed. The login callback
     * opens the URL only on success and always answers false.
     */
    private fun onVipTipClick(vipTip: VipTipsUseCase.VipTipDetail?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[455].toInt() shr 3 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(vipTip, this, 26044)
            if (proxyRet.isSupported) { return }
        }
        if (checkYoungMode()) { return }
        val statistics = ClickStatistics.obtainByType(1020759)
        statistics.putLong("string3", folderId)
        statistics.submit()
        if (UserHelper.isLoggedIn()) {
            WebViewJump.openTransparentWebView(activity, vipTip?.jumpUrl)
        } else {
            LoginDialog()
                .setLoginInterface { success: Boolean ->
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && switches3[461].toInt() shr 5 and 1 > 0) {
                        val proxyRet = SwordProxy.proxyMoreArgs(arrayOf(this, vipTip, success), null, 26094)
                        if (proxyRet.isSupported) {
                            return@setLoginInterface proxyRet.result as Boolean
                        }
                    }
                    if (success) {
                        WebViewJump.openTransparentWebView(activity, vipTip?.jumpUrl)
                    }
                    false
                }
                .showInActivity()
        }
    }

    /**
     * A non-empty profile subtitle is opened as a URL in a web page with the top bar, title and JS
     * bridge enabled. Without one, a dialog shows the title, description and singers. Young mode,
     * a missing profile, or (for the URL) no activity do nothing.
     */
    private fun openProfileDescription() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[456].toInt() and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26049)
            if (proxyRet.isSupported) { return }
        }
        if (checkYoungMode()) { return }
        detailViewModel?.uiState?.value?.data?.let { profile ->
            val url = profile.subtitle
            if (!url.isNullOrEmpty()) {
                val act = activity ?: return
                WebViewJump.goActivityWithDefaults(
                    act,
                    url,
                    0,
                    Bundle().apply {
                        putBoolean("showTopBar", true)
                        putBoolean("showTitle", true)
                        putBoolean("KEY_NEED_FULL_SCREEN", false)
                        putBoolean("key_enable_js_bridge", true)
                        putString("topBtnsButtonType", "2")
                        putBoolean("KEY_ADJUST_FONT_SIZE", true)
                        putBoolean("noScrollBar", true)
                        putBoolean("TOP_PROGRESS_BAR_HIDE", Util4Car.isSupportedChannel())
                        putBoolean("KEY_SYSTEM_RESOURCE", false)
                        putInt("KEY_TEXT_ZOOM", FeatureUtils.refreshRate)
                    }
                )
            } else {
                ProfileDescDialog().setTitle(profile.title)
                    .setContent(profile.content)
                    .setSingers(profile.singers)
                    .showInActivity()
            }
        }
    }

    /**
     * Hides the collect, download, selections, order and report controls plus the VIP tip in young
     * mode. It never re-shows them, so callers that change visibility must call it again
     * afterwards.
     */
    private fun hideControlsForYoung() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[458].toInt() shr 1 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26066)
            if (proxyRet.isSupported) { return }
        }
        if (checkYoungMode()) {
            collectButton?.visibility = View.GONE
            downloadIconButton?.visibility = View.GONE
            selectionsButton?.visibility = View.GONE
            downloadButton?.visibility = View.GONE
            hotNewButton?.visibility = View.GONE
            vipText?.visibility = View.GONE
            vipIcon?.visibility = View.GONE
            reportEntrance?.visibility = View.GONE
        }
    }

    /**
     * True for singer pages either on the album tab (tab 1) or with a live-streamer profile. Any
     * other view model gives false.
     */
    internal fun isLiveStreamer(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[457].toInt() shr 5 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26062)
            if (proxyRet.isSupported) { return proxyRet.result as Boolean }
        }
        val viewModel = detailViewModel as? SingerDetailV3ViewModel
        if (viewModel != null && viewModel.tab == 1) {
            return true
        }
        if (viewModel?.uiState?.value?.data?.profileType == ProfileType.LiveStreamer.ordinal) {
            return true
        }
        return false
    }

    /**
     * True once the view model holds profile data. applySkin uses it to wait before coloring the
     * list.
     */
    private fun hasProfile(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[457].toInt() shr 6 and 1 > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 26063)
            if (proxyRet.isSupported) { return proxyRet.result as Boolean }
        }
        return detailViewModel?.uiState?.value?.data != null
    }
}
