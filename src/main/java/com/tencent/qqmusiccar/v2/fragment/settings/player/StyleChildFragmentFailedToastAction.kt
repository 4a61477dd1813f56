package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusiccar.v2.utils.ToastBuilder

/**
 * A stateless function object that shows the style-set-failure warning toast; the click action
 * posts it to the main thread on load failure.
 */
internal object StyleChildFragmentFailedToastAction : () -> Unit {
    override fun invoke() {
        ToastBuilder.showWarningKeyToast("PLAYER_STYLE_SET_FAIL")
    }
}
