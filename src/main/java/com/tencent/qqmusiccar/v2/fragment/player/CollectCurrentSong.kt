/*
 * Suspending extension that passes the initialSetup flag unchanged to collectCurrentSong.
 */
package com.tencent.qqmusiccar.v2.fragment.player

internal suspend fun PlayerFragment2.collectCurrentSong(initialSetup: Boolean) {
    collectCurrentSong(initialSetup)
}
