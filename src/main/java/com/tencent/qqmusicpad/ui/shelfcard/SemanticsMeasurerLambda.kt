/*
 * A semantics block that stores the given DesignInfoProvider under DesignInfoDataKey on the node.
 * Anything that reads that key from the semantics tree receives this measurer.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.DesignInfoDataKey
import kotlin.Unit

class SemanticsMeasurerLambda(private val measurer: DesignInfoProvider) :
    Function1<SemanticsPropertyReceiver, Unit> {
    fun applyMeasurerSemantics(semantics: SemanticsPropertyReceiver) {
        semantics[DesignInfoDataKey] = measurer
    }

    override fun invoke(p1: SemanticsPropertyReceiver) {
        applyMeasurerSemantics(p1)
    }
}
