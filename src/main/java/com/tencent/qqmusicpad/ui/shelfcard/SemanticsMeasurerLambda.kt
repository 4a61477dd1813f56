package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.Measurer
import constraints.ConstraintLayoutSemantics
import kotlin.Unit
import semantics.SemanticsPropertyReceiver

/**
 * Adapter that hands a semantics receiver to the constraint-layout semantics helper, bound to one
 * measurer instance.
 */
class SemanticsMeasurerLambda(private val measurer: Measurer) :
    Function1<SemanticsPropertyReceiver, Unit> {
    fun applyMeasurerSemantics(semantics: SemanticsPropertyReceiver) {
        ConstraintLayoutSemantics.applyMeasurer(semantics, measurer)
    }

    override fun invoke(p1: SemanticsPropertyReceiver) {
        applyMeasurerSemantics(p1)
    }
}
