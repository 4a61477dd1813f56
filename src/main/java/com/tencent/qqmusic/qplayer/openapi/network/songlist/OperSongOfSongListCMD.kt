/*
 * Command codes for the request's cmd field: ADD is 1 and DEL is 2; the type annotation does not
 * check the value.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class OperSongOfSongListCMD {
    companion object {
        const val ADD = 1
        const val DEL = 2
    }
}
