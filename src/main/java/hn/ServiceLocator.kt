package hn

import cgi.CgiFetcher
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.qqmusic.usecase.login.wx.GetWxCode
import com.tencent.qqmusic.usecase.mymusic.DeleteDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.DeleteLocalSong
import com.tencent.qqmusic.usecase.mymusic.DeleteLocalSongList
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongList
import com.tencent.qqmusic.usecase.mymusic.GetMyCollectFolderList
import com.tencent.qqmusic.usecase.mymusic.GetMyFavorSongList
import com.tencent.qqmusic.usecase.mymusic.GetMyselfCreateSongList
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlaySongList
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusicpad.data.repo.album.AlbumRepo
import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepoImpl
import com.tencent.qqmusicpad.data.repo.songinfo.SongInfoRepo
import com.tencent.qqmusicpad.data.repo.playlist.RecommendPlaylistPagingSource
import com.tencent.qqmusicpad.data.repo.home.MusicHallRepo
import com.tencent.qqmusicpad.data.repo.home.RecommendPagingSource
import com.tencent.qqmusicpad.data.repo.home.RecommendRepo
import com.tencent.qqmusicpad.data.repo.playlist.RecommendPlaylistRepo
import com.tencent.qqmusicpad.data.repo.toplist.TopListRepo
import com.tencent.qqmusicpad.usecase.album.GetAlbum
import com.tencent.qqmusicpad.usecase.playlist.CancelPlayList
import com.tencent.qqmusicpad.usecase.playlist.DeletePlaylist
import com.tencent.qqmusicpad.usecase.playlist.DeleteSongs
import com.tencent.qqmusicpad.usecase.playlist.FavorPlayList
import com.tencent.qqmusicpad.usecase.playlist.GetPlaylistDetail
import com.tencent.qqmusicpad.usecase.toplist.GetTopList
import com.tencent.qqmusicpad.usecase.playlist.FavorSongs
import com.tencent.qqmusicpad.data.repo.video.VideoRepo
import com.tencent.qqmusicpad.data.repo.logout.LoginOutRepo
import com.tencent.qqmusicpad.usecase.logout.GiveUpCancellation
import com.tencent.qqmusicpad.usecase.logout.ResetAccount
import com.tencent.qqmusicpad.usecase.playlist.GetMoreRecommendPlaylist
import com.tencent.qqmusicpad.usecase.playlist.GetRecommendPlaylist
import com.tencent.qqmusicpad.usecase.musichall.GetMusicHall
import com.tencent.qqmusicpad.usecase.recommend.GetMoreRecommend
import com.tencent.qqmusicpad.usecase.songinfo.GetSongInfo
import com.tencent.qqmusicpad.usecase.recommend.GetRecommend
import com.tencent.qqmusicpad.usecase.video.GetMoreVideo
import com.tencent.qqmusicpad.usecase.video.GetVideo
import repository.MyMusicRepository
import repository.MyMusicRepositoryImpl
import repository.WxRepositoryImpl

/**
 * Hands out the pad's use cases, each a new one over the shared repositories, so a caller's
 * callback stays its own.
 */
object ServiceLocator {

    private val recommendPlaylistRepo by lazy { RecommendPlaylistRepo(CgiFetcher(), Logger()) }

    /** The user's song lists on the server: making, deleting and filling them, liking songs. */
    private val playlistRepo by lazy { PlaylistRepoImpl() }

    /** The user's own music: local, downloaded, liked and recent songs, made and collected lists. */
    private val myMusicRepo: MyMusicRepository by lazy { MyMusicRepositoryImpl() }

    fun getRecommendPlaylist(): GetRecommendPlaylist = GetRecommendPlaylist(recommendPlaylistRepo)

    fun getMoreRecommendPlaylist(): GetMoreRecommendPlaylist = GetMoreRecommendPlaylist(recommendPlaylistRepo)

    /** A new paging source of the recommended play lists, in rows of cards, for each pager load. */
    fun playlistPagingSource(): RecommendPlaylistPagingSource = RecommendPlaylistPagingSource()
    private val recommendRepo by lazy { RecommendRepo(CgiFetcher()) }

