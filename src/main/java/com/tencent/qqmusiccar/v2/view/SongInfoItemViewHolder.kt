/*
 * Binds one song row of a RecyclerView list. setData stores the SongInfo, index and highlight text
 * in itemView tags, then sets up the position number or playing mark, the title, long-radio
 * progress, the quality badge, VIP and MV icons, and the collect, more, delete and play-next icons
 * with their click handlers. Coroutines started in init collect player and favourite flows and
 * re-read those tags, so the row follows playback and favourite changes without a rebind. Click
 * handlers live in the companion object, take the holder explicitly and report to the optional
 * OnItemIconClick listener. Most methods first test one bit of SwordSwitches.switches2; when it is
 * set and SwordProxy reports the call as supported, they return early or return the proxied
 * result.
 */
package com.tencent.qqmusiccar.v2.view

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.business_common.utils.singerName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.mv.MvAbilityManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.ext.isDownloadedSong
import com.tencent.qqmusiccar.v2.ext.isFavoriteBlocked
import com.tencent.qqmusiccar.v2.ext.isLocalSong
import com.tencent.qqmusiccar.v2.ext.isLongRadioSong
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.skin.SkinCompatNotSupportable
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v2.viewmodel.surround.SurroundSoundCollectSongViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.audio.playermanager.dolby.DolbyHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The class is open so subclasses can override refreshTitle. lifecycleScope owns the collectors
 * started in init and the launch in setData. When fragmentManager is null, the download dialog and
 * the delete confirmation both do nothing.
 */
