/*
 * Answers whether a song is in the user's favourites by asking the shared MyFavManager instance,
 * returning that Boolean through LiveDataUseCase.
 */
package com.tencent.qqmusiccar.v2.fragment.player.usecase

import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 函数描述：获取歌曲的喜爱状态
 */
class GetSongFavoriteStateUseCase : LiveDataUseCase<SongInfo, Boolean>() {
    override fun compute(songInfo: SongInfo): Boolean {
        return MyFavManager.getInstance().isSongFavorite(songInfo)
    }
}
