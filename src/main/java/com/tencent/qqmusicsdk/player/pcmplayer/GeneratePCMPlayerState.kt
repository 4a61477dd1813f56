/*
 * Source-only annotation for tagging values as player playback states.
 */
package com.tencent.qqmusicsdk.player.pcmplayer

@Retention(AnnotationRetention.SOURCE)
annotation class GeneratePCMPlayerState {
    companion object
}
