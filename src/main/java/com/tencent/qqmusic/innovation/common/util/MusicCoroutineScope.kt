/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.tencent.qqmusic.innovation.common.util

object MusicCoroutineScope
