/*
 * Supplies an effect player view with song, lyric, cover, playback and colour data through the
 * IEffectPlayerInfoViewModel members. Cover, play state and progress are read from the
 * PlayerRootViewModel passed in, while the current position and the playing flag are queried from
 * the OpenApiSDK player on each call. checkSupport starts watching the root view model's cover
 * drawable and reset2 stops it. Every cover change in between runs coverObserver, which turns the
 * cover into text and background colours and posts them to magicColorData, read through
 * magicColor. Each member first tests one bit of a SwordSwitches.switches1 entry; when that bit is
 * set and SwordProxy reports isSupported, the proxy's result or early return is used instead of
 * the code below it.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.data.EffectMagicColor
import com.tencent.qqmusic.openapisdk.playerui.data.EffectSongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.Lyric
import com.tencent.qqmusic.openapisdk.playerui.data.MHSongInfo
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerDefineMagicColorUtils
import com.tencent.qqmusic.openapisdk.playerui.viewmodel.IEffectPlayerInfoViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.MagicColorUtil
import com.tencent.qqmusiccar.v2.utils.bitmap.ImageViewHelper

class SquareAlbumEffectPlayerInfoViewModel(private val playerRootViewModel: PlayerRootViewModel) :
    IEffectPlayerInfoViewModel {
    private val songInfoData = MutableLiveData<EffectSongInfo>()
    /**
     * Starts with an empty EffectMagicColor so magicColor has a value before any cover is seen;
     * coverObserver replaces it on every cover change.
     */
    private val magicColorData = MutableLiveData<EffectMagicColor>(EffectMagicColor())

    /**
     * Turns a palette colour into one that reads well as lyric text by working in HSV: near-grey
     * or near-black inputs get a fixed fallback, and all others keep their hue with saturation and
     * value pushed up.
     */
    private fun toReadableColor(targetColor: Int): Int {
        var newColor = targetColor
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[921].toInt() shr 6) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(targetColor, this, 7375)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val hsv = FloatArray(3)
        Color.colorToHSV(targetColor, hsv)
        // Saturation or value at or below 0.12 leaves too little colour to brighten, e.g. HSV (30,
        // 0.10, 0.80) and (200, 0.50, 0.05) both take the fallback, which is parsed with white as
        // the default.
        if (hsv[1] <= 0.12f || hsv[2] <= 0.12f) {
            val brightFallback = "#59FF99"
            newColor = PlayerDefineMagicColorUtils.parseColorOrDefault(brightFallback, Color.WHITE)
        } else {
            // Hue is kept, e.g. HSV (200, 0.40, 0.30) becomes (200, 0.65, 1.0), so dark or pale
            // covers still give a vivid text colour.
            hsv[1] = 0.65f
            hsv[2] = 1.0f
            newColor = Color.HSVToColor(hsv)
        }

        return newColor
    }

    override val effectSongInfo: LiveData<EffectSongInfo>
        get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[921].toInt() shr 4) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7373)
            if (result.isSupported) {
                return result.result as LiveData<EffectSongInfo>
            }
        }
        return songInfoData
    }

    private val mhSongInfoData = MutableLiveData<MHSongInfo>()
    override val songInfo: LiveData<MHSongInfo>
        get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[921].toInt() shr 5) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7374)
            if (result.isSupported) {
                return result.result as LiveData<MHSongInfo>
            }
        }
        return mhSongInfoData
    }

    private val lyricData = MutableLiveData<Lyric>()
    override val lyric: LiveData<Lyric>
        get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[921].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7371)
            if (result.isSupported) {
                return result.result as LiveData<Lyric>
            }
        }
        return lyricData
    }

    override val magicColor: LiveData<EffectMagicColor>
        get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[921].toInt() shr 3) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7372)
            if (result.isSupported) {
                return result.result as LiveData<EffectMagicColor>
            }
        }
        return this.magicColorData
    }

    override fun doDecryptionLyric(lyric: String?): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[922].toInt() shr 3) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(lyric, this, 7380)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return super.doDecryptionLyric(lyric)
    }

    private val playTimeData = MutableLiveData<Long>()
    override val duration: LiveData<Long>
        get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[921].toInt() shr 1) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7370)
            if (result.isSupported) {
                return result.result as LiveData<Long>
            }
        }
        return playTimeData
    }

    /**
     * Read straight from the SDK player on every access rather than from a LiveData, so callers
     * must poll it to get a fresh value.
     */
    override val currentPosition: Long
        get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[922].toInt() shr 1) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7378)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return OpenApiSDK.getPlayerApi().getCurrentPlayTime()
    }

    /**
     * Same LiveData that checkSupport observes, so the drawable shown and the colours in
     * magicColor come from one source.
     */
    override val coverDrawable: LiveData<Drawable>
        get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[921].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7369)
            if (result.isSupported) {
                return result.result as LiveData<Drawable>
            }
        }
        return playerRootViewModel.getDrawableLiveData() as LiveData<Drawable>
    }

    /**
     * 是否播放中
     */
    override fun isPlaying(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[922].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7377)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return OpenApiSDK.getPlayerApi().isPlaying()
    }

    override val playState: LiveData<Int>
        get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[920].toInt() shr 6) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7367)
            if (result.isSupported) {
                return result.result as LiveData<Int>
            }
        }
        return playerRootViewModel.getPlayStateLiveData()
    }

    override val progress: LiveData<Pair<Float, Long>>
        get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[920].toInt() shr 7) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7368)
            if (result.isSupported) {
                return result.result as LiveData<Pair<Float, Long>>
            }
        }
        return playerRootViewModel.getProgressLiveData()
    }

    override fun checkSupport() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[921].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 7376).isSupported
        ) {
            return
        }
        super.checkSupport()
        // observeForever holds coverObserver without a lifecycle, so reset2 must be called to drop
        // it; if the LiveData already holds a drawable, it is delivered at once and colours are
        // computed right away.
        playerRootViewModel.getDrawableLiveData().observeForever(coverObserver)
    }

    override fun reset2() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[922].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 7379).isSupported
        ) {
            return
        }
        super.reset2()
        // Removes the same coverObserver instance that checkSupport added; the observer is a
        // single val field, so the pair always matches.
        playerRootViewModel.getDrawableLiveData().removeObserver(coverObserver)
    }

    private val coverObserver = Observer<Drawable?> { drawable ->
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[922].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, drawable), null, 7381).isSupported
        ) {
            return@Observer
        }
        // Defaults used when the drawable is null or not a BitmapDrawable: only the two text keys
        // are set, to white and black, and no background keys are added.
        var firstColor = Color.WHITE
        var secondColor = Color.BLACK
        val colorMap: MutableMap<String, Int> = mutableMapOf()
        colorMap.put("textFirstColor", firstColor)
        colorMap.put("textSecondColor", secondColor)
        if (drawable is BitmapDrawable) {
            val bitmap = ImageViewHelper.drawableToBitmap(drawable)

            val textSecondColor = MagicColorUtil.getBitmapPalette(bitmap)
            val bgColor = MagicColorUtil.extractPalette(bitmap)

            // The first text colour comes from the current player style's lyric text colour,
            // falling back to white when it is missing or cannot be parsed.
            val textFirstColor = PlayerDefineMagicColorUtils.parseColorOrDefault(
                LyricStyleManager.getCurrentPlayerStyle().styleConfig?.lyric?.color?.textColor,
                Color.WHITE
            )
            // The second text colour is the palette's first colour, or white if it is absent, made
            // legible by toReadableColor.
            val textSecondColor2 = toReadableColor(textSecondColor.first ?: Color.WHITE)
            colorMap.put("textFirstColor", textFirstColor)
            colorMap.put("textSecondColor", textSecondColor2)
            // Background keys are present only for bitmap covers and take the pair returned by
            // extractPalette.
            colorMap.put("bgFirstColor", bgColor.first)
            colorMap.put("bgSecondColor", bgColor.second)
        }
        // Assigning value dispatches synchronously, which LiveData allows only on the main thread,
        // where observeForever callbacks are delivered.
        magicColorData.value = EffectMagicColor(colorMap)
    }

    companion object
}
