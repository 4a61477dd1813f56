/*
 * Suspend lambda that, when invoked, emits its stored song into the view model's songEventFlow;
 * the scope argument is unused.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlinx.coroutines.CoroutineScope

internal class ProgramRangeFirstEmitter(
    private val model: AlbumDetailV3ViewModel,
    private val info: SongInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        model.songEventFlow.emit(info)
    }
}
