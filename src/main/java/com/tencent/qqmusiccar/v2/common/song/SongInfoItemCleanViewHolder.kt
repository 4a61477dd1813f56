/*
 * Binds one SongInfo into a song list row and turns clicks on that row into play, play-next,
 * collect, download or delete actions. setData stores the song, its index and the highlight text
 * as view tags. It then refreshes the play indicator, like icon, title, long-audio progress,
 * quality badge, VIP badge, MV button and action buttons. Click listeners are attached once in
 * onHolderCreated and read those tags at click time, so a recycled holder always acts on the song
 * bound last. The open methods let subclasses choose the playlist type, id, quality, trace and
 * post-delete handling.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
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
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.SongPositionView
import com.tencent.qqmusiccar.v2.view.SongTitleView
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.audio.playermanager.dolby.DolbyHelper
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import kotlinx.coroutines.launch

/**
 * 歌曲列表项共用 ViewHolder。
 *
 * 通过 [setData] 绑定歌曲数据。
 */
open class SongInfoItemCleanViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<SongInfo>(itemView, cleanAdapter), IHolderLayoutIdProvider {
    /**
     * Log tag shared by every MLog call in this holder.
     */
    companion object {
        private const val TAG = "SongInfoItemViewHolder"
    }

    /**
     * Each child view is looked up on first access and then cached for the holder's lifetime.
     * singerView is typed nullable and only touched through safe calls, so a layout without that
     * id is tolerated.
     */
    private val positionView: SongPositionView by lazy { itemView.findViewById(R.id.song_info_item_position) }
    internal val playingView: ImageView by lazy { itemView.findViewById(R.id.song_info_item_playing) }
    private val nameView: SongTitleView by lazy { itemView.findViewById(R.id.song_info_item_name) }
    private val singerView: SongTitleView? by lazy { itemView.findViewById(R.id.song_info_item_singer) }
    private val progressView: TextView by lazy { itemView.findViewById(R.id.song_info_item_progress) }
    private val qualityView: ImageView by lazy { itemView.findViewById(R.id.song_info_item_quality) }
    private val vipView: ImageView by lazy { itemView.findViewById(R.id.song_info_item_vip) }
    private val mvView: ImageView by lazy { itemView.findViewById(R.id.song_info_item_mv) }
    private val playNextView: ImageView by lazy { itemView.findViewById(R.id.song_info_item_play_next) }
    private val collectView: ImageView by lazy { itemView.findViewById(R.id.song_info_item_collect) }
    private val downloadView: ImageView by lazy { itemView.findViewById(R.id.song_info_item_download) }
    internal val moreView: ImageView by lazy { itemView.findViewById(R.id.song_info_item_more) }
    private val deleteView: ImageView by lazy { itemView.findViewById(R.id.song_info_item_delete) }
    private val titleLayout: ConstraintLayout by lazy { itemView.findViewById(R.id.song_info_item_title_layout) }
    /**
     * The layout follows UIResolutionHandle.isVerticalPortrait(), the same check that later picks
     * the title roles and the position-number colours.
     */
    override fun holderLayoutId(): Int {
        return if (UIResolutionHandle.isVerticalPortrait()) {
            R.layout.view_song_info_item_vertical_portrait
        } else {
            R.layout.view_song_info_item
        }
    }

