/*
 * Callback that lets a caller decide, from the error code, song and qualities, whether an APlayer
 * drops to a lower quality.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusicsdk.protocol.SongInfomation

public interface LowdownQualityListener {

    public fun shouldSwitchToLowerQuality(
        player: APlayer,
        errorCode: Int,
        currentSongInfo: SongInfomation?,
        currentQuality: Int,
        candidateLowerQuality: Int
    ): Boolean

    /**
     * Unlike the method above, this one is given no candidate quality.
     */
    public fun shouldRetryLowerQuality(
        player: APlayer,
        errorCode: Int,
        currentSongInfo: SongInfomation?,
        currentQuality: Int
    ): Boolean
}
