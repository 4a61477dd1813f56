/*
 * Suspend lambda that ignores its scope and calls toggleCollect on the view model it was given.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import kotlinx.coroutines.CoroutineScope

internal class AlbumDetailCollectAction(
    private val model: AlbumDetailV3ViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        model.toggleCollect()
    }
}
