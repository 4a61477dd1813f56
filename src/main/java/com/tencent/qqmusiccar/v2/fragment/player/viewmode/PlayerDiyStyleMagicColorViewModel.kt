/*
 * Derives the player's color palette from the current cover art, or from the user's own background
 * image, and publishes it as a MagicColor through LiveData. An observer registered in init
 * receives each album-cover result and picks the source bitmap. It picks the DIY original when the
 * style has a background image and the song is not sensitive; otherwise it uses the cover
 * drawable. generateMagicColor then builds the color map. diyEditResource remembers the last DIY
 * edit so that an unchanged image is not processed twice. reset2 must run to detach the
 * forever-observer.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.song.SongInfoSa
import com.tencent.qqmusic.openapisdk.playerui.ColorRange
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.BitmapAlgorithms
import com.tencent.qqmusic.openapisdk.playerui.magiccolor.ImageViewUtils
import com.tencent.qqmusic.openapisdk.playerui.repository.IPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerDefineMagicColorUtils
import com.tencent.qqmusic.openapisdk.playerui.viewmode.IPlayerMagicColorViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.hasBackgroundImage
import com.tencent.qqmusiccar.business.player.isSkinCompatEnabled
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.MagicColorUtil
import com.tencent.qqmusiccar.v2.utils.DefineDarkColorfulMagicColor
import com.tencent.qqmusiccar.v2.utils.DynamicNormalMagicColor
import com.tencent.qqmusiccar.v2.utils.MagicColorAlgorithm
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundViewModel
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyEditResource
import com.tencent.qqmusiccommon.util.Util4Common
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * @property backgroundColor 播放器背景色
 * @property highlightColor 高亮色
 * @property foregroundColor 前景色
 * @property progressBarColor 进度条颜色
 */
