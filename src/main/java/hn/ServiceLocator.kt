package hn

import cgi.CgiFetcher
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusicpad.data.repo.playlist.RecommendPlaylistPagingSource
import com.tencent.qqmusicpad.data.repo.playlist.RecommendPlaylistRepo
import com.tencent.qqmusicpad.usecase.playlist.GetMoreRecommendPlaylist
import com.tencent.qqmusicpad.usecase.playlist.GetRecommendPlaylist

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
}
