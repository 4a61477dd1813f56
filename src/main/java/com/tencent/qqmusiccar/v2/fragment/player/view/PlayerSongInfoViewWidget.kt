/*
 * Shows the current song's name, singers and, for listen-books, the album name on a player page,
 * and recolors and scales these text views. onBind subscribes to the view model's song-info and
 * magic-color LiveData, and each song update flows through updateCurrentPlayInfo. That method
 * rewrites the texts, visibility and the singer click listener, then restarts the selected state
 * after a short delay. Text colors depend on which player page is shown and on the device check.
 * Clicking the album opens its detail list, and clicking the singer opens a singer selector,
 * except on the lyric page, where it navigates up.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.getSingerNames
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.youngmode.YoungModeAbility
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.getPlayerControlName
import com.tencent.qqmusiccar.business.player.isLyric
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.business.player.isPreViewMode
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.other.GeekBenchHelper
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.ext.setScaleEffect
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.ui.dialog.SingerListSelectorDialog
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.Util4Common
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.currentSong3

/**
 * 歌曲信息视图 widget（歌名/歌手/专辑名、收藏组等）
 */
open class PlayerSongInfoViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    /**
     * The song-name view is looked up only on first access, so a missing id fails at that point
     * rather than at construction.
     */
    private val songNameLazy = lazy {
        rootView.findViewById<AppCompatTextView>(R.id.songName)
    }
    /**
     * These views are nullable because a layout may lack them, and every use goes through a
     * null-safe call.
     */
    private var singerNameView: AppCompatTextView? =
        rootView.findViewById<AppCompatTextView>(R.id.singerName)
    private var albumNameView: AppCompatTextView? =
        rootView.findViewById<AppCompatTextView>(R.id.player_song_album_name)

    /**
     * The list is built once, so it keeps the views that existed at first access, including null
     * entries for missing ones.
     */
    private val favorGroupLazy =
        lazy {
            listOf(
                songNameTextView,
                singerNameView,
                albumNameView
            )
        }

    private val songNameTextView: AppCompatTextView
        get() = songNameLazy.value

    private fun getFavorGroupViews(): List<View?> {
        return favorGroupLazy.value
    }
    private fun openAlbum(albumId: Long) {
        NavControllerProxy.navigateTo(
            DetailCommonSongListFragment::class.java,
            Bundle().apply {
                putString("type", "album")
                putString("id", albumId.toString())
            }
        )
    }
    private var playInfoJob: Job? = null

    override fun applyScale(scale: Float) {
        super.applyScale(scale)
        // Null entries for views absent from the layout are skipped.
        getFavorGroupViews().forEach { favorGroup ->
            favorGroup?.setScaleEffect(scale)
        }
    }

    override fun getTransitionNames(): List<Pair<View, String>> {
        val components = mutableListOf<Pair<View, String>>()
        // The enclosing songNameBox is preferred as the shared-element target, and the bare
        // song-name view is the fallback when the layout has no box. The singer entry is added
        // only if that view exists.
        components += Pair(
            (rootView.findViewById<View>(R.id.songNameBox) ?: songNameTextView),
            "songName"
        )
        singerNameView?.let {
            components += Pair(it, "singerName")
        }
        return components
    }

    override fun onBind() {
        viewModel.getSongInfoLiveData().observe(this) { songInfo ->
            updateCurrentPlayInfo(songInfo)
        }
        // On the lyric page (except the device matched by isHsSquareDevice), colors come from the
        // lyric text color. On preview and player pages, or on that device, they come from the raw
        // foreground color. Any other page keeps its current colors. Sub text uses the same color
        // at 0.5 of its alpha.
        viewModel.magicColorData.observe(this) { magicColor ->
            if (viewModel.playerPage.isLyric() && !GeekBenchHelper.isHsSquareDevice()
            ) {
                val lyricColor = viewModel.getLyricTextColor(magicColor.foregroundColor)
                applyTextColors(
                    subColor = Util4Common.colorWithAlphaFactor(0.5, lyricColor),
                    mainColor = lyricColor
                )
            } else if (viewModel.playerPage.isPreViewMode() ||
                viewModel.playerPage.isPlayer() || GeekBenchHelper.isHsSquareDevice()
            ) {
                applyTextColors(
                    subColor = Util4Common.colorWithAlphaFactor(0.5, magicColor.foregroundColor),
                    mainColor = magicColor.foregroundColor
                )
            }
        }
        albumNameView?.setOnClickListener {
            if (Utils.isDefaultThrottled()) return@setOnClickListener
            // If there is no current song, the click does nothing.
            viewModel.currentSong3?.let { openAlbum(it.albumId.toLong()) }
        }
    }

    private fun applyTextColors(subColor: Int, mainColor: Int) {
        songNameTextView.setTextColor(mainColor)
        albumNameView?.setTextColor(subColor)
        singerNameView?.setTextColor(subColor)
    }

    private fun updateCurrentPlayInfo(currentSongInfo: SongInfo?) {
        MLog.i("PlayerSongInfoViewWidget", "[updateCurrentPlayInfo] currentSongInfo: ${currentSongInfo?.songName}")
        // When the song has no singer names, this placeholder is kept, so the singer row stays
        // visible.
        var singerName = "暂无信息"
        val singerText = currentSongInfo?.getSingerNames()
        if (!singerText.isNullOrEmpty()) {
            singerName = singerText
        }
        // Clearing the selected state here and setting it again after the delay restarts the
        // scrolling of text that is too long.
        songNameTextView.isSelected = false
        singerNameView?.isSelected = false

        // Without a singer view, the singers are joined to the title with a dash. For example,
        // song "Foo" by "A" becomes "Foo-A", and a missing title becomes the default slogan
        // followed by "-A".
        val songName = if (singerNameView == null) {
            "${currentSongInfo?.songName.let {
                if (it.isNullOrEmpty()) {
                    "QQ音乐-听我想听"
                } else {
                    it
                }
            }}-$singerName"
        } else {
            currentSongInfo?.songName.let {
                if (it.isNullOrEmpty()) {
                    "QQ音乐-听我想听"
                } else {
                    it
                }
            }
        }
        songNameTextView.text = songName
        if (singerName.trim().isNotEmpty()) {
            singerNameView?.visibility = View.VISIBLE
            singerNameView?.text = singerName
            (rootView.findViewById<View>(R.id.singerName_container)
                ?: (singerNameView ?: songNameTextView)).setOnClickListener {
                if (Utils.isDefaultThrottled()) return@setOnClickListener
                if (viewModel.playerPage.isLyric()) {
                    NavControllerProxy.navigateUp()
                    return@setOnClickListener
                }
                MLog.i("PlayerSongInfoViewWidget", "click mSingerName")
                showSingerSelector(currentSongInfo)
                // A click statistic records the song id, or 0 when there is none, and the player
                // control name.
                ClickStatistics.obtainByType(1018553)
                    .addSongId(currentSongInfo?.songId ?: 0L)
                    .addString4(viewModel.playerPage.getPlayerControlName())
                    .submit()
            }
        } else {
            singerNameView?.visibility = View.GONE
        }

        albumNameView?.text = currentSongInfo?.albumName

        // The album row and its divider line are shown only for listen-book items.
        val displayAlbum = currentSongInfo?.isListenBook == true
        rootView.findViewById<View>(R.id.line1)?.visibility =
            if (displayAlbum) View.VISIBLE else View.GONE
        albumNameView?.visibility = if (displayAlbum) View.VISIBLE else View.GONE

        // Cancelling the previous job stops a quick song change from letting an older delayed task
        // run after the newer update.
        playInfoJob?.cancel()
        playInfoJob = AppScope.launchUI {
            delay(300)

            this@PlayerSongInfoViewWidget.songNameTextView.isSelected = true
            singerNameView?.isSelected = true
            // On the player page, the relayout is posted so it runs after the selection change has
            // been applied.
            if (viewModel.playerPage.isPlayer()) singerNameView?.post {
                singerNameView?.requestLayout()
            }
        }
    }
    private fun showSingerSelector(songInfo: SongInfo?) {
        if (Utils.isDefaultThrottled()) return
        // While young mode is on, the singer selector is never opened.
        if (isYoungMode()) return
        SingerListSelectorDialog.navigationSingerContainer(songInfo)
    }
    private fun isYoungMode() = YoungModeAbility.getModeLiveData().value == true

    companion object
}
