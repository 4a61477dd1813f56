/*
 * Integer cmd codes for OperSongListSquareApiReq: 1 collects, 2 un-collects and 3 gets the
 * collected lists.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import androidx.annotation.IntDef

/**
 * IntDef lets lint reject other integers where this annotation marks an Int type.
 */
@IntDef(
    OperSongListSquareCMD.OperSongListCMD_COLLECT, OperSongListSquareCMD.OperSongListCMD_UN_COLLECT, OperSongListSquareCMD.OperSongListCMD_GET_COLLECT
)
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class OperSongListSquareCMD {
    companion object{
        const val OperSongListCMD_COLLECT = 1
        const val OperSongListCMD_UN_COLLECT = 2
        const val OperSongListCMD_GET_COLLECT = 3
    }
}
