/*
 * Restricts the string cmd of OperSongListApiReq to the values add, edit and del.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import androidx.annotation.StringDef

/**
 * StringDef lets Android lint flag any other string used where this annotation marks a String
 * type.
 */
@StringDef(
    OperSongListCMD.OperSongListCMD_ADD, OperSongListCMD.OperSongListCMD_EDIT, OperSongListCMD.OperSongListCMD_DEL
)
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class OperSongListCMD {
    companion object{
        const val OperSongListCMD_ADD = "add"
        const val OperSongListCMD_EDIT = "edit"
        const val OperSongListCMD_DEL = "del"
    }
}
