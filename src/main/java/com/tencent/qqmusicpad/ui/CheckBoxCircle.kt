/*
 * Draws a 20 dp round check box on a Canvas whose toggleable modifier makes the whole square one
 * tap target, announced as a check box. The caller keeps the state: a tap passes the opposite of
 * checked to onCheckedChange, and the box changes only when it is drawn again with the new value.
 * strokeWidth sets both the ring and the tick.
 */
package com.tencent.qqmusicpad.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import checkbox.CheckBoxCircleColors
import checkbox.CheckBoxCircleDefaults

/**
 * A round check box: a ring when unchecked, a filled circle with a tick when checked; a tap
 * reports the opposite state to onCheckedChange.
 */
@Composable
fun CheckBoxCircle(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    colors: CheckBoxCircleColors = CheckBoxCircleDefaults.colors(),
    strokeWidth: Dp = 2.dp
) {
    Canvas(
        modifier = modifier
            .size(20.dp)
            .toggleable(value = checked, role = Role.Checkbox, onValueChange = onCheckedChange)
    ) {
        val stroke = strokeWidth.toPx()
        // Half the shorter side, so at 20 dp the radius is 10 dp.
        val radius = size.minDimension / 2
        if (checked) {
            drawCircle(color = colors.checkedColor, radius = radius)
            // The points are fractions of the box, so the tick scales with it: at 20 dp it runs
            // from (5.4, 10.4) down to (8.8, 13.6) and up to (14.8, 7.2) dp.
            val tick = Path().apply {
                moveTo(size.width * 0.27f, size.height * 0.52f)
                lineTo(size.width * 0.44f, size.height * 0.68f)
                lineTo(size.width * 0.74f, size.height * 0.36f)
            }
            drawPath(tick, color = colors.checkmarkColor, style = Stroke(width = stroke, cap = StrokeCap.Round))
        } else {
            // The radius is pulled in by half the stroke because a stroke is centred on its path;
            // with 2 dp the outer edge lands at 10 dp, the box's edge, instead of spilling 1 dp
            // past it.
            drawCircle(
                color = colors.uncheckedColor,
                radius = radius - stroke / 2,
                center = Offset(size.width / 2, size.height / 2),
                style = Stroke(width = stroke)
            )
        }
    }
}
