/*
 * Keeps a LiveData of player colors in step with the album cover: an observer registered at
 * construction turns each cover bitmap into a palette, or restores the skin defaults when no
 * bitmap arrives. The palette mixes colors from a 10x10 downscale of the cover with ranges from
 * the root view model's current player style. reset2 must run when the view model is discarded,
 * because it detaches that observer.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import android.graphics.drawable.BitmapDrawable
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
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.MagicColorUtil
import com.tencent.qqmusiccar.v2.utils.BitmapAlgorithms
import com.tencent.qqmusiccar.v2.utils.DefineDarkColorfulMagicColor
import com.tencent.qqmusiccar.v2.utils.DynamicNormalDefineMagicColor
import com.tencent.qqmusiccar.v2.utils.MagicColorAlgorithm
import com.tencent.qqmusiccar.v2.utils.bitmap.ImageViewHelper
import com.tencent.qqmusiccommon.util.Util4Common
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class PlayerColorfulAlbumMagicColorViewModel(
    private val playInfoViewModel: PlayerRootViewModel,
    private val playerRepository: IPlayerRepository,
) : MusicBaseViewModel(), IPlayerMagicColorViewModel {
    /**
     * Skin colors are read once at construction, so a later skin change is not reflected in these
     * fields or in the getters below.
     */
    private val backgroundColor: Int = SkinCompatResources.getColor(R.color.skin_player_background_color)
    private val foregroundColor: Int = SkinCompatResources.getColor(R.color.c1)
    private val highlightColor: Int = SkinCompatResources.getColor(R.color.skin_player_highlight_color)
    private val progressbarColor: Int = SkinCompatResources.getColor(R.color.skin_player_progressbar_color)
    /**
     * Published before any cover arrives and whenever a cover is not a BitmapDrawable; it has only
     * four keys, while the album palette adds a second background, progress bar background and
     * buffer, and disc keys.
     */
    private val defaultMagicColor: MagicColor = MagicColor(
        mapOf(
            "KEY_BACKGROUND_COLOR" to backgroundColor,
            "KEY_HIGHLIGHT_COLOR" to highlightColor,
            "KEY_FOREGROUND_COLOR" to foregroundColor,
            "KEY_PROGRESSBAR_COLOR" to progressbarColor
        )
    )

    private val magicColorLiveData = MutableLiveData<MagicColor>(defaultMagicColor)

    // Derives the player palette from the current album cover, falling back to the skin colors.
    private val playAlbumObserver = Observer<Any> { any ->
        val cover = (any as Result<*>).getOrNull()
        if (cover is BitmapDrawable) {
            // The same small bitmap feeds both the segmentation color and the harmonized
            // background pair, which keeps the color analysis cheap.
            val bitmap = BitmapAlgorithms.scaleBitmap(
                ImageViewHelper.drawableToBitmap(cover), 10, 10
            )
            val segmentation = MagicColorAlgorithm.calculateMagicColor(bitmap)
            val extractMagicPalette = MagicColorUtil.extractMagicPalette(bitmap)
            val harmonizePair = MagicColorUtil.harmonizePair(extractMagicPalette)
            MLog.i("PlayerColorfulAlbumMagicColor", "generateMagicColorNotNull $segmentation")
            // A missing style config, map or key gives null here, and pickColorPair then falls
            // back to its fixed dark mapping.
            val colorRange = playInfoViewModel.getPlayerStyle().styleConfig?.colorRange
            val seekbarColorList = colorRange?.get("seekbar_color")
            val lyricColorList = colorRange?.get("lyric_color")
            val background = harmonizePair.first!!
            val backgroundColor2 = harmonizePair.second!!
            // These locals shadow the fields of the same name, so album-derived highlight and
            // progress colors reach consumers only through the map, while getHighlightColor and
            // getProgressBarColor keep returning the skin values.
            val highlightColor = pickColorPair(segmentation, lyricColorList).first
            val progressbarColor = pickColorPair(segmentation, seekbarColorList).first
            val discColorList = colorRange?.get("disc_base_color")
            val discColorList2 = colorRange?.get("disc_top_color")
            val discBaseColor = pickColorPair(segmentation, discColorList).first
            val discTopColor = pickColorPair(segmentation, discColorList2).first
            // Track background and buffer are the skin foreground faded by factors 0.2 and 0.3, so
            // they do not depend on the cover.
            val progressbarBg = Util4Common.colorWithAlphaFactor(0.2, getForegroundColor())
            val progressbarBuffer = Util4Common.colorWithAlphaFactor(0.3, getForegroundColor())
            magicColorLiveData.value = APKMagicColor(
                mapOf(
                    "KEY_BACKGROUND_COLOR" to background,
                    "KEY_BACKGROUND_COLOR2" to backgroundColor2,
                    "KEY_HIGHLIGHT_COLOR" to highlightColor,
                    "KEY_FOREGROUND_COLOR" to getForegroundColor(),
                    "KEY_PROGRESSBAR_BG_COLOR" to progressbarBg,
                    "KEY_PROGRESSBAR_BUFFER_COLOR" to progressbarBuffer,
                    "KEY_PROGRESSBAR_COLOR" to progressbarColor,
                    "KEY_DISC_BASE_COLOR" to discBaseColor,
                    "KEY_DISC_TOP_COLOR" to discTopColor,
                )
            )
        } else {
            magicColorLiveData.value = defaultMagicColor
        }
        MLog.i("PlayerColorfulAlbumMagicColor", "new magicColor ${magicColorLiveData.value}")
    }

    init {
        // observeForever ignores lifecycle, so this registration lasts until reset2 removes it.
        playerRepository.getAlbumCover().observeForever(playAlbumObserver)
    }

    override val magicColor: LiveData<MagicColor>
        get() = magicColorLiveData

    /**
     * A null or empty range list uses DefineDarkColorfulMagicColor; otherwise the ranges are
     * copied into a mutable list for DynamicNormalDefineMagicColor. The observer passes the
     * segmentation color as primaryColor and keeps only the first color of the pair.
     */
    fun pickColorPair(primaryColor: Int, colors: List<ColorRange>?): Pair<Int, Int> =
        if (colors == null || colors.isEmpty()) {
            MLog.i("PlayerColorfulAlbumMagicColor", "getDynamicMagicColor error, by DefineDarkColorfulMagicColor")
            DefineDarkColorfulMagicColor().getMagicColor(primaryColor)
        } else DynamicNormalDefineMagicColor(colors.toMutableList()).getMagicColor(primaryColor).also {
            MLog.i("PlayerColorfulAlbumMagicColor", "getDynamicDefineMagicColor color:$primaryColor,newColor:$it")
        }

    override fun reset2() {
        super.reset2()
        // Removing the same observer instance added in init stops further palette updates.
        playerRepository.getAlbumCover().removeObserver(playAlbumObserver)
        MLog.i("PlayerColorfulAlbumMagicColor", "clear $this")
    }

    fun getRootViewModel(): PlayerRootViewModel = playInfoViewModel

    override fun getBackgroundColor(): Int = backgroundColor

    override fun getForegroundColor(): Int = foregroundColor

    override fun getHighlightColor(): Int = highlightColor

    override fun getProgressBarColor(): Int = progressbarColor

    companion object
}
