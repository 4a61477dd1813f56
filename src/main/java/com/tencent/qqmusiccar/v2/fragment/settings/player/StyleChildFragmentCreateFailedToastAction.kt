package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusiccar.v2.utils.ToastBuilder

/**
 * A stateless function object that shows the style-set-failure warning toast when invoked.
 */
internal object StyleChildFragmentCreateFailedToastAction : () -> Unit {
    override fun invoke() {
        ToastBuilder.showWarningKeyToast(
            "PLAYER_STYLE_SET_FAIL"
        )
    }
}
