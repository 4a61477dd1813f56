/*
 * Binds one SongInfo into a song-list row of a CleanAdapter list and turns the row's taps into
 * play, select, play-next, delete and "more" actions. setData is the main entry. It stores the
 * song, index and highlight text as view tags, and click handlers, skin refreshes and payload
 * updates read these tags back instead of holding the song themselves. The display mode (normal,
 * local or select) and the hide-commercial flag come from the adapter's extraInfo. Both are read
 * in onHolderCreated, and setData reads the show type again. onHolderCreated has to run before
 * binding, because it wires the listeners, starts the status, cache and download collectors on the
 * lifecycle owner and builds the favor widget. Subclasses change behaviour through the open hooks
 * for trace, playlist type, id and quality, collect, WeiYun and gray checks.
 */
package com.tencent.qqmusiccar.v3.common.song

import com.tencent.qqmusiccar.v2.ext.getSingerList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusic.qplayer.core.player.AudioConfig
import com.tencent.qqmusic.urlmanager.getDisplayQuality
import com.tencent.qqmusic.urlmanager.qualityToText
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.mv.MvAbilityManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.icon.SongCacheIcon
import com.tencent.qqmusiccar.v2.business.icon.SongDownloadIcon
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.ext.defaultQuality
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.isCloudSong
import com.tencent.qqmusiccar.v2.ext.isLocalSong
import com.tencent.qqmusiccar.v2.ext.isLongAudio
import com.tencent.qqmusiccar.v2.ext.isSurroundSong
import com.tencent.qqmusiccar.v2.ext.scaleIntOrDp
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setInvisible
import com.tencent.qqmusiccar.v2.ext.setRippleForeground
import com.tencent.qqmusiccar.v2.ext.setRoundRectRippleWithInset
import com.tencent.qqmusiccar.v2.ext.singerList
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.FavorData
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.FavorSongItemViewWidget
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment
import com.tencent.qqmusiccar.v2.ui.dialog.SingerListSelectorDialog
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.FavorSongServer
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.SongPositionView
import com.tencent.qqmusiccar.v2.view.SongTitleView
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccar.v3.view.MoreV3Dialog
import com.tencent.qqmusiccar.v3.viewmodel.common.SongIconViewModel
import com.tencent.qqmusiccar.v3.viewmodel.common.SongSelectViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.ui.QQDialogUtil
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import com.lordaren.qqmusiccar.base.app.LifeCycleAwareSkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Open so that list screens can subclass it and override the play, delete and navigation actions
 * and the policy hooks near the end, while keeping the binding logic here.
 */
open class SongInfoV3ViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<SongInfo>(itemView, cleanAdapter), IHolderLayoutIdProvider, SkinCompatSupportable {

    companion object {
        private const val TAG = "SongInfoV3ViewHolder"

        /**
         * Normal rows show play-next and more. In local mode most tabs show delete, and a
         * non-current row hides its position. Select mode swaps the position number for a
         * checkbox.
         */
        const val SHOW_TYPE_NORMAL = 0
        const val SHOW_TYPE_LOCAL = 1
        const val SHOW_TYPE_SELECT = 2

        /**
         * Keys read from cleanAdapter.extraInfo. When a key is absent, the show type and local
         * type keep their current field values, and hide-commercial falls back to false.
         */
        const val KEY_SONG_SHOW_TYPE = "KEY_SONG_SHOW_TYPE"
        const val KEY_LOCAL_SONG_TYPE = "KEY_LOCAL_SONG_TYPE"
        /**
         * Payload marker. When updateItem gets it as the first payload element in select mode,
         * only the local-type icon is refreshed.
         */
        const val KEY_PAYLOAD_DOWNLOAD = "KEY_PAYLOAD_DOWNLOAD"
        const val KEY_HIDE_COMMERCIAL = "KEY_HIDE_COMMERCIAL"

        /**
         * Playlist type, id and quality handed to playFromDetail. A negative or absent value falls
         * back to the defaults in getPlayListType, getPlayListId and targetQuality.
         */
        const val KEY_PLAY_LIST_TYPE = "KEY_PLAY_LIST_TYPE"
        const val KEY_PLAY_LIST_TYPE_ID = "KEY_PLAY_LIST_TYPE_ID"
        const val KEY_PLAY_LIST_QUALITY = "KEY_PLAY_LIST_QUALITY"
    }

