/*
 * Supplies AudioTrack instances to the media player by passing every creation request to the
 * ISDKSpecialNeedInterface given at construction. Before delegating, createAudioTrack tests one
 * bit of SwordSwitches.switches4. If that bit is set and SwordProxy reports the call as supported,
 * the proxy's result is returned and the interface is not called. Otherwise the interface's track,
 * which may be null, is logged with all seven arguments and returned unchanged.
 */
package com.tencent.qqmusic.qplayer.core

import android.media.AudioTrack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.IAudioTrackCreator
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SdkSpecialNeedAudioTrackCreator(
    private val sdkInterface: ISDKSpecialNeedInterface
) : IAudioTrackCreator {

    override fun createAudioTrack(
        streamType: Int,
        sampleRateInHz: Int,
        channelConfig: Int,
        audioFormat: Int,
        bufferSizeInBytes: Int,
        mode: Int,
        sessionId: Int
    ): AudioTrack? {
        val switches4 = SwordSwitches.switches4
        // Tests bit 2 of entry 1139: a value of 4 (binary 100) shifts to 1 and passes, while 3
        // shifts to 0 and skips the proxy.
        if (switches4 != null && ((switches4[1139].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    streamType,
                    sampleRateInHz,
                    channelConfig,
                    audioFormat,
                    bufferSizeInBytes,
                    mode,
                    sessionId
                ),
                this,
                42715
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as AudioTrack?
            }
        }
        // Arguments are forwarded in the order they were received, and nothing is checked here.
        val track = sdkInterface.createAudioTrack(
            streamType,
            sampleRateInHz,
            channelConfig,
            audioFormat,
            bufferSizeInBytes,
            mode,
            sessionId
        )
        MLog.d(
            "PlayerManagerImpl",
            "createAudioTrack: $track. " +
                    "streamType=$streamType, " +
                    "sampleRate=$sampleRateInHz, " +
                    "channelMask=$channelConfig, " +
                    "pcmEncoding=$audioFormat, " +
                    "bufferSizeInByte=$bufferSizeInBytes, " +
                    "transferMode=$mode, " +
                    "sessionId=$sessionId"
        )
        return track
    }

}
