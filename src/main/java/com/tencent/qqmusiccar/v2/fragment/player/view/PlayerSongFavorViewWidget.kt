/*
 * Draws the player's collect button, with an optional favorite-count label, and plays a short pop
 * animation when the current song becomes a favorite. onBind connects several sources to
 * updateCollectIcon: the favor-state LiveData, the magic-color LiveData and the surround-sound
 * collect flow. updateCollectIcon reads the view model's current song, favor state and colors at
 * call time, so the value each source delivers is mostly ignored. showCollectAnim swaps in the
 * collected icon and scales the animation container in three chained steps. resetViews then
 * restores scale and alpha and redraws through updateCollectIcon.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.youngmode.YoungModeAbility
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.getPlayerControlName
import com.tencent.qqmusiccar.business.player.isDeskLyric
import com.tencent.qqmusiccar.business.player.isHome
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.business.player.isUntintedPage
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.isDownloadSong
import com.tencent.qqmusiccar.v2.ext.isLocalSong
import com.tencent.qqmusiccar.v2.ext.isNoCopyrightSong
import com.tencent.qqmusiccar.v2.ext.setPressDimEffect
import com.tencent.qqmusiccar.v2.ext.setScaleEffect
import com.tencent.qqmusiccar.v2.fragment.player.utils.PlayerResHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.FavorState
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.AnimHelper
import com.tencent.qqmusiccar.v2.utils.AnimStateListener
import com.tencent.qqmusiccar.v2.viewmodel.surround.SurroundSoundCollectSongViewModel
import com.tencent.qqmusiccommon.util.Util4Common
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.currentSong

class PlayerSongFavorViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    /**
     * Declared non-null, so a layout without R.id.collect fails when the widget is constructed;
     * the count label and animation container may be absent and are nullable.
     */
    private var collectView: AppCompatImageView = rootView.findViewById(R.id.collect)

    // 收藏数
    private var favSongNumView: TextView? = rootView.findViewById(R.id.fav_song_num)

    // 点赞动画
    private var favoriteAnimationContainer: View? = rootView.findViewById(R.id.favorite_animation_container)

    // 收藏按钮群组
    private val songFavorGroup: List<View?> by lazy {
        // May hold nulls for missing optional views; applyScale skips them with a safe call.
        listOf(
            collectView,
            favSongNumView,
            favoriteAnimationContainer,
        )
    }

    companion object {
        private const val TAG = "PlayerSongFavorViewWidget"
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        // Button opacity follows the scale, so a scale of 0.5 leaves it half transparent.
        collectView.alpha = scale
    }

    override fun onBind() {
        // Young mode is read once at bind time; in that mode no listener, observer or collector is
        // registered.
        if (isYoungMode()) {
            return
        }
        // 注册点击事件
        collectView.setOnClickListener { onCollectClicked(it) }
        // 监听点赞状态变化
        viewModel.getFavorState().observe(this) { onFavorStateChanged(it) }
        // 监听颜色变化
        viewModel.magicColorLiveData.observe(this) { onMagicColorChanged(it) }
        // 设置点赞文字大小
        favSongNumView?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            when {
                // Order matters: the player page gets 3.75 dip even when no app style is set;
                // otherwise it is 2.75 without a style and 2.5 with one.
                viewModel.playerPage.isPlayer() -> 3.75f
                !AppStyleManager.hasCurrentStyle() -> 2.75f
                else -> 2.5f
            }
        )
        // 监听环绕声收藏歌曲的变化
        lifecycleScope.launch {
            // Each emission only triggers a redraw for the current song; the emitted state itself
            // is unused, and collection ends with the lifecycle scope.
            SurroundSoundCollectSongViewModel.getInstance().uiState.collect {
                updateCollectIcon(viewModel.currentSong)
            }
        }
        // 监听点赞状态变化，显示点赞动画
        viewModel.isFavorite().observe(this){
            lifecycleScope.launch(Dispatchers.Main){
                // Only a true value animates; false or null is ignored, because the uncollected
                // look arrives through the favor-state observer.
                if (it == true) {
                    showCollectAnim()
                }
            }
        }
    }

    /**
     * 设置点按状态
     */
    override fun setContentEnabled(interactive: Boolean) {
        super.setContentEnabled(interactive)
        collectView.let {
            it.isEnabled = interactive
        }
    }

    /**
     * 返回过渡动画的共享元素
     */
    override fun getTransitionNames(): List<Pair<View, String>> {
        return ArrayList<Pair<View, String>>().apply {
            // Only the animation container is shared; if the layout lacks it, the list is empty.
            favoriteAnimationContainer?.let { add(it to "favoriteAnimationContainer") }
        }
    }

    /**
     * 设置缩放
     */
    override fun applyScale(ratio: Float) {
        super.applyScale(ratio)
        songFavorGroup.forEach { it?.setScaleEffect(ratio) }
    }

    /**
     * 是否少年模式
     */
    private fun isYoungMode(): Boolean {
        return YoungModeAbility.getModeLiveData().value == true
    }

    /**
     * 点击收藏按钮
     */
    private fun onCollectClicked(view: View) {
        // Hands the click to the view model's pauseFrom, tagged with the control name derived from
        // the current page.
        viewModel.pauseFrom(viewModel.playerPage.getPlayerControlName())
    }

    /**
     * 收藏状态变化
     */
    private fun onFavorStateChanged(newState: FavorState) {
        // The new state is ignored; updateCollectIcon re-reads it from the view model.
        updateCollectIcon(viewModel.currentSong)
    }

    /**
     * 点赞颜色变化
     */
    private fun onMagicColorChanged(color: MagicColor) {
        updateCollectIcon(viewModel.currentSong)
        // The tint runs after the redraw, so the press-dim effect on the player page uses the new
        // highlight color.
        applyCollectTint(color.highlightColor)
    }

    /**
     * 设置收藏按钮颜色
     */
    private fun applyCollectTint(color: Int) {
        // Untinted pages and any non-player page get no press-dim effect.
        if (isUntintedPage(viewModel.playerPage)) return
        if (viewModel.playerPage.isPlayer()) collectView.setPressDimEffect(color)
    }

    /**
     * 设置收藏按钮样式
     */
    private fun showUnCollectState(uncollect: Drawable?) {
        MLog.i(TAG, "setUnCollectState: $uncollect")
        collectView.setImageDrawable(uncollect)
        collectView.contentDescription = "收藏"
        // Home pages take a skin color, using the mini-player color only in portrait with an app
        // style. Other pages use the magic foreground color, which may be null; then no filter or
        // text color is set and the previous ones stay.
        val color = if (viewModel.playerPage.isHome()) {
            if (UIResolutionHandle.isCurrentPortrait() && AppStyleManager.hasCurrentStyle()) {
                SkinCompatResources.getColorById(R.color.skin_mini_player_button_color)
            } else {
                SkinCompatResources.getColorById(R.color.c1)
            }
        } else {
            viewModel.magicColorLiveData.value?.foregroundColor
        }
        color?.let {
            var alphaColor = it
            if (viewModel.playerPage.isPlayer()) {
                // On the player page the color is first given half alpha and applied with SRC_IN.
                // Other pages use ImageView's single-argument setColorFilter, which uses SRC_ATOP.
                alphaColor = Util4Common.colorWithAlphaFactor(0.5, alphaColor)
                collectView.setColorFilter(alphaColor, PorterDuff.Mode.SRC_IN)
            } else {
                collectView.setColorFilter(alphaColor)
            }
            // The label shares the icon's final color, including the halved alpha on the player
            // page.
            favSongNumView?.setTextColor(alphaColor)
        }
    }

    /**
     * 显示点赞动画
     */
    private suspend fun showCollectAnim() {
        withContext(Dispatchers.Main) {
            // The filter is cleared so the forced default collected icon shows in its own colors
            // during the animation.
            collectView.clearColorFilter()
            val favor = PlayerResHelper
                .resolveDrawable(R.drawable.skin_icon_player_collect, forceDefault = true)
            collectView.setImageDrawable(favor)
            // The label stays hidden until resetViews calls updateCollectIcon, which sets its
            // visibility again from the favor count.
            favSongNumView?.visibility = View.GONE
            // Steps start at 0, 170 and 340 ms and last 170, 170 and 160 ms, a 500 ms run. The
            // scale goes from 1.0 up to 1.2, down to 0.95 and back to 1.0; only the last step has
            // a listener.
            AnimHelper.Builder()
                .addScaleAnimator(
                    favoriteAnimationContainer,
                    1.0f,
                    1.1f,
                    1.2f,
                    170, LinearInterpolator(), null,
                    0L
                )
                .addScaleAnimator(
                    favoriteAnimationContainer,
                    1.2f,
                    1.075f,
                    0.95f,
                    170, LinearInterpolator(), null,
                    170L
                )
                .addScaleAnimator(
                    favoriteAnimationContainer,
                    0.95f,
                    0.975f,
                    1.0f,
                    160, LinearInterpolator(), object : AnimStateListener {
                        override fun onAnimEnd() {
                            resetViews()
                        }

                        override fun onAnimStart() {}
                        // A cancel also resets, so an interrupted run does not leave the container
                        // mid-scale or the icon unfiltered.
                        override fun onAnimCancel() {
                            resetViews()
                        }
                    }, 340L
                )
                .start()
        }
    }

    private fun resetViews() {
        resetViewScale(favoriteAnimationContainer)
        resetViewScale(collectView)
        resetViewScale(favSongNumView)
        // The redraw restores the label and the tint that showCollectAnim cleared.
        updateCollectIcon(viewModel.currentSong)
    }

    private fun resetViewScale(view: View?) {
        view?.apply {
            scaleX = 1.0f
            scaleY = 1.0f
            alpha = 1.0f
        }
    }

    /**
     * 更新收藏图标
     */
    private fun updateCollectIcon(songInfo: SongInfo?) {
        // The image is cleared first and the label takes the default foreground color; the
        // branches below then override both as needed.
        collectView.setImageResource(0)
        viewModel.magicColorLiveData.value?.let {
            favSongNumView?.setTextColor(it.foregroundColor)
        }
        val favorState = viewModel.getFavorState().value
        val favorNum = favorState?.favorNum
        // A null or empty count hides the label, which also selects the plain icons below.
        favSongNumView?.visibility =
            if (favorNum.isNullOrEmpty()) View.GONE else View.VISIBLE
        favSongNumView?.text = favorNum

        MLog.d(TAG, "updateCollectIcon: $favorNum ,${songInfo?.songId}")

        // With the count shown, the number variants are used. Without it, the desk-lyric page gets
        // its own uncollected icon; the collected icon has no desk-lyric variant.
        var unColRes = if (favSongNumView?.visibility == View.VISIBLE)
            R.drawable.skin_icon_player_uncollect_number
        else if (viewModel.playerPage.isDeskLyric())
            R.drawable.icon_desk_lyric_uncollect
        else
            R.drawable.skin_icon_player_uncollect
        val colRes = if (favSongNumView?.visibility == View.VISIBLE)
            R.drawable.skin_icon_player_collect_number
        else
            R.drawable.skin_icon_player_collect
        val unCollectDrawable = PlayerResHelper.resolveDrawable(unColRes, forceDefault = false)
        val collectDrawable = PlayerResHelper.resolveDrawable(colRes, forceDefault = false)
        // With no song the label is hidden even if a count exists, and the uncollected style is
        // shown.
        if (songInfo == null) {
            favSongNumView?.visibility = View.GONE
            showUnCollectState(unCollectDrawable)
            return
        }
        when {
            songInfo.isLocalSong() || songInfo.isDownloadSong() -> {
                val localSong = LocalSongManager.getInstance().normalizeSongInfo(songInfo)
                if (localSong != null && MyFavManager.getInstance().isSongFavorite(localSong)) {
                    collectView.setImageDrawable(collectDrawable)
                    collectView.contentDescription = "取消收藏"
                    val likeColor = getLikeColor()
                    collectView.setColorFilter(likeColor)
                    favSongNumView?.setTextColor(likeColor)
                } else {
                    collectView.contentDescription = "收藏"
                    showUnCollectState(unCollectDrawable)
                }
            }

            // Greyed out with the uncollected icon; the content description and label color are
            // not updated here, so earlier values remain.
            songInfo.isNoCopyrightSong() -> {
                collectView.setImageDrawable(unCollectDrawable)
                collectView.setColorFilter(Color.GRAY)
            }

            // Online songs are looked up in MyFavManager directly, without normalization.
            MyFavManager.getInstance().isSongFavorite(songInfo) -> {
                collectView.setImageDrawable(collectDrawable)
                collectView.contentDescription = "取消收藏"
                val likeColor = getLikeColor()
                collectView.setColorFilter(likeColor)
                favSongNumView?.setTextColor(likeColor)
            }
            else -> showUnCollectState(unCollectDrawable)
        }
    }

    private fun getLikeColor(): Int {
        // Resolved through the skin resources on each call, so the color follows the active skin.
        return SkinCompatResources.getColorById(R.color.like)
    }
}
