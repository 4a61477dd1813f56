/*
 * Works like the first emitter: invoking it emits the stored song into the view model's
 * songEventFlow and ignores the scope.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlinx.coroutines.CoroutineScope

internal class ProgramRangeSecondEmitter(
    private val model: AlbumDetailV3ViewModel,
    private val info: SongInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        model.songEventFlow.emit(info)
    }
}
