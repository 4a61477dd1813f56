/*
 * Declares the observable data a visual-effect player screen reads: song info, cover, play state,
 * magic colour, lyric, progress and duration. It also declares a few control calls. Only isPlaying
 * must be implemented, while reset2, checkSupport and lyric decryption have defaults.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmodel

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import com.tencent.qqmusic.openapisdk.playerui.data.EffectMagicColor
import com.tencent.qqmusic.openapisdk.playerui.data.EffectSongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.Lyric
import com.tencent.qqmusic.openapisdk.playerui.data.MHSongInfo
import com.tencent.qqmusic.openapisdk.playerui.render.DecryptionLyricInterface

interface IEffectPlayerInfoViewModel : DecryptionLyricInterface {
    val songInfo: LiveData<MHSongInfo>

    val currentPosition: Long

    val effectSongInfo: LiveData<EffectSongInfo>

    val coverDrawable: LiveData<Drawable>

    val playState: LiveData<Int>

    val magicColor: LiveData<EffectMagicColor>

    val lyric: LiveData<Lyric>

    /**
     * 进度
     */
    val progress: LiveData<Pair<Float, Long>>

    val duration: LiveData<Long>

    fun reset2() {}

    fun checkSupport() {}

    fun isPlaying(): Boolean

    /**
     * The default returns an empty string for any lyric, null included, rather than null or the
     * input.
     */
    override fun doDecryptionLyric(lyric: String?): String? {
        return ""
    }
}
