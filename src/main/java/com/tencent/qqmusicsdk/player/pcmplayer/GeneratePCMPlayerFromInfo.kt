/*
 * Source-only annotation for tagging values as player info kinds.
 */
package com.tencent.qqmusicsdk.player.pcmplayer

@Retention(AnnotationRetention.SOURCE)
annotation class GeneratePCMPlayerFromInfo {
    companion object
}
