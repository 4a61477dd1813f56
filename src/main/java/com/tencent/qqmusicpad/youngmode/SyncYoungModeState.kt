/*
 * Ignores its string argument and asks YoungModeManager to resync state and monitoring.
 */
package com.tencent.qqmusicpad.youngmode

internal object SyncYoungModeState : (String) -> Unit {
    override fun invoke(clearAction: String) {
        YoungModeManager.syncStateAndMonitoring()
    }
}
