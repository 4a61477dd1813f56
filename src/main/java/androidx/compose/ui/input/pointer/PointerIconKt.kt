/*
 * Adds a hover-icon modifier. While a pointer is over the element, it asks the platform pointer
 * icon service to show the given icon. It puts back the default icon when the pointer leaves.
 */
package androidx.compose.ui.input.pointer

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalPointerIconService
import androidx.compose.ui.platform.debugInspectorInfo

fun Modifier.pointerHoverIcon(
    icon: PointerIcon,
    overrideDescendants: Boolean = false
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "pointerHoverIcon"
        properties["icon"] = icon
        properties["overrideDescendants"] = overrideDescendants
    }
) {
    // If the composition provides no icon service, a plain Modifier is returned, so the element
    // gets no hover handling.
    val pointerIconService = LocalPointerIconService.current ?: return@composed Modifier
    pointerInput(icon, overrideDescendants) {
        awaitPointerEventScope {
            // Main lets this element handle events after its children, so the icon it sets
            // replaces theirs. Initial runs before the children, so their icons win.
            val pass = if (overrideDescendants) {
                PointerEventPass.Main
            } else {
                PointerEventPass.Initial
            }
            // The loop runs until the pointerInput coroutine is cancelled, which happens when icon
            // or overrideDescendants changes.
            while (true) {
                val event = awaitPointerEvent(pass)
                if (event.type == PointerEventType.Enter) {
                    pointerIconService.setIcon(icon)
                } else if (event.type == PointerEventType.Exit) {
                    pointerIconService.setIcon(PointerIcon.Default)
                }
            }
        }
    }
}
