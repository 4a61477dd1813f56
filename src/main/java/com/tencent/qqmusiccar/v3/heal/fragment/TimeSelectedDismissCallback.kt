/*
 * When the time dialog is dismissed, it clears all pending handler messages and callbacks, forgets
 * the dialog and restarts auto-hide.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

internal class TimeSelectedDismissCallback(private val fragment: HealDetailFragment) : () -> Unit {

    override fun invoke() {
        fragment.mainHandler.removeCallbacksAndMessages(null)
        fragment.timeSelectedDialog = null
        fragment.scheduleAutoHide()
    }
}