    /**
     * Views are looked up lazily on first use. The nullable ones are used with safe calls, so a
     * layout without that id simply leaves the feature off.
     */
    private val positionView: SongPositionView by lazy { itemView.findViewById<SongPositionView>(R.id.song_position) }
    private val playingView: LottieAnimationView by lazy { itemView.findViewById<LottieAnimationView>(R.id.song_playing) }
    private val selectView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.song_select) }
    private val nameView: SongTitleView by lazy { itemView.findViewById<SongTitleView>(R.id.song_name) }
    private val singerView: SongTitleView? by lazy { itemView.findViewById<SongTitleView>(R.id.song_singer) }
    private val progressView: TextView by lazy { itemView.findViewById<TextView>(R.id.song_progress) }
    private val timeView: SongTitleView by lazy { itemView.findViewById<SongTitleView>(R.id.song_time) }
    private val qualityView: TextView by lazy { itemView.findViewById<TextView>(R.id.song_quality) }
    private val qualityDolbyView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.song_quality_dolby) }
    private val vipView: TextView by lazy { itemView.findViewById<TextView>(R.id.song_vip) }
    private val longAudioVipView: TextView? by lazy { itemView.findViewById<TextView>(R.id.song_long_audio_vip) }
    private val localSongType: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.song_local_type) }
    private val playNextView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.song_play_next) }
    /**
     * Public so that subclasses and callers can reach the action buttons and the highlight
     * background.
     */
    val moreView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.song_more) }
    val deleteView: AppCompatImageView? by lazy { itemView.findViewById<AppCompatImageView>(R.id.song_delete) }
    val itemBgView: View? by lazy { itemView.findViewById<View>(R.id.song_item_bg) }

    /**
     * Guidelines that setData moves, so the title and singer columns leave room for the quality
     * and badge area.
     */
    val songNameEnd: Guideline? by lazy { itemView.findViewById<Guideline>(R.id.song_name_end) }

    val ivWeiYunDiskType: AppCompatImageView by lazy { itemView.findViewById<AppCompatImageView>(R.id.iv_wei_yun_disk_type) }

    val singerStart: Guideline? by lazy { itemView.findViewById<Guideline>(R.id.singer_start) }

    /**
     * Defaults to normal and is overwritten from extras in onHolderCreated and again on every
     * setData.
     */
    private var mSongShowType = SHOW_TYPE_NORMAL
    private var mNeedHideCommercial = false
    /**
     * Read from KEY_LOCAL_SONG_TYPE in onHolderCreated, defaulting to 1.
     */
    private var mLocalSongType = 1
    /**
     * Defaults to 20. In local mode, tabs 31 and 33 keep the more button instead of delete (see
     * showDelete in setData).
     */
    internal var localTabType = 20
    /**
     * Created in onHolderCreated and replaceable through setFavorSongItemViewWidget. It shows
     * favorite counts and hot state for the bound song.
     */
    private var favorSongItemViewWidget: FavorSongItemViewWidget? = null

    /**
     * Taken from an application-scoped ViewModelProvider, so every holder shares one instance, and
     * delete requests go there.
     */
    private val localMusicViewModel: LocalMusicViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(LocalMusicViewModel::class.java)
    }

    /**
     * Loads the drawable through SkinCompatResources so it follows the active skin, then tints it
     * with SRC_IN. The tint is the given color, or the skin color c1 when none is passed. If the
     * drawable is missing, the view is left unchanged and only a log line is written.
     */
    private fun setColorFilter(view: ImageView?, resId: Int, color: Int? = null) {
        SkinCompatResources.getDrawable(resId)?.run {
            colorFilter = PorterDuffColorFilter(
                color ?: SkinCompatResources.getColor(R.color.c1),
                PorterDuff.Mode.SRC_IN
            )
            view?.setImageDrawable(this)
        } ?: MLog.i(TAG, "refreshIconColor error resId drawable not found")
    }

    /**
     * Gray rows get gray icons and disabled buttons, so their taps are ignored. Otherwise the skin
     * tint returns and the buttons are enabled. setData and applySkin both call this, so a skin
     * change re-tints the icons.
     */
    private fun refreshActionIconColor(isGray: Boolean) {
        if (isGray) {
            setColorFilter(deleteView, R.drawable.icon_delete_download_all, Color.GRAY)
            setColorFilter(playNextView, R.drawable.icon_song_info_item_play_next, Color.GRAY)
            setColorFilter(moreView, R.drawable.icon_song_info_more, Color.GRAY)
            moreView.isEnabled = false
            playNextView.isEnabled = false
            deleteView?.isEnabled = false
        } else {
            setColorFilter(deleteView, R.drawable.icon_delete_download_all)
            setColorFilter(playNextView, R.drawable.icon_song_info_item_play_next)
            setColorFilter(moreView, R.drawable.icon_song_info_more)
            moreView.isEnabled = true
            playNextView.isEnabled = true
            deleteView?.isEnabled = true
        }
    }

    /**
     * Hides play-next, more, delete, VIP and quality. setData calls it again at its end, because
     * earlier steps there make some of these views visible.
     */
    private fun hideCommercial() {
        playNextView.visibility = View.GONE
        moreView.visibility = View.GONE
        deleteView?.visibility = View.GONE
        vipView.visibility = View.GONE
        qualityView.visibility = View.GONE
    }

    /**
     * Runs once per holder, before any setData. Anything set up here (listeners, collectors,
     * widget) lives for the holder's whole life.
     */
    override fun onHolderCreated(itemView: View) {
        mSongShowType = cleanAdapter.extraInfo.getIntExtra(
            KEY_SONG_SHOW_TYPE, mSongShowType
        )
        mLocalSongType = cleanAdapter.extraInfo.getIntExtra(
            KEY_LOCAL_SONG_TYPE, mLocalSongType
        )
        mNeedHideCommercial = cleanAdapter.extraInfo.getBooleanExtra(KEY_HIDE_COMMERCIAL, false)
        // The item click behaves differently by show type (see onItemClick).
        itemView.setOnClickListener(::onItemClick)

        // The throttle check drops rapid repeat taps. Song and index are read from the tags at tap
        // time, so a recycled holder acts on its current bind.
        playNextView.setOnClickListener {
            if (Utils.isDefaultThrottled()) {
                return@setOnClickListener
            }
            playNext(
                itemView.getTag(R.id.song_info_item_data) as SongInfo?,
                itemView.getTag(R.id.song_info_item_data_index) as Int?
            )
        }

        deleteView?.setOnClickListener {
            if (Utils.isDefaultThrottled()) {
                return@setOnClickListener
            }
            deleteSong(
                itemView.getTag(R.id.song_info_item_data) as SongInfo?,
                itemView.getTag(R.id.song_info_item_data_index) as Int?
            )
        }

        // Roles for the SongTitleView instances. Singer and time start hidden, and setData shows
        // exactly one of them depending on whether the song is long audio.
        nameView.role = "role_title_only"
        singerView?.role = "role_singer_only"
        timeView.role = "role_singer_only"
        singerView?.visibility = View.GONE
        timeView.visibility = View.GONE

        // A screen ratio below 1.34 gets the dp_16_2_5 radius, otherwise dp_12_5. The inset comes
        // from the overridable itemRippleInset.
        itemView.setRoundRectRippleWithInset(
            cornerRadius = if (UIResolutionHandle.getScreenRatio() < 1.34) DensityUtils.getDimenPixelSize(R.dimen.dp_16_2_5)
            else DensityUtils.getDimenPixelSize(R.dimen.dp_12_5),
            inset =  itemRippleInset().toFloat())
        playNextView
            .setRippleForeground()
            .setIconScaleEffect()

        moreView
            .setRippleForeground()
            .setIconScaleEffect()

        deleteView
            ?.setRippleForeground()
            ?.setIconScaleEffect()

        // Launched once here rather than per bind. The collectors look up the bound song through
        // the holder when events arrive.
        observeStatus(itemView)

        // Applied now for the initial state. setData reapplies it after each bind.
        if (mNeedHideCommercial) {
            hideCommercial()
        }

        // The first lambda supplies the currently bound song. The second writes the returned
        // favorite count and hot value into the bound song only when the songId matches, so a
        // result that arrives after the holder was rebound to another song is dropped.
        favorSongItemViewWidget = FavorSongItemViewWidget(
            itemView, lifecycleOwner(),
            { getSongInfoByTag() },
            { data: FavorData, song: SongInfo ->
                getSongInfoByTag()?.let {
                    if (it.songId == song.songId) {
                        it.extraInfo?.apply {
                            // A null favorite count from the data is stored as an empty string.
                            songFavNum = data.songFavNum ?: ""
                        }
                        it.hot = data.hot
                    }
                }
            }
        ).apply {
            // Local and select lists share the widget's local style, and normal lists use the
            // default.
            setLocalStyle(mSongShowType == SHOW_TYPE_LOCAL || mSongShowType == SHOW_TYPE_SELECT)
            onHolderCreated()
        }
    }

    /**
     * Stops and clears the playing animation and hides the background, so a reused holder does not
     * keep the previous song's playing state.
     */
    override fun onHolderRecycled() {
        super.onHolderRecycled()
        startOrStopAnimation(false, false)
        hideChildAnim(itemBgView)
    }

    /**
     * Default inset is dp_5. Subclasses override it to change the ripple inset set in
     * onHolderCreated.
     */
    open fun itemRippleInset(): Int = DensityUtils.getDimenPixelSize(R.dimen.dp_5)

    /**
     * The highlight background is visible only when the song equals the player's current song. A
     * null song or a non-current song hides it.
     */
    internal fun refreshItemBackground(song: SongInfo?) {
        if (song == null) {
            hideChildAnim(itemBgView)
        } else {
            val current = MusicPlayerHelper.getInstance()?.currentSong
            if (song == current) {
                showChildAnim(itemBgView)
            } else {
                hideChildAnim(itemBgView)
            }
        }
    }

    private fun hideChildAnim(view: View?) {
        view?.setInvisible()
    }

    /**
     * A null view is ignored. Otherwise the background is made visible.
     */
    private fun showChildAnim(view: View?) {
        MLog.i(TAG, "showChildAnim: $itemBgView")
        view ?: return
        view.visibility = View.VISIBLE
    }

    /**
     * Unplayable songs and the current song are rejected. The song is added next once the
     * play-right check succeeds. Without a top activity, a failure toast is shown.
     */
    open fun playNext(songInfo: SongInfo?, index: Int?) {
        songInfo ?: return
        if (SongInfoHelper.isUnplayable(songInfo)) {
            return
        }
        // Adding the song that is already playing is refused with a toast before any play-right
        // check.
        val current = MusicPlayerHelper.getInstance().currentSong
        if (songInfo == current) {
            ToastBuilder.showShortKeyTextArgs("ADD_NEXT_SAME_WITH_CURRENT")
            return
        }
        val activity = ActivityUtils.getTopActivity()
        if (activity != null) {
            // The result is handed to an AddNextResultHandler built with this song and holder.
            // onError is an empty lambda.
            SongPlayRightHelper.checkPlayRight(activity, songInfo, onSuccess = AddNextResultHandler(songInfo, this)::onAddNextResult, onError = {
            })
        } else {
            ToastBuilder.showShortKeyTextArgs("ADD_NEXT_FAIL")
        }
    }

    /**
     * The delete dialog opens only when an index is present. With a null index, nothing happens
     * and no statistic is sent.
     */
    open fun deleteSong(songInfo: SongInfo?, index: Int?) {
        songInfo ?: return

        index?.also {
            ClickStatistics.obtainByType(1011633).submit()
            // Queries the cache state of this one song. If the result list is empty, false is
            // used, and the dialog receives the negated value.
            val hasScanningSongs = OpenApiSDK.getSongCacheApi().querySongsCacheState(listOf(songInfo), true)
                .firstOrNull() ?: false
            QQDialogUtil.showDeleteLocalSongDialog(
                getContext().supportFragmentManager,
                "delete local", !hasScanningSongs
            ) { deleteFromMyFav ->
                localMusicViewModel.deleteDeleteFromMyFav = deleteFromMyFav
                localMusicViewModel.deleteDeleteCacheSong(listOf(songInfo))
            }
        }
    }

    /**
     * A song with a null or empty trace gets getTrace() (null in the base class) before the
     * quality dialog opens.
     */
    private fun showDownloadActionSheet(songInfo: SongInfo?) {
        songInfo ?: return
        if (songInfo.trace == null || songInfo.trace?.isEmpty() == true) {
            songInfo.trace = getTrace()
        }

        SongQualityDialogV3().showForSongs(getContext().supportFragmentManager, "DownloadSongQualitySelectDialog",
            mutableListOf(songInfo), object : SongQualityDialogV3.OnCheckedChangeListener {
                // The chosen quality is handled in a coroutine on the activity's lifecycleScope
                // through checkChange, with this holder passed along.
                override fun onQualitySelected(i: Int) {
                    getContext().lifecycleScope.launch {
                        checkChange(songInfo, i, this@SongInfoV3ViewHolder).invoke(this)
                    }
                }
            })
    }

    /**
     * Gray (unplayable) songs never open the download sheet.
     */
    open fun downloadSong(songInfo: SongInfo?, index: Int?) {
        songInfo ?: return
        if (!isShowGray(songInfo)) {
            showDownloadActionSheet(songInfo)
        }
    }

    /**
     * Returns -1 when the adapter sets no playlist quality.
     */
    open fun targetQuality() = cleanAdapter.extraInfo.getIntExtra(KEY_PLAY_LIST_QUALITY, -1)

    /**
     * A gray song of songType 21 only shows a toast. Otherwise playback starts from the adapter's
     * SongInfo data, not from the index argument.
     */
    open fun playSong(songInfo: SongInfo?, index: Int?) {
        if (isShowGray(songInfo) && songInfo != null && songInfo.songType == 21) {
            ToastBuilder.showShortText("\u6b4c\u66f2\u4e3a\u5176\u4ed6\u8bbe\u5907\u5bfc\u5165\uff0c\u6682\u4e0d\u652f\u6301\u64ad\u653e")
            return
        }
        val array = cleanAdapter.getData(SongInfo::class.java)
        if (array != null) {
            val playerStateViewModel = ViewModelProvider(MusicApplication.getInstance())
                .get(PlayerStateViewModel::class.java)
            // indexOf relies on SongInfo equality. For example, data [A, B, C] and a tap on B
            // gives position 1 and playFromDetail(1, copy of [A, B, C], …). A song not in the data
            // plays nothing.
            array.indexOf(songInfo).takeIf { it >= 0 }?.let { position ->
                playerStateViewModel.playFromDetail(position, ArrayList(array), getPlayListType(), getPlayListId(), "",
                    ExtraInfo().setFromPath(playFromPath()), targetQuality())
            }
        }
    }

    /**
     * Unplayable songs are ignored. The trace is getTrace() first, then the song's own trace, then
     * an empty string.
     */
    open fun collectSong(songInfo: SongInfo?, index: Int?) {
        songInfo ?: return

        if (SongInfoHelper.isUnplayable(songInfo)) {
            return
        }
        SongInfoUtilsForShow.onCollect(
            itemView.context, songInfo, 3, playFromPath(),
            getTrace() ?: songInfo.trace ?: ""
        )
    }

    /**
     * Songs without an mvVid do nothing.
     */
    open fun gotoMvPage(songInfo: SongInfo?, index: Int?) {
        songInfo ?: return
        songInfo.mvVid?.also { videoId ->
            MvAbilityManager.gotoMvPlayerPage(itemView.context, videoId)
        }
    }

    open fun gotoAlbumPage(songInfo: SongInfo?, index: Int?) {
        songInfo ?: return

        // Surround songs open the detail page with type "51", and all other songs use "album". The
        // album id is passed as a string, along with the song's trace and tjReport arguments.
        val type = if (songInfo.isSurroundSong) "51" else "album"

        val arg = Bundle().apply {
            putString("type", type)
            putString("id", "${songInfo.albumId}")
            putAll(UIArgs.withTrace(null, songInfo.trace))
            putAll(UIArgs.withTjReport(null, songInfo.tjReport))
        }
        NavControllerProxy.navigateWithArgs(
            DetailCommonSongListFragment::class.java, arg
        )
    }

    /**
     * With no other singers, the page for singerMid opens directly, and nothing happens if
     * singerMid is null. Otherwise a selector dialog lists getSingerList(), and picking a singer
     * with a non-null mid opens that singer's page.
     */
    open fun gotoSingerPage(songInfo: SongInfo?, index: Int?) {
        songInfo ?: return
        if (songInfo.otherSingerList == null || songInfo.otherSingerList?.isEmpty() == true) {
            songInfo.singerMid?.let {
                startSingerActivity(it)
            }
        } else {
            val dialog = SingerListSelectorDialog().setListData(
                songInfo.getSingerList()
            ).setCallback({ singer: Singer, i: Int ->
                singer.mid?.let {
                    startSingerActivity(it)
                }
            })
            val fragmentManager = getContext().supportFragmentManager
            dialog.show(fragmentManager, "SongInfoV3ViewHolder")
        }
    }

    /**
     * Opens the shared detail fragment with type "singer" and the given mid.
     */
    private fun startSingerActivity(singerMid: String) {
        val intent = Bundle().apply {
            putString("type", "singer")
            putString("id", singerMid)
        }
        NavControllerProxy.navigateWithArgs(
            DetailCommonSongListFragment::class.java, intent
        )
    }

    /**
     * Gray songs and throttled taps do nothing. The action bits are 1 collect, 2 singer, 4 album,
     * 8 download and 16 MV.
     */
    private fun onMoreClick(showGray: Boolean, actions: Int, info: SongInfo, holder: SongInfoV3ViewHolder, index: Int, view: View) {
        if (showGray) {
            return
        }
        if (Utils.isDefaultThrottled()) {
            return
        }
        // drop the album, MV and singer actions the song cannot offer
        var enabledActions = actions
        // For example, the default 31 with albumId 0 and no MV gives 31 & ~4 = 27, then 27 & ~16 =
        // 11, which leaves collect, singer and download.
        if (info.albumId <= 0) {
            enabledActions = enabledActions and 4.inv()
        }
        val mvVid: String? = info.mvVid
        if (!UniteConfig.isPlayMvEnabled() ||
            mvVid == null || mvVid.isEmpty()
        ) {
            enabledActions = enabledActions and 0x10.inv()
        }
        val singerMid = info.singerMid
        if (info.singerId == null || singerMid == null || singerMid.isEmpty()) {
            enabledActions = enabledActions and 2.inv()
        }

        val moreV3Dialog = MoreV3Dialog()
        val downloadIcon = SongDownloadIcon.createFor(info, false)
        // handleSongMoreActionBeforeClick runs before every dispatched action. Values other than
        // these five bits do nothing.
        moreV3Dialog.bind(info, enabledActions, downloadIcon) {
            action ->
            holder.handleSongMoreActionBeforeClick(info, action)
            when (action) {
                1 -> holder.collectSong(info, index)
                2 -> holder.gotoSingerPage(info, index)
                4 -> holder.gotoAlbumPage(info, index)
                8 -> holder.downloadSong(info, index)
                16 -> holder.gotoMvPage(info, index)
            }
        }.showInActivity()
    }

    /**
     * Song and index come from the tags, so the click matches the latest bind.
     */
    private fun onItemClick(view: View) {
        val tData = view.getTag(R.id.song_info_item_data) as SongInfo?
        val itemPosition = view.getTag(R.id.song_info_item_data_index) as Int?

        if (mSongShowType == SHOW_TYPE_SELECT) {
            getViewModel(SongSelectViewModel::class.java)?.let {
                tData?.also { v ->
                    it.setSelected(v, !it.isSelected(v))
                }
            }
            refreshPlayState(tData, itemPosition)
        } else {
            if (Utils.isDefaultThrottled()) {
                return
            }
            // Other modes play the tapped song, with throttling.
            playSong(tData, itemPosition)
        }
    }

    fun setFavorSongItemViewWidget(favorSongItemViewWidget: FavorSongItemViewWidget?) {
        this.favorSongItemViewWidget = favorSongItemViewWidget
    }

    /**
     * Starts three coroutines on the holder's lifecycle owner. The status block runs in the first,
     * and the cache and download collectors each run on Main with the application-scoped
     * SongIconViewModel. The holder is also registered as a skin observer tied to the same owner.
     */
    private fun observeStatus(view: View) {
        lifecycleOwner().lifecycleScope.launch {
            ObserveStatusBlock(view, this@SongInfoV3ViewHolder).invoke(this)
        }
        lifecycleOwner().lifecycleScope.launch {
            val songIconViewModel = ViewModelProvider(MusicApplication.getInstance())
                .get(SongIconViewModel::class.java)

            launch(Dispatchers.Main) {
                CacheEventCollector(songIconViewModel, this@SongInfoV3ViewHolder).invoke()
            }

            launch(Dispatchers.Main) {
                DownloadEventCollector(songIconViewModel, this@SongInfoV3ViewHolder).invoke()
            }
        }

        LifeCycleAwareSkinObserver.register(this, lifecycleOwner())
    }

    /**
     * Stricter than isShowGray, because it also needs sameGroupSongId to be null. Titles and the
     * default for refreshPlayState use this version.
     */
    open fun isAllShowGray(info: SongInfo?): Boolean {
        return SongInfoHelper.isUnplayable(info) && info?.sameGroupSongId == null
    }

    /**
     * Any unplayable song counts as gray, for the action icons, badges, quality label and
     * download.
     */
    open fun isShowGray(info: SongInfo?): Boolean {
        return SongInfoHelper.isUnplayable(info)
    }

    /**
     * While playing, the animation file follows dark mode and repeats forever. If isAnimating is
     * true, it starts when not already running. If false, a running animation is paused and a
     * stopped one is cancelled. When not playing, it is cancelled and cleared.
     */
    internal fun startOrStopAnimation(isPlaying: Boolean, isAnimating: Boolean = false) {
        if (isPlaying) {
            val jsonPath = if (DayNightFragment.isDarkMode()) "playing_light.json" else "playing.json"

            playingView.setAnimation(jsonPath)
            playingView.repeatCount = LottieDrawable.INFINITE
            MLog.d(TAG, "startOrStopAnimation, isPlaying: $isAnimating, isAnimating: ${playingView.isAnimating}")
            if (isAnimating) {
                if (!playingView.isAnimating) {
                    playingView.playAnimation()
                }
            } else {
                if (playingView.isAnimating) {
                    playingView.pauseAnimation()
                } else {
                    playingView.cancelAnimation()
                }
            }
        } else {
            playingView.cancelAnimation()
            playingView.clearAnimation()
        }
        // With skin tint, every layer (KeyPath "**") gets the c1 color filter. Otherwise the
        // callback returns null, which clears any earlier tint.
        if (AppStyleManager.useSkinTint()) {
            val filter = PorterDuffColorFilter(
                SkinCompatResources.getColorFromContext(getContext(), R.color.c1),
                PorterDuff.Mode.SRC_IN
            )
            playingView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, { filter })
        } else {
            playingView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, { null })
        }
    }

    /**
     * A null song or index returns without touching any view. In select mode only the checkbox
     * state comes from SongSelectViewModel.
     */
    fun refreshPlayState(song: SongInfo?, index: Int?, showGray: Boolean = isAllShowGray(song)) {
        if (song == null || index == null) {
            MLog.i(TAG, "[refreshPlayState] song or index is null, return.")
            return
        }

        if (mSongShowType == SHOW_TYPE_SELECT) {
            playingView.visibility = View.GONE
            positionView.visibility = View.INVISIBLE
            selectView.visibility = View.VISIBLE
            selectView.setImageResource(R.drawable.skin_icon_check_selector)
            selectView.isSelected = getViewModel(SongSelectViewModel::class.java)?.isSelected(song) == true
        } else {
            selectView.visibility = View.GONE
            val isCurrentPlay = song == MusicPlayerHelper.getInstance().currentSongInfo2
            // In local mode a non-current row shows neither the playing indicator nor the
            // position.
            if (mSongShowType == SHOW_TYPE_LOCAL && !isCurrentPlay) {
                playingView.visibility = View.GONE
                positionView.visibility = View.GONE
                startOrStopAnimation(false)
            } else {
                // The title is redrawn only when the indicator's visibility is about to flip, or
                // the name is still empty. For example, a row whose indicator is visible but is no
                // longer current gives flushAll = true.
                var flushAll = isCurrentPlay && playingView.visibility == View.GONE
                flushAll = flushAll || (!isCurrentPlay && playingView.visibility == View.VISIBLE)
                if (!flushAll && nameView.text.isNullOrEmpty()) {
                    flushAll = true
                }
                // This also rewrites the index tag, so later clicks use the fresh index.
                refreshSongPosition(song, index)

                if (isCurrentPlay) {
                    playingView.visibility = View.VISIBLE
                    positionView.visibility = View.INVISIBLE
                    // The animation runs while the player is playing or buffering, and a missing
                    // helper counts as not animating.
                    val isAnimating = MusicPlayerHelper.getInstance()?.run {
                        isPlaying3() || isBuffering3()
                    } ?: false
                    startOrStopAnimation(true, isAnimating)
                } else {
                    playingView.visibility = View.GONE
                    positionView.visibility = View.VISIBLE
                    startOrStopAnimation(false)
                }
                // The position color is white_40 for gray rows, white_60 in compact layout and
                // white_100 otherwise.
                positionView.setTextColorRes(if (showGray) R.color.white_40 else {
                    if (UIResolutionHandle.isCompactLayout()) R.color.white_60 else R.color.white_100
                })
                if (flushAll) {
                    refreshTitle(song, showGray)
                }
            }
        }
    }

    /**
     * The highlight text comes from the tag and falls back to "". Long-audio songs write their
     * second line into timeView, and other songs use singerView.
     */
    private fun refreshTitle(song: SongInfo, showGray: Boolean) {
        val highLights = itemView.getTag(R.id.song_info_item_data_high_light_text) as? String ?: ""
        nameView.setContent(song, highLights, showGray)
        if (song.isLongAudio) {
            timeView.setContent(song, highLights, showGray)
        } else {
            singerView?.setContent(song, highLights, showGray)
        }
        // In compact layout, this overrides the position color set in refreshPlayState: gray stays
        // white_40 and anything else becomes white_60.
        if (UIResolutionHandle.isCompactLayout()) {
            positionView.setTextColorRes(if (showGray) R.color.white_40
            else R.color.white_60)
        }
    }

    /**
     * The position shown is one-based: index 0 displays "1".
     */
    fun refreshSongPosition(song: SongInfo?, index: Int?) {
        song ?: return
        index?.also {
            itemView.setTag(R.id.song_info_item_data_index, it)
            positionView.text = "${it + 1}"
        }
    }

    /**
     * Events for another songId are ignored. The icon priority is scanned local song, then
     * downloaded, then cached, and otherwise the icon is hidden. A passed song is preferred over
     * the tag because it carries the event's fresh state.
     */
    internal fun refreshLocalStateIcon(song: SongInfo? = null) {
        val data = itemView.getTag(R.id.song_info_item_data) as SongInfo? ?: return
        if (song != null && song.songId != data.songId) {
            return
        }
        if (data.isLocalSong) {
            localSongType?.visibility = View.VISIBLE
            localSongType?.setImageResource(R.drawable.icon_song_info_scan_song)
            return
        }
        val target = song ?: data
        val icon = SongDownloadIcon.createFor(target, false)
        if (icon.downloaded) {
            updateDownloadIcon(icon, target)
            return
        }
        val cacheIcon = SongCacheIcon.create(target, false)
        if (cacheIcon.cached) {
            updateCachedIcon(cacheIcon, target)
            return
        }
        localSongType?.visibility = View.GONE
    }

    /**
     * The color filter is cleared before reuse. The icon turns gray only when it is disabled and
     * the song is unplayable, and otherwise it gets the c3 tint.
     */
    private fun updateCachedIcon(icon: SongCacheIcon, info: SongInfo) {
        if (icon.cached) {
            localSongType?.visibility = View.VISIBLE
            localSongType?.clearColorFilter()
            localSongType?.setImageResource(icon.iconRes)
            if (!icon.enabled && isShowGray(info)) {
                localSongType?.setColorFilter(Color.GRAY)
            } else {
                localSongType?.setColorFilter(ContextCompat.getColor(itemView.context, R.color.c3))
            }
        }
    }

    /**
     * Unlike the cache icon, a downloaded icon that is not gray keeps no tint.
     */
    private fun updateDownloadIcon(icon: SongDownloadIcon, info: SongInfo) {
        if (icon.downloaded) {
            localSongType?.visibility = View.VISIBLE
            localSongType?.clearColorFilter()
            localSongType?.setImageResource(R.drawable.icon_songitem_downloaded)
            if (!icon.enabled && isShowGray(info)) {
                localSongType?.setColorFilter(Color.GRAY)
            }
        }
    }

    /**
     * setData reads the show type again with this field as the fallback, so a value set here
     * survives only when the adapter supplies no KEY_SONG_SHOW_TYPE.
     */
    fun setMSongShowType(mSongShowType: Int) {
        this.mSongShowType = mSongShowType
    }

    fun setLocalTabType(localTabType: Int) {
        this.localTabType = localTabType
    }

    /**
     * The badge shows only for songs with isWeiYunOuterSong when canShowWeiYun allows it, and then
     * it uses the skin color c3.
     */
    private fun refreshWeiYunDiskType(song: SongInfo) {
        val isWeiYun = song.isWeiYunOuterSong && canShowWeiYun()
        ivWeiYunDiskType.visibility = if (isWeiYun) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (isWeiYun){
            ivWeiYunDiskType.colorFilter = PorterDuffColorFilter(SkinCompatResources.getColor(R.color.c3), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Tags are written first, because the helpers called below (refreshPlayState,
     * refreshLocalStateIcon, the widget) read the song back from them. The default moreActions of
     * 31 enables all five action bits.
     */
    fun setData(songInfo: SongInfo, index: Int, highLightText: String = "", moreActions: Int = 31) {
        itemView.setTag(R.id.song_info_item_data, songInfo)
        itemView.setTag(R.id.song_info_item_data_index, index)
        itemView.setTag(R.id.song_info_item_data_high_light_text, highLightText)
        val showGray = isShowGray(songInfo)
        val isShowAudio = songInfo.isLongAudio
        // Quality labels from downloadQuality apply to local songs and to songs with a non-empty
        // filePath. Other songs use the display quality further down.
        val isShowQuality: Boolean = songInfo.isLocalSong ||
                (songInfo.filePath != null && songInfo.filePath!!.isNotEmpty())
        mSongShowType = cleanAdapter.extraInfo.getIntExtra(KEY_SONG_SHOW_TYPE, mSongShowType)
        val isSelectType = mSongShowType == SHOW_TYPE_SELECT
        // local lists offer delete instead of more, except on tabs 31 and 33
        val showDelete = mSongShowType == SHOW_TYPE_LOCAL && !(localTabType == 33
                || localTabType == 31)

        refreshActionIconColor(showGray)
        if (isSelectType) {
            playNextView.visibility = View.INVISIBLE
        } else {
            if (!mNeedHideCommercial) {
                playNextView.visibility = View.VISIBLE
            } else {
                playNextView.visibility = View.GONE
            }
        }
        // The title is drawn with isAllShowGray here. refreshPlayState may already have redrawn it
        // when flushAll was true.
        refreshItemBackground(songInfo)
        refreshPlayState(songInfo, index)
        refreshTitle(songInfo, isAllShowGray(songInfo))

        // Long audio shows a percentage only when partially played and not in select mode. It also
        // hides the quality label and pushes the guidelines further in: a scaled 115 versus 107.25
        // dp. singerStart moves only outside compact layout.
        if (isShowAudio) {
            if (LongRadioContinuationHelper.isPartiallyPlayed(songInfo) && !isSelectType) {
                progressView.text = "${LongRadioContinuationHelper.getProgressPercent(songInfo)}%"
                progressView.visibility = View.VISIBLE
            } else {
                progressView.visibility = View.GONE
            }
            timeView.visibility = View.VISIBLE
            singerView?.visibility = View.GONE

            qualityView.visibility = View.GONE
            songNameEnd?.setGuidelineEnd(scaleIntOrDp(115))
            if (!UIResolutionHandle.isCompactLayout()) {
                singerStart?.setGuidelineEnd(136f.dpToPx())
            }
        } else {
            timeView.visibility = View.GONE
            singerView?.visibility = View.VISIBLE
            progressView.visibility = View.GONE
            qualityView.visibility = View.VISIBLE
            songNameEnd?.setGuidelineEnd(107.25f.dpToPx())
            if (!UIResolutionHandle.isCompactLayout()) {
                singerStart?.setGuidelineEnd(121f.dpToPx())
            }
        }

        // The icon is hidden first and comes back only through setQualityIconView for codes 12 and
        // 24.
        qualityDolbyView.visibility = View.GONE
        val isDolbyDecoderSupported = OpenApiSDK.getPlayerApi().supportDolbyDecoder()
        val displayQuality = songInfo.getDisplayQuality(isDolbyDecoderSupported)
        if (!isShowAudio) {
            if (showGray) {
                qualityView.visibility = View.GONE
            } else {
                if (isShowQuality) {
                    if (songInfo.isLocalSong || songInfo.isCloudSong) {
                        qualityView.visibility = View.GONE
                    } else {
                        // A missing downloadQuality falls back to defaultQuality and is written
                        // back to the song together with its bitrate, so later reads see the
                        // resolved value.
                        val value = songInfo.downloadQuality ?: songInfo.defaultQuality
                        songInfo.downloadQuality = value
                        songInfo.downloadBitRate = AudioConfig.getBitRateForQuality(value, songInfo)

                        when (value) {
                            5, 6 -> {
                                qualityView.visibility = View.VISIBLE
                                qualityView.text = qualityToText(value)
                            }
                            // Codes 12 and 24 use an icon instead of text. The text stays
                            // INVISIBLE, keeping its layout space, outside compact layout, and is
                            // GONE in compact layout. Codes not listed here hide the label.
                            12 -> {
                                qualityView.visibility =
                                    if (UIResolutionHandle.isCompactLayout()) View.GONE else View.INVISIBLE
                                qualityView.text = qualityToText(12, false)
                                setQualityIconView(qualityDolbyView, R.drawable.icon_dolby_svg)
                            }
                            13, 15, 18 -> {
                                qualityView.visibility = View.VISIBLE
                                qualityView.text = qualityToText(value)
                            }
                            24 -> {
                                qualityView.visibility =
                                    if (UIResolutionHandle.isCompactLayout()) View.GONE else View.INVISIBLE
                                qualityView.text = qualityToText(24, false)
                                setQualityIconView(qualityDolbyView, R.drawable.icon_dtsx_list)
                            }
                            20, 21 -> {
                                qualityView.visibility = View.VISIBLE
                                qualityView.text = qualityToText(value)
                            }
                            else -> {
                                qualityView.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    // Songs without a file use getDisplayQuality, which depends on Dolby decoder
                    // support, with the same icon handling for 12 and 24. A null quality hides the
                    // label.
                    if (displayQuality == 12) {
                        qualityView.visibility = if (UIResolutionHandle.isCompactLayout()) View.GONE else View.INVISIBLE
                        qualityView.text = qualityToText(12, false)
                        setQualityIconView(qualityDolbyView, R.drawable.icon_dolby_svg)
                    } else if (displayQuality == 24) {
                        qualityView.visibility = if (UIResolutionHandle.isCompactLayout()) View.GONE else View.INVISIBLE
                        qualityView.text = qualityToText(24, false)
                        setQualityIconView(qualityDolbyView, R.drawable.icon_dtsx_list)
                    } else if (displayQuality != null) {
                        qualityView.visibility = View.VISIBLE
                        qualityView.text = qualityToText(displayQuality)
                    } else {
                        qualityView.visibility = View.GONE
                    }
                }
            }
        }

        // Local songs get no badge. Playable long audio gets its membership or paid text. After
        // that comes the free-limit badge, then VIP for playable songs that shouldShowVIP allows.
        // Compact layout puts long-audio text in longAudioVipView instead of vipView.
        if (songInfo.isLocalSong) {
            vipView.visibility = View.GONE
            longAudioVipView?.visibility = View.GONE
        } else if (isShowAudio && !showGray) {
            val text: String? =
                if (songInfo.longAudioVip == 1) "听书会员"
                else if (SongInfoHelper.isPaidSong(songInfo)) "付费" else null
            if (text != null) {
                if (UIResolutionHandle.isCompactLayout()) {
                    vipView.visibility = View.GONE
                    longAudioVipView?.visibility = View.VISIBLE
                    longAudioVipView?.text = text
                } else {
                    vipView.visibility = View.VISIBLE
                    vipView.text = text
                    longAudioVipView?.visibility = View.GONE
                }
            } else {
                longAudioVipView?.visibility = View.GONE
                vipView.visibility = View.GONE
            }
        } else if (songInfo.isFreeLimit) {
            vipView.text = "限免"
            vipView.visibility = View.VISIBLE
            longAudioVipView?.visibility = View.GONE
        } else if (SongActionIcon.shouldShowVIP(songInfo) && !showGray) {
            vipView.text = "VIP"
            vipView.visibility = View.VISIBLE
            longAudioVipView?.visibility = View.GONE
        } else {
            longAudioVipView?.visibility = View.GONE
            vipView.visibility = View.GONE
        }

        // Select mode hides both buttons, and delete rows swap more for an enabled, untinted
        // delete. Otherwise the more listener is set again on every bind, so it captures this
        // bind's gray state, actions, song and index.
        if (isSelectType) {
            deleteView?.visibility = View.GONE
            moreView.visibility = View.GONE
        } else if (showDelete) {
            moreView.visibility = View.GONE
            deleteView?.visibility = View.VISIBLE
            deleteView?.isEnabled = true
            deleteView?.clearColorFilter()
        } else {
            moreView.visibility = View.VISIBLE
            lifecycleOwner().lifecycleScope.launch {
                moreView.setOnClickListener {
                    onMoreClick(showGray, moreActions, songInfo, this@SongInfoV3ViewHolder, index, it)
                }
            }
        }
        // In select mode the local-type icon comes from the payload path of updateItem. Otherwise
        // it is hidden and then recomputed.
        if (isSelectType) {
            updateItem(songInfo, index, listOf<Any>(KEY_PAYLOAD_DOWNLOAD))
        } else {
            localSongType?.visibility = View.GONE
            refreshLocalStateIcon(songInfo)
        }

        if (mNeedHideCommercial) {
            hideCommercial()
        }

        // The count from FavorSongServer is preferred over the song's own extraInfo.songFavNum.
        if (canShowCollect()) {
            val configSongFavNum = FavorSongServer.getFavNumText(songInfo.songId.toString())
            val favNumByte = configSongFavNum ?: songInfo.extraInfo?.songFavNum
            favorSongItemViewWidget?.updateFavorData(
                FavorData(songInfo.songId, favNumByte, hot(songInfo),
                    showGray, songInfo.isSurroundSong)
            )
        } else {
            favorSongItemViewWidget?.hideFavorContainer()
        }

        refreshWeiYunDiskType(songInfo)
    }

    /**
     * Surround songs report 1 or 0 from the local favorite state, and other songs report their own
     * hot value.
     */
    private fun hot(info: SongInfo): Int? {
        return if (info.isSurroundSong) {
            if (MyFavManager.getInstance().isSongFavorite(info)) 1 else 0
        } else {
            info.hot
        }
    }

    /**
     * Without KEY_PRE_FROM_ID (0), the current from string is used. Otherwise the id is appended
     * to a copy of the from list: for example, [a, b] with id 7 serializes [a, b, 7].
     */
    fun playFromPath(): String {
        return when (val intExtra = cleanAdapter.extraInfo.getIntExtra("KEY_PRE_FROM_ID", 0)) {
            0 -> PlayFromHelper.getFromString()
            else -> PlayFromHelper.fromListToString(
                PlayFromHelper.getFromList().toMutableList().apply {
                    add(intExtra)
                }
            )
        }
    }

    /**
     * The base class has no trace, so callers fall back to the song's trace.
     */
    open fun getTrace(): String? {
        return null
    }

    /**
     * For example, an absent extra gives -1, which fails takeIf, so local mode yields 1 and the
     * other modes yield 0.
     */
    open fun getPlayListType(): Int = cleanAdapter.extraInfo.getIntExtra(
        KEY_PLAY_LIST_TYPE, -1
    ).takeIf {
        it >= 0
    } ?: if (mSongShowType == SHOW_TYPE_LOCAL) 1 else 0

    /**
     * The same fallback as the type: local mode yields 0L and the other modes yield -1L.
     */
    open fun getPlayListId(): Long = cleanAdapter.extraInfo.getLongExtra(
        KEY_PLAY_LIST_TYPE_ID, -1L
    ).takeIf {
        it >= 0L
    } ?: if (mSongShowType == SHOW_TYPE_LOCAL) 0L else -1L

    /**
     * The icon view's tag remembers the last resource id, so binding the same code again skips
     * reloading the drawable.
     */
    private fun setQualityIconView(view: ImageView, @DrawableRes qualityIconRes: Int) {
        view.visibility = View.VISIBLE
        if (view.tag != qualityIconRes) {
            view.setImageResource(qualityIconRes)
            view.tag = qualityIconRes
        }
    }

    /**
     * Returns the song stored by setData, or null before the first bind.
     */
    fun getSongInfoByTag(): SongInfo? {
        return itemView.getTag(R.id.song_info_item_data) as SongInfo?
    }

    /**
     * A full rebind through setData with an empty highlight and all more actions enabled.
     */
    override fun updateItem(info: SongInfo, i: Int) {
        setData(info, i)
    }

    /**
     * Only a first payload of KEY_PAYLOAD_DOWNLOAD in select mode updates anything here. A
     * download icon with state 2 shows the app-song icon, and any other state hides it.
     */
    override fun updateItem(info: SongInfo, i: Int, list: List<Any>) {
        super.updateItem(info, i, list)

        if (list.getOrNull(0) == KEY_PAYLOAD_DOWNLOAD) {
            if (mSongShowType == SHOW_TYPE_SELECT) {
                val data = itemView.getTag(R.id.song_info_item_data) as SongInfo?
                data?.also {
                    val iconType = SongDownloadIcon.createFor(it, false)
                    if (iconType.state == 2) {
                        localSongType?.setImageResource(R.drawable.icon_song_info_qqmusic_song)
                        localSongType?.visibility = View.VISIBLE
                    } else {
                        localSongType?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * A holder with no bound song does nothing. Otherwise the animation is rebuilt so the dark or
     * light file and the tint match the new skin, based on isPlaying3 alone. The favor data and
     * action icon tint are refreshed as well.
     */
    override fun applySkin() {
        val song = itemView.getTag(R.id.song_info_item_data) as SongInfo? ?: return

        val isCurrent = song == MusicPlayerHelper.getInstance()?.currentSong
        startOrStopAnimation(isCurrent, MusicPlayerHelper.getInstance().isPlaying3())

        val configSongFavNum = FavorSongServer.getFavNumText(song.songId.toString())
        val favNumByte = configSongFavNum ?: song.extraInfo?.songFavNum
        val showGray = isShowGray(song)
        favorSongItemViewWidget?.updateFavorData(
            FavorData(song.songId, favNumByte, hot(song),
                showGray, song.isSurroundSong)
        )
        refreshActionIconColor(showGray)
    }

    /**
     * Hook: returning false hides the favor container in setData.
     */
    open fun canShowCollect(): Boolean {
        return true
    }

    /**
     * The badge is allowed only when KEY_PRE_FROM_ID equals 2930.
     */
    open fun canShowWeiYun() = preFromId == 2930

    /**
     * Reads the same extra as playFromPath, with 0 when absent.
     */
    private val preFromId: Int
        get() = cleanAdapter.extraInfo.getIntExtra("KEY_PRE_FROM_ID", 0)

    /**
     * Hook that runs before every more-menu action; it does nothing in the base class.
     */
    open fun handleSongMoreActionBeforeClick(songInfo: SongInfo, action: Int) {
    }

    fun getFavorSongItemViewWidget() = favorSongItemViewWidget

    fun getMSongShowType() = mSongShowType

    fun getLocalTabType() = localTabType

    @LayoutRes
    override fun holderLayoutId(): Int {
        return if (UIResolutionHandle.getScreenRatio() <= 1.34) {
            R.layout.view_song_info_portrait
        } else {
            R.layout.view_song_info
        }
    }
}
