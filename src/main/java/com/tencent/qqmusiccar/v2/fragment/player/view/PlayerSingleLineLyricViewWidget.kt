/*
 * Drives a single-line lyric view on a player screen, finding the lyric, container, empty-image
 * and notice views in the root view. Binding creates a SingleLineLyricViewHelper and feeds it the
 * view model's lyric, play-state and progress data. Colors come from the view model's magic color
 * data and are resolved per player page and style, while font size is reapplied on each style
 * change. Visibility callbacks show or hide the container and pause, release or resync the helper.
 * Before onBind the helper is null, so these calls do nothing.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bribetro.base.Lyric
import com.bribetro.ui.SingleLyricView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isHome
import com.tencent.qqmusiccar.business.player.isLyric
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.business.player.isStyleOneOrSeven
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.player.controller.SingleLineLyricViewHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playStateLiveData
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.songInfoLiveData
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.styleLiveData

class PlayerSingleLineLyricViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    private val lyricView = rootView.findViewById<SingleLyricView>(R.id.player_single_lyric)
    private val lyricContainer = rootView.findViewById<View>(R.id.player_lyric_container)
    /**
     * The empty image and notice text are looked up as nullable, so layouts without them work;
     * every use goes through a null-safe call.
     */
    private val emptyLyricImage = rootView.findViewById<AppCompatImageView?>(R.id.player_song_lyric_empty)
    private val noticeText = rootView.findViewById<TextView?>(R.id.player_lyric_notice)

    /**
     * Stays null until onBind finds a non-null lyric view.
     */
    private var lyricHelper: SingleLineLyricViewHelper? = null

    /**
     * On the home page the base color is ignored. Square screens get white or c1 depending on the
     * white-text style, portrait gets c1, and any other shape returns c3 at once. Off the home
     * page, styles other than one or seven fade the base color with alpha factor 0.5, while style
     * one or seven keeps it unchanged.
     */
    private fun resolveLyricColor(baseColor: Int): Int {
        var color = baseColor
        if (viewModel.playerPage.isHome()) {
            color = when {
                UIResolutionHandle.isSquare() -> {
                    if (AppStyleManager.isWhiteTextStyle()) Color.WHITE else SkinCompatResources.getColor(R.color.c1)
                }
                UIResolutionHandle.isCurrentPortrait() -> {
                    SkinCompatResources.getColor(R.color.c1)
                }
                else -> return SkinCompatResources.getColor(R.color.c3)
            }
        } else if (!viewModel.playerStyle.isStyleOneOrSeven()) {
            color = Util4Common.colorWithAlphaFactor(0.5.toDouble(), color)
        }
        return color
    }

    /**
     * The base color is resolved for the main lyric and notice colors, but the unplayed color goes
     * to setHColor as given.
     */
    private fun applyLyricColors(baseColor: Int, unplayedColor: Int) {
        val lyricColor = resolveLyricColor(baseColor)
        lyricView?.setColor(lyricColor)
        lyricView?.setHColor(unplayedColor)

        when {
            viewModel.playerPage.isLyric() -> {
                noticeText?.setTextColor(lyricColor)
                lyricView?.setTRColor(lyricColor)
            }
            // On the player page with style one or seven, resolveLyricColor leaves the base color
            // unfaded, so only the TR color is faded here, to half alpha.
            viewModel.playerStyle.isStyleOneOrSeven() && viewModel.playerPage.isPlayer() -> {
                noticeText?.setTextColor(lyricColor)
                lyricView?.setTRColor(Util4Common.colorWithAlphaFactor(0.5.toDouble(), baseColor))
            }
            else -> {
                lyricView?.setTRColor(lyricColor)
                noticeText?.setTextColor(lyricColor)
            }
        }
    }

    /**
     * The home page with style one or seven pairs foreground with background color, and every
     * other case pairs foreground with highlight. The first of each pair becomes the base color
     * and the second the unplayed color.
     */
    private fun applyMagicColor(magicColor: MagicColor) {
        val colors = when {
            viewModel.playerStyle.isStyleOneOrSeven() && viewModel.playerPage.isHome() -> {
                magicColor.foregroundColor to magicColor.backgroundColor
            }
            else -> {
                magicColor.foregroundColor to magicColor.highlightColor
            }
        }
        applyLyricColors(colors.first, colors.second)
    }

    private fun applyFontSize(style: PlayerStyle) {
        // The first element of the pair resolved for BodyM28R is cast to Int and becomes the lyric
        // font size.
        val fontSize = CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.BodyM28R).first as Int
        lyricView?.setFontSize(fontSize)
    }

    private fun bindLyricHelper(view: SingleLyricView) {
        lyricHelper = SingleLineLyricViewHelper(
            mPlayerLyric = view,
            noticeText = noticeText,
            lyricClickView = null,
            emptyBgView = emptyLyricImage,
            playerPage = viewModel.playerPage
        ).apply { setupClickSeek() }

        // Each observer uses this widget as lifecycle owner, so updates follow its lifecycle.
        viewModel.getLyricLiveData().observe(this) { lyricInfo ->
            lyricHelper?.onLyricInfoChanged(lyricInfo)
        }

        viewModel.getPlayStateLiveData().observe(this) {
            when {
                // Playing is checked before paused. Any other state leaves the lyric as it is.
                MusicPlayerHelper.getInstance().isPlaying3() -> lyricHelper?.startLyric()
                MusicPlayerHelper.getInstance().isPaused() -> lyricHelper?.stopLyric()
            }
        }

        viewModel.getProgress().observe(this) { data ->
            lyricHelper?.onLyricPositionChanged(data)
        }
    }

    private fun bindLyricView(view: SingleLyricView) {
        bindLyricHelper(view)

        viewModel.magicColorData.observe(this) { magicColor ->
            applyMagicColor(magicColor)
        }
        viewModel.songInfoLiveData.observe(this) {
            // On the home page with no song, clear the lyric and show the empty notice
            if (viewModel.playerPage.isHome() && it == null) {
                MLog.i("PlayerMultiLineLyricViewWidget", "song is null")
                lyricView?.setLyric(*arrayOfNulls<Lyric>(1))
                noticeText?.apply {
                    text = Resource.getString(R.string.player_lyric_none)
                    visibility = View.VISIBLE
                }
            }
        }
        viewModel.styleLiveData.observe(this) {
            applyFontSize(it)
        }
    }

    override fun getTransitionNames(): List<Pair<View, String>> {
        // The container is preferred as the shared-element view, with the lyric view as fallback
        // when the container is absent.
        return listOf((lyricContainer ?: lyricView) to "lyricView")
    }

    override fun onBind() {
        lyricView?.let(::bindLyricView)
    }

    override fun onUnbind() {
        super.onUnbind()
        // INVISIBLE hides the container but keeps its layout space. Lyric updates are then paused.
        lyricContainer?.visibility = View.INVISIBLE
        lyricHelper?.pause()
    }

    override fun onInvisible() {
        super.onInvisible()
        // Leaving view releases the helper, while unbinding only pauses it.
        lyricHelper?.release()
    }

    override fun onVisible() {
        super.onVisible()
        lyricContainer?.visibility = View.VISIBLE
        // The container is shown first, then the lyric is resynced to the current playback
        // position.
        lyricHelper?.syncLyricWithPlayback()
    }
}
