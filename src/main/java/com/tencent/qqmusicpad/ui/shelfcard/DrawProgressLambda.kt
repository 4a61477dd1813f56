/*
 * Draws a download's progress inside a ConstraintLayout scope: a full-width linear progress bar
 * and a size label anchored by its own reference. Each pass saves the scope's helpers hash, resets
 * the scope and creates two references, then lays out both children. It then compares the hash and
 * calls onDone when the hash differs. The bar's constrain block is remembered and keyed on the
 * second reference, so it is rebuilt only when that reference changes.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.ProgressIndicatorKt
import androidx.compose.material.TextKt
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef
import download.DownloadTask
import com.tencent.qqmusic.innovation.common.util.AnimUtil
import kotlin.Unit
import text.TextStyle
import graphics.Colors
import runtime.Composer
import theme.ProgressIndicatorDefaults
import unit.TextUnit
import ui.Modifier

class DrawProgressLambda(
    private val scope: ConstraintLayoutScope,
    private val index: Int,
    private val onDone: () -> Unit,
    private val download: DownloadTask,
) : Function2<Composer, Int, Unit> {
    fun drawProgressAndText(composer: Composer, changed: Int) {
        // The body is skipped when the composer is skipping and (changed and 11) xor 2 is 0. This
        // holds for changed = 2, since 2 xor 2 = 0, but not for changed = 3, since 3 xor 2 = 1.
        if (((changed and 11) xor 2) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val previousHelpersHash: Int = scope.getHelpersHashCode()
            // The reset comes before createRefs so that references and helpers from the last pass
            // are not carried into this one. The hash saved just above is what the final check
            // compares against.
            scope.reset()
            val layoutScope = scope
            // The flags come from index: shifted right by 3, masked with 0x70, with 8 set. For
            // example, index = 0 gives dirty = 8, and 8 and 0x5b = 8, so the inner body runs.
            val scopeChanged = index shr 3 and 0x70 or 8
            val dirty = if ((scopeChanged and 0xe) == 0) {
                scopeChanged or (if (composer.changed(layoutScope)) 4 else 2)
            } else {
                scopeChanged
            }
            if ((dirty and 0x5b) == 18 && composer.getSkipping()) {
                composer.skipToGroupEnd()
            } else {
                val refs: ConstraintLayoutScope.ConstrainedLayoutReferences =
                    layoutScope.createRefs()
                val constrainedRef: ConstrainedRef = refs.component1()
                val constrainedRef2: ConstrainedRef = refs.component2()
                // progress is reported in units of 1/10000
                val progress: Float = download.getProgress().toFloat() / 10000
                val modifierCompanion = Modifier.Companion
                // The bar's constrain block is built from the second reference and kept across
                // passes until composer.changed reports that reference as new.
                composer.startReplaceableGroup(-3686930)
                val refChanged = composer.changed(constrainedRef2)
                var constrainBlock = composer.rememberedValue()
                if (refChanged || constrainBlock == Composer.Companion.getEmpty()) {
                    constrainBlock = ConstrainFillShelfCard(constrainedRef2)
                    composer.updateRememberedValue(constrainBlock)
                }
                composer.endReplaceableGroup()
                // The bar is first constrained by the remembered block, then filled to the full
                // width of the space it is given.
                val progressBarModifier: Modifier = SizeKt.fillMaxWidth(
                    layoutScope.constrainAs(
                        modifierCompanion,
                        constrainedRef,
                        constrainBlock as Function1<ConstrainScope, Unit>
                    ), 0.0f, 1,
                    null
                )
                ProgressIndicatorKt.LinearProgressIndicator(
                    progress,
                    progressBarModifier,
                    ProgressIndicatorDefaults.INSTANCE
                        .getProgressColor(),
                    Colors.Companion
                        .getTrackColor(),
                    composer,
                    3456,
                    0
                )
                // The label joins the downloaded size and the total size with a slash, each passed
                // through AnimUtil.formatSize with the argument 2.
                val stringBuilder: StringBuilder = StringBuilder()
                stringBuilder.append(
                    AnimUtil
                        .formatSize(download.getDownloadedSize(), 2)
                )
                stringBuilder.append("/")
                stringBuilder.append(
                    AnimUtil
                        .formatSize(download.getTotalSize(), 2)
                )
                // The label is tied to the second reference through UseBelowAnchorConstrain and
                // drawn at 14 sp.
                TextKt.Text(
                    stringBuilder.toString(),
                    layoutScope.constrainAs(modifierCompanion, constrainedRef2, UseBelowAnchorConstrain),
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    TextStyle(
                        0L,
                        TextUnit.fromSp(14),
                        null, null, null, null, null, 0L,
                        null, null, null, 0L, null, null, null, null, 0L, null, 0x3fffd, null
                    ),
                    composer,
                    0,
                    0,
                    32764
                )
            }
            // onDone runs only when the helpers hash after layout differs from the one saved
            // before reset. An unchanged layout never calls it.
            if (scope.getHelpersHashCode() != previousHelpersHash) {
                onDone()
            }
        }
    }

    /**
     * Invoked as the layout's content; it forwards both arguments unchanged to
     * drawProgressAndText.
     */
    override fun invoke(p1: Composer, p2: Int) {
        drawProgressAndText(p1, p2)
    }
}
