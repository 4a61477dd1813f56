/*
 * Holds an integer state plus defaulted error code (-1), song and time.
 */
package com.tencent.qqmusiccar.v2.viewmodel.player

import com.tencent.qqmusic.openapisdk.model.SongInfo

data class CollectState (
    val state: Int,
    val errorCode: Int = -1,
    val songInfo: SongInfo? = null,
    val time: Long = 0L,
)
