/*
 * String order codes for the square request, whose orderType defaults to the "2" (newest) value.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class GetSongListSquareOrderType {

    /**
     * The values match the detail order codes.
     */
    companion object {
        /**
         * 热门
         */
        const val GetSongListSquareOrderType_HOT = "5"

        /**
         * 最新
         */
        const val GetSongListSquareOrderType_NEW = "2"
    }
}
