package com.tencent.qqmusicpad.ui.shelfcard

/**
 * A shared stateless callback for places that require an action but should do nothing.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
