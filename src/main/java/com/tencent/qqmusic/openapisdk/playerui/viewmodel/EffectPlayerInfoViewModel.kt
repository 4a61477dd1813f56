/*
 * Forwards every property and call of IEffectPlayerInfoViewModel to the injected delegate, so the
 * player UI observes song, cover, lyric, colour, play state and progress LiveData from whichever
 * implementation is passed in. Only currentSongInfo adds behaviour: it reads the latest
 * effectSongInfo value.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmodel

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import com.tencent.qqmusic.openapisdk.playerui.data.EffectMagicColor
import com.tencent.qqmusic.openapisdk.playerui.data.EffectSongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.Lyric
import com.tencent.qqmusic.openapisdk.playerui.data.MHSongInfo

class EffectPlayerInfoViewModel constructor(delegate: IEffectPlayerInfoViewModel) :
    IEffectPlayerInfoViewModel {

    private val delegate = delegate

    override val songInfo: LiveData<MHSongInfo>
        get() = delegate.songInfo

    /**
     * The custom getter asks the delegate on every access, so each read returns a fresh position
     * rather than a stored one.
     */
    override val currentPosition: Long
        get() = delegate.currentPosition

    override val effectSongInfo: LiveData<EffectSongInfo>
        get() = delegate.effectSongInfo

    override val coverDrawable: LiveData<Drawable>
        get() = delegate.coverDrawable

    /**
     * Is null until effectSongInfo holds a value, because LiveData.value is null before its first
     * value is set.
     */
    val currentSongInfo: EffectSongInfo?
        get() = effectSongInfo.value

    override val playState: LiveData<Int>
        get() = delegate.playState

    override val magicColor: LiveData<EffectMagicColor>
        get() = delegate.magicColor

    override val lyric: LiveData<Lyric>
        get() = delegate.lyric

    override val progress: LiveData<Pair<Float, Long>>
        get() = delegate.progress

    override val duration: LiveData<Long>
        get() = delegate.duration

    override fun reset2() {
        delegate.reset2()
    }

    override fun checkSupport() {
        delegate.checkSupport()
    }

    override fun isPlaying(): Boolean {
        return delegate.isPlaying()
    }

    /**
     * Without this override the interface default would apply and return an empty string instead
     * of the delegate's result.
     */
    override fun doDecryptionLyric(lyric: String?): String? {
        return delegate.doDecryptionLyric(lyric)
    }
}