open class SongInfoItemViewHolder(
    private val lifecycleScope: LifecycleCoroutineScope,
    itemView: View,
    internal val fragmentManager: FragmentManager?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Written only by setSetNightMode's setter and read through getNightMode. It decides whether
     * the MV icon is reloaded with SkinCompatNotSupportable and which night-only flags the
     * portrait title views get.
     */
    private var nightMode = false

    private val songPositionView: SongPositionView =
        itemView.findViewById(R.id.song_info_item_position)

    /**
     * refreshPlayState casts this view's drawable to AnimationDrawable with a hard cast, so the
     * layout must give it an animation drawable or binding throws.
     */
    internal val songPlayImageView: ImageView =
        itemView.findViewById(R.id.song_info_item_playing)

    private val songNameView: SongTitleView =
        itemView.findViewById(R.id.song_info_item_name)

    private val songProgressView: TextView =
        itemView.findViewById(R.id.song_info_item_progress)

    private val songQualityView: ImageView =
        itemView.findViewById(R.id.song_info_item_quality)

    private val songVipView: ImageView =
        itemView.findViewById(R.id.song_info_item_vip)

    private val songMVView: ImageView =
        itemView.findViewById(R.id.song_info_item_mv)

    private val playNextView: ImageView =
        itemView.findViewById(R.id.song_info_item_play_next)

    private val songCollectView: ImageView =
        itemView.findViewById(R.id.song_info_item_collect)

    private val songDownloadView: ImageView =
        itemView.findViewById(R.id.song_info_item_download)

    internal val songMoreActionView: ImageView =
        itemView.findViewById(R.id.song_info_item_more)

    private val songDeleteView: ImageView =
        itemView.findViewById(R.id.song_info_item_delete)

    private val titleLayout: ConstraintLayout =
        itemView.findViewById(R.id.title_layout)

    /**
     * Nullable because the layout may lack this id. Every use goes through a safe call, so a
     * missing singer view is simply skipped.
     */
    private val singerView: SongTitleView? = itemView.findViewById(R.id.song_info_item_singer)

    /**
     * Set directly or through setItemClickListener. When it is null, the holder's own actions
     * (dialogs, navigation, toasts) still run but nobody is notified.
     */
    internal var itemClickListener: OnItemIconClick? = null

    /**
     * Every callback has a default body, so an implementer overrides only the icons it cares
     * about. The first five defaults only consult a bit of switches2[467] and the proxy, then do
     * nothing either way.
     */
    interface OnItemIconClick {
        fun onPlayNextClick(songInfo: SongInfo, position: Int) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[467].toInt() shr 5) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, songInfo, position), null, 14942).isSupported
            ) {
                return
            }
        }

        fun onCollectClick(songInfo: SongInfo, position: Int) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[467].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, songInfo, position), null, 14939).isSupported
            ) {
                return
            }
        }

        fun onDownloadClick(songInfo: SongInfo, position: Int) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[467].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, songInfo, position), null, 14941).isSupported
            ) {
                return
            }
        }

        fun onMvClick(songInfo: SongInfo, position: Int) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[467].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, songInfo, position), null, 14940).isSupported
            ) {
                return
            }
        }

        fun onDeleteClick(songInfo: SongInfo, position: Int) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[467].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, songInfo, position), null, 14938).isSupported
            ) {
                return
            }
        }

        // Callbacks of the paged song list rows (more, add, default, download and comment icons);
        // like the ones above, the defaults do nothing.
        fun onMoreIconClick(songInfo: SongInfo, position: Int) {
        }

        fun onAddIconClick(songInfo: SongInfo, position: Int) {
        }

        fun onDefaultIconClick(songInfo: SongInfo, position: Int) {
        }

        fun onDownloadIconClick(songInfo: SongInfo, position: Int) {
        }

        fun onCommentIconClick(songInfo: SongInfo, position: Int) {
        }

        // Callbacks of the song list view's rows (play, share, favourite, more and add icons); the
        // defaults do nothing.
        fun onPlayClick(songInfo: SongInfo, position: Int) {
        }

        fun onShareClick(songInfo: SongInfo, position: Int) {
        }

        fun onFavoriteClick(songInfo: SongInfo, position: Int) {
        }

        fun onMoreClick(songInfo: SongInfo, position: Int) {
        }

        fun onAddClick(songInfo: SongInfo, position: Int) {
        }
    }

    /**
     * The collectors start once per holder, not once per bind. They read the bound song and index
     * from the itemView tags when each value arrives, so a recycled holder always refreshes
     * against whatever setData stored last. Before the first setData the tags are null and the
     * refresh methods return early.
     */
    init {
        lifecycleScope.launch {
            // The view model is obtained from the application instance, so every row shares the
            // same PlayerStateViewModel and the same flows.
            val playerStateViewModel = ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]
            launch(Dispatchers.Main) {
                // 当前播放歌曲变化时刷新序号和播放图标
                playerStateViewModel.playSongState.collect {
                    refreshPlayState(
                        itemView.getTag(R.id.song_info_item_data) as? SongInfo,
                        itemView.getTag(R.id.song_info_item_data_index) as? Int
                    )
                }
            }
            launch(Dispatchers.Main) {
                // 播放暂停时同步播放动画
                playerStateViewModel.isPlayingFlow.collect { isPlaying ->
                    val animation = songPlayImageView.drawable as? AnimationDrawable
                    // The animation runs only while playback is on and the playing mark is shown.
                    // Otherwise it is stopped, so hidden or recycled marks don't keep animating.
                    if (isPlaying && songPlayImageView.visibility == View.VISIBLE) {
                        animation?.start()
                    } else {
                        animation?.stop()
                    }
                }
            }
            // Changes in the surround-sound collect state and in the player's collect state both
            // call refreshLikeIcon. A favourite change from either source therefore updates the
            // heart.
            val viewModel = SurroundSoundCollectSongViewModel.getInstance()
            launch(Dispatchers.Main) {
                // 收藏歌曲变化时刷新喜欢图标
                viewModel.getUiState().collect {
                    refreshLikeIcon(itemView.getTag(R.id.song_info_item_data) as? SongInfo)
                }
            }
            launch(Dispatchers.Main) {
                // 喜欢状态变化时刷新喜欢图标
                playerStateViewModel.getCollectStateFlow().collect {
                    refreshLikeIcon(itemView.getTag(R.id.song_info_item_data) as? SongInfo)
                }
            }
        }
    }

    /**
     * Only stores the flag. Views pick it up on the next setData or refreshTitle, so set it before
     * binding.
     */
    fun setNightMode(nightMode: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[329].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(nightMode, this, 13838).isSupported
        ) {
            return
        }
        this.nightMode = nightMode
    }

    fun setItemClickListener(listener: OnItemIconClick?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[329].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 13839).isSupported
        ) {
            return
        }
        this.itemClickListener = listener
    }

    /**
     * Full bind for one row. highLightText is kept in a tag for the title code, showDelete swaps
     * the collect and more icons for the delete icon, hideSongQuality hides the badge, and
     * fromPage is only passed on to the more-action sheet.
     */
    fun setData(
        songInfo: SongInfo,
        index: Int,
        highLightText: String = "",
        showDelete: Boolean = false,
        hideSongQuality: Boolean = false,
        fromPage: Int = 1
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[329].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(songInfo, index, highLightText, showDelete, hideSongQuality, fromPage),
                this,
                13840
            ).isSupported
        ) {
            return
        }
        // 记录当前绑定的数据
        itemView.setTag(R.id.song_info_item_data, songInfo)
        // With the index tag, the init collectors can call refreshPlayState with this row's
        // position. Without it, they would stop at the null position check.
        itemView.setTag(R.id.song_info_item_data_index, index)
        itemView.setTag(R.id.song_info_item_data_high_light_text, highLightText)

        // 是否置灰
        val dim = SongInfoHelper.isAvailableSong(songInfo)
        val isLongRadioSong = songInfo.isLongRadioSong()
        // 置灰不可点击
        if (dim) {
            val filterColor = Color.GRAY
            songMoreActionView.setColorFilter(filterColor)
            playNextView.setColorFilter(filterColor)
            songCollectView.setColorFilter(filterColor)
            songMoreActionView.isEnabled = false
            playNextView.isEnabled = false
            songCollectView.isEnabled = false
        } else {
            songMoreActionView.clearColorFilter()
            playNextView.clearColorFilter()
            songCollectView.clearColorFilter()
            songMoreActionView.isEnabled = true
            playNextView.isEnabled = true
            songCollectView.isEnabled = true
        }
        // 播放按钮
        refreshPlayState(songInfo, index, dim)
        // 喜欢图标
        refreshLikeIcon(songInfo, dim)
        // 歌名
        refreshTitle(songInfo, dim)
        // 播放进度
        if (isLongRadioSong && LongRadioContinuationHelper.isPartiallyPlayed(songInfo)) {
            // Shown only for long-radio items that LongRadioContinuationHelper reports as partly
            // played. For example, a percent of 37 shows "37%"; every other row hides the view, so
            // recycled rows don't keep an old value.
            val progress = LongRadioContinuationHelper.getProgressPercent(songInfo)
            songProgressView.text = "$progress%"
            songProgressView.visibility = View.VISIBLE
        } else {
            songProgressView.visibility = View.GONE
        }
        // 质量标识
        when {
            // Branches are tried top-down and the first match wins. A song with both Dolby and
            // Hi-Res shows Dolby only when DolbyHelper.isAppSupport is true, else Hi-Res. SQ and
            // HQ use the same size dimensions.
            dim -> {
                songQualityView.visibility = View.GONE
            }

            hideSongQuality || showDelete -> {
                songQualityView.visibility = View.GONE
            }

            songInfo.hasQualityDolby() && DolbyHelper.isAppSupport() -> {
                songQualityView.visibility = View.VISIBLE
                // Width and height are set before the image because the badge drawables need
                // different widths. Assigning layoutParams back makes the view lay out again with
                // the new size.
                songQualityView.layoutParams = songQualityView.layoutParams.also {
                    it.width =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_7_7_5)
                    it.height =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_5_5)
                }
                songQualityView.setImageResource(R.drawable.icon_song_info_item_dolby)
            }

            songInfo.hasQualityHiRes() -> {
                songQualityView.visibility = View.VISIBLE
                songQualityView.layoutParams = songQualityView.layoutParams.also {
                    it.width =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16_7_5)
                    it.height =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_5_5)
                }
                songQualityView.setImageResource(R.drawable.icon_song_info_item_hi_res)
            }

            songInfo.hasQualitySQ() -> {
                songQualityView.visibility = View.VISIBLE
                songQualityView.layoutParams = songQualityView.layoutParams.also {
                    it.width =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_9_5)
                    it.height =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_5_5)
                }
                songQualityView.setImageResource(R.drawable.icon_song_info_item_sq)
            }

            songInfo.hasQualityHQ() -> {
                songQualityView.visibility = View.VISIBLE
                songQualityView.layoutParams = songQualityView.layoutParams.also {
                    it.width =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_9_5)
                    it.height =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_5_5)
                }
                songQualityView.setImageResource(R.drawable.hq_icon)
            }

            else -> {
                songQualityView.visibility = View.GONE
            }
        }
        // VIP
        if (SongActionIcon.shouldShowVIP(songInfo) && !dim) {
            songVipView.visibility = View.VISIBLE
        } else {
            songVipView.visibility = View.GONE
        }
        // MV
        if (UniteConfig.isPlayMvEnabled() && !songInfo.mvVid.isNullOrEmpty()) {
            songMVView.visibility = View.VISIBLE
            if (dim) {
                songMVView.setColorFilter(Color.GRAY)
            } else {
                songMVView.clearColorFilter()
            }
            songMVView.isEnabled = !dim
            // The listener is attached even when dim. The icon is disabled in that case, so it
            // delivers no clicks.
            songMVView.setOnClickListener {
                onMvClick(this, songInfo, index, it)
            }
            // The drawable is swapped only in night mode; in day mode whatever drawable the view
            // already has stays in place.
            if (getNightMode()) {
                val drawable = SkinCompatNotSupportable
                    .loadDrawable(
                        itemView.context,
                        R.drawable.icon_song_info_item_mv
                    )
                drawable?.let {
                    songMVView.setImageDrawable(it)
                }
            }
        } else {
            songMVView.visibility = View.GONE
            songMVView.setOnClickListener(null)
        }
        // 下载图标
        songDownloadView.visibility = View.GONE
        // 判断删除图标和收藏图标的展示和点击事件注册
        if (showDelete) {
            // Delete mode hides collect and more so only the delete icon can be tapped. The
            // collect listener set below is still attached, but the hidden view receives no taps.
            songCollectView.visibility = View.GONE
            songMoreActionView.visibility = View.GONE
            songDeleteView.visibility = View.VISIBLE
        } else {
            songCollectView.visibility = View.VISIBLE
            songMoreActionView.visibility = View.VISIBLE
            songDeleteView.visibility = View.GONE
            // 判断显示操作弹窗
            lifecycleScope.launch {
                // The more listener is set only outside delete mode. Taps are ignored when dim or
                // throttled. The sheet's download and singer actions call back into
                // showDownloadActionSheet and startSingerActivity on this holder.
                songMoreActionView.setOnClickListener {
                    if (dim || Utils.isDefaultThrottled()) {
                        return@setOnClickListener
                    }
                    SongInfoUtilsForShow.showMoreActionSheet(
                        itemView.context,
                        songInfo,
                        fromPage,
                        index,
                        onDownload = { showDownloadActionSheet(songInfo) },
                        onSinger = { singerId -> startSingerActivity(singerId) }
                    )
                }
            }

        }
        // 现在设置的部分点击事件
        playNextView.setOnClickListener {
            // These listeners are replaced on every bind, so each one captures the current
            // songInfo, index and dim. Play-next and download also receive dim and drop taps when
            // it is true.
            onPlayNextClick(dim, this, songInfo, index, it)
        }
        songCollectView.setOnClickListener {
            onCollectClick(this, songInfo, index, it)
        }
        songDownloadView.setOnClickListener {
            onDownloadClick(dim, this, songInfo, index, it)
        }
        songDeleteView.setOnClickListener {
            onDeleteClick(this, songInfo, index, it)
        }
    }

    /**
     * 处理 [SongInfo] 的刷新，更新当前歌曲的点赞状态
     *
     * @param songInfo 当前歌曲
     * @param isIMState 是否置灰
     */
    internal fun refreshLikeIcon(
        songInfo: SongInfo?,
        isIMState: Boolean = SongInfoHelper.isAvailableSong(songInfo)
    ) {
        // Called from setData with the computed dim flag, and from the init collectors with the
        // default, which recomputes isAvailableSong from the tagged song.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[330].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, isIMState), this, 13842).isSupported
        ) {
            return
        }
        // songInfo is null when a collector fires before setData has stored a song tag.
        if (songInfo == null) {
            return
        }
        if (isIMState) {
            songCollectView.setColorFilter(Color.GRAY)
            songCollectView.isEnabled = false
        } else {
            songCollectView.clearColorFilter()
            songCollectView.isEnabled = true
        }
        // A favourite-blocked song that is not local always shows the uncollect icon. Local or
        // downloaded songs are first normalized by LocalSongManager, and the favourite lookup uses
        // the normalized copy.
        if (songInfo.isFavoriteBlocked && !songInfo.isLocalSong) {
            songCollectView.setImageResource(R.drawable.icon_song_info_item_uncollect)
        } else {
            val checkSongInfo = if (songInfo.isLocalSong || songInfo.isDownloadedSong) {
                LocalSongManager.getInstance().normalizeSongInfo(songInfo)
            } else {
                songInfo
            }
            if (MyFavManager.getInstance().isSongFavorite(checkSongInfo)) {
                songCollectView.setImageResource(R.drawable.icon_song_info_item_collect)
                // A favourite song's icon is re-enabled even if it was disabled above, while the
                // grey filter set above stays.
                songCollectView.isEnabled = true
            } else {
                songCollectView.setImageResource(R.drawable.icon_song_info_item_uncollect)
            }
        }
    }

    /**
     * 处理 [SongInfo] 的刷新，更新当前歌曲的播放位置显示状态
     *
     * @param songInfo 当前歌曲
     * @param position 当前歌曲的位置索引
     * @param isIMState 是否置灰
     */
    fun refreshPlayState(
        songInfo: SongInfo?,
        position: Int?,
        isIMState: Boolean = SongInfoHelper.isAvailableSong(songInfo)
    ) {
        // Runs from setData, from updateIndex and from the playSongState collector. position is
        // the adapter index stored at bind time.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[330].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, position, isIMState), this, 13844).isSupported
        ) {
            return
        }
        // Both values come from tags in the collector path, so either can be null before the first
        // bind.
        if (songInfo == null || position == null) {
            return
        }
        // 是否是当前播放的歌曲
        val currentSongInfo = MusicPlayerHelper.getInstance().currentSong
        // The row counts as current when its songId equals the player's current songId. If the
        // same song appears twice in the list, both rows show the playing mark.
        val isShowWallPaper =
            currentSongInfo != null && songInfo.songId == currentSongInfo.songId
        // 播放状态发生变化或歌名为空时需要刷新标题
        val needRefreshTitle = (isShowWallPaper && songPlayImageView.visibility == View.GONE) ||
            (!isShowWallPaper && songPlayImageView.visibility == View.VISIBLE) ||
            songNameView.text.isNullOrEmpty()
        // needRefreshTitle is worked out above, before the visibility changes below, by comparing
        // the new playing state with the mark's old visibility. For example, a row whose mark was
        // VISIBLE that is no longer current refreshes its title, and so does a row with an empty
        // title. The number shown is 1-based, so position 0 shows "1".
        songPositionView.setText((position + 1).toString())
        if (isShowWallPaper) {
            songPlayImageView.visibility = View.VISIBLE
            songPositionView.visibility = View.GONE
            val playerHelper = MusicPlayerHelper.getInstance()
            // The animation matches isPlaying3 at bind time. Later play or pause changes come from
            // the isPlayingFlow collector started in init.
            if (playerHelper != null && playerHelper.isPlaying3) {
                (songPlayImageView.drawable as AnimationDrawable).start()
            } else {
                (songPlayImageView.drawable as AnimationDrawable).stop()
            }
        } else {
            songPlayImageView.visibility = View.GONE
            songPositionView.visibility = View.VISIBLE
            (songPlayImageView.drawable as AnimationDrawable).stop()
        }
        // The position colour is white_40 for greyed rows and white_100 otherwise. In portrait,
        // applyTitleStyle later sets white_60 for non-greyed rows, but only when refreshTitle
        // runs.
        val textColorRes = if (isIMState) R.color.white_40 else R.color.white_100
        songPositionView.setTextColorRes(textColorRes)
        if (needRefreshTitle) {
            refreshTitle(songInfo, isIMState)
        }
    }

    /** Rebinds only the row's index (an "indexChange" payload): the number or the playing mark. */
    fun updateIndex(songInfo: SongInfo, position: Int) {
        // The greyed state is recomputed from the song through refreshPlayState's default
        // argument, so the caller needs no dim flag.
        refreshPlayState(songInfo, position)
    }

    open fun refreshTitle(songInfo: SongInfo, isIMState: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[330].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, isIMState), this, 13845).isSupported
        ) return

        // Portrait sets the night-only flags at once and posts the text styling to the view's
        // message queue, so applyTitleStyle runs on a later main-thread turn, after the current
        // bind returns. Landscape sets the text at once through setContent with the stored
        // highlight, and sets no night flags.
        if (UIResolutionHandle.isCurrentPortrait()) {
            songNameView.isNightModeOnly = getNightMode()
            singerView?.isNightModeOnly = getNightMode()
            songPositionView.setNightModeOnly(getNightMode())
            // holder captures this for the companion function applyTitleStyle, which takes the
            // holder as a plain parameter.
            val holder = this
            itemView.post {
                applyTitleStyle(holder, songInfo, isIMState)
            }
            return
        }

        val highLight = itemView.getTag(R.id.song_info_item_data_high_light_text) as? String ?: ""
        songNameView.setContent(songInfo, highLight)
    }

    fun getFragmentManager(): FragmentManager? {
        val switches2 = SwordSwitches.switches2
        // When the bit is set and the proxy supports the call, the proxy's result replaces the
        // constructor value, including a null one.
        if (switches2 != null && ((switches2[329].toInt() shr 3) and 1) > 0) {
            val swordProxyResult: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 13836)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as FragmentManager?
            }
        }
        return fragmentManager
    }

    fun getNightMode(): Boolean {
        val switches2 = SwordSwitches.switches2
        // Same pattern as getFragmentManager: a supported proxy result is cast to Boolean and
        // returned; otherwise the stored flag is returned.
        if (switches2 != null && ((switches2[329].toInt() shr 4) and 1) > 0) {
            val swordProxyResult: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 13837)
            if (swordProxyResult.isSupported) {
                return (swordProxyResult.result as Boolean)
            }
        }
        return nightMode
    }

    /**
     * 显示下载的弹窗
     *
     * @param songInfo 当前歌曲
     */
    internal fun showDownloadActionSheet(songInfo: SongInfo?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[330].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(songInfo, this, 13843).isSupported
        ) {
            return
        }

        // A null song shows nothing.
        if (songInfo == null) {
            return
        }

        // The dialog needs both a fragment manager and a top activity; if either is missing,
        // nothing is shown. The chosen quality is only logged in this callback, together with the
        // song id.
        fragmentManager?.let {
            ActivityUtils.getTopActivity()?.let { activity ->
                SongQualityDialogV3().showForSongs(
                    fragmentManager,
                    "DownloadSongQualitySelectDialog",
                    listOf(songInfo)
                ) { quality ->
                    MLog.i(
                        "SongInfoItemViewHolder",
                        "download quality = $quality, songId = ${songInfo.songId}"
                    )
                }
            }
        }
    }

    /**
     * 启动歌手详情页
     *
     * @param singerId 歌手的id
     */
    internal fun startSingerActivity(singerId: String?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[330].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(singerId, this, 13841).isSupported
        ) {
            return
        }
        // Navigates to DetailCommonSongListFragment with type "singer" and the given id. A null
        // singerId is put into the bundle as it is.
        Bundle().also {
            it.putString("type", "singer")
            it.putString("id", singerId)
        }.let {
            NavControllerProxy.navigateTo(
                DetailCommonSongListFragment::class.java,
                it
            )
        }
    }

    companion object {

        /**
         * Runs from the post in refreshTitle. It fills the title and singer views through
         * bindTitleText, then colours the position white_40 when greyed and white_60 otherwise.
         */
        private fun applyTitleStyle(
            holder: SongInfoItemViewHolder, songInfo: SongInfo, isIMState: Boolean
        ) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[331].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, songInfo, isIMState), null, 13853).isSupported
            ) {
                return
            }

            // 处理歌名和歌手以及位置数字的显示
            holder.bindTitleText(true, holder.songNameView, songInfo, isIMState)
            holder.bindTitleText(false, holder.singerView, songInfo, isIMState)
            val colorRes = if (isIMState) R.color.white_40 else R.color.white_60
            holder.songPositionView.setTextColorRes(colorRes)
        }

        private fun onDownloadClick(
            isIMState: Boolean,
            holder: SongInfoItemViewHolder,
            songInfo: SongInfo,
            index: Int,
            it: View
        ) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[331].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(isIMState, holder, songInfo, index, it), null, 13850).isSupported
            ) {
                return
            }

            // Greyed or throttled taps are dropped. The listener is told before the quality dialog
            // opens.
            if (isIMState) return
            if (Utils.isDefaultThrottled()) return
            holder.itemClickListener?.onDownloadClick(songInfo, index)
            holder.showDownloadActionSheet(songInfo)
        }

        private fun onDeleteClick(
            holder: SongInfoItemViewHolder, songInfo: SongInfo, index: Int, it: View
        ) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[331].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, songInfo, index, it), null, 13852).isSupported
            ) {
                return
            }

            // After the throttle check, a confirm dialog is shown through the holder's fragment
            // manager; without one, nothing happens. Only the confirm button runs deleteLocalSong.
            if (Utils.isDefaultThrottled()) return
            // 删除本地歌曲需要二次确认
            holder.fragmentManager?.let {
                SimpleTipDialog.CommonTipDialogBuilder().setContent(
                    holder.itemView.resources.getString(R.string.local_song_delete_dialog_text)
                )
                    .setTextCancel("取消")
                    .setTextConfirm("确认")
                    .setOnConfirmListener {
                        deleteLocalSong(songInfo, holder, index, it)
                    }.build().show3(it, "delete local")
            }
        }

        private fun deleteLocalSong(
            songInfo: SongInfo, holder: SongInfoItemViewHolder, index: Int, it: View
        ) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[331].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, holder, index, it), null, 13851).isSupported
            ) {
                return
            }

            // The boolean result of insertSong(songInfo, true) decides the outcome. True calls the
            // listener's onDeleteClick with the index; false shows the DELETE_FAIL toast and the
            // listener is not called.
            val deleteResult =
                LocalMediaScanManager.getInstance().insertSong(songInfo, true)
            MLog.i(
                "SongInfoItemViewHolder",
                "deleteResult = $deleteResult, songInfo.filePath = ${songInfo.filePath}"
            )
            if (deleteResult) {
                holder.itemClickListener?.onDeleteClick(songInfo, index)
            } else {
                ToastBuilder.showKeyTextArgs("DELETE_FAIL")
            }
        }

        private fun onMvClick(
            holder: SongInfoItemViewHolder, songInfo: SongInfo, index: Int, it: View
        ) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[330].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, songInfo, index, it), null, 13847).isSupported
            ) {
                return
            }

            if (Utils.isDefaultThrottled()) return
            // A null mvVid is passed as an empty string. The listener is notified after the MV
            // page is requested.
            MvAbilityManager
                .gotoMvPlayerPage(holder.itemView.context, songInfo.mvVid ?: "")
            holder.itemClickListener?.onMvClick(songInfo, index)
        }

        private fun onPlayNextClick(
            isIMState: Boolean,
            holder: SongInfoItemViewHolder,
            songInfo: SongInfo,
            index: Int,
            it: View
        ) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[330].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(isIMState, holder, songInfo, index, it), null, 13848).isSupported
            ) {
                return
            }

            if (isIMState) return
            if (Utils.isDefaultThrottled()) return
            // The listener is told before the checks below, so it hears about taps that end in a
            // failure toast too.
            holder.itemClickListener?.onPlayNextClick(songInfo, index)
            // Compared with == against currentSongInfo2, so SongInfo's equals decides. A match
            // only shows a toast. Otherwise, play rights are checked against the top activity:
            // success adds the song as next with a second argument of 0, and an error or a missing
            // activity shows ADD_NEXT_FAIL.
            if (MusicPlayerHelper.getInstance().currentSongInfo2 == songInfo) {
                ToastBuilder.showShortKeyTextArgs("ADD_NEXT_SAME_WITH_CURRENT")
            } else {
                val activity = ActivityUtils.getTopActivity()
                activity?.let {
                    SongPlayRightHelper.checkOnPlay(
                        activity, songInfo,
                        onSuccess = { _, _, _ -> MusicPlayerHelper.getInstance().addSongToNext(songInfo, 0) },
                        onError = { ToastBuilder.showShortKeyTextArgs("ADD_NEXT_FAIL") }
                    )
                } ?: ToastBuilder.showShortKeyTextArgs("ADD_NEXT_FAIL")
            }
        }

        private fun onCollectClick(
            holder: SongInfoItemViewHolder, songInfo: SongInfo, index: Int, it: View
        ) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[331].toInt() and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, songInfo, index, it), null, 13849).isSupported
            ) {
                return
            }

            // This handler does not check the greyed state; the collect view is disabled when
            // greyed, so it gets no taps then. The listener is told before
            // SongInfoUtilsForShow.onCollect, which receives the constant 3, the current
            // PlayFromHelper string and the song's trace.
            if (Utils.isDefaultThrottled()) return
            holder.itemClickListener?.onCollectClick(songInfo, index)
            SongInfoUtilsForShow.onCollect(
                holder.itemView.context,
                songInfo,
                3,
                PlayFromHelper.getFromString(),
                songInfo.trace
            )
        }

        /**
         * 执行处理标题显示的方法
         *
         * @param isTitle 是否是主标题
         * @param titleView 标题显示的控件
         * @param songInfo 当前歌曲
         * @param isIMState 是否置灰
         */
        private fun SongInfoItemViewHolder.bindTitleText(
            isTitle: Boolean, titleView: TextView?, songInfo: SongInfo, isIMState: Boolean
        ) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[330].toInt() shr 5) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(isTitle, titleView, songInfo, isIMState), this, 13846).isSupported
            ) {
                return
            }

            // 返回的歌曲的名称
            val songName = if (isTitle) songInfo.songName else songInfo.singerName
            // 文字的尺寸
            val textSize = if (isTitle) {
                R.dimen.text_size_10sp
            } else {
                R.dimen.text_size_7_5sp
            }
            // 是否正在播放
            val isPlaying = songInfo.songId == MusicPlayerHelper.getInstance().currentSong?.songId
            // 处理高亮
            val highLight = (itemView.getTag(R.id.song_info_item_data_high_light_text) as? String)
                ?: ""
            // The formatted text is built from the greyed state, whether this song is the current
            // one by songId, the format "  %s", night mode and the highlight text stored in the
            // tag. A null titleView is skipped.
            titleView?.text = SongInfoUtilsForShow.getShowTitleInOneLineVertical(
                isTitle, itemView.context, songName, highLight,
                textSize, -1,
                SongInfoUtilsForShow.TitleExtras(
                    isIMState,
                    isPlaying,
                    "  %s",
                    getNightMode()
                )
            )
        }
    }
}
