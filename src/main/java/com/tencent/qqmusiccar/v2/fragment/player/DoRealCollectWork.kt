/*
 * Toggles a song's favorite state. It removes the song when it is already a favorite and
 * collecting is not forced; otherwise it adds the song and plays the fragment's collect animation.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccommon.statistics.FavStatics
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 实际收藏/取消收藏逻辑与动画。供 [PlayerFragment2.doRealCollect] 调用。
 * 已收藏且非强制收藏时取消收藏并返回其结果，否则收藏并播放动画。
 */
internal suspend fun doRealCollectWork(info: SongInfo, forceCollect: Boolean, fragment: PlayerFragment2): Any {
    val isFav = MyFavManager.getInstance().isSongFavorite(info)
    // The last flag is true whenever this call takes the add path: the song is not a favorite, or
    // collecting is forced.
    val favStatics = FavStatics(info.songId.toString(), 1, info, PlayFromHelper.getPlayFrom(), !isFav || forceCollect)
    favStatics.setSongType(info.songType.toString())
    return if (isFav && !forceCollect) {
        MyFavManager.getInstance().deleteFavSong(info)
    } else {
        MyFavManager.getInstance().addFavSong(info)
        fragment.showCollectAnim()
        // The add path returns Unit, while the delete path returns whatever deleteFavSong returns.
        Unit
    }
}
