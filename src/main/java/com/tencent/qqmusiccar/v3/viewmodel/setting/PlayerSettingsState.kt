package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.EqualizerItem
import com.tencent.qqmusiccar.business.soundhandler.SoundHandlerPreference
import com.tencent.qqmusiccar.common.sp.TvPreferences

data class PlayerSettingsState(
    val autoEnterPlayer: Boolean = TvPreferences.instance.autoOpenPlayer == 0,
    val launchWhenBoot: Boolean = TvPreferences.instance.isLauncherAppMode,
    val playMusicWhenLaunch: Boolean = TvPreferences.instance.isAutoPlayOnStartup,
    val showNameWhenPlayInBackground: Boolean = TvPreferences.instance.isShowBackgroundPlaySongName,
    val saveWhenListening: Boolean = TvPreferences.instance.isSavewhenPlay,
    val soundQuality: Int = OpenApiSDK.playerApi.preferSongQuality,
    val equalizerMode: String = OpenApiSDK.equalizerApi.getCurrentEqualizer(
        SoundHandlerPreference.instance.equalizerMode ?: EqualizerItem.CLOSE.name
    ).name
)
