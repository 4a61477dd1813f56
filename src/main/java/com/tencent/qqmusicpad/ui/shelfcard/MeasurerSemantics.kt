package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.DesignInfoDataKey

/**
 * 把 measurer 写入语义属性。
 */
private class MeasurerSemantics(private val measurer: DesignInfoProvider) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Sets the measurer held by this instance as the receiver's design-info provider.
     */
    fun applyMeasurer(semantics: SemanticsPropertyReceiver) {
        semantics[DesignInfoDataKey] = measurer
    }

    /**
     * Lets an instance be passed wherever a semantics block lambda is expected.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        applyMeasurer(semantics)
    }
}
