package model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.blackkey.backend.frameworks.login.persistence.User
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongList
import com.tencent.qqmusic.usecase.mymusic.GetMyFavorSongList
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlaySongList
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment
import services.ServiceLocator
import usecase.UseCaseParam

/**
 * The mine page's state: who is signed in, the songs played lately, the song lists the user made
 * and collected, as the folder manager keeps them, and the recent song whose menu is open.
 */
class FolderListState : ViewModel() {

    private val userManager: UserManager
        get() = ServiceLocator.getInstance().get(UserManager::class.java)

    private val folderList = mutableStateOf<List<FolderInfo>>(MyFolderManager.getInstance().selfFolders)

    /** The song lists the user made, in the folder manager's order when last refreshed. */
    val folders: List<FolderInfo>
        get() = folderList.value

    private val favoriteList = mutableStateOf<List<FolderInfo>>(emptyList())

    private val songList = mutableStateOf<List<SongInfo>>(emptyList())

    private val selectedSong = mutableStateOf(-1)

    private val favorCount = mutableStateOf(0)

    private val localCount = mutableStateOf(0)

    /** The songs played lately, newest first. */
    val songs: List<SongInfo>
        get() = songList.value

    /** The song lists the user collected. */
    fun favoriteFolders(): List<FolderInfo> = favoriteList.value

    /** How many songs the "I like" list held when last refreshed. */
    fun favorSongCount(): Int = favorCount.value

    /** How many songs the device held when last refreshed. */
    fun localSongCount(): Int = localCount.value

    /** Marks the recent song at [index] as the one whose menu is open. */
    fun selectSongIndex(index: Int) {
        selectedSong.value = index
    }

    /**
     * Reads the folder manager's lists and the recently played songs again, so the page shows
     * changes made elsewhere.
     */
    fun refresh() {
        folderList.value = MyFolderManager.getInstance().selfFolders
        favoriteList.value = MyFolderManager.getInstance().favFolders.orEmpty()
        hn.ServiceLocator.getRecentPlaySongList().apply {
            callback = object : GetRecentPlaySongList.RecentPlaySongsCallback {
                override fun onSongsLoaded(data: List<SongInfo>) {
                    songList.value = data
                }
            }
            run(object : UseCaseParam {})
        }
        hn.ServiceLocator.getFavorSongList().apply {
            callback = object : GetMyFavorSongList.FavorSongListListener {
                override fun onSongsLoaded(data: List<SongInfo>) {
                    favorCount.value = data.size
                }
            }
            run(object : UseCaseParam {})
        }
        hn.ServiceLocator.getLocalSongList().apply {
            callback = object : GetLocalSongList.Callback {
                override fun onSongsLoaded(songs: List<SongInfo>) {
                    localCount.value = songs.size
                }
            }
            run(object : UseCaseParam {})
        }
    }

    fun isLoggedIn(): Boolean = userManager.isLogin()

    fun currentUser(): User? = userManager.user()

    /** Opens the settings page, as the car's mine page does. */
    fun openSettings() {
        NavControllerProxy.navigate(SettingsV3Fragment::class.java)
    }
}