    fun getRecommend(): GetRecommend = GetRecommend(recommendRepo)

    fun getMoreRecommend(): GetMoreRecommend = GetMoreRecommend(recommendRepo)

    private val musicHallRepo by lazy { MusicHallRepo(CgiFetcher()) }

    /** A new paging source of the recommend page's shelves, for each pager load. */
    fun shelfPagingSource(): RecommendPagingSource = RecommendPagingSource()

    private val songInfoRepo by lazy { SongInfoRepo(CgiFetcher(), Logger()) }

    /** Songs' details by their ids and types, for playing a card's songs. */
    fun getSongInfo(): GetSongInfo = GetSongInfo(songInfoRepo)

    /** The music hall's shelves. */
    fun getMusicHall(): GetMusicHall = GetMusicHall(musicHallRepo)

    private val videoRepo by lazy { VideoRepo(CgiFetcher()) }

    val getVideo: GetVideo
        get() = GetVideo(videoRepo, Logger())

    val getMoreVideo: GetMoreVideo
        get() = GetMoreVideo(videoRepo, Logger())

    private val topListRepo by lazy { TopListRepo(CgiFetcher(), Logger()) }

    private val albumRepo by lazy { AlbumRepo(CgiFetcher(), Logger()) }

    /** A play list's detail with its songs. */
    fun playlistDetail(): GetPlaylistDetail = GetPlaylistDetail(playlistRepo)

    /** A top list with its songs. */
    fun topList(): GetTopList = GetTopList(topListRepo)

    /** An album with its songs. */
    fun album(): GetAlbum = GetAlbum(albumRepo)

    fun favorPlayList(): FavorPlayList = FavorPlayList(playlistRepo)

    fun cancelPlayList(): CancelPlayList = CancelPlayList(playlistRepo)

    fun deletePlaylist(): DeletePlaylist = DeletePlaylist(playlistRepo)

    /** Takes songs out of one of the user's play lists. */
    fun deleteSongs(): DeleteSongs = DeleteSongs(playlistRepo)

    /** Likes or unlikes songs in the user's list of liked songs. */
    fun getFavorSongs(): FavorSongs = FavorSongs(playlistRepo)

    private val songCache = SongCache()

    /** The songs the pages loaded last, shared by all of them. */
    fun getSongCache(): SongCache = songCache

    fun getLocalSongList(): GetLocalSongList = GetLocalSongList(myMusicRepo)

    fun getDownloadSongList(): GetDownloadSongList = GetDownloadSongList(myMusicRepo)

    fun getFavorSongList(): GetMyFavorSongList = GetMyFavorSongList(myMusicRepo)

    fun myselfCreateSongList(): GetMyselfCreateSongList = GetMyselfCreateSongList(myMusicRepo)

    fun myCollectFolderList(): GetMyCollectFolderList = GetMyCollectFolderList(myMusicRepo)

    fun getRecentPlaySongList(): GetRecentPlaySongList = GetRecentPlaySongList(myMusicRepo)

    fun deleteLocalSong(): DeleteLocalSong = DeleteLocalSong(myMusicRepo)

    fun deleteLocalSongList(): DeleteLocalSongList = DeleteLocalSongList(myMusicRepo)

    fun deleteDownloadSongList(): DeleteDownloadSongList = DeleteDownloadSongList(myMusicRepo)

    private val loginOutRepo by lazy { LoginOutRepo(CgiFetcher()) }

    /** Gives up the logged-in account's pending deletion. */
    fun giveUpCancellation(): GiveUpCancellation = GiveUpCancellation(loginOutRepo)

    /** Resets the logged-in deleted account to a new one. */
    fun resetAccount(): ResetAccount = ResetAccount(loginOutRepo)

    private val wxRepo by lazy { WxRepositoryImpl() }

    /** The WeChat QR-code login: the QR code to show, then the code to log in with. */
    fun getWxCode(): GetWxCode = GetWxCode(wxRepo, DiffDevOAuthFactory.getDiffDevOAuth())
}
