/*
 * A suspend callback, run with a coroutine scope, that watches the play bar's playlist state flow
 * and reapplies the play mode on every emission until it is cancelled.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class PlayBarPlayModeCollector(private val bar: PlayBar) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MLog.d("PlayBar", "listener playMode")
        bar.playerStateViewModel.getPlayListStateFlow().collectLatest {
            bar.applyPlayMode()
        }
    }
}
