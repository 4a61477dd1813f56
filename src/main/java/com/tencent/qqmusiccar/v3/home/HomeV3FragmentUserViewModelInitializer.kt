/*
 * Supplies the UserViewModel scoped to the application instance through its factory, so repeated
 * calls get the same shared view model.
 */
package com.tencent.qqmusiccar.v3.home

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel

private object HomeV3FragmentUserViewModelInitializer : () -> UserViewModel {
    override fun invoke(): UserViewModel {
        return ViewModelProvider(
            MusicApplication.getInstance(),
            UserViewModel.provideFactory()
        ).get(UserViewModel::class.java)
    }
}
