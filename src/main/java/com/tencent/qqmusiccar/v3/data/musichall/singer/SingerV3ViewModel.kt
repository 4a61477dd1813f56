/*
 * Backs a singer page: it holds one singer list, exposed as a StateFlow, and handles the page's
 * navigation and playback actions. The list is rebuilt in two places: when search results are set
 * and when the often-singer response arrives. Both rebuilds go through addHeadData, which puts the
 * often-singer block and the select header in front of the last results. Navigation goes through
 * NavControllerProxy with Bundle arguments. Playback builds PlayArgs around a fresh repository and
 * hands them to PlaySongEngine. loadSingerInfo first fetches a singer name, because
 * playSingerAllSong does nothing without one.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.album.impl.AlbumRepositoryImpl
import com.tencent.qqmusiccar.v2.data.singer.impl.SingerRepositoryImpl
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMusicTitleFragment
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.BaseSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.OftenSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.SelectSingerData
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SingerV3ViewModel: ViewModel() {
    private val tag = "SingerV3ViewModel"

    /**
     * Stays null until a successful often-singer response arrives, and is reset to null after a
     * failed one.
     */
    private var oftenSinger: OftenSingerData? = null

    private val mutableSingerList = MutableStateFlow<List<BaseSingerData>>(emptyList())

    val singerList: StateFlow<List<BaseSingerData>> = mutableSingerList

    /**
     * One shared instance is reused on every rebuild, so removing by type and adding it again
     * always leaves exactly one select header.
     */
    private val selectSingerData = SelectSingerData()

    /**
     * Taken from the application-level provider rather than from this ViewModel's owner, so it is
     * the same instance other callers of that provider get.
     */
    private val playerStateViewModel = ViewModelProvider(MusicApplication.getInstance()).get(
        PlayerStateViewModel::class.java
    )

    /**
     * Holds the last results passed to setSearchResultsData, without header items, so
     * requestOftenSinger can rebuild the list around them.
     */
    private var currentSingerList: List<BaseSingerData> = arrayListOf()

    // Puts the often-singer block (when it has singers) and the select header in front of the list.
    private fun addHeadData(list: List<BaseSingerData>): List<BaseSingerData> {
        val rankingList = list.toMutableList().apply {
            // Strips headers left by an earlier rebuild so they never stack up; for example,
            // [Often, Select, A, B] with no often singers becomes [Select, A, B].
            removeAll {
                when(it) {
                    is OftenSingerData -> true
                    is SelectSingerData -> true
                    else -> false
                }
            }
            val often = oftenSinger
            // isNullOrEmpty is also true for a null receiver, so a null block or a null or empty
            // singer list leaves only the select header.
            if(!often?.singers.isNullOrEmpty()) {
                // The check above passed only when often and its singers are non-null, so the !!
                // holds here.
                this.add(0, often!!)
                this.add(1, selectSingerData)
            } else {
                this.add(0, selectSingerData)
            }
        }
        return rankingList
    }

    fun isSingerFavorite(singerId: Int?): Boolean {
        // Asks the shared player state about type 10 (the same type playSingerAllSong plays with)
        // and this id; a null id is checked as 0.
        return playerStateViewModel.isPlayingList(10, singerId?.toLong() ?: 0)
    }

    fun isAlbumFavorite(singerId: Int?): Boolean {
        return playerStateViewModel.isPlayingList(11, singerId?.toLong() ?: 0)
    }

    fun jumpFavSingerFragment() {
        MLog.d(tag, "[jumpFavSingerFragment]")
        // The click statistic is sent on a background coroutine, and the login check and
        // navigation below do not wait for it.
        viewModelScope.launch(Dispatchers.Default) {
            ClickStatistics.obtainByType(1018813).submit()
        }
        if (UserHelper.isLoggedIn()) {
            val bundle = Bundle()
            bundle.putInt("index", 6)
            NavControllerProxy.navigateTo(MineFavMusicTitleFragment::class.java, bundle)
        } else {
            LoginDialog().showInActivity()
        }
    }
    
    fun jumpToSingerDetail(singerId: String?) {
        MLog.d(tag, "[jumpToSingerDetail] singer is $singerId")
        // A null id is logged and then ignored, with no navigation.
        if(singerId == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString("type", "singer")
        bundle.putString("id", singerId)
        NavControllerProxy.navigateTo(DetailCommonSongListFragment::class.java, bundle)
    }
    
    fun jumpToAlbumDetail(albumId: String?) {
        MLog.d(tag, "[jumpToAlbumDetail] id is $albumId")
        if(albumId == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString("type", "album")
        bundle.putString("id", albumId)
        NavControllerProxy.navigateTo(DetailCommonSongListFragment::class.java, bundle)
    }

    fun playAlbumAllSong(albumData: Album?) {
        MLog.d(tag, "[playAlbumAllSong] id is $albumData")
        if(albumData == null) {
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            // A missing singerId is reported as 0.
            ClickStatistics.obtainByType(1018811).addResIdLong(albumData.singerId?.toLong() ?: 0).addInt6(3).submit()
        }
        viewModelScope.launch(Dispatchers.Default) {
            val folderInfo = FolderInfo()
            val repository = AlbumRepositoryImpl()
            // An album id that is not numeric becomes 0, both in the folder info and in the
            // PlayArgs below.
            folderInfo.id = albumData.id.toLongOrNull() ?: 0
            repository.setFolderInfo(folderInfo)
            val args = PlayArgs(11, albumData.id.toLongOrNull() ?: 0, repository)
            args.chainConfig.setFromPage(4)
            args.chainConfig.setAutoPlay(true)
            args.chainConfig.setShowPlayer(true)
            PlaySongEngine.play(args)
        }
    }

    fun playSingerAllSong(singerId: Int?, singerName: String?) {
        MLog.d(tag, "[playSingerAllSong] singer is $singerName")
        // A null name stops playback; a null singerId is passed on as 0.
        if(singerName == null) {
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            val folderInfo = FolderInfo()
            val repository = SingerRepositoryImpl()
            // The singer name goes into the folder's playTime field, which the repository
            // receives.
            folderInfo.playTime = singerName
            repository.setFolderInfo(folderInfo)
            val args = PlayArgs(10, singerId?.toLong() ?: 0, repository)
            args.playSource = singerName
            args.chainConfig.setFromPage(5)
            args.chainConfig.setAutoPlay(true)
            args.chainConfig.setShowPlayer(true)
            PlaySongEngine.play(args)
        }
    }

    /** Loads the online singer's info (for the name) and then plays all of the singer's songs. */
    fun loadSingerInfo(singerId: Int?, singerMid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // If any link in this chain is null, singerName is null and playSingerAllSong only
            // logs and returns.
            val wrapper = SingerRepositoryImpl().fetchSingerDetail(singerMid, 0)
            val singerName = wrapper?.singerInfoGson?.singerInfo?.singerName
            MLog.d(tag, "[loadSingerInfo] $singerMid -> $singerName")
            // Called from the IO coroutine; playSingerAllSong launches its own Default coroutine
            // for playback.
            playSingerAllSong(singerId, singerName)
        }
    }

    fun requestOftenSinger() {
        MLog.d(tag, "[requestOftenSinger]")
        // The callback's work runs inside viewModelScope, so nothing is launched once the
        // ViewModel has been cleared.
        OpenApiSDK.getOpenApi().fetchOftenSingerWithAlbum { resp->
            viewModelScope.launch(Dispatchers.Default) {
                if (resp.isSuccess) {
                    oftenSinger = OftenSingerData().apply {
                        this.albums = resp.data?.recommendAlbum
                        // A null singer list becomes an empty list, and a missing mid or picture
                        // becomes an empty string.
                        this.singers = resp.data?.oftenSingerList?.map { singer ->
                            QQMusicCarSingerData(
                                singerID = singer.id,
                                singerMID = singer.mid ?: "",
                                singerName = singer.name,
                                singerPic = singer.singerPic ?: ""
                            )
                        } ?: emptyList()
                    }
                } else {
                    oftenSinger = null
                }
                MLog.d(tag, "[requestOftenSinger] oftenSingerListData is ${oftenSinger?.singers?.size}")
                // Rebuilds from the stored results, so a result list that is already shown keeps
                // its order under the new header.
                val rankingList = addHeadData(currentSingerList)
                mutableSingerList.emit(rankingList)
            }
        }
    }

    fun setSearchResultsData(searchResults: List<BaseSingerData>) {
        viewModelScope.launch(Dispatchers.Default) {
            launch {
                // The raw results are stored before emitting, so a later often-singer response
                // rebuilds from them.
                currentSingerList = searchResults
                mutableSingerList.emit(addHeadData(searchResults))
            }
        }
    }
    
}
