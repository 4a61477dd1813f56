/*
 * Binds one local-song row: it shows either the list position or a playing animation, the title
 * and singer, a quality badge, VIP and MV markers, and action icons for play-next, collect,
 * download or delete. setData is the per-bind entry point. It computes the unplayable flag once
 * and passes it to refreshPlayState, refreshLikeIcon and every click handler, so unavailable songs
 * are greyed out and their action clicks are ignored. Views are looked up lazily in the layout
 * chosen by holderLayoutId for the current orientation. A successful delete is pushed into the
 * application-wide LocalMusicViewModel.
 */
package com.tencent.qqmusiccar.v2.fragment.local.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
import com.tencent.qqmusiccar.business.musicdownload.DownloadManager_Songs
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.mv.MvAbilityManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.DownloadUtils
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.icon.SongDownloadIcon
import com.tencent.qqmusiccar.v2.ext.getLocalSongQuality
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.SongInfoItemViewHolder
import com.tencent.qqmusiccar.v2.view.SongPositionView
import com.tencent.qqmusiccar.v2.view.SongTitleView
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements IHolderLayoutIdProvider so the adapter takes the row layout from holderLayoutId;
 * onHolderCreated then adjusts the title views to match that layout.
 */
@SuppressLint("NonConstantResourceId")
class LocalSongViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<SongInfo>(itemView, cleanAdapter), IHolderLayoutIdProvider {
    private val positionView by lazy { itemView.findViewById<SongPositionView>(R.id.song_info_item_position) }
    private val playingView by lazy { itemView.findViewById<ImageView>(R.id.song_info_item_playing) }
    private val nameView by lazy { itemView.findViewById<SongTitleView>(R.id.song_info_item_name) }
    /**
     * Typed nullable and only used through ?. calls; in landscape onHolderCreated sets a combined
     * title-and-singer role on nameView and leaves this view alone.
     */
    private val singerView: SongTitleView? by lazy { itemView.findViewById<SongTitleView>(R.id.song_info_item_singer) }
    private val qualityView by lazy { itemView.findViewById<ImageView>(R.id.song_info_item_quality) }
    private val vipView by lazy { itemView.findViewById<ImageView>(R.id.song_info_item_vip) }
    private val mvView by lazy { itemView.findViewById<ImageView>(R.id.song_info_item_mv) }
    private val playNextView by lazy { itemView.findViewById<ImageView>(R.id.song_info_item_play_next) }
    private val collectView by lazy { itemView.findViewById<ImageView>(R.id.song_info_item_collect) }
    /**
     * Internal rather than private, so it can be reached from elsewhere in the module; inside this
     * class it is updated by the download-icon coroutine and hidden in delete mode.
     */
    internal val downloadView by lazy {itemView.findViewById<ImageView>(R.id.song_info_item_download) }
    private val deleteView by lazy { itemView.findViewById<ImageView>(R.id.song_info_item_delete) }
    private val moreView by lazy { itemView.findViewById<ImageView>(R.id.song_info_item_more) }

    /**
     * Called from the row click with the index read back from the position text; its Boolean
     * result is not read here.
     */
    private var onItemClick: ((song: SongInfo, index: Int) -> Boolean)? = null

    private var onItemIconClick: SongInfoItemViewHolder.OnItemIconClick? = null

    /**
     * Holds the pending download-icon lookup so the next setData can cancel it before binding
     * another song.
     */
    private var downloadIconJob: Job? = null

