package model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.blackkey.backend.frameworks.login.persistence.User
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment
import services.ServiceLocator

/**
 * The mine page's state: who is signed in and the song lists the user made, as the folder
 * manager keeps them.
 */
class FolderListState : ViewModel() {

    private val userManager: UserManager
        get() = ServiceLocator.getInstance().get(UserManager::class.java)

    private val folderList = mutableStateOf<List<FolderInfo>>(MyFolderManager.getInstance().selfFolders)

    /** The song lists the user made, in the folder manager's order when last refreshed. */
    val folders: List<FolderInfo>
        get() = folderList.value

    /** Reads the folder manager's lists again, so the page shows changes made elsewhere. */
    fun refresh() {
        folderList.value = MyFolderManager.getInstance().selfFolders
    }

    fun isLoggedIn(): Boolean = userManager.isLogin()

    fun currentUser(): User? = userManager.user()

    /** Opens the settings page, as the car's mine page does. */
    fun openSettings() {
        NavControllerProxy.navigate(SettingsV3Fragment::class.java)
    }
}
