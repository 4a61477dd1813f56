/*
 * Contract for deriving a Float speed value from a SongInfomation.
 */
package com.tencent.qqmusicplayerprocess.util

import com.tencent.qqmusicsdk.protocol.SongInfomation

public interface IPlaySpeedInterface {
    fun computeSpeed(songInfo: SongInfomation): Float
}