    /**
     * The owner is the application instance, so every holder shares one LocalMusicViewModel that
     * outlives any single screen; delete confirmations call removeSongs on it.
     */
    private val localMusicViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        LocalMusicViewModel.provideFactory()
    ).get(LocalMusicViewModel::class.java)

    /**
     * First greys and disables the collect icon for unplayable songs, then picks the icon. A
     * favourite song is re-enabled in the inner branch even when unplayable, but the click handler
     * in setData still returns early on the same flag.
     */
    private fun refreshLikeIcon(songInfo: SongInfo?, oppositeRightBoolean: Boolean = SongInfoHelper.isUnplayable(songInfo)) {
        songInfo ?: return

        if (oppositeRightBoolean) {
            collectView.setColorFilter(Color.GRAY)
            collectView.setEnabled(false)
        } else {
            collectView.clearColorFilter()
            collectView.setEnabled(true)
        }

        if (SongActionIcon.hasNoCopyRight(songInfo) && !songInfo.isLocalSong()) {
            collectView.setImageResource(R.drawable.icon_song_info_item_uncollect)
        } else {
            // Local or locally matched songs are normalised before the favourites lookup, so the
            // check runs against the normalised song rather than the raw local entry.
            val songInfoToCheck = if (songInfo.isLocalSong() || songInfo.isLocalMatched()) {
                LocalSongManager.getInstance().normalizeSongInfo(songInfo)
            } else {
                songInfo
            }
            if (MyFavManager.getInstance().isSongFavorite(songInfoToCheck)) {
                collectView.setImageResource(R.drawable.icon_song_info_item_collect)
                collectView.setEnabled(true)
            } else {
                collectView.setImageResource(R.drawable.icon_song_info_item_uncollect)
            }
        }
    }

    /**
     * Overload used by setData. The song counts as current when its key equals the player's
     * current song key. The position text colour is white_40 when unplayable, otherwise white_60
     * in portrait or white_80 in landscape.
     */
    fun refreshPlayState(
        songInfo: SongInfo?,
        position: Int?,
        oppositeRightBoolean: Boolean = SongInfoHelper.isUnplayable(songInfo)
    ) {
        songInfo ?: return
        position ?: return

        //更新当前歌曲状态
        val currentSongInfo = MusicPlayerHelper.getInstance().getPlaySong()
        val isCurrent = currentSongInfo != null && songInfo.key == currentSongInfo.key
        refreshPlayState(isCurrent, position)

        val colorId = if (oppositeRightBoolean) {
            R.color.white_40
        } else {
            if (UIResolutionHandle.isCurrentPortrait()) R.color.white_60 else R.color.white_80
        }
        positionView.setTextColorRes(colorId)
    }

    /**
     * Rebinds every view and listener on each call, because holders are recycled and any listener
     * left unset would keep the previous song. Listeners capture this call's songInfo, position
     * and unplayable flag.
     */
    fun setData(
        songInfo: SongInfo,
        position: Int,
        highLightText: String = "",
        isDeleteMode: Boolean = false,
        fromUpdate: Boolean = false
    ) {

        // The index comes from the displayed position text, not from the captured position. For
        // example, text "7" gives 6, while empty, non-numeric or "0" text falls back to 1, giving
        // 0.
        itemView.setOnClickListener {
            if (Utils.isDefaultThrottled()) return@setOnClickListener

            val positionTa = positionView.text.toString().toIntOrNull().let {
                if (it != null && it > 0) it else 1
            } - 1
            onItemClick?.invoke(songInfo, positionTa)
        }

        // Store the bound song and its index on the item view so other code holding only the View
        // can read them.
        itemView.setTag(R.id.song_info_item_data, songInfo)
        itemView.setTag(R.id.song_info_item_data_index, position)

        val oppositeRightBoolean = SongInfoHelper.isUnplayable(songInfo)
        refreshPlayState(songInfo, position, oppositeRightBoolean)
        refreshLikeIcon(songInfo, oppositeRightBoolean)
        nameView.setContent(songInfo, highLightText)
        singerView?.setContent(songInfo, highLightText)

        // Picks the quality value: -1 for unplayable songs hides the badge. A normal bind uses
        // getLocalSongQuality. Delete mode or an update (updateItem sets both) uses
        // downloadQuality instead.
        val exceptionple = if (oppositeRightBoolean) {
            -1
        } else if (!fromUpdate && !isDeleteMode) {
            songInfo.getLocalSongQuality()
        } else {
            songInfo.downloadQuality
        }
        // Each of the four matched values sets its own drawable and width, with a common dp_5_5
        // height. Any other value, including -1, hides the badge.
        when (exceptionple) {
            5 -> {
                qualityView.visibility = View.VISIBLE
                qualityView.layoutParams = qualityView.layoutParams.apply {
                    this.width = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_9_5)
                    this.height = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_5_5)
                }
                qualityView.setImageResource(R.drawable.hq_icon)
            }
            6 -> {
                qualityView.visibility = View.VISIBLE
                qualityView.layoutParams = qualityView.layoutParams.apply {
                    this.width = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_9_5)
                    this.height = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_5_5)
                }
                qualityView.setImageResource(R.drawable.icon_song_info_item_sq)
            }
            12 -> {
                qualityView.visibility = View.VISIBLE
                qualityView.layoutParams = qualityView.layoutParams.apply {
                    this.width = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_7_7_5)
                    this.height = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_5_5)
                }
                qualityView.setImageResource(R.drawable.icon_song_info_item_dolby)
            }
            13 -> {
                qualityView.visibility = View.VISIBLE
                qualityView.layoutParams = qualityView.layoutParams.apply {
                    this.width = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16_7_5)
                    this.height = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_5_5)
                }
                qualityView.setImageResource(R.drawable.icon_song_info_item_hi_res)
            }
            else -> {
                qualityView.visibility = View.GONE
            }
        }

        // The VIP badge is suppressed for unplayable songs even if shouldShowVIP is true.
        if (SongActionIcon.shouldShowVIP(songInfo) && !oppositeRightBoolean) {
            vipView.visibility = View.VISIBLE
        } else {
            vipView.visibility = View.GONE
        }
        // The MV icon needs both the config switch and a non-empty mvVid. When unplayable it stays
        // visible but grey and disabled. The else branch clears the listener so a recycled row
        // cannot open another song's MV.
        if (UniteConfig.isPlayMvEnabled() && !songInfo.mvVid.isNullOrEmpty()) {
            mvView.visibility = View.VISIBLE
            if (oppositeRightBoolean) {
                mvView.setColorFilter(Color.GRAY)
            } else {
                mvView.clearColorFilter()
            }
            mvView.isEnabled = !oppositeRightBoolean
            mvView.setOnClickListener {
                if (Utils.isDefaultThrottled()) return@setOnClickListener
                MvAbilityManager.gotoMvPlayerPage(itemView.context, songInfo.mvVid.orEmpty(), Bundle())
            }
        } else {
            mvView.visibility = View.GONE
            mvView.setOnClickListener(null)
        }

        // The more icon is hidden on every bind.
        moreView.visibility = View.GONE

        // Cancelled before the mode branch, so a delete-mode bind also stops an earlier lookup
        // from changing the now-hidden download icon.
        downloadIconJob?.cancel()
        if (isDeleteMode) {
            collectView.visibility = View.GONE
            downloadView.visibility = View.GONE
            deleteView.visibility = View.VISIBLE
        } else {
            collectView.visibility = View.VISIBLE
            downloadView.visibility = View.VISIBLE
            deleteView.visibility = View.GONE

            // The download icon is resolved asynchronously in the holder's lifecycle scope. The
            // previous lookup is cancelled on each bind, so a recycled holder does not receive
            // an earlier song's result.
            downloadIconJob = lifecycleOwner().lifecycleScope.launch {
                val downloadIconData = SongDownloadIcon.createFor(songInfo, false)
                downloadView.setImageResource(downloadIconData.iconRes)
                downloadView.isEnabled = downloadIconData.enabled
                // The icon is grey if the lookup reports it disabled or the song is unplayable; it
                // stays enabled in the second case, but the click handler returns early.
                if (downloadIconData.enabled && !oppositeRightBoolean) {
                    downloadView.clearColorFilter()
                } else {
                    downloadView.setColorFilter(Color.GRAY)
                }
            }
        }
        // Only the icon changes here; the click handler below checks the same flag to ignore taps.
        if (oppositeRightBoolean) {
            playNextView.setImageResource(R.drawable.icon_song_info_item_unable_play_next)
        } else {
            playNextView.setImageResource(R.drawable.icon_song_info_item_play_next)
        }

        // The callback fires before the current-song check. The check uses equality with
        // getCurrentSong, not the key comparison that refreshPlayState uses.
        playNextView.setOnClickListener {
            if (oppositeRightBoolean) {
                //歌曲不可用时屏蔽点击事件
                return@setOnClickListener
            }
            if (Utils.isDefaultThrottled()) return@setOnClickListener

            onItemIconClick?.onPlayNextClick(songInfo, position)
            if (MusicPlayerHelper.getInstance().getCurrentSong() == songInfo) {
                ToastBuilder.showTip("ADD_NEXT_SAME_WITH_CURRENT")
            } else {
                // Without a top activity the play-right check cannot run, so the failure tip is
                // shown directly.
                val activity = ActivityUtils.getTopActivity()
                if (activity != null) {
                    SongPlayRightHelper.checkPlayRight(
                        activity,
                        songInfo,
                        onSuccess = { requestCode, success, from ->
                            if (success) {
                                ToastBuilder.showTip("ADD_NEXT_SUC")
                                // On a successful right check, extra info marking a user-initiated
                                // add-next with its source and path is registered for the song
                                // before it is queued at offset 0.
                                val info = ExtraInfo()
                                    .setAddNext(true)
                                    .setUserAction(true)
                                    .setSourceInfo(songInfo.getSourceInfo())
                                    .setFromPath(PlayFromHelper.getFromString())
                                PlayExtraInfoManager.putExtraInfoForSong(songInfo, info)
                                MusicPlayerHelper.getInstance().addSongToNext(songInfo, 0)
                            }
                        },
                        onError = { requestCode ->
                            ToastBuilder.showTip("ADD_NEXT_FAIL")
                        }
                    )
                } else {
                    ToastBuilder.showTip("ADD_NEXT_FAIL")
                }
            }
        }

        // Ignored for unplayable songs and throttled. The item callback is notified before the
        // shared collect helper runs with this context and the current from-string.
        collectView.setOnClickListener {
            if (oppositeRightBoolean) {
                //歌曲不可用时屏蔽点击事件
                return@setOnClickListener
            }
            if (Utils.isDefaultThrottled()) return@setOnClickListener
            onItemIconClick?.onCollectClick(songInfo, position)
            SongInfoUtilsForShow.onCollect(
                itemView.context,
                songInfo,
                3,
                PlayFromHelper.getFromString()
            )
        }

        // Rather than downloading directly, this opens a quality picker for the single song.
        downloadView.setOnClickListener {
            if (oppositeRightBoolean) {
                //歌曲不可用时屏蔽点击事件
                return@setOnClickListener
            }
            if (Utils.isDefaultThrottled()) return@setOnClickListener

            onItemIconClick?.onDownloadClick(songInfo, position)

            showDownloadActionSheet(songInfo)
        }

        // The delete runs only after the dialog is confirmed, with the dialog attached to the
        // holder context's fragment manager.
        deleteView.setOnClickListener {
            if (Utils.isDefaultThrottled()) return@setOnClickListener

            SimpleTipDialog.CommonTipDialogBuilder().setContent(itemView.resources.getString(R.string.local_song_delete_dialog_text))
                .setTextCancel("取消").setTextConfirm("确认").setOnConfirmListener {
                    val ret = LocalMediaScanManager.getInstance().deleteLocalSong(songInfo, true)
                    MLog.i(TAG, "deleteResult = $ret, songInfo.filePath = ${songInfo.getFilePath()}")
                    // On success, the song's download task is removed, then the item callback is
                    // told, and finally the shared view model drops the song. On failure only a
                    // warning toast is shown, and the list is left untouched.
                    if (ret) {
                        val downloadTask = DownloadManager_Songs.getInstance().getDownloadTask(songInfo)
                        DownloadManager_Songs.getInstance().removeTask(downloadTask, true, false)

                        onItemIconClick?.onDeleteClick(songInfo, position)

                        localMusicViewModel.removeSongs(listOf(songInfo))
                    } else {
                        ToastBuilder.showWarning("DELETE_FAIL")
                    }
                }.build().show3(getContext().supportFragmentManager, "delete local")
        }
    }

    /**
     * Returns silently when there is no top activity, although the dialog itself uses the holder
     * context's fragment manager. The picked quality is passed to downloadSongList together with a
     * one-element list holding this song.
     */
    private fun showDownloadActionSheet(songInfo: SongInfo) {
        val activity = ActivityUtils.getTopActivity()
        if (activity == null) {
            return
        }

        SongQualityDialogV3().also { dialog ->
            dialog.showForSongs(
                this@LocalSongViewHolder.getContext().supportFragmentManager,
                "DownloadSongQualitySelectDialog",
                listOf(songInfo),
                object : SongQualityDialogV3.OnCheckedChangeListener {
                    override fun onQualitySelected(quality: Int) {
                        val fragmentManager = this@LocalSongViewHolder.getContext().supportFragmentManager
                        DownloadUtils.downloadSongList(arrayListOf(songInfo), quality, fragmentManager)
                    }
                }
            )
        }
    }

    /**
     * Decided by the orientation at the moment the adapter asks, so portrait and landscape rows
     * use different layouts.
     */
    override fun holderLayoutId(): Int =
        if (UIResolutionHandle.isCurrentPortrait())
            R.layout.view_song_info_item_vertical_portrait
        else
            R.layout.view_song_info_item

    /**
     * In portrait the title and singer views get separate roles. In landscape only nameView is
     * set, with a role covering both.
     */
    override fun onHolderCreated(itemView: View) {
        if (UIResolutionHandle.isCurrentPortrait()) {
            nameView.role = "role_title_only"
            singerView?.role = "role_singer_only"
        } else {
            nameView.role = "role_title_singer"
        }
    }

    /**
     * Both setters just replace the stored callback; passing null turns off the matching
     * notifications.
     */
    fun setOnItemClick(onItemClick: ((song: SongInfo, index: Int) -> Boolean)?) {
        this.onItemClick = onItemClick
    }

    fun setOnItemIconClick(onItemIconClick: SongInfoItemViewHolder.OnItemIconClick?) {
        this.onItemIconClick = onItemIconClick
    }

    /**
     * Partial updates always rebind in delete mode with fromUpdate, so the delete icon shows and
     * the badge comes from downloadQuality.
     */
    override fun updateItem(data: SongInfo, position: Int) {
        setData(data, position, isDeleteMode = true, fromUpdate = true)
    }

    /**
     * The position text is always set, even when hidden, because the row click handler reads the
     * index back from it. For example, position 4 shows "5".
     */
    fun refreshPlayState(isPlaying: Boolean, position: Int) {
        positionView.text = (position + 1).toString()
        nameView.startScrollAtAuto()
        singerView?.startScrollAtAuto()

        if (isPlaying) {
            playingView.visibility = View.VISIBLE
            positionView.visibility = View.GONE
            // The cast assumes the playing view's drawable is an AnimationDrawable. The animation
            // runs only when this row is current and the player is actually playing, otherwise it
            // is stopped.
            val animationDrawable = playingView.drawable as AnimationDrawable
            val helper = MusicPlayerHelper.getInstance()
            if (helper != null && helper.isPlaying()) {
                animationDrawable.start()
            } else {
                animationDrawable.stop()
            }
        } else {
            playingView.visibility = View.GONE
            positionView.visibility = View.VISIBLE
            (playingView.drawable as AnimationDrawable).stop()
        }
    }

    /**
     * TAG is used by the delete-result log.
     */
    companion object {
        private const val TAG = "LocalSongViewHolder"
    }
}
