package usecase

import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepo
import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepoImpl
import com.tencent.qqmusicpad.usecase.playlist.FavorSong

/**
 * Hands out the pad's song use cases, each a new one over the shared play-list repository, so a
 * caller's callback stays its own.
 */
object ServiceLocator {

    private val playlistRepo: PlaylistRepo by lazy { PlaylistRepoImpl() }

    fun getFavorSong(): FavorSong = FavorSong(playlistRepo)
}
