/*
 * Suspend lambda that submits one click statistic for the view model's album, choosing the event
 * type by whether a song was supplied.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import kotlinx.coroutines.CoroutineScope

internal class PlayAllStatistics(
    private val info: SongInfo?,
    private val model: AlbumDetailV3ViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // With no song, only the album id is attached; otherwise the song id is added as well.
        if (info == null) {
            ClickStatistics.obtainByType(
                1011742
            ).addResIdLong(model.albumId).submit()
        } else {
            ClickStatistics.obtainByType(1018587)
                .addResIdLong(model.albumId)
                .addSongId(info.songId)
                .submit()
        }
    }
}
