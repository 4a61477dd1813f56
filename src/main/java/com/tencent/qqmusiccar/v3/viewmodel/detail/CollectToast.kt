/*
 * Suspend lambda that shows a text toast built from the literal COLLECT_SUCCESS and ignores its
 * scope.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import kotlinx.coroutines.CoroutineScope

internal class CollectToast : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        ToastBuilder.createTextToast("COLLECT_SUCCESS")
    }
}
