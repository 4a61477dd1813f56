/*
 * Declares an empty singleton object with no members.
 */
package com.tencent.qqmusiccar.mv.config

object ThumbPlayerConfig
