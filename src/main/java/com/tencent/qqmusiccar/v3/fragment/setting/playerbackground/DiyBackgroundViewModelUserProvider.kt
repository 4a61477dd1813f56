/*
 * Gets UserViewModel from a ViewModelProvider tied to the application instance, so repeated calls
 * return the same application-scoped instance.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import androidx.lifecycle.ViewModelProvider

import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel

internal fun DiyBackgroundViewModel.createUserViewModel(): UserViewModel {
    return ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory(),
    )[UserViewModel::class.java]
}