    /**
     * These listeners are registered once per holder, not per bind, so each one reads the song and
     * index from the item tags that setData writes. Every listener first drops the click when
     * Utils.isFastClick() reports a rapid repeat.
     */
    override fun onHolderCreated(itemView: View) {
        itemView.setOnClickListener {
            if (Utils.isFastClick()) return@setOnClickListener
            playSong(itemView.getTag(R.id.song_info_item_data) as SongInfo?, itemView.getTag(R.id.song_info_item_data_index) as Int?)
        }
        playNextView.setOnClickListener {
            if (Utils.isFastClick()) return@setOnClickListener
            playNext(itemView.getTag(R.id.song_info_item_data) as SongInfo?, itemView.getTag(R.id.song_info_item_data_index) as Int?)
        }
        collectView.setOnClickListener {
            if (Utils.isFastClick()) return@setOnClickListener
            collectSong(itemView.getTag(R.id.song_info_item_data) as SongInfo?, itemView.getTag(R.id.song_info_item_data_index) as Int?)
        }
        downloadView.setOnClickListener {
            if (Utils.isFastClick()) return@setOnClickListener
            downloadSong(itemView.getTag(R.id.song_info_item_data) as SongInfo?, itemView.getTag(R.id.song_info_item_data_index) as Int?)
        }
        deleteView.setOnClickListener {
            if (Utils.isFastClick()) return@setOnClickListener
            deleteSong(itemView.getTag(R.id.song_info_item_data) as SongInfo?, itemView.getTag(R.id.song_info_item_data_index) as Int?)
        }
        // In portrait the title and singer go to separate views; otherwise nameView shows both
        // through the "role_title_singer" role.
        if (UIResolutionHandle.isVerticalPortrait()) {
            nameView.role = "role_title_only"
            singerView?.role = "role_singer_only"
        } else {
            nameView.role = "role_title_singer"
        }
        // Runs before any setData call on a fresh holder, so its refresh usually finds no tags and
        // returns early.
        observeStatus(itemView)
    }
    /**
     * Reads the tags inside the coroutine, at run time rather than at launch, and uses safe casts
     * so unset tags become null. refreshPlayState then logs and returns without touching the
     * views.
     */
    private fun observeStatus(view: View) {
        lifecycleOwner().lifecycleScope.launch {
            refreshPlayState(
                view.getTag(R.id.song_info_item_data) as? SongInfo,
                view.getTag(R.id.song_info_item_data_index) as? Int
            )
        }
    }
    /**
     * The highlight text comes from the tag set in setData and falls back to an empty string when
     * absent.
     */
    private fun refreshTitle(
        info: SongInfo,
        isUnavailable: Boolean
    ) {
        val songInfoHighLightText = itemView.getTag(R.id.song_info_item_data_high_light_text) as? String ?: ""
        nameView.setContent(info, songInfoHighLightText)
        singerView?.setContent(info, songInfoHighLightText)
        // Only portrait sets the position colour here: 40% white for unavailable songs, otherwise
        // 60%. These match the portrait values in refreshPlayState, so the call order between the
        // two does not change the result.
        if (UIResolutionHandle.isVerticalPortrait()) {
            val colorRest = if (isUnavailable) {
                R.color.white_40
            } else {
                R.color.white_60
            }
            positionView.setTextColorRes(colorRest)
        }
    }

    /**
     * A null song does nothing. An empty trace is filled from getTrace() before the dialog opens,
     * which writes the value into the SongInfo itself.
     */
    private fun showDownloadActionSheet(songInfo: SongInfo?) {
        if (songInfo == null) {
            return
        }
        if (songInfo.trace.isNullOrEmpty()) {
            songInfo.trace = getTrace()
        }
        SongQualityDialogV3().showForSongs(
            getContext().supportFragmentManager,
            "DownloadSongQualitySelectDialog",
            mutableListOf(songInfo),
            object : SongQualityDialogV3.OnCheckedChangeListener {
                // The selected quality is only logged, inside a coroutine on the hosting
                // activity's lifecycleScope.
                override fun onQualitySelected(quality: Int) {
                    getContext().lifecycleScope.launch {
                        MLog.i(TAG, "[showDownloadActionSheet] quality = $quality, songId = ${songInfo.songId}")
                    }
                }
            }
        )
    }

    /**
     * Opens DetailCommonSongListFragment with type "singer" and the singer's mid as its id.
     */
    internal fun startSingerActivity(singer: Singer) {
        val bundle = Bundle()
        bundle.putString("type", "singer")
        bundle.putString("id", singer.mid)
        NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
    }

