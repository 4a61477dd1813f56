/*
 * Watches the user id flow of the UserViewModel obtained with the application as owner.
 * collectLatest passes each new id to a fresh PersonRadioNewObserveUserChange11 and cancels
 * handling still running for the previous id.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import kotlinx.coroutines.flow.collectLatest

/**
 * @Desc 观察用户变化
 */
suspend fun observeUserChange() {
    ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory())
        .get(UserViewModel::class.java)
        .userIdStateFlow
        .collectLatest { userId -> PersonRadioNewObserveUserChange11().onUserChange(userId) }
}
