package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusiccar.v2.fragment.settings.player.style.BaseDressUpItemHolder

/**
 * When invoked, updates one adapter row with the start-state payload, a partial update rather than
 * a full rebind.
 */
internal class StyleChildFragmentStartItemAction(
    private val fragment: StyleChildFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        fragment.adapter.notifyItemChanged(position, BaseDressUpItemHolder.getStartState())
    }
}
