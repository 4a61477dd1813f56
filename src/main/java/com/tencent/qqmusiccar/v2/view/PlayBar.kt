/*
 * Renders the bottom play bar: current song title and cover, play, pause and skip buttons, play
 * mode, favourite state, elapsed/total time and a seek bar the host supplies through setSeekBar.
 * Player events and progress callbacks go into updatePlayState and refreshTime, which never touch
 * widgets directly but post handler messages; the main-looper handler then calls initUI,
 * refreshSeekbarAndTime or sets the time text. The favourite state is read on a background job and
 * posted back to the main thread. Every icon goes through loadDrawable, which tags the view with
 * its resource id so applySkin can reload it for a new skin.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bribetro.ui.MarqueeLyricView
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.business.listener.FavSongListListener
import com.tencent.qqmusiccar.business.soundhandler.SoundEffectManager
import com.tencent.qqmusiccar.business.userdata.AbsLongRadioOrPodcastSyncManager
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.ScrollTextView
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.findActivity
import com.tencent.qqmusiccar.v2.ext.isLocalMusic
import com.tencent.qqmusiccar.v2.ext.isMatched
import com.tencent.qqmusiccar.v2.ext.limitTo
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment
import com.tencent.qqmusiccar.v2.fragment.soundeffect.SoundEffectNavFragment
import com.tencent.qqmusiccar.v2.transformations.VinylViewTarget
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.PlayModeHelper
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper.isLoadingState
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v2.viewmodel.surround.SurroundSoundCollectSongViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.constraintlayout.SkinCompatConstraintLayout
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * 底部播放条视图，负责呈现当前歌曲信息、播放控制与进度条，并处理相关交互事件。
 */
class PlayBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {

    /**
     * Length of the current song in milliseconds as last seen; initUI and refreshSeekbarAndTime
     * set it, and seek and time calculations fall back to the player's getDuration2 when it is 0
     * or less.
     */
    private var duration: Long = 0
    /**
     * While true, progress callbacks are dropped so a rejected drag is not overwritten at once;
     * onStopTrackingTouch sets it and handler message 3 clears it one second later.
     */
    internal var ignoreProgress = false
    /**
     * True while the user is dragging; refreshSeekbarAndTime then leaves the seek bar progress
     * alone so the thumb does not jump back under the finger.
     */
    internal var isTracking = false

    /** 进度条已播放部分填充覆盖层，宽度由代码更新，抬起后隐藏 */
    private var progressOverlay: View? = null
    /**
     * Song info container; fixOverlap may shrink its layout width in landscape.
     */
    private var songInfoLayout: LinearLayout? = null
    /**
     * Held weakly so this view does not keep a destroyed activity alive; each use goes through
     * get(), which may return null.
     */
    private var activityRef: WeakReference<AppCompatActivity>? = null
    /**
     * Stays null until the host calls setSeekBar, and every seek bar update is skipped until then.
     */
    private var seekBar: QQMusicSeekBar? = null
    /**
     * The drag notice text and its container come from setSeekNotice. While they are null, the
     * drag time is not shown.
     */
    private var seekNotice: AppCompatTextView? = null
    private var noticeLayout: ViewGroup? = null
    private var albumView: VinylView? = null
    private var titleView: ScrollTextView? = null
    private var lyricView: MarqueeLyricView? = null
    private var lyricTipView: TextView? = null
    private var lyricLayout: FrameLayout? = null
    private var playButton: ImageView? = null
    private var loadingButton: ImageView? = null
    private var modeButton: ImageView? = null
    private var collectButton: ImageView? = null
    private var timeView: TextView? = null
    private var lyricButton: AppCompatImageView? = null
    private var playlistButton: AppCompatImageView? = null
    private var soundButton: AppCompatImageView? = null
    /**
     * Checked before the title marquee and album rotation start. Neither starts while this is
     * true.
     */
    private var paused = false
    private var loadingAnimation: Animation? = null

