/*
 * Marks one adapter row with the success-state payload and shows the style-set-success toast only
 * when navigation is ready.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.BaseDressUpItemHolder
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

internal class StyleChildFragmentSuccessItemAction(
    private val fragment: StyleChildFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        fragment.adapter.notifyItemChanged(position, BaseDressUpItemHolder.getSuccessState())
        // The row update always happens; the toast is skipped while NavControllerProxy reports
        // that navigation is not ready.
        if (NavControllerProxy.isNavigationReady()) {
            ToastBuilder.showSuccessKeyToast("PLAYER_STYLE_SET_SUCCESS")
        }
    }
}
