/*
 * Declares an empty singleton object that has no members and no state.
 */
package com.tencent.qqmusic.t2c.utils

object T2CUtils