    // 1、2：刷新歌曲信息；3：恢复进度回调；4：刷新进度条；5：刷新时间文本；6：隐藏拖动提示
    internal val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so any thread may send these messages and the widget work still
        // happens on the UI thread.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Reloads title, cover, trial range and favourite state for the current song.
                1, 2 -> initUI()
                3 -> ignoreProgress = false
                // The return value (the delay until the next update) is not used here.
                4 -> refreshSeekbarAndTime()
                // Reads timeText at delivery time, so the text shown is the newest one refreshTime
                // built, even if several calls ran in between.
                5 -> timeView?.text = timeText
                6 -> noticeLayout?.visibility = View.GONE
                else -> {
                }
            }
        }
    }
    /**
     * Both view models come from an application-wide provider, so this bar shares state with other
     * screens instead of getting copies of its own.
     */
    internal val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    internal val surroundViewModel: SurroundSoundCollectSongViewModel =
        SurroundSoundCollectSongViewModel.getInstance()
    internal val mUserViewModel: UserViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(UserViewModel::class.java)
    }

    /**
     * 未开始拖动，表示拖动位置
     */
    internal var seekPosition = -1L

    /**
     * 上一次更新进度的位置
     */
    private var lastPlayTime = -1L
    /**
     * Built by refreshTime from a background or main thread and shown by handler message 5.
     */
    private var timeText = "00:00/00:00"
    /**
     * When false, setLyricVisibility always hides the lyric area, whatever visibility is
     * requested.
     */
    private var lyricEnabled = true

    /**
     * Converts player events into UI updates. A play state change passes its state code straight
     * to updatePlayState. A seek change first refreshes the time text and then reads the state
     * again with getPlayState3, since the event gives no state of its own.
     */
    private val musicEventHandler: MusicEventHandleInterface =
        MusicEventHandleInterface { event, what, _ ->
            MLog.i("PlayBar", "updateMusicPlayEvent event = $event, what: $what")
            if (event == "API_EVENT_PLAY_STATE_CHANGED") {
                MLog.d("PlayBar", " $what")
                updatePlayState(what)
            } else if (event == "API_EVENT_SEEK_CHANGED") {
                refreshCurrentTime()
                updatePlayState(MusicPlayerHelper.getInstance().getPlayState3())
            }
        }

    /**
     * Runs during construction, before the property initializers below it, so the views exist and
     * activityRef is set before any listener could fire.
     */
    init {
        initViews(context)
        (context.findActivity() as? AppCompatActivity)?.let { activityRef = WeakReference(it) }
    }

    /**
     * Every fav-list outcome, success or failure, triggers a full reload of the favourite icon
     * instead of trusting the callback's song argument. Each is posted to the main thread first.
     */
    private val favSongListener: FavSongListListener = object : FavSongListListener {
        override fun onAddFavSongSuc(song: SongInfo) {
            JobDispatcher.doOnMain { refreshCollectState() }
        }

        override fun onDeleteFavSongSuc(song: SongInfo) {
            JobDispatcher.doOnMain { refreshCollectState() }
        }

        override fun onFavSongOperationFail(errorCode: Int, isAdd: SongInfo) {
            JobDispatcher.doOnMain { refreshCollectState() }
        }

        override fun onLoadFavSongSuc(songList: ArrayList<SongInfo>) {
            JobDispatcher.doOnMain { refreshCollectState() }
        }
    }

    /**
     * Does the same for long radio and podcast favourites: both outcomes reload the icon from the
     * favourites data.
     */
    private val favLongRadioOrPodcastAddOrDelListener: AbsLongRadioOrPodcastSyncManager.AddOrDelFavSongListener =
        object : AbsLongRadioOrPodcastSyncManager.AddOrDelFavSongListener {
            override fun onAddOrDelFavFail(songInfo: SongInfo, isAdd: Boolean, errorCode: Int) {
                JobDispatcher.doOnMain { refreshCollectState() }
            }

            override fun onAddOrDelFavSuccess(songInfo: SongInfo, isAdd: Boolean) {
                JobDispatcher.doOnMain { refreshCollectState() }
            }
        }

    /**
     * Receives playback progress, possibly off the main thread; refreshTime only posts handler
     * messages, so no widget is touched on the calling thread.
     */
    private var changeInterface: IProgressChangeListener = object : IProgressChangeListener {
        override fun progressChanged(
            position: Long,
            totalDuration: Long,
            bufferPosition: Long,
            bufferDuration: Long
        ) {
            // Set after a trial-range drag is rejected, so the bar keeps its restored position for
            // one second.
            if (ignoreProgress) {
                return
            }
            refreshTime(position, totalDuration)
        }
    }

    companion object {}

    /** 播放模式按钮与右侧按钮重叠时，依次隐藏部分按钮，仍不够则收窄歌曲信息区域 */
    private fun fixOverlap() {
        // Right edge of the mode button including its end margin, compared with the sound button's
        // left edge minus 21dp of spacing.
        val rightEdge = (modeButton?.right ?: 0) +
            ((modeButton?.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
        val soundLeft = (soundButton?.left ?: 0) - DensityUtils.dpToPx(21.0f)
        // No overlap, nothing to hide. Example at a density where 21dp is 21px: mode right 500 +
        // margin 10 = 510, sound left 520 - 21 = 499, so overlap is 11.
        if (rightEdge < soundLeft) {
            return
        }
        val overlap = rightEdge - soundLeft
        var totalWidthRemoved = 0
        // Hides the time text, lyric button and playlist button in that order, adding each width
        // plus end margin, and stops once enough room is freed; with overlap 11 and a time view
        // 80px wide, only the time view is hidden. Nothing in this class makes these views visible
        // again.
        listOf<View?>(timeView, lyricButton, playlistButton).forEach { view ->
            if (view != null) {
                totalWidthRemoved += view.width +
                    ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
                view.visibility = View.GONE
                if (totalWidthRemoved >= overlap) return
            }
        }
        // If hiding all three still leaves overlap, the rest is taken from the song info width,
        // with limitTo given 150dp as one of its bounds.
        val difference = overlap - totalWidthRemoved
        if (difference > 0) {
            MLog.i("PlayBar", "overlap rest: $difference")
            songInfoLayout?.let { layout ->
                val params = layout.layoutParams
                if (params != null) {
                    params.width = params.width.limitTo(DensityUtils.dpToPx(150.0f), params.width - difference)
                }
                layout.layoutParams = params
            }
        }
    }

    /**
     * Only views that went through loadDrawable carry an Int tag; any other view keeps its current
     * image.
     */
    private fun reloadTaggedImage(target: ImageView) {
        val tag = target.getTag(R.id.image_view_resource_id)
        if (tag is Int) {
            loadDrawable(target, tag)
        }
    }

    /** 统一使用 Glide 加载图片，并记录资源 ID，主题切换后可自动刷新 */
    private fun loadDrawable(target: ImageView, @DrawableRes resId: Int) {
        // Any exception while loading is swallowed, so the view keeps whatever image it had.
        try {
            val activity = context?.findActivity()
            // Glide requests are not started for a destroyed or finishing activity; in that case
            // the resource is set directly, and the tag is still stored for later skin reloads.
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                // Clears the view's earlier request first, so a slower earlier load cannot replace
                // the new icon.
                GlideApp.with(activity).clear(target)
                target.setTag(R.id.image_view_resource_id, resId)
                GlideApp.with(activity)
                    .load(SkinCompatResources.getDrawable(resId))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(target)
            } else {
                target.setTag(R.id.image_view_resource_id, resId)
                target.setImageResource(resId)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Runs onAllowed at once if the player reports the song playable; otherwise
     * SongPlayRightHelper decides and calls one of the two callbacks. A null song calls neither
     * callback.
     */
    private fun checkPlayRight(
        song: SongInfo?,
        onAllowed: () -> Unit,
        onDenied: () -> Unit,
    ) {
        if (song == null) {
            return
        }
        if (MusicPlayerHelper.getInstance().canPlay(song)) {
            onAllowed()
            return
        }
        SongPlayRightHelper.checkPlayRight(
            activityRef?.get(),
            song,
            -1,
            { _, _, _ -> onAllowed() },
            { onDenied() }
        )
    }

    /**
     * Chooses the icon from the mode code: 101 single, 103 circle, 104 and 105 shuffle. Any other
     * code keeps the current icon.
     */
    private fun updatePlayModeIcon(mode: Int) {
        when (mode) {
            101 -> {
                modeButton?.let { loadDrawable(it, R.drawable.icon_play_bar_play_mode_single) }
            }

            103 -> {
                modeButton?.let { loadDrawable(it, R.drawable.icon_play_bar_play_mode_circle) }
            }

            104, 105 -> {
                modeButton?.let { loadDrawable(it, R.drawable.icon_play_bar_play_mode_shuffle) }
            }

            else -> {
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss with both parts zero-padded to at least two digits. For
     * example, 125000 gives minutes 2 and seconds 5, which is "02:05". Minutes are not capped, so
     * 6000000 gives "100:00".
     */
    private fun formatTime(time: Long): String {
        val minuteMillis: Long = 60000
        val minutes = (time / minuteMillis).toInt()
        val seconds = (time % minuteMillis / 1000).toInt()
        val minuteText = minutes.toString()
        val secondText = seconds.toString()
        return (if (minutes < 10) "0$minutes" else minuteText) + ":" +
            (if (seconds < 10) "0$seconds" else secondText)
    }

    /**
     * Opens the player page; the toast is shown only when there is no play list object or its song
     * list is empty.
     */
    private fun showPlayList() {
        ClickStatistics.with(1011432).send()
        if (MusicPlayerHelper.getInstance().getPlayList() != null) {
            val list: List<SongInfo>? = MusicPlayerHelper.getInstance().getPlayList().getSongs()
            if (list == null || list.size != 0) {
                NavControllerProxy.navigate(PlayerFragment::class.java)
                return
            }
        }
        ToastBuilder.show("NO_PLAY_LIST")
    }

    private fun showSoundEffect() {
        ClickStatistics.with(1010083).send()
        val bundle = Bundle()
        bundle.putInt("click_id", 1010084)
        // The song comes from the shared player state flow, and may be null.
        val songInfo = playerStateViewModel.playSongState.value.second
        SoundEffectNavFragment.show(
            bundle,
            songInfo,
            activityRef?.get()?.supportFragmentManager,
            "PlayBar"
        )
    }

    /**
     * Chooses the portrait or landscape layout once, at construction, and inflates it into this
     * view. The root and most child views route clicks to onClick.
     */
    private fun initViews(context: Context) {
        val layoutId = if (UIResolutionHandle.isCurrentPortrait()) {
            R.layout.view_play_bar_portrait
        } else {
            R.layout.view_play_bar
        }
        val view = LayoutInflater.from(context).inflate(layoutId, this)
        view.setOnClickListener(this)
        songInfoLayout = view.findViewById(R.id.ll_song_info)
        albumView = view.findViewById<VinylView>(R.id.play_bar_album_img).also {
            it.setOnClickListener(this)
        }
        titleView = view.findViewById<ScrollTextView>(R.id.play_bar_title).also {
            it.setOnClickListener(this)
        }
        lyricView = view.findViewById(R.id.play_bar_lyric_show)
        lyricTipView = view.findViewById(R.id.play_bar_lyric_tip)
        lyricLayout = view.findViewById<FrameLayout>(R.id.play_bar_lyric_layout).also {
            it.setOnClickListener(this)
        }
        view.findViewById<ImageView>(R.id.play_bar_prev).setOnClickListener(this)
        playButton = view.findViewById<ImageView>(R.id.play_bar_play).also {
            it.setOnClickListener(this)
        }
        loadingButton = view.findViewById<ImageView>(R.id.play_bar_loading).also {
            it.contentDescription = "\u7f13\u51b2\u4e2d"
            it.setOnClickListener(this)
        }
        view.findViewById<ImageView>(R.id.play_bar_next).setOnClickListener(this)
        collectButton = view.findViewById<ImageView>(R.id.play_bar_colloct).also {
            it.setOnClickListener(this)
        }
        lyricButton = view.findViewById<AppCompatImageView>(R.id.play_bar_lyric).also {
            it.setOnClickListener(this)
        }
        playlistButton = view.findViewById<AppCompatImageView>(R.id.play_bar_playlist).also {
            it.setOnClickListener(this)
        }
        modeButton = view.findViewById<ImageView>(R.id.play_bar_play_mode).also {
            it.setOnClickListener(this)
        }
        soundButton = view.findViewById<AppCompatImageView>(R.id.play_bar_sound).also {
            it.setOnClickListener(this)
        }
        timeView = view.findViewById<TextView>(R.id.play_bar_time).also {
            // Sets the minimum width from the widest text expected, so the time text's width does
            // not change as digits change and move the views beside it.
            val measureText = it.paint.measureText("999:99/999:99")
            if (measureText > 0.0f) {
                it.setMinWidth(measureText.toInt())
            }
        }
        progressOverlay = view.findViewById(R.id.play_bar_progress_bar)
        view.findViewById<ImageView>(R.id.play_bar_prev)?.contentDescription = "\u4e0a\u4e00\u9996"
        view.findViewById<ImageView>(R.id.play_bar_next)?.contentDescription = "\u4e0b\u4e00\u9996"
    }

    /**
     * The helper switches the mode and returns the text to show; blank text means no toast. The
     * icon is then read again from the player.
     */
    private fun switchPlayMode() {
        val text = PlayModeHelper.switchPlayMode()
        if (!text.isBlank()) {
            ToastBuilder.show(text)
        }
        applyPlayMode()
    }

    private fun toggleFavorite() {
        // Fast repeated taps are ignored so the favourite is not toggled twice.
        if (Utils.isFastClick()) {
            return
        }
        ClickStatistics(1010).send()
        val songInfo: SongInfo? = try {
            MusicPlayerHelper.getInstance().getPlaySong()
        } catch (e: Exception) {
            MLog.e("PlayBar", e)
            null
        }
        if (songInfo == null) {
            return
        }
        // The collect call gets the play source string and the song's extra info ext field, with
        // an empty string when there is none.
        SongInfoUtilsForShow.onCollect(
            context,
            songInfo,
            2,
            PlayFromHelper.getFromString(),
            PlayExtraInfoManager.getExtraInfo(songInfo)?.getExt() ?: ""
        )
        // The action type is read from the favourites state right after onCollect returns: 3 if
        // the song is then a favourite, 2 if not.
        ClickStatistics.with(1010077)
            .addSongId(songInfo.songId)
            .setActionType(if (MyFavManager.getInstance().isSongFavorite(songInfo)) 3 else 2)
            .send()
    }

    private fun onNext() {
        try {
            // Both outcomes run the same action, so the skip goes ahead on either callback; only a
            // null next song means nothing runs.
            val songToPlay = MusicPlayerHelper.getInstance().getNextSong()
            val action: () -> Unit = {
                checkServiceConnected()
                MusicPlayerHelper.getInstance().playNext(0)
            }
            checkPlayRight(songToPlay, action, action)
        } catch (e: Exception) {
            MLog.e("PlayBar", e)
        }
    }

    /**
     * 播放或暂停
     */
    private fun onPlayOrPause() {
        // Only shows a toast when the service is not connected; the rest of the method still runs.
        checkServiceConnected()
        try {
            // Three cases: playing pauses; idle and not buffering restarts by seeking to the seek
            // bar position after the right check; any other state (buffering or proxy-playing)
            // calls resume.
            if (MusicPlayerHelper.getInstance().isPlaying()) {
                MusicPlayerHelper.getInstance().pause()
            } else if (!PlayStateProxyHelper.isPlaying() &&
                !MusicPlayerHelper.getInstance().isBuffering3()
            ) {
                checkPlayRight(
                    MusicPlayerHelper.getInstance().getCurrentSongInfo2(),
                    {
                        val totalTime = MusicPlayerHelper.getInstance().getDuration2()
                        val playedTime =
                            ((seekBar?.progress?.toFloat() ?: 0.0f) / 300.0f * totalTime).toLong()
                        MLog.i(
                            "PlayBar",
                            "onPlayOrPause playTime = $playedTime, totalTime = $totalTime"
                        )
                        MusicPlayerHelper.getInstance().seekTo(playedTime, 0)
                    },
                    {}
                )
            } else {
                MusicPlayerHelper.getInstance().resume()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 播放上一曲
     */
    private fun onPrev() {
        try {
            // For play list types 5, 10011 and 21, going back from position 0 shows a toast
            // instead of wrapping around.
            if ((MusicPlayerHelper.getInstance().getPlayListType() == 5 ||
                    MusicPlayerHelper.getInstance().getPlayListType() == 10011 ||
                    MusicPlayerHelper.getInstance().getPlayListType() == 21) &&
                MusicPlayerHelper.getInstance().getPlayPosition2() == 0
            ) {
                ToastBuilder.show("ALREADY_FIRST")
                return
            }
            val previousSong = MusicPlayerHelper.getInstance().getPreSong()
            val action: () -> Unit = {
                checkServiceConnected()
                MusicPlayerHelper.getInstance().playPrevious(0)
            }
            // As in onNext, the same action is given for both outcomes, and a null previous song
            // means nothing runs.
            checkPlayRight(previousSong, action, action)
        } catch (e: Exception) {
            MLog.e("PlayBar", e)
        }
    }

    private fun initUI() {
        // Falls back to getCurrentSongInfo2 when getPlaySong returns null; an exception yields
        // null and the default state below.
        val songInfo: SongInfo? = try {
            var info = MusicPlayerHelper.getInstance().getPlaySong()
            if (info == null) {
                MLog.e("PlayBar", "getPlaySong is null")
                info = MusicPlayerHelper.getInstance().getCurrentSongInfo2()
            }
            info
        } catch (e: Exception) {
            MLog.e("PlayBar", e)
            null
        }
        setLyricVisibility(View.VISIBLE)
        val activity = activityRef?.get()
        // Nothing is updated once the activity is gone, since the Glide loads below need a live
        // host.
        if (activity != null && !activity.isDestroyed) {
            if (songInfo != null) {
                MLog.d("PlayBar", "new songInfo is " + songInfo.songName)
                seekBar?.let {
                    // Trial songs mark their allowed range on the seek bar as fractions of the
                    // length: tryBegin 30000 and tryEnd 60000 in a 240000 ms song give 0.125 and
                    // 0.25. Other songs get the full 0 to 1 range.
                    if (TryPlayUrlStrategy.shouldSwitchTry2Play(songInfo)) {
                        it.setTry(
                            songInfo.tryBegin * 1.0f / songInfo.durationMs(),
                            songInfo.tryEnd * 1.0f / songInfo.durationMs()
                        )
                    } else {
                        it.setTry(0.0f, 1.0f)
                    }
                }
                duration = songInfo.durationMs()
                titleView?.text = SongInfoUtilsForShow.getShowTitleInOneLine(
                    context,
                    songInfo.songName,
                    songInfo.singerName,
                    "",
                    R.dimen.text_size_7sp,
                    R.dimen.text_size_6_5sp
                )
                // Delayed so the marquee starts after the new text is laid out, and only if the
                // bar is not paused by then.
                titleView?.postDelayed({
                    if (!paused) {
                        titleView?.startMarquee(3)
                    }
                }, 200L)
                val coverUrl = SingleSongCoverBuilder.getAlbumPicUrl(songInfo, 2)
                albumView?.let {
                    GlideApp.with(this).asBitmap().load(coverUrl)
                        .placeholder(R.drawable.icon_play_bar_deafult_img).centerCrop()
                        .into(VinylViewTarget(it))
                }
                // Posts a progress refresh so the seek bar matches the new song at once.
                handler.sendEmptyMessage(4)
            } else {
                MLog.e("PlayBar", "initUI songInfo is null")
                titleView?.text = context.getString(R.string.car_qqmusic_default_text)
                setLyricVisibility(View.GONE)
                seekBar?.progress = 0
                seekBar?.setTry(0.0f, 1.0f)
                albumView?.let {
                    GlideApp.with(this).asBitmap()
                        .load(R.drawable.icon_play_bar_deafult_img).centerCrop()
                        .into(VinylViewTarget(it))
                }
            }
            refreshCollectState()
        }
    }

    /**
     * Callable from any thread; the favourites lookup runs in the background and each result is
     * posted back to the main thread.
     */
    internal fun refreshCollectState() {
        JobDispatcher.doOnBackground { loadFavStateAsync() }
    }

    /**
     * 查询当前播放的歌曲是否已收藏，显示收藏的状态
     */
    private fun loadFavStateAsync() {
        // Runs on a background job; every UI change below is posted to the main thread.
        var songInfo: SongInfo? = try {
            MusicPlayerHelper.getInstance().getPlaySong()
        } catch (e: Exception) {
            MLog.e("PlayBar", e)
            null
        }

        if (songInfo == null) {
            JobDispatcher.doOnMain { onFavStateUnavailable() }
            return
        }

        // An unmatched local file has no online entry to favourite, so it gets the grey offline
        // icon. A matched song is normalized through LocalSongManager before the favourites
        // lookup.
        if (songInfo.isLocalMusic() && !songInfo.isMatched()) {
            JobDispatcher.doOnMain { onFavStateOffline() }
        } else {
            if (songInfo.isMatched()) {
                songInfo = LocalSongManager.getInstance().normalizeSongInfo(songInfo)
            }
            if (songInfo != null && MyFavManager.getInstance().isSongFavorite(songInfo)) {
                JobDispatcher.doOnMain { onFavStateMarked() }
            } else {
                JobDispatcher.doOnMain { onFavStateMissing() }
            }
        }
    }

    /**
     * No song: uncollected icon with the grey filter, the same look as offline.
     */
    private fun onFavStateUnavailable() {
        collectButton?.let { loadDrawable(it, R.drawable.icon_play_bar_uncollect) }
        collectButton?.setColorFilter(-7829368)
    }

    private fun onFavStateOffline() {
        collectButton?.let { loadDrawable(it, R.drawable.icon_play_bar_uncollect) }
        collectButton?.setColorFilter(-7829368)
    }

    /**
     * The filter is cleared before the icon loads, so a favourite is never shown greyed.
     */
    private fun onFavStateMarked() {
        collectButton?.clearColorFilter()
        collectButton?.let { loadDrawable(it, R.drawable.icon_play_bar_collect) }
    }

    private fun onFavStateMissing() {
        collectButton?.clearColorFilter()
        collectButton?.let { loadDrawable(it, R.drawable.icon_play_bar_uncollect) }
    }

    /**
     * Buffering or loading shows the loading icon and hides play as INVISIBLE, which keeps its
     * layout space; any other state goes back to the play button.
     */
    private fun updatePlayState(state: Int) {
        if (!PlayStateProxyHelper.isBuffering(state) && !isLoadingState(state)) {
            loadingButton?.clearAnimation()
            loadingButton?.visibility = View.GONE
            playButton?.visibility = View.VISIBLE
        } else {
            loadingButton?.visibility = View.VISIBLE
            playButton?.visibility = View.INVISIBLE
            // After 200 ms the state is read again, and the spin animation starts only if still
            // loading, loadingAnimation has been set and no animation is already running.
            loadingButton?.postDelayed({
                val helper = MusicPlayerHelper.getInstance()
                val playState = helper?.getPlayState3() ?: 0
                val isLoading = MusicPlayerHelper.getInstance().isBuffering3() || isLoadingState(playState)
                if (loadingAnimation != null && isLoading) {
                    if (loadingButton?.animation == null) {
                        loadingButton?.startAnimation(loadingAnimation)
                    }
                }
            }, 200L)
        }
        try {
            // The album rotation starts 200 ms later, and only if the player still reports playing
            // and the bar is not paused; any other state stops it at once.
            if (PlayStateProxyHelper.isPlaying(state)) {
                setPlayButton(true)
                albumView?.postDelayed({
                    if (!paused && PlayStateProxyHelper.isPlaying()) {
                        albumView?.startAnimator()
                    }
                }, 200L)
            } else {
                setPlayButton(false)
                albumView?.stopAnimator()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The default argument is read from the player at each call; a mode of 0 falls back to the
     * play mode stored in preferences.
     */
    internal fun applyPlayMode(mode: Int = MusicPlayerHelper.getInstance()?.getPlayMode2() ?: 0) {
        try {
            if (mode == 0) {
                updatePlayModeIcon(TvPreferences.getInstance().getLocalPlayMode())
            } else {
                updatePlayModeIcon(mode)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the delay in ms until the next whole second of play time: position 12340 gives 1000
     * - 340 = 660. It returns 1000 when nothing changed, and 500 when the service is disconnected
     * or an error occurs.
     */
    private fun refreshSeekbarAndTime(): Long {
        try {
            if (QQMusicServiceProxyHelper.isServiceConnected()) {
                val totalLength = MusicPlayerHelper.getInstance().getTotalLength2()
                val bufferedLength = MusicPlayerHelper.getInstance().getBufferLength2()
                val playSongInfo = playerStateViewModel.playSongState.value.second
                var updated = false
                if (playSongInfo != null) {
                    val bar = seekBar
                    if (bar != null) {
                        // Streamed songs without a local file show buffered over total length
                        // scaled to max; for example, half buffered with max 300 gives 150. Local
                        // or downloaded songs show fully buffered.
                        if (totalLength > 0L) {
                            if (!playSongInfo.isLocalMusic() && !Util4File.isExists(playSongInfo.filePath)) {
                                bar.secondaryProgress = (bufferedLength * 1.0f / totalLength * bar.max).toInt()
                            } else {
                                bar.secondaryProgress = bar.max
                            }
                        } else {
                            bar.secondaryProgress = 0
                        }
                        updated = true
                    }
                }
                if (!updated) {
                    MLog.d("PlayBar", "[refreshSeekbarAndTime] playSongInfo is null.")
                }
                val position: Long
                if (MusicPlayerHelper.getInstance().getCurrentSongInfo2() == null) {
                    position = 0L
                } else {
                    // A drag position of 0 or more wins over the player's current time; -1 means
                    // no drag.
                    var seekTime = seekPosition
                    if (seekTime < 0L) {
                        seekTime = MusicPlayerHelper.getInstance().getCurrentPlayTime2()
                    }
                    position = seekTime
                }
                val playDuration = MusicPlayerHelper.getInstance().getDuration2()
                // Negative player lengths are stored as 0, which sets the progress to 0 below.
                if (duration != playDuration) {
                    duration = playDuration
                    if (playDuration < 0L) {
                        duration = 0L
                    }
                }
                // Maps the position onto the 0 to 300 scale: 60000 ms of a 240000 ms song gives
                // 75.
                val progress = if (duration > 0L) (300 * position / duration).toInt() else 0
                // Skips the update when both the position and the bar already match, and asks for
                // a retry in one second.
                if (lastPlayTime == position) {
                    if (Math.abs((seekBar?.progress ?: 0) - progress) < 1) {
                        MLog.d("PlayBar", "same time not update progress: $progress")
                        return 1000L
                    }
                }
                lastPlayTime = position
                val second: Long = 1000
                val delay = second - position % second
                if (position >= 0L && duration > 0L) {
                    if (!isTracking) {
                        seekBar?.progress = progress
                    }
                } else {
                    seekBar?.progress = 0
                    MLog.d(
                        "PlayBar",
                        "[refreshSeekbarAndTime] progress set to 0, pos: $position, duration: $duration"
                    )
                }
                return delay
            }
            MLog.e("PlayBar", "PlayerServiceOpenNot")
        } catch (e: Exception) {
            MLog.e("PlayBar", "refresh seek bar error:" + e.message)
        }
        return 500L
    }

    /** 刷新音效按钮图标，根据当前音效开关状态切换 */
    internal fun refreshSoundEffectIcon() {
        // The enabled icon is shown whenever the current sound effect is not reported invalid.
        val soundIconRes = if (!SoundEffectManager.getInstance().getSoundEffect().isInvalidSoundEffect()) {
            R.drawable.icon_play_bar_sound_enabled
        } else {
            R.drawable.icon_play_bar_sound
        }
        // Looks the button up by id instead of using soundButton, so it works for whichever view
        // carries that id.
        findViewById<ImageView>(R.id.play_bar_sound)?.let { loadDrawable(it, soundIconRes) }
    }

    /**
     * 设置歌词区域是否显示
     *
     * @param visibility View 可见性
     */
    private fun setLyricVisibility(visibility: Int) {
        // Calls with VISIBLE are overridden to GONE while lyrics are disabled through
        // setLyricEnable.
        lyricLayout?.visibility = if (!lyricEnabled) View.GONE else visibility
    }

    /**
     * The icon shows the action a tap will do: pause while playing, play while stopped. The
     * content description changes with it.
     */
    private fun setPlayButton(isPlaying: Boolean) {
        try {
            if (isPlaying) {
                playButton?.let { loadDrawable(it, R.drawable.icon_play_bar_pause) }
                playButton?.contentDescription = "\u64ad\u653e\u4e2d"
            } else {
                playButton?.let { loadDrawable(it, R.drawable.icon_play_bar_play) }
                playButton?.contentDescription = "\u6682\u505c\u4e2d"
            }
        } catch (e: Exception) {
        }
    }

    /**
     * When the player reports no length yet, the cached duration is used if it is positive, so the
     * total does not show 00:00.
     */
    private fun refreshCurrentTime() {
        try {
            val position = MusicPlayerHelper.getInstance().getCurrentPlayTime2()
            var totalTime = MusicPlayerHelper.getInstance().getDuration2()
            if (totalTime <= 0L) {
                val knownDuration = duration
                if (knownDuration > 0L) {
                    totalTime = knownDuration
                }
            }
            refreshTime(position, totalTime)
        } catch (e: Exception) {
            MLog.e("PlayBar", "refreshtime error: " + e.message)
        }
    }

    /**
     * Safe to call from any thread: the seek bar enable runs on the main thread, and text and
     * progress go through handler messages. A total of 0 disables dragging.
     */
    private fun refreshTime(position: Long, totalTime: Long) {
        runOnMainThread {
            seekBar?.isEnabled = totalTime != 0L
        }

        // Without a current song, the elapsed part is shown as 00:00.
        val currentPosition = if (MusicPlayerHelper.getInstance().getCurrentSongInfo2() == null) 0L else position
        timeText = formatTime(currentPosition) + "/" + formatTime(totalTime)

        // Removing before sending keeps at most one pending message of each kind, so many progress
        // callbacks cannot pile up work on the main thread.
        handler.removeMessages(5)
        handler.sendEmptyMessage(5)

        handler.removeMessages(4)
        handler.sendEmptyMessage(4)
    }

    private fun checkServiceConnected() {
        // Only shows a toast; callers still go on with their player calls.
        if (!QQMusicServiceProxyHelper.isServiceConnected()) {
            ToastBuilder.show("CONNECTING_SERVICE_TIP")
        }
    }

    /**
     * Portrait shows the play list as a popup anchored to this bar. Landscape opens the player
     * page.
     */
    private fun showPlaylistPopup() {
        if (UIResolutionHandle.isCurrentPortrait()) {
            activityRef?.get()?.let {
                PlaylistPopupWindow(it).showAtLocation(this, 80, 0, 0)
            }
        } else {
            showPlayList()
        }
    }

    /**
     * After a skin change, posts a single song info reload (earlier pending ones are removed) and
     * reloads each tagged icon from the new skin resources.
     */
    override fun applySkin() {
        super.applySkin()
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
        playButton?.let { reloadTaggedImage(it) }
        findViewById<AppCompatImageView>(R.id.play_bar_prev)?.let { reloadTaggedImage(it) }
        findViewById<AppCompatImageView>(R.id.play_bar_next)?.let { reloadTaggedImage(it) }
        findViewById<AppCompatImageView>(R.id.play_bar_loading)?.let { reloadTaggedImage(it) }
        findViewById<AppCompatImageView>(R.id.play_bar_colloct)?.let { reloadTaggedImage(it) }
        findViewById<AppCompatImageView>(R.id.play_bar_lyric)?.let { reloadTaggedImage(it) }
        findViewById<AppCompatImageView>(R.id.play_bar_playlist)?.let { reloadTaggedImage(it) }
        findViewById<AppCompatImageView>(R.id.play_bar_play_mode)?.let { reloadTaggedImage(it) }
        findViewById<AppCompatImageView>(R.id.play_bar_sound)?.let { reloadTaggedImage(it) }
    }

    /**
     * Taps on the cover, lyric, title, the bar's own root and any unlisted view all open the
     * player page.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.play_bar_album_img,
            R.id.play_bar_lyric,
            R.id.play_bar_lyric_layout,
            R.id.play_bar_title -> showPlayList()

            R.id.play_bar_colloct -> {
                toggleFavorite()
            }

            R.id.play_bar_next -> {
                onNext()
            }

            R.id.play_bar_play -> {
                onPlayOrPause()
            }

            R.id.play_bar_play_mode -> {
                switchPlayMode()
            }

            R.id.play_bar_playlist -> {
                showPlaylistPopup()
            }

            R.id.play_bar_prev -> {
                onPrev()
            }

            R.id.play_bar_sound -> {
                showSoundEffect()
            }

            else -> {
                showPlayList()
            }
        }
    }

    /**
     * Checks for overlap again after every layout, but only in landscape, since that is where the
     * mode and sound buttons can collide.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!UIResolutionHandle.isCurrentPortrait()) {
            fixOverlap()
        }
    }

    /**
     * Only user drags update the notice and overlay, and only when a song is loaded; actual
     * seeking waits until the finger lifts.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) {
            return
        }
        val helper = MusicPlayerHelper.getInstance()
        if (helper == null || helper.getCurrentSongInfo2() == null) {
            return
        }
        seekNotice?.let { notice ->
            var totalDuration = duration
            if (totalDuration <= 0L) {
                totalDuration = MusicPlayerHelper.getInstance().getDuration2()
            }
            // Converts the 0 to 300 progress to time: progress 100 of a 180000 ms song shows
            // "01:00/03:00".
            notice.text = formatTime(progress * totalDuration / 300) + "/" + formatTime(totalDuration)
        }
        noticeLayout?.visibility = View.VISIBLE
        progressOverlay?.visibility = View.VISIBLE
        progressOverlay?.let { overlay ->
            val width = seekBar.width
            val current = seekBar.progress
            val max = seekBar.max
            // The overlay width follows the fraction of the bar played: width 600 px at progress
            // 150 of max 300 gives 300 px.
            val overlayWidth = width * (if (max > 0) current * 1.0f / max else 0.0f)
            val layoutParams = overlay.layoutParams as? ConstraintLayout.LayoutParams
                ?: ConstraintLayout.LayoutParams(0, 0)
            layoutParams.width = overlayWidth.toInt()
            overlay.layoutParams = layoutParams
        }
    }

    /**
     * Marks the drag start so the periodic refresh stops moving the thumb, and cancels any pending
     * hide so the notice stays up.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        val helper = MusicPlayerHelper.getInstance()
        if (helper == null || helper.getCurrentSongInfo2() == null) {
            return
        }
        this.isTracking = true
        seekNotice?.let {
            it.text = timeView?.text
            handler.removeMessages(6)
        }
        noticeLayout?.visibility = View.VISIBLE
        progressOverlay?.visibility = View.VISIBLE
    }

    /**
     * The notice hides one second after release, and the overlay hides at once.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        handler.sendEmptyMessageDelayed(6, 1000L)
        val progress = seekBar.progress
        val knownDuration = duration
        // Uses the same 0 to 300 scale: progress 75 of a 240000 ms song seeks to 60000 ms.
        val seekTime =
            (if (knownDuration <= 0L) MusicPlayerHelper.getInstance().getDuration2() else knownDuration) * progress / 300
        progressOverlay?.visibility = View.GONE
        val seek: () -> Unit = {
            isTracking = false
            MusicPlayerHelper.getInstance().seekTo(seekTime, 0)
        }
        // Without a current song, neither branch runs and nothing is sought.
        val songInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo2()
        if (songInfo != null) {
            // 试听歌曲拖动到试听区间之外时弹出提示，不执行拖动
            if (TryPlayUrlStrategy.shouldLooselyUseTry2Play(songInfo) &&
                (seekTime < songInfo.tryBegin || seekTime > songInfo.tryEnd)
            ) {
                // Example: a trial range from 30000 to 60000 ms and a drop at 90000 ms shows the
                // alert instead of seeking.
                activityRef?.get()?.let {
                    BlockAlertHelper.showAlert(it, songInfo, 0, 0)
                }
                isTracking = false
                seekPosition = -1L
                // Blocks progress callbacks for one second and drops any pending refresh, so
                // nothing redraws the seek bar during that time.
                handler.removeMessages(3)
                handler.sendEmptyMessageDelayed(3, 1000L)
                handler.removeMessages(4)
                ignoreProgress = true
            } else {
                seek()
            }
        }
    }

    /**
     * Reapplies the visibility now, so the lyric area shows or hides right away.
     */
    fun setLyricEnable(enable: Boolean) {
        lyricEnabled = enable
        setLyricVisibility(View.VISIBLE)
    }

    /**
     * Until this is called there is no seek bar to update, and drags only reach this class after
     * it registers itself here.
     */
    fun setSeekBar(bar: QQMusicSeekBar) {
        this.seekBar = bar
        bar.setOnSeekBarChangeListener(this)
    }

    /**
     * Both views must be set for drag times to show; message 6 hides the layout after a drag.
     */
    fun setSeekNotice(noticeLayout: ViewGroup, seekNotice: AppCompatTextView) {
        this.noticeLayout = noticeLayout
        this.seekNotice = seekNotice
    }
}
