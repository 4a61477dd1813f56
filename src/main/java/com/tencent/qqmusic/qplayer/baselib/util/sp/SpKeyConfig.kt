/*
 * Declares an empty singleton object in the shared-preferences util package.
 */
package com.tencent.qqmusic.qplayer.baselib.util.sp

object SpKeyConfig