    /**
     * Plays the adapter's whole SongInfo list starting at this song. The start position comes from
     * indexOf, so it relies on SongInfo equality, and the index argument is ignored. A song not
     * found in the list (indexOf -1) starts nothing. Nulls are removed from the list before it is
     * handed to playSongList.
     */
    open fun playSong(songInfo: SongInfo?, index: Int?) {
        val songList: List<SongInfo?>? = cleanAdapter.getData(SongInfo::class.java)
        if (songList == null) {
            // 歌曲列表为空的话，什么都不做
            return
        }
        // PlayerStateViewModel is scoped to the application, so every row shares the same
        // instance.
        val playerStateViewModel =
            ViewModelProvider(MusicApplication.getInstance()).get(
                PlayerStateViewModel::class.java
            )
        val playIndex = songList.indexOf(songInfo).takeIf { it >= 0 }
        if (playIndex != null) {
            playerStateViewModel.playSongList(
                index = playIndex,
                songs = ArrayList(songList.filterNotNull()),
                playListType = getPlayListType(),
                playListId = getPlayListId(),
                playListName = "",
                extraInfo = ExtraInfo().setFromPath(PlayFromHelper.getFromString()),
                quality = targetQuality()
            )
        }

    }

    /**
     * Quality passed to playSongList; the base returns -1 and subclasses override it.
     */
    open fun targetQuality(): Int {
        return -1
    }

    /**
     * Playlist type passed to playSongList; the base returns 0.
     */
    open fun getPlayListType(): Int {
        return 0
    }

    /**
     * Playlist id passed to playSongList; the base returns -1.
     */
    open fun getPlayListId(): Long {
        return -1L
    }

    /**
     * Null and unavailable songs are ignored. If the song equals the one now playing, only a toast
     * is shown. Otherwise the play-right check runs against the top activity: success is logged
     * and failure shows the fail toast. With no top activity the fail toast is shown directly.
     */
    open fun playNext(songInfo: SongInfo?, index: Int?) {
        if (songInfo == null) {
            return
        }
        if (!SongInfoHelper.isAvailableSong(songInfo)) {
            return
        }
        val musicPlayer = MusicPlayerHelper.getInstance()
        val currentSong = musicPlayer.getPlaySong()
        if (currentSong == songInfo) {
            ToastBuilder.showToast("ADD_NEXT_SAME_WITH_CURRENT")
        } else {
            val activity = ActivityUtils.getTopActivity()
            if (activity != null) {
                SongPlayRightHelper.checkPlayRight(
                    activity,
                    songInfo,
                    onSuccess = { _, _, _ -> MLog.i(TAG, "[playNext] add next, songId = ${songInfo.songId}") },
                    onError = { ToastBuilder.showToast("ADD_NEXT_FAIL") }
                )
            } else {
                ToastBuilder.showToast("ADD_NEXT_FAIL")
            }
        }
    }

    /**
     * The isUnavailable parameter is not read in the body.
     */
    internal fun refreshLikeIcon(
        info: SongInfo?,
        isUnavailable: Boolean = !SongInfoHelper.isAvailableSong(info)
    ) {
        if (info == null) {
            MLog.i(TAG, "[refreshLikeIcon] song is null, return.")
            return
        }
        if (SongActionIcon.hasNoCopyRight(info) && !info.isLocalSong()) {
            collectView.setImageResource(R.drawable.icon_song_info_item_uncollect)
        } else {
            // Local songs are normalized through LocalSongManager before the favourites lookup.
            // The other songs are checked as given.
            val realSongInfo = if (info.isLocalSong()) {
                LocalSongManager.getInstance().normalizeSongInfo(info)
            } else {
                info
            }
            val isLike = MyFavManager.getInstance().isSongFavorite(realSongInfo)
            // A liked song also re-enables collectView. Because setData calls this after disabling
            // the button for unavailable songs, a liked unavailable song ends up with an enabled
            // button.
            if (isLike) {
                collectView.setImageResource(R.drawable.icon_song_info_item_collect)
                collectView.setEnabled(true)
            } else {
                collectView.setImageResource(R.drawable.icon_song_info_item_uncollect)
            }
        }
    }

