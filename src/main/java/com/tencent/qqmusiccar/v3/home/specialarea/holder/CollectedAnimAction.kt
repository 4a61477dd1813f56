/*
 * Forwards a single run call to the holder's collected animation.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.holder

internal class CollectedAnimAction(
    private val holder: SpecialAreaSongContentCardHolder
) {

    fun run() {
        holder.showCollectedAnim()
    }
}
