/*
 * Declares a singleton object that has no members or behavior.
 */
package com.tencent.qqmusic.xquic.utils

object UrlTagCreator