    /**
     * Decides whether this row is the current song by comparing songId with the player's current
     * song, not by object equality.
     */
    fun refreshPlayState(
        info: SongInfo?,
        index: Int?,
        isUnavailable: Boolean = !SongInfoHelper.isAvailableSong(info)
    ) {
        if (info == null || index == null) {
            MLog.i(TAG, "[refreshPlayState] song or index is null, return.")
            return
        }
        val currentSong = MusicPlayerHelper.getInstance().getPlaySong()
        // The title is redrawn only when the playing indicator is about to change visibility or
        // the title is still empty. This avoids re-setting the text on every play-state refresh.
        val isPlayingSong = currentSong != null && info.songId == currentSong.songId
        // 优化：播放对应数字和播放标题刷新
        val needRefreshTitle = (isPlayingSong && playingView.visibility == View.GONE) ||
            (!isPlayingSong && playingView.visibility == View.VISIBLE) ||
            nameView.getText().isNullOrEmpty()
        // The displayed number is one-based: index 0 shows "1".
        positionView.setText("${index + 1}")
        // The current song swaps the number for the animated playing icon. The animation runs only
        // while isPlaying3() is true and is stopped otherwise, including on rows that are not
        // playing. This assumes the drawable is an AnimationDrawable.
        if (isPlayingSong) {
            playingView.visibility = View.VISIBLE
            positionView.visibility = View.GONE
            if (MusicPlayerHelper.getInstance()?.isPlaying3() == true) {
                (playingView.drawable as AnimationDrawable).start()
            } else {
                (playingView.drawable as AnimationDrawable).stop()
            }
        } else {
            playingView.visibility = View.GONE
            positionView.visibility = View.VISIBLE
            (playingView.drawable as AnimationDrawable).stop()
        }
        // Unavailable songs use 40% white; available ones use 60% in portrait and 100% otherwise.
        val colorRest = if (isUnavailable) {
            R.color.white_40
        } else {
            if (UIResolutionHandle.isVerticalPortrait()) R.color.white_60 else R.color.white_100
        }
        positionView.setTextColorRes(colorRest)
        if (needRefreshTitle) {
            refreshTitle(info, isUnavailable)
        }
    }

