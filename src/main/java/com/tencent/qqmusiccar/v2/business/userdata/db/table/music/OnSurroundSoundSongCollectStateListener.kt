package com.tencent.qqmusiccar.v2.business.userdata.db.table.music

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 环绕声歌曲收藏状态监听器
 */
interface OnSurroundSoundSongCollectStateListener {

    /**
     * 歌曲状态发生改变
     */
    fun onCollectStateChanged(state: Boolean, uin: Long, type: Int)

    /**
     * 歌曲被收藏
     */
    fun onSongCollected(uin: Long, songInfo: SongInfo?)
}
