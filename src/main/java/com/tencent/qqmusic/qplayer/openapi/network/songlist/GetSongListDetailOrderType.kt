/*
 * Groups the string order codes under an annotation: "5" means hot and "2" means recent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

/**
 * Kept at runtime and applicable to types.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class GetSongListDetailOrderType {

    companion object {
        /**
         * 热门
         */
        const val GetSongListDetailOrderType_HOT = "5"

        /**
         * 最近歌曲
         */
        const val GetSongListDetailOrderType_NEW = "2"
    }
}