    /**
     * The tags are written first because the click listeners and the delayed refreshes below read
     * the song and index from them.
     */
    fun setData(
        songInfo: SongInfo,
        index: Int,
        highLightText: String = "",
        isDeleteMode: Boolean = false,
        useSongQuality: Boolean = false,
        sourceType: Int = 1,
    ) {
        itemView.setTag(R.id.song_info_item_data, songInfo)
        itemView.setTag(R.id.song_info_item_data_index, index)
        itemView.setTag(R.id.song_info_item_data_high_light_text, highLightText)
        val isUnavailable = !SongInfoHelper.isAvailableSong(songInfo)
        val isLongRadio = songInfo.isLongAudioSong()
        // Unavailable songs get a greyed, disabled more, play-next and collect button. Available
        // songs clear the filter and re-enable them, so a recycled row never keeps a stale state.
        if (isUnavailable) {
            moreView.setColorFilter(Color.GRAY)
            playNextView.setColorFilter(Color.GRAY)
            collectView.setColorFilter(Color.GRAY)
            moreView.setEnabled(false)
            playNextView.setEnabled(false)
            collectView.setEnabled(false)
        } else {
            moreView.clearColorFilter()
            playNextView.clearColorFilter()
            collectView.clearColorFilter()
            moreView.setEnabled(true)
            playNextView.setEnabled(true)
            collectView.setEnabled(true)
        }
        // All three refreshes receive the same isUnavailable value computed above instead of
        // recomputing it.
        refreshPlayState(songInfo, index, isUnavailable)
        refreshLikeIcon(songInfo, isUnavailable)
        refreshTitle(songInfo, isUnavailable)
        // Progress is shown only for long-audio songs that have a saved position. A percent of 42
        // renders as "42%".
        if (isLongRadio && LongRadioContinuationHelper.hasProgress(songInfo)) {
            val progress = LongRadioContinuationHelper.getProgressPercent(songInfo)
            progressView.setText(progress.toString() + "%")
            progressView.visibility = View.VISIBLE
        } else {
            progressView.visibility = View.GONE
        }
        // 支持用songInfo的音质标签显示音质
        if (isUnavailable) {
            qualityView.visibility = View.GONE
        } else if (useSongQuality || isDeleteMode) {
            when (songInfo.downloadQuality) {
                5 -> {
                    qualityView.visibility = View.VISIBLE
                    // The params are reassigned so the view picks up the new width, which differs
                    // per badge; the height dimension is shared.
                    qualityView.layoutParams = qualityView.layoutParams.also {
                        it.width =
                            itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_hq_width)
                        it.height =
                            itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_height)
                    }
                    qualityView.setImageResource(R.drawable.hq_icon)
                }

                6 -> {
                    qualityView.visibility = View.VISIBLE
                    qualityView.layoutParams = qualityView.layoutParams.also {
                        it.width =
                            itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_sq_width)
                        it.height =
                            itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_height)
                    }
                    qualityView.setImageResource(R.drawable.icon_song_info_item_sq)
                }

                13 -> {
                    qualityView.visibility = View.VISIBLE
                    qualityView.layoutParams = qualityView.layoutParams.also {
                        it.width =
                            itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_hr_width)
                        it.height =
                            itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_height)
                    }
                    qualityView.setImageResource(R.drawable.icon_song_info_item_hi_res)
                }

                12 -> {
                    qualityView.visibility = View.VISIBLE
                    qualityView.layoutParams = qualityView.layoutParams.also {
                        it.width =
                            itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_dolby_width)
                        it.height =
                            itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_height)
                    }
                    qualityView.setImageResource(R.drawable.icon_song_info_item_dolby)
                }

                else -> {
                    qualityView.visibility = View.GONE
                }
            }
        } else {
            // Otherwise the badge shows the best quality the song offers, and the first match
            // wins. The order is Dolby (only when the player supports the Dolby decoder), then
            // hi-res, then SQ, then HQ. A song with both SQ and HQ shows SQ.
            if (songInfo.hasQualityDolby() && OpenApiSDK.getPlayerApi().supportDolbyDecoder()) {
                qualityView.visibility = View.VISIBLE
                qualityView.layoutParams = qualityView.layoutParams.also {
                    it.width =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_dolby_width)
                    it.height =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_height)
                }
                qualityView.setImageResource(R.drawable.icon_song_info_item_dolby)
            } else if (songInfo.hasQualityHiRes()) {
                qualityView.visibility = View.VISIBLE
                qualityView.layoutParams = qualityView.layoutParams.also {
                    it.width =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_hr_width)
                    it.height =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_height)
                }
                qualityView.setImageResource(R.drawable.icon_song_info_item_hi_res)
            } else if (songInfo.hasQualitySQ()) {
                qualityView.visibility = View.VISIBLE
                qualityView.layoutParams = qualityView.layoutParams.also {
                    it.width =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_sq_width)
                    it.height =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_height)
                }
                qualityView.setImageResource(R.drawable.icon_song_info_item_sq)
            } else if (songInfo.hasQualityHQ()) {
                qualityView.visibility = View.VISIBLE
                qualityView.layoutParams = qualityView.layoutParams.also {
                    it.width =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_hq_width)
                    it.height =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.musichall_quality_icon_height)
                }
                qualityView.setImageResource(R.drawable.hq_icon)
            } else {
                qualityView.visibility = View.GONE
            }
        }
        // The VIP badge needs both shouldShowVIP and an available song.
        if (SongActionIcon.shouldShowVIP(songInfo) && !isUnavailable) {
            vipView.visibility = View.VISIBLE
        } else {
            vipView.visibility = View.GONE
        }
        // 如果功能开关可用，并且存在MV，就显示MV播放按钮。
        // 逻辑中不做用户状态判断。
        if (UniteConfig.isPlayMvEnabled() && !songInfo.mvVid.isNullOrEmpty()) {
            mvView.visibility = View.VISIBLE
            if (isUnavailable) {
                mvView.setColorFilter(Color.GRAY)
            } else {
                mvView.clearColorFilter()
            }
            mvView.isEnabled = !isUnavailable
            mvView.setOnClickListener {
                if (Utils.isFastClick()) return@setOnClickListener
                MvAbilityManager.gotoMvPlayerPage(itemView.context, songInfo.mvVid.orEmpty(), Bundle())
            }
        } else {
            mvView.visibility = View.GONE
            mvView.setOnClickListener(null)
        }
        // This bind always hides the download button, even though a listener is attached to it.
        downloadView.visibility = View.GONE
        // Delete mode replaces the collect and more buttons with the delete button.
        if (isDeleteMode) {
            collectView.visibility = View.GONE
            moreView.visibility = View.GONE
            deleteView.visibility = View.VISIBLE
        } else {
            collectView.visibility = View.VISIBLE
            moreView.visibility = View.VISIBLE
            deleteView.visibility = View.GONE
            // Repeats the play-state and like-icon refresh in a coroutine on the owner's
            // lifecycleScope, which runs after the synchronous refresh above.
            lifecycleOwner().lifecycleScope.launch {
                refreshPlayState(songInfo, index, isUnavailable)
                refreshLikeIcon(songInfo, isUnavailable)
            }
        }
    }

    /**
     * Adapter updates bind with the default arguments: no highlight, no delete mode, quality from
     * the song's quality flags, and the position as the displayed index.
     */
    override fun updateItem(data: SongInfo, position: Int) {
        setData(data, position)
    }

    /**
     * Both the song and the index must be non-null. Nothing is deleted until the user confirms the
     * dialog.
     */
    open fun deleteSong(songInfo: SongInfo?, index: Int?) {
        if (songInfo == null) {
            return
        }
        index ?: return
        SimpleTipDialog.CommonTipDialogBuilder()
            .setContent(itemView.resources.getString(R.string.local_song_delete_dialog_text))
            .setTextCancel("取消")
            .setTextConfirm("确认")
            .setOnConfirmListener {
                // deleteLocalSong receives true as its second argument, and its boolean result
                // chooses between the onSongDeleted hook and a fail toast.
                val result: Boolean =
                    LocalMediaScanManager.getInstance()
                        .deleteLocalSong(songInfo, true)
                MLog.i(
                    TAG,
                    "deleteResult = $result, songInfo.filePath = ${songInfo.getFilePath()}"
                )
                if (result) {
                    onSongDeleted(songInfo, index)
                } else {
                    ToastBuilder.showFailToast("DELETE_FAIL")
                }
            }
            .build()
            .show3(
                (getContext()).supportFragmentManager,
                "delete local"
            )
    }

    /**
     * Called only after a successful delete. The base does nothing, so subclasses must remove the
     * row themselves.
     */
    open fun onSongDeleted(
        songInfo: SongInfo,
        index: Int
    ) {
    }

    /**
     * Null or unavailable songs do nothing; otherwise the quality dialog opens.
     */
    open fun downloadSong(songInfo: SongInfo?, index: Int?) {
        if (songInfo == null) {
            return
        }
        if (!SongInfoHelper.isAvailableSong(songInfo)) {
            return
        }
        showDownloadActionSheet(songInfo)
    }

    /**
     * Only available songs are collected. The trace comes from getTrace(), then the song's own
     * trace, then an empty string.
     */
    open fun collectSong(songInfo: SongInfo?, index: Int?) {
        if (songInfo == null) {
            return
        }
        if (SongInfoHelper.isAvailableSong(songInfo)) {
            SongInfoUtilsForShow.onCollect(
                itemView.context,
                songInfo,
                3,
                PlayFromHelper.getFromString(),
                getTrace() ?: songInfo.trace ?: ""
            )
        }
    }

    /**
     * The base returns null so callers fall back to the song's own trace.
     */
    open fun getTrace(): String? {
        return null
    }
}
