/*
 * Source-only annotation for tagging values as player message kinds.
 */
package com.tencent.qqmusicsdk.player.pcmplayer

@Retention(AnnotationRetention.SOURCE)
annotation class GeneratePCMPlayerMsg {
    companion object
}
