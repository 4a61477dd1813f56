/*
 * Observes the repository's album cover from construction until reset2 and turns each cover result
 * into a MagicColor published through magicColor. A bitmap cover is downscaled and passed to
 * MagicColorUtil for a colour pair, which becomes the two background colours, with white for the
 * other keys. A failed result, a null drawable or a non-bitmap drawable gives the default set. The
 * LiveData starts with the default set, so observers get a value before any cover arrives.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.BitmapAlgorithms
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.MagicColorUtil
import com.tencent.qqmusic.openapisdk.playerui.repository.IPlayerRepository

/**
 * Magic colours taken from the current album cover: the background pair follows the cover's
 * dominant colours; without a bitmap cover the default colours are used.
 */
class PlayerAlbumMagicColorViewModel(
    private val playerViewModel: PlayerViewModel,
    private val playerRepository: IPlayerRepository,
) : MusicBaseViewModel(), IPlayerMagicColorViewModel {

    /**
     * Unlike the cover-derived set, the default has no second background colour key and no
     * play-button icon colour key.
     */
    private val defaultMagicColor = MagicColor(
        mapOf(
            "KEY_BACKGROUND_COLOR" to Color.BLACK,
            "KEY_HIGHLIGHT_COLOR" to Color.WHITE,
            "KEY_FOREGROUND_COLOR" to Color.WHITE,
            "KEY_PROGRESSBAR_COLOR" to Color.WHITE,
        )
    )

    private val magicColorLiveData = MutableLiveData(defaultMagicColor)

    override val magicColor: LiveData<MagicColor>
        get() = magicColorLiveData

    /**
     * Through getOrNull, a failed cover load falls to the default colours just as a missing cover
     * does.
     */
    private val playAlbumObserver = Observer<Result<Drawable?>> {
        val drawable = it.getOrNull()
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            // A 10x10 downscale keeps the per-cover work small.
            val bitmap = BitmapAlgorithms.scaleBitmap(drawable.bitmap, 10, 10)
            val colors = MagicColorUtil.getColorPairFromBitmap(bitmap)
            magicColorLiveData.value = MagicColor(
                mapOf(
                    "KEY_BACKGROUND_COLOR" to colors.first,
                    "KEY_BACKGROUND_COLOR2" to colors.second,
                    "KEY_HIGHLIGHT_COLOR" to Color.WHITE,
                    "KEY_FOREGROUND_COLOR" to Color.WHITE,
                    "KEY_PROGRESSBAR_COLOR" to Color.WHITE,
                    "KEY_PLAY_BTN_ICON_COLOR" to Color.WHITE,
                )
            )
        } else {
            magicColorLiveData.value = defaultMagicColor
        }
        MLog.i(TAG, "new magicColor ${magicColorLiveData.value} for $playerViewModel")
    }

    init {
        // Kept until reset2 removes it.
        playerRepository.getAlbumCover().observeForever(playAlbumObserver)
    }

    /**
     * The forever observer is removed only here; without this the repository keeps calling the
     * observer, and through it holds this view model.
     */
    override fun reset2() {
        super.reset2()
        playerRepository.getAlbumCover().removeObserver(playAlbumObserver)
    }

    companion object {
        private const val TAG = "PlayerAlbumMagicColorViewModel"
    }
}
