/*
 * Holds a snapshot of player settings gathered from app preferences, the sound handler preference
 * and the OpenApiSDK player and equalizer APIs.
 */
package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.EqualizerItem
import com.tencent.qqmusiccar.business.soundhandler.SoundHandlerPreference
import com.tencent.qqmusiccar.common.sp.TvPreferences

/**
 * autoEnterPlayer is true only when the stored autoOpenPlayer equals 0. If no equalizer mode is
 * stored, EqualizerItem.CLOSE's name is used. The field then holds the name of whatever
 * getCurrentEqualizer returns. audioDecodeType passes 3 as its default.
 */
data class PlayerSettingsState(
    val autoEnterPlayer: Boolean = TvPreferences.getInstance().autoOpenPlayer == 0,
    val launchWhenBoot: Boolean = TvPreferences.getInstance().isLauncherAppMode,
    val playMusicWhenLaunch: Boolean = TvPreferences.getInstance().isAutoPlayOnStartup,
    val showNameWhenPlayInBackground: Boolean = TvPreferences.getInstance().isShowBackgroundPlaySongName,
    val saveWhenListening: Boolean = TvPreferences.getInstance().isSavewhenPlay,
    val soundQuality: Int = OpenApiSDK.playerApi.getPreferSongQuality(),
    val equalizerMode: String = OpenApiSDK.getEqualizerApi().getCurrentEqualizer(
        SoundHandlerPreference.getInstance().equalizerMode ?: EqualizerItem.CLOSE.name
    ).name,
    /** Audio decoding: 3 automatic, 2 software, 1 hardware decoding. */
    val audioDecodeType: Int = TvPreferences.getInstance().getIntWithDefault(KEY_AUDIO_DECODE_TYPE, 3)
)

/** Preference key of the audio decode mode chosen in the player settings. */
internal const val KEY_AUDIO_DECODE_TYPE = "audio_decode_type"
