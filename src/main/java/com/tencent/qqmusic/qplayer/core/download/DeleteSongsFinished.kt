/*
 * Reports false to the optional callback straight away without deleting anything.
 */
package com.tencent.qqmusic.qplayer.core.download

private suspend fun deleteSongsFinished(callback: ((Boolean) -> Unit)?) {
    callback?.invoke(false)
}
