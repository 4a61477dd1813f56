/*
 * Source-only annotation marking Int parameters that carry player error codes.
 */
package com.tencent.qqmusicsdk.player.pcmplayer

@Retention(AnnotationRetention.SOURCE)
annotation class GeneratePCMPlayerErrorType {
    companion object
}
