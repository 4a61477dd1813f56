/*
 * Declares an empty singleton object with no members.
 */
package com.tencent.qqmusiccar.v2.utils

object QQMusicCarBroadcast
