/*
 * Suspend lambda that shows a text toast built from the literal CANCEL_COLLECT_SUCCESS; its scope
 * argument goes unused.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import kotlinx.coroutines.CoroutineScope

internal class CancelCollectToast : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        ToastBuilder.createTextToast("CANCEL_COLLECT_SUCCESS")
    }
}
