/*
 * Declares an empty song-information repository contract with an empty companion.
 */
package com.tencent.qqmusiccar.v2.data.song

/**
 * 歌曲信息数据仓库接口
 */
interface ISongRepository {
    companion object
}
