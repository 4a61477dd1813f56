/*
 * A suspend callback that posts handler message 2 to the play bar each time the user view model's
 * VIP info flow emits.
 */
package com.tencent.qqmusiccar.v2.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class PlayBarSongVipCollector(private val bar: PlayBar) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        bar.mUserViewModel.getVipInfoSharedFlow().collectLatest {
            bar.handler.sendEmptyMessage(2)
        }
    }
}
