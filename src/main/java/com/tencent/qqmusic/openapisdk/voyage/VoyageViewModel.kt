/*
 * Adapts a PlayerViewModel and a lazily created MirLyricHandler to IEffectPlayerInfoViewModel.
 * Play state, cover, progress and colour come from the player view model's LiveData. Song info and
 * lyrics come from the handler's flows, converted with asLiveData. Current position and playing
 * state are read directly from the MusicPlayerHelper singleton. The handler is started in
 * checkSupport and stopped in reset2, and each non-null song emitted by the player triggers
 * songChange on it.
 */
package com.tencent.qqmusic.openapisdk.voyage

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import com.tencent.qqmusic.openapisdk.lyric.MirLyricHandler
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.EffectMagicColor
import com.tencent.qqmusic.openapisdk.playerui.data.EffectSongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.Lyric
import com.tencent.qqmusic.openapisdk.playerui.data.MHSongInfo
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmodel.IEffectPlayerInfoViewModel
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper

internal class VoyageViewModel(
    private var playerViewModel: PlayerViewModel
) : IEffectPlayerInfoViewModel {

    /**
     * Built on first access through VoyageLyricHandlerFactory, so no handler exists until a getter
     * or lifecycle call needs one; that same instance is reused afterwards.
     */
    private var lyricHandler: Lazy<MirLyricHandler> = lazy(VoyageLyricHandlerFactory)

    private fun getLyricHandler(): MirLyricHandler {
        return lyricHandler.value
    }

    /**
     * Each read wraps the flow in a new LiveData, so observers should keep one instance rather
     * than re-reading the property.
     */
    override val songInfo: LiveData<MHSongInfo> get() {
        return getLyricHandler().songInfoFlow.asLiveData()
    }

    override val playState: LiveData<Int> get() {
        return this.playerViewModel.getPlayStateLiveData()
    }

    override val coverDrawable: LiveData<Drawable> get() {
        return this.playerViewModel.getDrawableLiveData() as LiveData<Drawable>
    }

    override val duration: LiveData<Long> get() {
        return this.playerViewModel.getPositionLiveData()
    }

    override val progress: LiveData<Pair<Float, Long>> get() {
        return this.playerViewModel.getProgressLiveData()
    }

    override val lyric: LiveData<Lyric> get() {
        return getLyricHandler().lyricFlow.asLiveData() as LiveData<Lyric>
    }

    override fun doDecryptionLyric(lyric: String?): String? {
        return getLyricHandler().decryptLyric(lyric)
    }

    override val effectSongInfo: LiveData<EffectSongInfo> get() {
        return this.playerViewModel.getSongInfoLiveData().map { songInfo: SongInfo? ->
                if (songInfo == null) return@map null
                // Runs inside the map, so the handler hears about a new song only while this
                // LiveData has an active observer.
                getLyricHandler().songChange()
                // A missing bpm becomes 0, e.g. bpm null yields EffectSongInfo(id, name, singer,
                // 0L); a null singer name becomes "".
                val bpm = songInfo.bpm?.toLong() ?: 0L
                EffectSongInfo(
                    songInfo.songId,
                    songInfo.songName,
                    songInfo.singerName ?: "",
                    bpm
                )
            } as LiveData<EffectSongInfo>
    }

    override fun checkSupport() {
        super.checkSupport()
        // Starts the handler after the inherited check so its flows begin producing; reset2 holds
        // the matching stop.
        getLyricHandler().start()
    }

    override fun reset2() {
        super.reset2()
        getLyricHandler().stop()
    }

    override val currentPosition: Long get() {
        // Queried from the player on every access rather than observed, giving the position at
        // call time.
        return MusicPlayerHelper.getInstance().getCurrentTimeExact()
    }

    override val magicColor: LiveData<EffectMagicColor> get() {
        return this.playerViewModel.magicColorLiveData.map { magicColor: MagicColor ->
                val map = mapOf(
                    "textFirstColor" to magicColor.foregroundColor,
                    "textSecondColor" to magicColor.foregroundColor,
                )
                // EffectMagicColor receives a map from colour-role keys to colour values.
                EffectMagicColor(map)
            }
    }

    override fun isPlaying(): Boolean {
        return MusicPlayerHelper.getInstance().isPlaying()
    }
}
