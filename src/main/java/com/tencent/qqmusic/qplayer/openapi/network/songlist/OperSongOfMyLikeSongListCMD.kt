/*
 * Integer cmd codes for OperSongOfMyLikeSongListApiReq, 1 to add and 2 to delete, checked by lint
 * through IntDef.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import androidx.annotation.IntDef

@IntDef(
    OperSongOfMyLikeSongListCMD.ADD, OperSongOfMyLikeSongListCMD.DEL
)
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class OperSongOfMyLikeSongListCMD {
    companion object {
        const val ADD = 1
        const val DEL = 2
    }
}
