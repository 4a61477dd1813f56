/*
 * Runs the player's startup sequence in one suspend call. It first initializes Dolby, DTS, CDN
 * selection, super-quality and voice-blocking managers, then loads the DTS config. It starts the
 * IPC player only in IPC mode, records the device-type check, and initializes sound effects last.
 * Each step runs in this fixed order.
 */
package com.tencent.qqmusic.qplayer.core

import android.content.Context
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.qplayer.core.dts.DTSManager
import com.tencent.qqmusic.qplayer.core.speedtest.AudioCdnManager
import com.tencent.qqmusic.qplayer.core.supersound.SoundEffectManager
import com.tencent.qqmusic.qplayer.core.supersound.SuperQualityManager
import com.tencent.qqmusic.qplayer.core.voiceplay.TryBlockVoiceManager
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicplayerprocess.util.DTSUtil
import com.tencent.qqmusicplayerprocess.util.DolbyUtil

internal class InitAction(private val context: Context, private val impl: PlayerManagerImpl) {
    suspend fun run() {
        // The first argument is the inverse of the AC-4 setting. For example, when AC-4 is in use,
        // Dolby gets false.
        DolbyUtil.init(!PlayerManagerImpl.isUseAc4DolbyFormat(), false)
        DTSUtil.init(false)
        AudioCdnManager.getInstance().initialize(context)
        SuperQualityManager.init()
        TryBlockVoiceManager.init()

        DTSManager.initDtsConfig()
        if (IPCSdkManager.isUseIpc()) {
            // If getIpcPlayerImpl returns null, init is skipped without error.
            impl.getIpcPlayerImpl()?.init()
        }

        val devState = Global.getDeviceConfigInfo().deviceType == 1
        // This is stored as the string "true" or "false", not as a boolean, so readers must parse
        // the text.
        SimpleMMKV.mmkv.putString("KEY_IS_PHONE_TYPE",devState.toString())

        SoundEffectManager.init()
    }
}
