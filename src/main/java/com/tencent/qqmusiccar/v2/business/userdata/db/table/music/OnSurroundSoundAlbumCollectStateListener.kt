package com.tencent.qqmusiccar.v2.business.userdata.db.table.music

import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData

/**
 * 环绕声专辑收藏状态监听器
 */
interface OnSurroundSoundAlbumCollectStateListener {

    /**
     * 专辑被收藏
     */
    fun onAlbumCollected(albumData: QQMusicCarAlbumData)

    /**
     * 专辑被取消收藏
     */
    fun onAlbumUncollected(albumData: QQMusicCarAlbumData)
}
