/*
 * Switches the player service's audio effects by sending a Bundle to
 * `QQMusicServiceHelper.service.playUrl` under a builder name. `init` forwards large-model
 * recommendation changes as global events. `installAndOpenEffect` clears the recorded effect type
 * and ID, gets the AEP file through `QualityFileManager`, then opens it as the online effect.
 * `openLargeModelEffect` first switches off the online effect and any equalizer. Results are 0 on
 * success, 35 when the service is absent or the call throws, and 3 when the file step fails;
 * effect state is kept by `MusicPlayerHelper` and the service, not by this object.
 */
package com.tencent.qqmusic.qplayer.core.supersound

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.event.LargeModelEffectEvent
import com.tencent.qqmusic.openapisdk.model.EqualizerItem
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.audio.supersound.largeModel.LMEffectData
import com.tencent.qqmusicplayerprocess.audio.supersound.largeModel.LargeModelEffectManager
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper

object SoundEffectManager {

    private const val TAG = "SoundEffectManager"

    fun init() {
        LargeModelEffectManager.setEffectDataChangeListener(object : LargeModelEffectManager.EffectDataChangeListener {
            override fun onEffectDataChanged(lmEffectData: LMEffectData) {
                // Each data change becomes a `LargeModelEffectEvent` holding the short and long
                // recommendations, which is then pushed to every global handler.
                val soundEffectSearchEvent = LargeModelEffectEvent(lmEffectData.getShortRecom(), lmEffectData.getLongRecom())
                MLog.d(TAG, "onEffectChange:$soundEffectSearchEvent")
                GlobalEventHandler.pushEvent(soundEffectSearchEvent)
            }
        })
    }

    fun openLargeModelEffect(type: SoundEffectItem): Int {
        // The online effect is closed before the large-model effect is set, but its result is
        // ignored, so a missing service here does not stop the steps below.
        closeOnlineSoundEffect()
        MusicPlayerHelper.getInstance().setSoundEffect(type.sdkId)
        val eq = com.tencent.qqmusic.openapisdk.core.OpenApiSDK.getEqualizerApi().getCurrentEqualizer()
        // The equalizer is switched to CLOSE only when another item is active, so no apply call is
        // made when it is already closed.
        if (eq != EqualizerItem.CLOSE) {
            com.tencent.qqmusic.openapisdk.core.OpenApiSDK.getEqualizerApi().applyEqualizerItem(EqualizerItem.CLOSE)
        }
        val bundle = Bundle()
        bundle.putBoolean("KEY_OPEN_LARGE_MODEL_EFFECT", true)
        try {
            // The service is read once for the null check and again for the call. A null service
            // returns 35 without sending anything, and any exception from the call also returns
            // 35.
            if (QQMusicServiceHelper.service != null) {
                QQMusicServiceHelper.service?.playUrl(
                    "SuperSoundEffectBuilder",
                    16,
                    bundle
                )
            } else {
                MLog.i(TAG, "doOpenOnlineSoundEffect failed sService is null")
                return 35
            }
        } catch (e: Exception) {
            MLog.e(TAG, "notifySoundEffectOpen", e)
            return 35
        }

        return 0
    }

    fun installAndOpenEffect(
        apeUrl: String,
        apeFileName: String,
        apeFileMd5: String,
        downloadProgressListener: ((Int) -> Boolean)?
    ): Int {

        // Whatever the download outcome, the recorded effect type and ID are -1 when this method
        // returns, because opening the online effect does not set them.
        MusicPlayerHelper.getInstance().setSoundEffectTypeAndID(
            -1,
            -1
        )

        resetEffectState()

        // The local file name is the last path segment of the url
        val fileName = apeUrl.substring(apeUrl.lastIndexOf("/") + 1)

        fun downloadSuc(): Boolean {
            return QualityFileManager.touchApeFile(
                apeUrl, fileName, apeFileMd5, downloadProgressListener
            )
        }

        // Opening happens only when `touchApeFile` returns true for this url, name and md5.
        // Otherwise 3 is returned and the service is never called.
        if (downloadSuc()) {
            return openOnlineSoundEffect(apeUrl, fileName)
        }
        return 3
    }

    fun openOnlineSoundEffect(apeUrl: String, apeFileName: String): Int {

        val bundle = Bundle()
        // The enabled flag and the local path resolved from the file name are sent to
        // `GlobalEffectBuilder` with 0, the same builder and keys that `closeOnlineSoundEffect`
        // uses.
        bundle.putBoolean("KEY_CAR_PLAY_ONLINE_ENABLED", true)
        val filePath = QualityFileManager.getExcellentQualityFilePath(apeFileName)
        bundle.putString(
            "KEY_ONLINE_AEP_PATH",
            filePath
        )
        try {
            if (QQMusicServiceHelper.service != null) {
                QQMusicServiceHelper.service?.playUrl(
                    "sfx.module.supersound.GlobalEffectBuilder", 0, bundle
                )
            } else {
                MLog.i(TAG, "doOpenOnlineSoundEffect failed sService is null")
                return 35
            }
        } catch (e: Exception) {
            MLog.e(TAG, "notifySoundEffectOpen", e)
            return 35
        }

        return 0
    }

    fun closeOnlineSoundEffect(): Int {

        val bundle = Bundle()
        // Closing sends the same message shape as opening, but with the flag false and an empty
        // path.
        bundle.putBoolean("KEY_CAR_PLAY_ONLINE_ENABLED", false)
        val aepPath = ""
        bundle.putString("KEY_ONLINE_AEP_PATH", aepPath)
        try {
            if (QQMusicServiceHelper.service != null) {
                QQMusicServiceHelper.service?.playUrl(
                    "sfx.module.supersound.GlobalEffectBuilder", 0, bundle
                )
            } else {
                MLog.i(TAG, "doOpenOnlineSoundEffect failed sService is null")
                return 35
            }
        } catch (e: Exception) {
            MLog.e(TAG, "notifySoundEffectOpen", e)
            return 35
        }

        return 0
    }

    /**
     * Called once an online AEP file has been downloaded; opens it as the online effect.
     */
    fun onApeFileDownloaded(apeUrl: String, apeFileName: String): Int = openOnlineSoundEffect(apeUrl, apeFileName)

    /**
     * Sets the same -1 type and ID pair that `installAndOpenEffect` writes before it downloads.
     */
    fun resetEffectState() {
        MusicPlayerHelper.getInstance().setSoundEffectTypeAndID(
            -1,
            -1
        )
    }

}
