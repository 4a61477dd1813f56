/*
 * Switches the lyric-mode player between the lyric view and an embedded play list, and stores the
 * choice in MMKV so it survives restarts. On bind, refreshVisibility restores the stored choice;
 * clicking the icon calls togglePlayList, which flips and saves it. Both paths finish in
 * updateLayout, which on square screens rearranges the album cover and song info with an animated
 * ConstraintSet. onBind also hosts a PlayerListWidget inside playListContainer and tints the icon
 * from the color data, but only on the player page.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.getPlayerPage

class PlayerLyricModePlayListViewWidget : PlayerViewWidget() {

    companion object {
        /**
         * MMKV key whose boolean is true when the play list, not the lyrics, was last shown.
         */
        private const val PLAYER_LYRIC_MODE_CONTROL_IS_PLAY_LIST = "PLAYER_LYRIC_MODE_CONTROL_IS_PLAY_LIST"
    }

    private lateinit var viewModel: PlayerRootViewModel
    private lateinit var rootView: View

    private lateinit var playListIcon: AppCompatImageView
    private lateinit var playListContainer: FrameLayout
    private lateinit var playLyricViewContainerGroup: View
    /**
     * Nullable, and every access uses a safe call, so layout switching still works when no spacer
     * is present.
     */
    private var spacer: Space? = null
    private lateinit var lyricView: TextView

    /**
     * Set only by refreshVisibility; togglePlayList reads the container's visibility instead of
     * this flag.
     */
    private var isPlayListShown = false

    /**
     * Flips the play list and lyric group in opposite directions; while the list is visible the
     * icon shows the lyric button (the way back), otherwise the playlist icon.
     */
    private fun togglePlayList() {
        playListContainer.isVisible = !playListContainer.isVisible
        playLyricViewContainerGroup.isVisible = !playLyricViewContainerGroup.isVisible
        playListIcon.setImageDrawable(
            ContextCompat.getDrawable(
                playListContainer.context,
                if (playListContainer.isVisible) R.drawable.icon_play_control_lyric_button
                else R.drawable.skin_icon_player_playlist,
            ),
        )
        // Written after the flip, so the stored value always matches the new visibility.
        SimpleMMKV.mmkv.putBoolean(
            PLAYER_LYRIC_MODE_CONTROL_IS_PLAY_LIST,
            playListContainer.isVisible,
        )

        updateLayout()
    }

    private fun refreshVisibility() {
        // Defaults to false, so the lyrics show when nothing has been stored yet.
        isPlayListShown = SimpleMMKV.mmkv.getBoolean(PLAYER_LYRIC_MODE_CONTROL_IS_PLAY_LIST, false)
        playListContainer.isVisible = isPlayListShown
        playLyricViewContainerGroup.isVisible = !isPlayListShown
        playListIcon.setImageDrawable(
            ContextCompat.getDrawable(
                playListContainer.context,
                if (playListContainer.isVisible) R.drawable.icon_play_control_lyric_button
                else R.drawable.skin_icon_player_playlist,
            ),
        )

        updateLayout()
    }

    private fun updateLayout() {
        // Only square resolutions are re-laid out; other screens keep the XML constraints.
        if (!PlayerUIResolutionHandle.isSquare()) return
        // 歌词与歌单切换时调整封面和歌曲信息的布局
        if (playListContainer.isVisible) {
            applyPlayListLayout()
        } else {
            applyLyricLayout()
        }
    }

    /**
     * Play list layout: the cover is pinned to the start guideline, the song info spans from the
     * start guideline to the play list's start guideline, the spacer is hidden and the lyric text
     * is left-aligned.
     */
    private fun applyPlayListLayout() {
        val constraintLayout = rootView as ConstraintLayout
        // Must run before applyTo so that the constraint change animates instead of jumping.
        TransitionManager.beginDelayedTransition(constraintLayout)
        ConstraintSet().apply {
            // Starts from the current constraints, so only the anchors changed below differ.
            clone(constraintLayout)

            // 专辑封面 水平方向居左
            clear(R.id.player_song_album_layout, ConstraintSet.END)
            connect(R.id.player_song_album_layout, ConstraintSet.START, R.id.start_guideline, ConstraintSet.START)
            connect(
                R.id.player_song_album_layout,
                ConstraintSet.TOP,
                R.id.include_player_top_area_view,
                ConstraintSet.BOTTOM,
            )
            connect(
                R.id.player_song_album_layout,
                ConstraintSet.TOP,
                R.id.include_player_top_area_view,
                ConstraintSet.BOTTOM,
            )

            // 歌曲信息 右侧对齐歌单起始 guideline
            clear(R.id.include_player_song_info_view, ConstraintSet.END)
            connect(R.id.include_player_song_info_view, ConstraintSet.START, R.id.start_guideline, ConstraintSet.START)
            connect(
                R.id.include_player_song_info_view,
                ConstraintSet.END,
                R.id.play_list_start_guideline,
                ConstraintSet.END,
            )

            spacer?.isVisible = false

            lyricView.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

            applyTo(constraintLayout)
        }
    }

    /**
     * Lyric layout: the cover and the song info end at the middle guideline, the lyric text is
     * centered and the spacer is shown again.
     */
    private fun applyLyricLayout() {
        val constraintLayout = rootView as ConstraintLayout
        TransitionManager.beginDelayedTransition(constraintLayout)
        ConstraintSet().apply {
            clone(constraintLayout)

            // 封面
            connect(R.id.player_song_album_layout, ConstraintSet.START, R.id.start_guideline, ConstraintSet.START)
            connect(
                R.id.player_song_album_layout,
                ConstraintSet.END,
                R.id.middle_start_guideline,
                ConstraintSet.END,
            )
            connect(
                R.id.player_song_album_layout,
                ConstraintSet.TOP,
                R.id.include_player_top_area_view,
                ConstraintSet.BOTTOM,
            )

            connect(
                R.id.include_player_song_info_view,
                ConstraintSet.END,
                R.id.middle_start_guideline,
                ConstraintSet.END,
            )

            applyTo(constraintLayout)

            lyricView.gravity = Gravity.CENTER

            spacer?.isVisible = true
        }
    }

    /**
     * Exposes the icon under "playListIcon" so it can take part in shared-element transitions.
     */
    override fun getTransitionNames(): List<Pair<View, String>> {
        return listOf(
            playListIcon to "playListIcon",
        )
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        // The icon fades in step with the scale: a scale of 0.5 gives half opacity.
        playListIcon.alpha = scale
    }

    override fun onBind() {
        // Applies the stored state before the click listener exists, so the first toggle starts
        // from what was saved.
        refreshVisibility()
        playListIcon?.setOnClickListener {
            togglePlayList()
        }

        viewModel.magicColorData.observe(this) { magicColor ->
            if (!viewModel.getPlayerPage().isPlayer()) return@observe
            playListIcon?.setColorFilter(magicColor.foregroundColor, PorterDuff.Mode.SRC_ATOP)
        }

        // The list widget renders into playListContainer, so its visibility follows the toggle.
        addWidget(
            PlayerListWidget(
                null,
                viewModel,
                null,
                null,
                playListContainer,
            ),
        )
    }

    /**
     * Also disables the icon, so the view cannot be toggled while content is disabled.
     */
    override fun setContentEnabled(enabled: Boolean) {
        super.setContentEnabled(enabled)
        playListIcon.isEnabled = enabled
    }
}
