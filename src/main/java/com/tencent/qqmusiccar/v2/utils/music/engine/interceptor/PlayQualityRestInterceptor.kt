package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.activity.player.controller.SongQualityHelper
import com.tencent.qqmusiccar.v2.business.userdata.sp.SoundQualityPreference
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityPreferViewModel

/**
 * description: reset quality interceptor
 */
class PlayQualityRestInterceptor : IPlaySongInterceptor {

    private val TAG = "PlayQualityRestInterceptor"

    /**
     * Lazy, so the view model is fetched only when a quality is actually set.
     */
    val vm: QualityPreferViewModel by lazy {
        MusicApplication.getInstance().let {
            ViewModelProvider(it).get(QualityPreferViewModel::class.java)
        }
    }

    /**
     * intercept current play song
     *
     * @param chain one of PlayArgs outside, Current play task chain.
     * @return not null or null.
     * 1. If not null, continue to pass call chain.
     * 2. If null, intercept next call.
     */
    @SuppressLint("WrongConstant")
    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        val playArgs = chain.playArgs
        // Quality is updated before proceed, so interceptors further down run after the change.
        restoreQuality(playArgs)
        return chain.proceed(playArgs)
    }

    /**
     * Remembers the current quality before switching to the target quality,
     * and restores the remembered quality when the target quality is -1.
     */
    fun restoreQuality(playArgs: PlayArgs) {
        // Only status 0 changes quality; any other status leaves the saved preference untouched.
        if (playArgs.playStatus != 0) {
            return
        }
        // Targets 20 and 21 are skipped entirely: nothing is remembered or restored for them.
        if (playArgs.targetQuality != 20 && playArgs.targetQuality != 21) {
            val currentQuality = SongQualityHelper.getCurrentSongQuality()
            if (playArgs.targetQuality != -1) {
                playArgs.targetQuality?.let { target ->
                    currentQuality?.let {
                        // The current quality is saved only while nothing is remembered (-1), so
                        // several switches in a row keep the quality from before the first one.
                        if (SoundQualityPreference.getTempSongQuality(-1) == -1) {
                            SoundQualityPreference.setTempSongQuality(it)
                        }
                    }
                    vm.selectQuality(target, true, false)
                }
            } else {
                val savedQuality = SoundQualityPreference.getTempSongQuality(-1)
                if (savedQuality != -1) {
                    // A target of -1 means go back to the remembered quality, if there is one.
                    vm.selectQuality(savedQuality, true)
                    // Clearing to -1 after restoring lets the next switch remember a fresh current
                    // quality.
                    SoundQualityPreference.setTempSongQuality(-1)
                }
            }
        }
    }

}
