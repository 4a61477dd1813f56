package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusiccar.v2.fragment.settings.player.style.BaseDressUpItemHolder
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

/**
 * Marks one adapter row as failed with the fail-state payload, then shows the shared
 * style-set-failure warning toast, so the row update and user feedback happen in one call.
 */
internal class StyleChildFragmentItemFailedAction(
    private val fragment: StyleChildFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        fragment.adapter.notifyItemChanged(position, BaseDressUpItemHolder.getFailState())
        ToastBuilder.showWarningKeyToast("PLAYER_STYLE_SET_FAIL")
    }
}