class PlayerDiyStyleMagicColorViewModel(
    private val playerInfoViewMode: PlayerRootViewModel,
    private val playerRepository: IPlayerRepository,
) : MusicBaseViewModel(),
    IPlayerMagicColorViewModel {
    companion object {
        private const val TAG = "PlayerDiyStyleMagicColorViewModel"
    }

    /**
     * Last DIY edit data the palette was built from; set to null whenever the cover path is taken,
     * so a returning DIY image is always recomputed.
     */
    private var diyEditResource: DiyEditResource? = null

    /**
     * These four skin colors are read once at construction; later skin changes are not reflected
     * by the getters below.
     */
    private val backgroundColor = SkinCompatResources.getColor(R.color.skin_player_background_color)

    private val foregroundColor = SkinCompatResources.getColor(R.color.skin_player_foreground_color)

    private val highlightColor = SkinCompatResources.getColor(R.color.skin_player_highlight_color)

    private val progressBarColor = SkinCompatResources.getColor(R.color.skin_player_progressbar_color)

    /**
     * The getters read fields declared above, and Kotlin initializes properties in declaration
     * order, so moving this block earlier would put 0 into the map.
     */
    private val defaultMagicColor = MagicColor(
        mapOf(
            "KEY_BACKGROUND_COLOR" to getBackgroundColor(),
            "KEY_HIGHLIGHT_COLOR" to getHighlightColor(),
            "KEY_FOREGROUND_COLOR" to getForegroundColor(),
            "KEY_PROGRESSBAR_COLOR" to getProgressBarColor(),
        )
    )
    /**
     * Seeded with the skin defaults so observers get a value before any cover arrives.
     */
    private val magicColorLiveData = MutableLiveData<MagicColor>(defaultMagicColor)

    /**
     * Resolved only on the first getDiyViewModel call, which happens only on the background-image
     * branch.
     */
    private val diyViewModelLazy = lazy {
        DiyBackgroundViewModel.instance
    }

    /**
     * The unchecked cast assumes the cover LiveData emits Result<Drawable>; a failed result gives
     * a null drawable.
     */
    private val playAlbumObserver = Observer<Any> { result ->
        val drawable = (result as Result<Drawable>).getOrNull()
        val playerStyle = playerInfoViewMode.playerStyle
        val isSensitiveSong = SongInfoSa.isSensitiveSong(playerInfoViewMode.currentSong)
        if (playerStyle.hasBackgroundImage() && !isSensitiveSong) {
            // The DIY edit data is read inside a UI coroutine, so the palette for this branch is
            // posted later than in the synchronous else branch.
            AppScope.launchUI {
                val userEditData = getDiyViewModel().getUserEditData(playerStyle)
                // Skips the work when the edit data equals, by ==, the one already used and still
                // has an original image, since the palette from that image is already published.
                if (diyEditResource != null && userEditData == diyEditResource &&
                    DiyEditResource.hasOriginal(userEditData)
                ) {
                    return@launchUI
                }
                diyEditResource = userEditData
                // Uses the user's original image and marks it as DIY, which forces white
                // foreground colors; without an original, the cover drawable is used instead.
                if (playerStyle.hasBackgroundImage() && DiyEditResource.hasOriginal(userEditData)) {
                    generateMagicColor(userEditData?.original, true)
                } else {
                    val bitmap = ImageViewUtils.drawableToBitmap(drawable)
                    generateMagicColor(bitmap, false)
                }
            }
        } else {
            diyEditResource = null
            val bitmap = ImageViewUtils.drawableToBitmap(drawable)
            generateMagicColor(bitmap, false)
        }
    }

    private fun getDiyViewModel(): DiyBackgroundViewModel {
        return diyViewModelLazy.value
    }

    init {
        playerRepository.getAlbumCover().observeForever(playAlbumObserver)
    }

    /**
     * Null or empty ranges fall back to DefineDarkColorfulMagicColor; otherwise the ranges drive
     * DynamicNormalMagicColor. Callers keep only the first value of the returned pair.
     */
    private fun getDynamicMagicColor(color: Int, colorRanges: List<ColorRange>?): Pair<Int, Int> {
        if (colorRanges.isNullOrEmpty()) {
            MLog.i(TAG, "getDynamicMagicColor error, by DefineDarkColorfulMagicColor")
            return DefineDarkColorfulMagicColor().getMagicColor(color)
        }
        val colorRange = colorRanges.toMutableList()
        return DynamicNormalMagicColor(colorRange).getMagicColor(color).apply {
            MLog.i(TAG, "getDynamicMagicColor color:$color,newColor:$this")
        }
    }

    private fun generateMagicColor(bitmap: Bitmap?, isDiy: Boolean) {
        // The source is shrunk to 10x10, so palette and magic-color extraction work on 100 pixels
        // at most.
        val scaleBitmap = BitmapAlgorithms.scaleBitmap(bitmap, 10, 10)
        val colors = MagicColorUtil.extractMagicPalette(scaleBitmap)
        val colorPair = MagicColorUtil.harmonizePair(colors)
        val defaultColor1 = colorPair.first
        val defaultColor2 = colorPair.second
        // The style's "highlightColor" option is either a color string or the token
        // "&MagicColor1"; parseColorOrDefault falls back to the first harmonized color.
        val highlightColorValue =
            playerInfoViewMode.playerStyle.getOptionConfig("highlightColor")?.value

        var ihighlightColor =
            PlayerDefineMagicColorUtils.parseColorOrDefault(highlightColorValue, defaultColor1)
        var iprogressBarColor = ihighlightColor

        // Per-element color ranges come from the style config; a missing config or key gives null,
        // which selects the fallback algorithm.
        val colorRange = playerInfoViewMode.playerStyle.styleConfig?.colorRange

        val magicColorSource = MagicColorAlgorithm.calculateMagicColor(
            scaleBitmap
        )

        val (magicColor_lyric, _) = getDynamicMagicColor(
            magicColorSource,
            colorRange?.get("lyric_color")
        )
        val (magicColor_prograssbar, _) = getDynamicMagicColor(
            magicColorSource,
            colorRange?.get("seekbar_color")
        )

        // With the token, highlight and progress colors come from the lyric_color and
        // seekbar_color ranges instead of the parsed option.
        if (highlightColorValue == "&MagicColor1") {
            ihighlightColor = magicColor_lyric
            iprogressBarColor = magicColor_prograssbar
        }

        // DIY images force a white foreground and play icon; cover-based palettes keep the skin
        // foreground.
        val foregroundColor =
            if (isDiy) Color.WHITE else getForegroundColor()
        val playbtnIconfg =
            if (!isDiy) getForegroundColor() else Color.WHITE
        // The solid skin foreground is used as the button background only for non-DIY palettes
        // with skin compat on; every other case uses the foreground at a 0.12 alpha factor.
        val playbtnBackgroundColor = if (!isDiy && isSkinCompatEnabled()) {
            getForegroundColor()
        } else {
            Util4Common.colorWithAlphaFactor(0.12, foregroundColor)
        }
        // The fill background stays the skin foreground even for DIY, unlike foregroundColor
        // above.
        val fillBackgroundColor = getForegroundColor()
        // Progress track and buffer are the same foreground at 0.2 and 0.3 alpha factors, so they
        // follow the DIY/skin choice.
        val progressbarBackgroundColor = Util4Common.colorWithAlphaFactor(0.2, foregroundColor)
        val progressbarBufferColor = Util4Common.colorWithAlphaFactor(0.3, foregroundColor)

        // 新创建map对象触发liveData观察回调
        magicColorLiveData.value = APKMagicColor(
            mapOf(
                // 背景
                "KEY_BACKGROUND_COLOR" to PlayerDefineMagicColorUtils.parseColorOrDefault(
                    highlightColorValue,
                    defaultColor1
                ),
                "KEY_BACKGROUND_COLOR2" to PlayerDefineMagicColorUtils.parseColorOrDefault(
                    highlightColorValue,
                    defaultColor2
                ),
                // 高亮色
                "KEY_HIGHLIGHT_COLOR" to ihighlightColor,
                // 前景色
                "KEY_FOREGROUND_COLOR" to foregroundColor,
                // 进度条
                "KEY_PROGRESSBAR_COLOR" to iprogressBarColor,
                "KEY_PROGRESSBAR_BG_COLOR" to progressbarBackgroundColor,
                "KEY_PROGRESSBAR_BUFFER_COLOR" to progressbarBufferColor,
                // 铺底
                "KEY_FILL_BACKGROUND" to fillBackgroundColor,
                // 播放按钮
                "KEY_PLAY_BTN_BG_COLOR" to playbtnBackgroundColor,
                "KEY_PLAY_BTN_ICON_COLOR" to playbtnIconfg,
            )
        )
        MLog.i(
            TAG,
            "new magicColor ${magicColorLiveData.value}"
        )
    }

    /**
     * Exposes the mutable holder as read-only LiveData.
     */
    override val magicColor: LiveData<MagicColor>
        get() = magicColorLiveData

    override fun getBackgroundColor(): Int {
        return backgroundColor
    }

    override fun getForegroundColor(): Int {
        return foregroundColor
    }

    /**
     * Removes the observer registered with observeForever in init; otherwise the repository's
     * LiveData keeps calling it after this view model is reset.
     */
    override fun reset2() {
        super.reset2()
        playerRepository.getAlbumCover().removeObserver(playAlbumObserver)
    }

    override fun getHighlightColor(): Int {
        return highlightColor
    }

    override fun getProgressBarColor(): Int {
        return progressBarColor
    }
}
