/*
 * Singleton object QQMusicCarErrorCode; its body declares no constants or methods.
 */
package com.tencent.qqmusiccar.v2.net

object QQMusicCarErrorCode
