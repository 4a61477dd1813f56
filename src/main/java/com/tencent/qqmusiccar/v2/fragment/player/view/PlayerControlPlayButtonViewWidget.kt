/*
 * Drives the play/pause control of a player page. It binds to PlayerRootViewModel and turns
 * play-state updates into either a looping Lottie loading animation or a play/pause icon.
 * MagicColor updates tint the icon, its background and the animation. onBind must run first,
 * because it wires the click listeners and both LiveData observers. A tap goes through
 * playOrPause, which checks young-mode time and the playlist, then resumes, pauses, or seeks to
 * the current position after a play-right check; play-state updates are debounced through the
 * shared playJob, and applyScale resizes the control by the player's scale factor.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.helper.widget.Flow
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.model.KeyPath
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusic.youngmode.YoungModeAbility
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.getPlayerControlName
import com.tencent.qqmusiccar.business.player.isHome
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.business.player.hasBackgroundImage
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.business.player.isSkinCompatEnabled
import com.tencent.qqmusiccar.business.player.isStyleOneOrSeven
import com.tencent.qqmusiccar.business.player.isStyleThreeOfSpecialType
import com.tencent.qqmusiccar.business.player.isStyleTwoOfSpecialType
import com.tencent.qqmusiccar.business.player.isStyleTwoOfSpecialTypeAlt
import com.tencent.qqmusiccar.business.player.isType4000
import com.tencent.qqmusiccar.business.player.isVisibleInPlayer
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.business.strategy.BlockBeforePlay
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setRippleRadius
import com.tencent.qqmusiccar.v2.ext.setScaleEffect
import com.tencent.qqmusiccar.v2.fragment.player.utils.PlayerResHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.isPlayState
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playStateLiveData
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle

class PlayerControlPlayButtonViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    /**
     * Resolved on first use; later code dereferences it without a null check, so every layout
     * using this widget must contain R.id.play.
     */
    private val playButton by lazy {
        rootView.findViewById<ImageView>(R.id.play)
    }

    /**
     * Unlike playButton, every use goes through a safe call, so a layout without the loading view
     * still works.
     */
    private val playLoading by lazy {
        rootView.findViewById<LottieAnimationView>(R.id.player_loading)
    }

    /**
     * Looked up eagerly and nullable; when present it takes the clicks, the tinted background and
     * the shared-element name ahead of playButton.
     */
    private val playContainer: View? = rootView.findViewById(R.id.play_container)

    private val playControlFlow: Flow? = rootView.findViewById(R.id.play_control_flow)

    private val playControlBg: View? = rootView.findViewById(R.id.play_control_bg)

    /**
     * Builds shared-element pairs: the container if it exists, otherwise the button, under "play",
     * plus the background and the Flow, both under "playControl" when present.
     */
    override fun getTransitionNames(): List<Pair<View, String>> {
        val list = mutableListOf<Pair<View, String>>()
        list.addAll(listOf(Pair(playContainer ?: playButton, "play")))
        playControlBg?.let { list.add(Pair(it, "playControl")) }
        playControlFlow?.let { list.add(Pair(it, "playControl")) }
        return list
    }

    /**
     * Fades the button with the scale factor, so a scale of 0.5 also gives alpha 0.5.
     */
    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        listOf(playButton).forEach {
            it.alpha = scale
        }
    }

    /**
     * Views are set up before observing, because LiveData delivers a current value to a new
     * observer and the handlers expect listeners and backgrounds in place.
     */
    override fun onBind() {
        setupViews()
        viewModel.getPlayStateLiveData().observe(this) {
            onPlayingChanged(it)
        }
        viewModel.magicColorData.observe(this) {
            onMagicColorChanged(it)
        }
    }

    /**
     * Only the button is toggled; the container keeps its own enabled state and still receives
     * clicks.
     */
    override fun setContentEnabled(enabled: Boolean) {
        super.setContentEnabled(enabled)
        listOf(playButton).forEach {
            it.isEnabled = enabled
        }
    }

    /**
     * Both the button and the optional container route clicks to onPlayClick, so a tap anywhere on
     * the control toggles playback.
     */
    private fun setupViews() {
        listOf(playButton, playContainer).forEach { view ->
            view?.setOnClickListener {
                onPlayClick(it)
            }
        }
        val isVisible = viewModel.playerStyle.isVisibleInPlayer()
                || viewModel.playerStyle.isStyleThreeOfSpecialType()
        val isSpecial2 = viewModel.playerStyle.isStyleTwoOfSpecialTypeAlt()
                || viewModel.playerStyle.isStyleTwoOfSpecialType()
                || viewModel.playerStyle.isStyleThreeOfSpecialType()
        // Custom backgrounds apply only on the full player page in the listed styles; other pages
        // keep the layout's own background.
        if (viewModel.playerPage.isPlayer() && isVisible) {
            if (isSpecial2) {
                // Uses the skin-resolved default background and falls back to the light variant
                // when SkinCompatResources returns null.
                val defaultBg = SkinCompatResources.getDrawableId(R.drawable.icon_default_player_play_bg) ?: R.drawable.icon_default_player_play_bg_light
                playContainer?.setBackgroundResource(defaultBg)
            } else {
                playContainer?.setBackgroundResource(R.drawable.icon_player_play_bg)
            }
            playButton.setImageDrawable(
                PlayerResHelper.resolveDrawable(
                    R.drawable.skin_icon_player_play,
                    false,
                    viewModel.playerStyle
                )
            )
        }
    }

    private fun onPlayClick(view: View) {
        playOrPause()
    }

    /**
     * Cancels any pending update so that only the newest state change reaches applyPlayState.
     */
    private fun onPlayingChanged(state: Int) {
        playJob?.cancel()
        playJob = AppScope.launchUI {
            // Playing or buffering states wait 500 ms before being shown, so a short buffering
            // burst followed by a quick change does not flash the loading animation.
            if (isPlaying(state)) {
                delay(500L)
            }
            // Reads the LiveData's latest value, not the argument, so the state shown after the
            // delay is whatever holds at that moment; a null value is treated as 0.
            val st = viewModel.playStateLiveData.value ?: 0
            applyPlayState(st)
        }
    }

    private var playJob: Job? = null

    /**
     * On the home page the icon and loading animation get a skin color and MagicColor is ignored;
     * elsewhere the icon, container background and animation are derived from MagicColor and the
     * player style.
     */
    private fun onMagicColorChanged(magicColor: MagicColor) {
        if (viewModel.playerPage.isHome()) {
            val color = if (viewModel.playerStyle.isAppStyleEnabled()) {
                SkinCompatResources.getColor(R.color.skin_mini_player_button_color)
            } else {
                SkinCompatResources.getColor(R.color.c1)
            }
            playButton?.setColorFilter(color)
            updatePlayButtonLayout(0)
            val porterDuffColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            // The "**" key path matches every layer of the Lottie composition, so the whole
            // loading animation takes the filter.
            playLoading?.addValueCallback(
                KeyPath("**"), LottieProperty.COLOR_FILTER
            ) { porterDuffColorFilter }
            return
        }
        // The first matching rule wins: styles one or seven and app-style take the MagicColor icon
        // color, the player page outside type 4000 takes the skin c1 color, and anything else
        // reads c1 directly from the context.
        val color = when {
            viewModel.playerStyle.isStyleOneOrSeven() -> magicColor.playBtnIconColor
            viewModel.playerStyle.isAppStyleEnabled() -> magicColor.playBtnIconColor
            viewModel.playerPage.isPlayer() && !viewModel.playerStyle.isType4000() ->
                SkinCompatResources.getColor(R.color.c1)
            else -> ContextCompat.getColor(playButton.context, R.color.c1)
        }
        val isVisible = viewModel.playerStyle.isVisibleInPlayer()
        if (!viewModel.playerPage.isHome() && isVisible) {
            playButton?.setColorFilter(color)
            var playBgColor = magicColor.highlightColor
            // Variant of the highlight color made with an alpha factor of 0.75, used only when no
            // earlier rule in the next `when` matches.
            val p = Util4Common.colorWithAlphaFactor(
                0.75,
                magicColor.highlightColor
            )
            playBgColor = when {
                viewModel.playerStyle.isStyleThreeOfSpecialType()
                        && isSkinCompatEnabled() -> magicColor.highlightColor
                viewModel.playerStyle.isStyleOneOrSeven()
                        || viewModel.playerStyle.hasBackgroundImage() -> magicColor.playBtnBgColor
                isSkinCompatEnabled() -> playBgColor
                else -> p
            }
            // If background and icon come out the same color, the background falls back to c1 so
            // the icon stays visible against it.
            if (playBgColor == color) playBgColor =
                SkinCompatResources.getColor(R.color.c1)
            // The style-two variants keep the skin drawable set in setupViews untinted.
            if (!viewModel.playerStyle.isStyleTwoOfSpecialType()
                && !viewModel.playerStyle.isStyleTwoOfSpecialTypeAlt()
            ) {
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other views loading the same resource; SRC_IN keeps the shape's alpha and
                // replaces only its color.
                playContainer?.background?.let { bg ->
                    bg.mutate()?.let { drawable ->
                        drawable.clearColorFilter()
                        drawable.setColorFilter(
                            PorterDuffColorFilter(
                                playBgColor,
                                PorterDuff.Mode.SRC_IN
                            )
                        )
                        playContainer?.background = drawable
                    }
                }
            }
        } else {
            if (viewModel.playerPage.isHome() && !viewModel.playerStyle.isAppStyleEnabled()) {
                playButton?.setColorFilter(color)
            }
        }

        // Re-runs radius or touch setup whenever colors change.
        updatePlayButtonLayout(magicColor.highlightColor)

        val color2 = if (viewModel.playerPage.isHome()) {
            if (viewModel.playerStyle.isAppStyleEnabled()) {
                SkinCompatResources.getColor(R.color.skin_mini_player_button_color)
            } else {
                SkinCompatResources.getColor(R.color.c1)
            }
        } else {
            color
        }
        // The loading animation is tinted to match the icon color chosen above.
        val porterDuffColorFilter = PorterDuffColorFilter(color2, PorterDuff.Mode.SRC_ATOP)
        playLoading?.addValueCallback(
            KeyPath("**"), LottieProperty.COLOR_FILTER
        ) { porterDuffColorFilter }
    }

    /**
     * The first branch covers every state isPlaying() accepts (buffering or play), showing the
     * loading animation in place of the button; the later branches pick pause or play icons, with
     * mini-player variants on the home page.
     */
    private fun applyPlayState(state: Int) {
        val isMiniPlayer = viewModel.playerPage.isHome()
        val isPlaying = isPlaying(state)
        @DrawableRes
        var resIcon = R.drawable.skin_icon_player_play
        if (isPlaying) {
            playButton.visibility = View.INVISIBLE
            playLoading?.visibility = View.VISIBLE
            // Starts the loop only when it is not already running, so repeated playing updates do
            // not restart the animation.
            if (playLoading?.isAnimating() == false) {
                playLoading?.setRenderMode(RenderMode.HARDWARE)
                playLoading?.setRepeatMode(ValueAnimator.RESTART)
                playLoading?.loop(true)
                playLoading?.playAnimation()
            }
        } else if (PlayStateProxyHelper.isPlaying(state)) {
            playButton.visibility = View.VISIBLE
            playLoading?.visibility = View.GONE
            playLoading?.cancelAnimation()
            resIcon =
                if (isMiniPlayer) R.drawable.icon_mini_player_pause else R.drawable.skin_icon_player_pause
        } else if (PlayStateProxyHelper.isPausedState(state)) {
            playButton.visibility = View.VISIBLE
            playLoading?.visibility = View.GONE
            playLoading?.cancelAnimation()
            resIcon =
                if (isMiniPlayer) R.drawable.icon_mini_player_play else R.drawable.skin_icon_player_play
        } else {
            playButton.visibility = View.VISIBLE
            playLoading?.cancelAnimation()
            playLoading?.visibility = View.GONE
            resIcon =
                if (isMiniPlayer) R.drawable.icon_mini_player_play else R.drawable.skin_icon_player_play
        }
        // Clearing the image first makes the ImageView accept the new drawable even when
        // resolveDrawable returns the instance already shown, since setImageDrawable ignores an
        // identical drawable.
        playButton.setImageResource(0)
        playButton.setImageDrawable(
            PlayerResHelper.resolveDrawable(
                resIcon,
                isMiniPlayer,
                viewModel.playerStyle
            )
        )
    }

    /**
     * Buffering counts as playing here, which is what sends buffering states into the loading
     * branch and the 500 ms delay.
     */
    private fun isPlaying(state: Int): Boolean {
        return when {
            PlayStateProxyHelper.isBuffering(state) -> true
            state.isPlayState() -> true
            else -> false
        }
    }

    /**
     * Order matters: young-mode time and a playable list are checked before anything touches the
     * player, and a disconnected service only shows a toast without stopping the attempt.
     */
    private fun playOrPause() {
        if (YoungModeAbility.getManager().isOutOfDuration()) {
            MLog.i(TAG, "out of young duration")
            return
        }
        if (MusicPlayerHelper.getInstance().checkPlayableList()) {
            MLog.e(TAG, "playOrPause checkNullPlayListOrNullSong is true")
            return
        }
        checkServiceConnected()
        try {
            // Paused resumes with play2 and reports "3"; playing or buffering pauses with pause3
            // and reports "4"; any other state goes through the play-right check.
            if (MusicPlayerHelper.getInstance().isPaused()) { // 暂停状态
                ClickStatistics.obtainByType(1018554)
                    .addSongId(MusicPlayerHelper.getInstance().currentSong?.songId ?: 0)
                    .addString3("3")
                    .addString4(viewModel.playerPage.getPlayerControlName())
                    .submit()
                MusicPlayerHelper.getInstance().play2()
            } else if (MusicPlayerHelper.getInstance()
                    .isPlaying3 || MusicPlayerHelper.getInstance().isBuffering3
            ) {
                ClickStatistics.obtainByType(1018554)
                    .addSongId(MusicPlayerHelper.getInstance().currentSong?.songId ?: 0)
                    .addString3("4")
                    .addString4(viewModel.playerPage.getPlayerControlName())
                    .submit()
                MusicPlayerHelper.getInstance().pause3()
            } else {
                val mi = MusicPlayerHelper.getInstance().currentSong
                // The callback may run later, after an asynchronous right check; it seeks to the
                // stored play position so playback restarts from where it stood, not from zero.
                checkPlayRight(mi) {
                    val playTime = MusicPlayerHelper.getInstance().currentPlayTime2
                    MLog.i(TAG, "onPlayOrPause playTime = $playTime")
                    // 从当前进度开始播放
                    MusicPlayerHelper.getInstance().seekTo(playTime, 0)
                    ClickStatistics.obtainByType(1018554)
                        .addSongId(MusicPlayerHelper.getInstance().currentSong?.songId ?: 0)
                        .addString3("3")
                        .addString4(viewModel.playerPage.getPlayerControlName()).submit()
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }


    private fun checkServiceConnected() {
        if (QQMusicServiceProxyHelper.isServiceConnected() == false) {
            ToastBuilder.showToast("播放服务连接中...")
        }
    }

    /**
     * The callback runs at once when canPlay returns true or needBlockPlay returns true; otherwise
     * SongPlayRightHelper decides, and both its failure result and its error callback show the
     * same failure toast.
     */
    private fun checkPlayRight(songInfo: SongInfo?, callback: () -> Unit) {
        if (MusicPlayerHelper.getInstance()?.canPlay(songInfo) == true) {
            callback.invoke()
            return
        }
        if (BlockBeforePlay.needBlockPlay(songInfo)) {
            callback.invoke()
            return
        }
        SongPlayRightHelper.checkPlayRight(
            ActivityUtils.getTopActivity(),
            songInfo,
            -1,
            { _, success, _ ->
                if (success) {
                    callback.invoke()
                } else {
                    ToastBuilder.showFailedToast(
                        MusicApplication.getContext()
                            .getString(R.string.player_play_failed)
                    )
                }
            }
        ) { msg ->
            ToastBuilder.showFailedToast(
                MusicApplication.getContext().getString(R.string.player_play_failed)
            )
        }
    }

    /**
     * Container and button are sized 35dp times scale, and the container is padded 5dp times
     * scale; at 3x density and scale 0.8 that is 105px * 0.8 = 84px for the size and 15px * 0.8 =
     * 12px for the padding.
     */
    override fun applyScale(scale: Float) {
        playContainer?.run {
            layoutParams = layoutParams?.apply {
                height = (35.dpToPxInt() * scale).toInt()
                width = (35.dpToPxInt() * scale).toInt()
            }
            val padding = (5.dpToPxInt() * scale).toInt()
            setPadding(padding, padding, padding, padding)
        }
        playButton?.run {
            layoutParams = layoutParams?.apply {
                height = (35.dpToPxInt() * scale).toInt()
                width = (35.dpToPxInt() * scale).toInt()
            }
        }
        // On square or portrait screens the spacers and song-name margins are set to fixed dp
        // values that do not depend on scale.
        if (PlayerUIResolutionHandle.isSquare() || PlayerUIResolutionHandle.isPortrait()) {
            rootView.findViewById<View>(R.id.vertical_top_margin_1)?.run {
                layoutParams = layoutParams?.apply {
                    height = 1.dpToPxInt()
                }
            }
            rootView.findViewById<View>(R.id.vertical_margin_4)?.run {
                layoutParams = layoutParams?.apply {
                    height = 5.dpToPxInt()
                }
            }
            rootView.findViewById<View>(R.id.songNameBox)?.run {
                layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    setMargins(18.dpToPxInt(), 0, 18.dpToPxInt(), 0)
                }
            }
        }
        playLoading?.setScaleEffect(scale)
        playControlFlow?.setScaleEffect(scale)
    }

    /**
     * Ripple radius is 70% of half the background's height; a 80px tall background gives 80 * 0.7
     * / 2 = 28px. A zero result or a missing background falls back to the dp_2 dimension.
     */
    private fun applyPlayButtonRadius() {
        val currentRadius = playControlBg?.let {
            val heightPx = it.height
            val radius = (heightPx * 0.7f / 2f).toInt()
            radius.takeIf { value -> value > 0 } ?: DensityUtils.getDimenPixelSize(R.dimen.dp_2)
        } ?: DensityUtils.getDimenPixelSize(R.dimen.dp_2)
        playButton.setRippleRadius(currentRadius)
    }

    private fun updatePlayButtonLayout(color: Int) {
        if (playControlBg != null) {
            // Posted so the radius is computed after layout, when playControlBg has a real height
            // instead of 0.
            rootView.post {
                applyPlayButtonRadius()
            }
        } else {
            // Without a background view, the container gets the icon scale effect and touches on
            // the button are handed to it.
            playContainer?.run {
                this.setIconScaleEffect()
                // Returning true consumes the event at the button, so the container's own touch
                // handling, including its click listener from setupViews, processes the tap;
                // setting the listener again on each color change replaces the earlier one.
                playButton.setOnTouchListener { _, event ->
                    onTouch(event)
                    true
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onTouch(event: MotionEvent) {
        playContainer?.onTouchEvent(event)
    }

    companion object {
        private const val TAG = "PlayerControlPlayButtonViewWidget"
    }
}
