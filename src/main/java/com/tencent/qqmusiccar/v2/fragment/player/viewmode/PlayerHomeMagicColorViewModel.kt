/*
 * Turns the current album cover into a set of player colors that UI code reads through the
 * magicColor LiveData. The init block registers an observer on the repository's album cover, and
 * each emission replaces the published MagicColor. In solid-color app style, the skin defaults
 * plus the play-button icon color are published. A bitmap cover in a style where isVisibleInPlayer
 * holds is shrunk and sampled, then mapped through the style's "lyric_color" ranges into a
 * highlight color. Any other case publishes the skin defaults, and reset2 must run to detach the
 * observer.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.playerui.ColorRange
import com.tencent.qqmusic.openapisdk.playerui.repository.IPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.viewmode.IPlayerMagicColorViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isVisibleInPlayer
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.MagicColorUtil
import com.tencent.qqmusiccar.v2.fragment.player.utils.PlayerResHelper
import com.tencent.qqmusiccar.v2.utils.BitmapAlgorithms
import com.tencent.qqmusiccar.v2.utils.DefineDarkColorfulMagicColor
import com.tencent.qqmusiccar.v2.utils.DynamicNormalMagicColor
import com.tencent.qqmusiccar.v2.utils.MagicColorAlgorithm
import com.tencent.qqmusiccar.v2.utils.bitmap.ImageViewHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

import kotlin.Pair

/**
 * 专辑封面取色ViewModel
 */
class PlayerHomeMagicColorViewModel(
    private val playerInfoViewMode: PlayerRootViewModel,
    private val playerRepository: IPlayerRepository
) : MusicBaseViewModel(), IPlayerMagicColorViewModel {

    /**
     * These four fields must stay declared above defaultMagicColor. Kotlin initializes properties
     * in declaration order, so the getters used there would otherwise return 0.
     */
    private val backgroundColor: Int =
    SkinCompatResources.getColor(R.color.skin_player_background_color)
    private val foregroundColor: Int =
        SkinCompatResources.getColor(R.color.skin_player_foreground_color)
    private val highlightColor: Int =
        SkinCompatResources.getColor(R.color.skin_player_highlight_color)
    private val progressBarColor: Int =
        SkinCompatResources.getColor(R.color.skin_player_progressbar_color)

    /**
     * Built once from the skin colors read at construction. It serves as the initial LiveData
     * value and as the fallback published for non-bitmap covers.
     */
    private val defaultMagicColor = MagicColor(
        mapOf(
            "KEY_BACKGROUND_COLOR" to getBackgroundColor(),
            "KEY_HIGHLIGHT_COLOR" to getHighlightColor(),
            "KEY_FOREGROUND_COLOR" to getForegroundColor(),
            "KEY_PROGRESSBAR_COLOR" to getProgressBarColor()
        )
    )

    /**
     * Starts with the defaults so observers get a full color map before any album cover arrives.
     */
    private val magicColorLiveData = MutableLiveData(defaultMagicColor)

    override fun getBackgroundColor(): Int = backgroundColor
    override fun getForegroundColor(): Int = foregroundColor
    override fun getHighlightColor(): Int = highlightColor
    override fun getProgressBarColor(): Int = progressBarColor

    /**
     * 播放按钮颜色
     */
    val playButtonIconColor: Int by lazy {
        // Computed on first access, which happens only in the solid-color branch. The play icon is
        // rasterized to 10x10 before its palette is extracted, and the second value of the pair is
        // used.
        val localDrawable = PlayerResHelper.resolveDrawable(R.drawable.skin_icon_player_play)
        MagicColorUtil.extractMagicPalette(localDrawable?.toBitmap(10, 10)).second
    }

    private val playAlbumObserver = Observer<Result<Drawable?>> {
        /*
         * 纯色模式：默认颜色加播放按钮颜色
         * 封面为位图且播放器样式支持时：按封面动态取高亮色
         * 其余情况：默认颜色
         */
        val drawable2 = it.getOrNull()
        // Read on every emission, so a change of player style takes effect at the next cover
        // update.
        val isVisible = playerInfoViewMode.playerStyle.isVisibleInPlayer()
        if (AppStyleManager.isSolidColor()){
            magicColorLiveData.value = MagicColor(
                defaultMagicColor.colorMap.plus("KEY_PLAY_BTN_ICON_COLOR" to playButtonIconColor)
            )
        } else if (drawable2 is BitmapDrawable && isVisible) {
            // Shrinking to 10x10 keeps the color calculation cheap. It runs on the observer's
            // thread for each new cover.
            val smallBitmap = BitmapAlgorithms.resize(ImageViewHelper.drawableToBitmap(drawable2), 10, 10)
            val magicData = MagicColorAlgorithm.calculateMagicColor(smallBitmap)
            val lyricColorRange = playerInfoViewMode.playerStyle.styleConfig?.colorRange?.get("lyric_color")
            val dynamicNormalMagicColor =
                getDynamicMagicColor(magicData, lyricColorRange)
            // 动态模板只用到高亮色second
            val defaultMagicColor = mapOf(
                "KEY_HIGHLIGHT_COLOR" to dynamicNormalMagicColor.second,
                "KEY_FOREGROUND_COLOR" to getForegroundColor()
            )
            // This map holds only the highlight and foreground keys, so readers of background or
            // progress-bar colors get no entry in dynamic mode.
            magicColorLiveData.value = MagicColor(defaultMagicColor)
        } else {
            // Also covers a failed Result, because getOrNull then yields null, which is not a
            // BitmapDrawable.
            magicColorLiveData.value = defaultMagicColor
        }
        MLog.i(TAG, "new magicColor ${magicColorLiveData.value}")
    }

    init {
        // LiveData requires this call on the main thread. If the cover already has a value, it is
        // delivered at once, so magicColorLiveData and the observer must be initialized before
        // this block.
        playerRepository.getAlbumCover().observeForever(playAlbumObserver)
    }

    override val magicColor: LiveData<MagicColor>
        get() = magicColorLiveData

    override fun reset2() {
        super.reset2()
        // observeForever is not tied to a lifecycle. Without this removal, the repository's
        // LiveData keeps this observer and this view model alive.
        playerRepository.getAlbumCover().removeObserver(playAlbumObserver)
    }

    /**
     * 动态取色算法
     */
    fun getDynamicMagicColor(
        color: Int,
        colorRange: List<ColorRange>?
    ): Pair<Int, Int> {
        // A style with no styleConfig, no colorRange map, or no "lyric_color" entry arrives here
        // as null, so it takes the DefineDarkColorfulMagicColor path.
        if (colorRange.isNullOrEmpty()) {
            MLog.i(
                "PlayerAlbumMagicColorViewModel",
                "getDynamicMagicColor error, by DefineDarkColorfulMagicColor"
            )
            val colorful = DefineDarkColorfulMagicColor()
            return colorful.getMagicColor(color)
        }
        // Only a non-empty range list reaches this line. It is copied into a mutable list for
        // DynamicNormalMagicColor, which maps the sampled color to the returned pair.
        val newColor = colorRange.let {
            DynamicNormalMagicColor(it.toMutableList())
        }.getMagicColor(color)
        MLog.i("PlayerAlbumMagicColorViewModel", "getDynamicMagicColor color:$color,newColor:$newColor")
        return newColor
    }

    companion object {
        private const val TAG = "PlayerHomeMagicColorViewModel"
    }
}
