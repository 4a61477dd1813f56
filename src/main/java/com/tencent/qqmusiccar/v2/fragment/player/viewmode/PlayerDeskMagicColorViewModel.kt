/*
 * Turns the current album cover into the color set that the desk lyric player draws with, and
 * publishes it through one LiveData. The observer is registered in init, runs on every cover
 * update, and writes magicColorLiveData, which starts at the skin default. The branch it takes
 * depends on the cover's drawable type and the player style. reset2 must run before the model is
 * dropped, because observeForever keeps the observer registered until it is removed.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import androidx.core.content.res.ResourcesCompat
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
import com.tencent.qqmusiccar.MusicApplication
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

class PlayerDeskMagicColorViewModel(
    private val playerInfoViewMode: PlayerRootViewModel,
    private val playerRepository: IPlayerRepository,
) : MusicBaseViewModel(), IPlayerMagicColorViewModel {
    /**
     * The skin colors are read once, at construction, so a skin change afterwards is not seen by
     * these fields.
     */
    val skinBackgroundColor =
        SkinCompatResources.getColor(R.color.skin_player_background_color)
    /**
     * Taken from the app resources rather than the skin, and used as the foreground and play
     * button icon color in every palette built here.
     */
    val strokeColor =
        ResourcesCompat.getColor(
            MusicApplication.getContext().getResources(),
            R.color.desk_lyric_icon_stroke_color,
            null
        )
    /**
     * The JVM getter is named highlightColorValue, so Java callers see that name instead of
     * getHighlightColor.
     */
    @get:JvmName("highlightColorValue")
    val highlightColor =
        SkinCompatResources.getColor(R.color.skin_player_highlight_color)
    @get:JvmName("progressBarColorValue")
    val progressBarColor =
        SkinCompatResources.getColor(R.color.skin_player_progressbar_color)

    /**
     * Fallback palette with only four keys; it has no BACKGROUND_COLOR2, play button or disc
     * entries.
     */
    private val defaultMagicColor = MagicColor(
        mapOf(
            "KEY_BACKGROUND_COLOR" to skinBackgroundColor,
            "KEY_HIGHLIGHT_COLOR" to highlightColor,
            "KEY_FOREGROUND_COLOR" to strokeColor,
            "KEY_PROGRESSBAR_COLOR" to progressBarColor,
        )
    )
    /**
     * Starts at the default, so observers get a value before any cover arrives.
     */
    private val magicColorLiveData: MutableLiveData<MagicColor> =
        MutableLiveData(defaultMagicColor)

    override val magicColor: LiveData<MagicColor>
        get() = magicColorLiveData

    /**
     * Evaluated only on first access to value; if the icon can't be resolved, null is passed on
     * instead of a bitmap.
     */
    private val magicColorLazy = lazy {
        val icon = PlayerResHelper.resolveDrawable(
            com.tencent.qqmusiccar.R.drawable.skin_icon_player_play
        )
        MagicColorUtil.extractMagicPalette(icon?.toBitmap(10, 10)).first
    }

    private val playAlbumObserver = Observer<Result<Drawable?>> { result ->
        val ablbumDrawable = result.getOrNull()
        val playingMode = playerInfoViewMode.playerStyle
        val usePlayerStyle = playingMode.isVisibleInPlayer()
        // A bitmap cover alone is not enough; the current player style must also be visible in the
        // player.
        val goodPhoto = ablbumDrawable is BitmapDrawable && usePlayerStyle
        MLog.i(
            TAG, "ablbumDrawable $ablbumDrawable " +
                    "albumDrawable is BitmapDrawable:${ablbumDrawable is BitmapDrawable} " +
                    "usePlayerStyle $usePlayerStyle"
        )
        if (goodPhoto) {
            // Colors are sampled from a 10x10 copy, so each extraction reads 100 pixels.
            val scaledBitmap = BitmapAlgorithms.scaleBitmap(
                ImageViewHelper.drawableToBitmap(ablbumDrawable),
                10, 10
            )
            // The pair's first value is the lyric start color and its second is the end color,
            // published as BACKGROUND_COLOR2.
            val pastelColors = MagicColorUtil.harmonizePair(MagicColorUtil.extractPastelPalette(scaledBitmap))
            val bgColor2 = MagicColorAlgorithm.calculateMagicColor(scaledBitmap)
            // With no style config this is null, and getDynamicMagicColor then uses its dark
            // colorful fallback.
            val colorRange = playerInfoViewMode.playerStyle.styleConfig?.colorRange
            val seekbar_color_range = colorRange?.let { it["seekbar_color"] } // 进度条取色范围
            val subtitle_color_range = colorRange?.let { it["lyric_color"] } // 歌词取色范围
            val desklyricColor = pastelColors.first
            val desklyricColorEnd = pastelColors.second
            // Only the first of the returned pair is used for the progress bar.
            val progressBarColor = getDynamicMagicColor(bgColor2, seekbar_color_range).first

            // 样式配置了桌面歌词字体颜色时优先使用
            val customColor = (playingMode.getOptionConfig("desk_lyric_font_color")?.value)?.let { colorStr->
                if(colorStr.isNotEmpty()){
                    // Parsed with toInt, so the value must be a decimal integer; a string like
                    // "#FF0000" throws NumberFormatException.
                    colorStr.toInt()
                }else{
                    null
                }
            }

            // A custom font color overrides the background, highlight and both disc colors, but
            // BACKGROUND_COLOR2 keeps the pastel end color.
            magicColorLiveData.value = MagicColor(
                mapOf(
                    "KEY_BACKGROUND_COLOR" to (customColor ?: desklyricColor),
                    "KEY_BACKGROUND_COLOR2" to desklyricColorEnd,
                    "KEY_HIGHLIGHT_COLOR" to (customColor ?: desklyricColor),
                    "KEY_FOREGROUND_COLOR" to strokeColor,
                    "KEY_PROGRESSBAR_COLOR" to progressBarColor,
                    "KEY_PLAY_BTN_ICON_COLOR" to strokeColor,
                    "KEY_DISC_BASE_COLOR" to (customColor ?: desklyricColor),
                    "KEY_DISC_TOP_COLOR" to (customColor ?: desklyricColor),
                )
            )
        } else {
            if(ablbumDrawable is VectorDrawable){
                val fontColorStr = playingMode.getOptionConfig("desk_lyric_font_color")?.value
                MLog.i(TAG, "getOptionConfig fontColorStr $fontColorStr")
                // A missing or empty font color config gives the default palette; the progress bar
                // here uses the skin field, not an extracted color.
                val newMagicColor = fontColorStr?.let { colorStr->
                    if(colorStr.isNotEmpty()){
                        val fontColor = colorStr.toInt()
                        MagicColor(mapOf(
                            "KEY_BACKGROUND_COLOR" to fontColor,
                            "KEY_BACKGROUND_COLOR2" to fontColor,
                            "KEY_HIGHLIGHT_COLOR" to fontColor,
                            "KEY_FOREGROUND_COLOR" to strokeColor,
                            "KEY_PROGRESSBAR_COLOR" to progressBarColor,
                            "KEY_PLAY_BTN_ICON_COLOR" to strokeColor,
                            "KEY_DISC_BASE_COLOR" to fontColor,
                            "KEY_DISC_TOP_COLOR" to fontColor,
                        ))
                    }else{
                        defaultMagicColor
                    }
                }?:defaultMagicColor
                val currentMagicColor = magicColorLiveData.value
                // Posting only on a changed highlight means repeated vector covers with the same
                // font color don't re-notify observers.
                if(currentMagicColor == null || newMagicColor.highlightColor != currentMagicColor.highlightColor){
                    magicColorLiveData.value = newMagicColor
                }
            }else{
                // Reached for a null or failed cover, a non-vector non-bitmap drawable, or a
                // bitmap cover when the style is not visible.
                magicColorLiveData.value = defaultMagicColor
            }
        }
        MLog.i(
            TAG, "new magicColor ${magicColorLiveData.value}"
        )
    }

    init {
        // This observer is not bound to any lifecycle, so it stays registered until reset2 removes
        // it.
        playerRepository.getAlbumCover().observeForever(playAlbumObserver)
    }

    override fun reset2() {
        super.reset2()
        playerRepository.getAlbumCover().removeObserver(playAlbumObserver)
    }

    /**
     * Non-empty ranges map the color through DynamicNormalMagicColor using a mutable copy of the
     * list; null or empty ranges fall back to DefineDarkColorfulMagicColor.
     */
    fun getDynamicMagicColor(color: Int, colorRanges: List<ColorRange>?):Pair<Int, Int> {
        return if (colorRanges != null && colorRanges.isNotEmpty()) {
            DynamicNormalMagicColor(colorRanges.toMutableList()).getMagicColor(color).also {
                MLog.i(TAG, "getDynamicMagicColor color:$color,newColor:$it")
            }
        } else {
            MLog.i(TAG, "getDynamicMagicColor error, by DefineDarkColorfulMagicColor")
            DefineDarkColorfulMagicColor().getMagicColor(color)
        }
    }


    companion object {
        private const val TAG = "PlayerDeskMagicColorViewModel"
    }
}
