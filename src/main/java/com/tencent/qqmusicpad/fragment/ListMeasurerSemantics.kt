/*
 * Semantics block that stores the given DesignInfoProvider under DesignInfoDataKey, so the
 * measurer's design information is exposed through the semantics tree.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.DesignInfoDataKey

/**
 * ListMeasurerSemantics - 列表测量器语义应用
 */
class ListMeasurerSemantics(
    private val measurer: DesignInfoProvider
) : (SemanticsPropertyReceiver) -> Unit {
    fun applySemantics(semantics: SemanticsPropertyReceiver) {
        // Each call writes the same measurer instance that this object was built with.
        semantics[DesignInfoDataKey] = measurer
    }

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        applySemantics(semantics)
    }
}
