/*
 * onTransition passes no arguments, so the transition state is read from getTransitionState.
 */
package com.tencent.qqmusic.openapisdk.core.player.transition

interface OnPlayerTransitionListener {
    fun onTransition()
}
