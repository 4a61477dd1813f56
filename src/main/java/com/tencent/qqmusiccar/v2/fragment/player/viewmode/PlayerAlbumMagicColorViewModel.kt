/*
 * Turns the player's current album cover into a set of named player colors and publishes them as
 * LiveData. The init block registers an observer on the repository's album cover, and each
 * emission replaces the published color map. When the cover is a bitmap and the style shows it,
 * the cover is shrunk to 10x10: a harmonized pair from its palette becomes the backgrounds, and a
 * raw magic color is mapped through the style's lyric and seekbar color ranges for highlight and
 * progress. Otherwise skin colors are used. reset2 detaches the observer.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.ColorRange
import com.tencent.qqmusic.openapisdk.playerui.repository.IPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.viewmode.IPlayerMagicColorViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.business.player.isVisibleInPlayer
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.MagicColorUtil
import com.tencent.qqmusiccar.v2.fragment.player.utils.PlayerResHelper
import com.tencent.qqmusiccar.v2.utils.BitmapAlgorithms
import com.tencent.qqmusiccar.v2.utils.DefineDarkColorfulMagicColor
import com.tencent.qqmusiccar.v2.utils.DynamicNormalMagicColor
import com.tencent.qqmusiccar.v2.utils.MagicColorAlgorithm
import com.tencent.qqmusiccar.v2.utils.bitmap.ImageViewHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class PlayerAlbumMagicColorViewModel(
    playerInfoViewMode: PlayerRootViewModel,
    private val playerRepository: IPlayerRepository
) : MusicBaseViewModel(), IPlayerMagicColorViewModel {
    private val rootViewModel = playerInfoViewMode
    /**
     * These four skin colors are read once when the view model is built, so each fallback map
     * reuses the values captured at that moment.
     */
    @get:JvmName("backgroundColorValue")
    val backgroundColor = SkinCompatResources.getColor(R.color.skin_player_background_color)
    @get:JvmName("foregroundColorValue")
    val foregroundColor = SkinCompatResources.getColor(R.color.skin_player_foreground_color)
    @get:JvmName("highlightColorValue")
    val highlightColor = SkinCompatResources.getColor(R.color.skin_player_highlight_color)
    @get:JvmName("progressBarColorValue")
    val progressBarColor = SkinCompatResources.getColor(R.color.skin_player_progressbar_color)

    /**
     * Holds only four keys, so KEY_BACKGROUND_COLOR2 appears only in the cover branch, and
     * KEY_PLAY_BTN_ICON_COLOR appears only in the cover and app-style branches.
     */
    private val defaultMagicColor = MagicColor(
        mapOf(
            "KEY_BACKGROUND_COLOR" to backgroundColor,
            "KEY_HIGHLIGHT_COLOR" to highlightColor,
            "KEY_FOREGROUND_COLOR" to foregroundColor,
            "KEY_PROGRESSBAR_COLOR" to progressBarColor,
        )
    )
    /**
     * Seeded with the defaults so observers get usable colors before the first cover arrives.
     */
    private val magicColorLiveData = MutableLiveData(defaultMagicColor)

    override val magicColor: LiveData<MagicColor>
        get() = magicColorLiveData

    /**
     * Lazy, so the play icon is resolved and sampled only the first time the app-style fallback
     * runs. Only the first palette entry is kept.
     */
    val playIconMagicColor: Int by lazy {
        val playIcon = PlayerResHelper.resolveDrawable(R.drawable.skin_icon_player_play)
        MagicColorUtil.extractMagicPalette(playIcon?.toBitmap(10, 10)).first
    }

    private val playAlbumObserver =
        Observer<Result<Drawable?>> {
            // A failed Result yields null here and drops to one of the fallback branches.
            val drawable = it.getOrNull()
            val isVisibleInPlayer = rootViewModel.playerStyle.isVisibleInPlayer()
            // All three checks must pass; a drawable that is not a BitmapDrawable falls back even
            // while the cover is visible.
            if (drawable != null && drawable is BitmapDrawable && isVisibleInPlayer) {
                // Shrinking to 10x10 limits the color work to 100 pixels.
                val bitmap = BitmapAlgorithms.resize(ImageViewHelper.drawableToBitmap(drawable), 10, 10)
                val rawMagicColor = MagicColorAlgorithm.calculateMagicColor(bitmap)
                // If styleConfig or colorRange is null, both lookups give null and
                // getDynamicMagicColor uses its dark colorful fallback.
                val colorRange = rootViewModel.playerStyle.styleConfig?.colorRange
                val progressColorRange = colorRange?.get("seekbar_color")
                val lyricColorRange = colorRange?.get("lyric_color")
                // The background pair comes from the palette alone and ignores the style's color
                // ranges.
                val colors = MagicColorUtil.harmonizePair(MagicColorUtil.extractMagicPalette(bitmap))
                // Only the first element of each returned pair is used; this local
                // progressBarColor shadows the property of the same name.
                val nodeHighlightColor = getDynamicMagicColor(rawMagicColor, lyricColorRange).first
                val progressBarColor = getDynamicMagicColor(rawMagicColor, progressColorRange).first
                magicColorLiveData.value = MagicColor(mapOf(
                    "KEY_BACKGROUND_COLOR" to colors.first,
                    "KEY_BACKGROUND_COLOR2" to colors.second,
                    "KEY_HIGHLIGHT_COLOR" to nodeHighlightColor,
                    "KEY_FOREGROUND_COLOR" to foregroundColor,
                    "KEY_PROGRESSBAR_COLOR" to progressBarColor,
                    "KEY_PLAY_BTN_ICON_COLOR" to foregroundColor
                ))
            } else if (rootViewModel.playerStyle.isAppStyleEnabled()) {
                // toMutableMap copies the map, so adding the play icon color leaves
                // defaultMagicColor unchanged.
                magicColorLiveData.value = MagicColor(defaultMagicColor.colorMap.toMutableMap().apply {
                    put("KEY_PLAY_BTN_ICON_COLOR", playIconMagicColor)
                })
            } else {
                magicColorLiveData.value = defaultMagicColor
            }
            MLog.i(TAG, "new magicColor ${magicColorLiveData.value}")
        }

    init {
        // observeForever is not tied to a lifecycle, so the observer stays attached until reset2
        // removes it.
        playerRepository.getAlbumCover().observeForever(playAlbumObserver)
    }

    override fun reset2() {
        super.reset2()
        playerRepository.getAlbumCover().removeObserver(playAlbumObserver)
    }

    /**
     * 根据动效项的颜色范围，调整给定颜色
     */
    fun getDynamicMagicColor(currentColor: Int, colorRanges: List<ColorRange>?): Pair<Int, Int> {
        // A null or empty range list selects the fixed dark colorful mapping instead of the
        // style-driven one.
        return if (colorRanges.isNullOrEmpty()) {
            MLog.i(TAG, "getDynamicMagicColor error, by DefineDarkColorfulMagicColor")
            DefineDarkColorfulMagicColor().getMagicColor(currentColor)
        } else {
            val dynamicNormalMagicColor = DynamicNormalMagicColor(colorRanges.toMutableList())
            val newColor = dynamicNormalMagicColor.getMagicColor(currentColor)
            MLog.i(TAG, "getDynamicMagicColor color:$currentColor,newColor:$newColor")
            newColor
        }
    }

    companion object {
        private const val TAG = "PlayerAlbumMagicColorViewModel"
    }
}
