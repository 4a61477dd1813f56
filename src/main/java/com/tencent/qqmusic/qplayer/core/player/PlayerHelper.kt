/*
 * Singleton holding just a private log tag string, "PlayerHelper".
 */
package com.tencent.qqmusic.qplayer.core.player

object PlayerHelper {

    private val TAG = "PlayerHelper"
}
