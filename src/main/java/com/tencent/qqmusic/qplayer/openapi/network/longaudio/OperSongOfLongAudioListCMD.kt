/*
 * Type-use annotation kept at runtime, whose companion holds the constants ADD = 1 and DEL = 2.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.RUNTIME)
annotation class OperSongOfLongAudioListCMD {
    companion object {
        const val ADD = 1
        const val DEL = 2
    }
}
