/*
 * Suspending helpers that emit true or false into VoyageImpl's shared enabled-state flow.
 */
package com.tencent.qqmusic.openapisdk.voyage

internal suspend fun emitVoyageEnabled() {
    VoyageImpl.mutableEnabledState.emit(true)
}

internal suspend fun emitVoyageDisabled() {
    VoyageImpl.mutableEnabledState.emit(false)
}
