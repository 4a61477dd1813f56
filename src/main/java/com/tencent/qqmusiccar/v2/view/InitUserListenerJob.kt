/*
 * Watches the VIP-info flow of the UserViewModel and, on each emission while a user is logged in,
 * schedules a play bar sound-effect icon refresh 300 ms later.
 */
package com.tencent.qqmusiccar.v2.view

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

private class InitUserListenerJob(
    private val scope: LifecycleCoroutineScope?,
    private val playBar: PlayBar
) {
    suspend fun run() {
        MLog.d("PlayBar", "listener userInfo")
        // The application is the ViewModelStoreOwner, so the view model is shared app-wide, not
        // tied to the play bar.
        ViewModelProvider(
            MusicApplication.getInstance(),
            UserViewModel.provideFactory()
        )[UserViewModel::class.java].getVipInfoSharedFlow().collectLatest { value ->
            if (!UserHelper.isLogin()) return@collectLatest
            // The refresh runs in scope, so a newer emission cancelling this block does not cancel
            // it; a null scope skips it.
            scope?.launch {
                delay(300)
                playBar.refreshSoundEffectIcon()
            }
        }
    }
}
