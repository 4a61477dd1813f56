/*
 * Pushes a download-progress update into one adapter row through a payload, avoiding a full
 * rebind.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusiccar.v2.fragment.settings.player.style.BaseDressUpItemHolder

internal class StyleChildFragmentDownloadingItemAction(
    private val fragment: StyleChildFragment,
    private val position: Int,
    private val progress: Float
) : () -> Unit {
    override fun invoke() {
        // The payload is the progress-state marker, a colon, then the progress truncated to an
        // integer; for example, 42.7 gives the marker followed by ":42".
        fragment.adapter.notifyItemChanged(
            position,
            BaseDressUpItemHolder.getProgressState() + ":" + progress.toInt()
        )
    }
}
