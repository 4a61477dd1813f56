/*
 * Declares an empty singleton with no members, state or behavior.
 */
package com.tencent.qqmusic.qplayer.log.utils

object ClearLogUtils
