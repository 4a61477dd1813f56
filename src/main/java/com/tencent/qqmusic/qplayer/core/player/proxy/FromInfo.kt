/*
 * Declares an empty singleton object that carries no state or methods.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

object FromInfo
