/*
 * Carries the event, song and resume position that ContinuationPlayInfoGenerator produces.
 */
package com.tencent.qqmusiccar.v2.data.longradio

import com.tencent.qqmusic.openapisdk.model.SongInfo

data class ContinuePlayDataSource(
    val event: Int, var songInfo: SongInfo, var playTime: Long
)
