/*
 * Semantics block that attaches the given DesignInfoProvider to a node under DesignInfoDataKey
 * each time it is applied.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.DesignInfoDataKey

/**
 * MeasurerSemantics - 测量器语义应用
 */
class MeasurerSemantics(
    private val measurer: DesignInfoProvider
) : (SemanticsPropertyReceiver) -> Unit {
    fun applySemantics(semantics: SemanticsPropertyReceiver) {
        // The same measurer instance held by this object is written on every call.
        semantics[DesignInfoDataKey] = measurer
    }

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        applySemantics(semantics)
    }
}
