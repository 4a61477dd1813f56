package hn

import cgi.CgiFetcher
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusicpad.data.repo.playlist.RecommendPlaylistPagingSource
import com.tencent.qqmusicpad.data.repo.home.RecommendRepo
import com.tencent.qqmusicpad.data.repo.playlist.RecommendPlaylistRepo
import com.tencent.qqmusicpad.data.repo.video.VideoRepo
import com.tencent.qqmusicpad.usecase.playlist.GetMoreRecommendPlaylist
import com.tencent.qqmusicpad.usecase.playlist.GetRecommendPlaylist
import com.tencent.qqmusicpad.usecase.recommend.GetMoreRecommend
import com.tencent.qqmusicpad.usecase.recommend.GetRecommend
import com.tencent.qqmusicpad.usecase.video.GetMoreVideo
import com.tencent.qqmusicpad.usecase.video.GetVideo

/**
 * Hands out the pad's use cases, each a new one over the shared repositories, so a caller's
 * callback stays its own.
 */
object ServiceLocator {

    private val recommendPlaylistRepo by lazy { RecommendPlaylistRepo(CgiFetcher(), Logger()) }

    fun getRecommendPlaylist(): GetRecommendPlaylist = GetRecommendPlaylist(recommendPlaylistRepo)

    fun getMoreRecommendPlaylist(): GetMoreRecommendPlaylist = GetMoreRecommendPlaylist(recommendPlaylistRepo)

    /** A new paging source of the recommended play lists, in rows of cards, for each pager load. */
    fun playlistPagingSource(): RecommendPlaylistPagingSource = RecommendPlaylistPagingSource()
    private val recommendRepo by lazy { RecommendRepo(CgiFetcher()) }

    fun getRecommend(): GetRecommend = GetRecommend(recommendRepo)

    fun getMoreRecommend(): GetMoreRecommend = GetMoreRecommend(recommendRepo)

    private val videoRepo by lazy { VideoRepo(CgiFetcher()) }

    val getVideo: GetVideo
        get() = GetVideo(videoRepo, Logger())

    val getMoreVideo: GetMoreVideo
        get() = GetMoreVideo(videoRepo, Logger())
}
