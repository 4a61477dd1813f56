/*
 * Declares an empty singleton object that has no constants or other members.
 */
package com.tencent.qqmusic.qplayer.core.player.video

object VideoErrorSubCode
