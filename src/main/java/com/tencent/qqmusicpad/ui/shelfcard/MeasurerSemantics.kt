package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import b2.m_2

/**
 * 把 measurer 写入语义属性。
 */
private class MeasurerSemantics(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Forwards the receiver and the measurer held by this instance to m_2.a.
     */
    fun applyMeasurer(semantics: SemanticsPropertyReceiver) {
        m_2.a(semantics, measurer)
    }

    /**
     * Lets an instance be passed wherever a semantics block lambda is expected.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        applyMeasurer(semantics)
    }
}
