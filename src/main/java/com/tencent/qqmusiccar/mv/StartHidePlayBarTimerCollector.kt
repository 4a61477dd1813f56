/*
 * Delegates straight to the fragment's startHideTimer and adds no logic of its own.
 */
package com.tencent.qqmusiccar.mv

internal suspend fun MVPlayerFragment.startHidePlayBarTimer() {
    startHideTimer()
}
