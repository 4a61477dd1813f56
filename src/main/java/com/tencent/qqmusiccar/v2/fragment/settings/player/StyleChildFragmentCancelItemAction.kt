/*
 * A no-argument function object that, when invoked, asks the fragment's adapter to partially
 * rebind one row with the cancel-state payload.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusiccar.v2.fragment.settings.player.style.BaseDressUpItemHolder

internal class StyleChildFragmentCancelItemAction(
    private val fragment: StyleChildFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        fragment.adapter.notifyItemChanged(position, BaseDressUpItemHolder.getCancelState())
    }
}
