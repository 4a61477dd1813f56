/*
 * Declares an empty internal singleton object with no members.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy.id3

internal object FormatDetector
