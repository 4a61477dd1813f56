/*
 * Stores the given DesignInfoProvider in a semantics receiver under DesignInfoDataKey, so the
 * measurer can be read back from that node's semantics.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.DesignInfoDataKey

class ApplySemanticsAction(
    private val measurer: DesignInfoProvider,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics[DesignInfoDataKey] = measurer
    }
}
