/*
 * Supplies the UserViewModel from the application's ViewModel store through provideFactory, so
 * repeated calls return the same stored instance.
 */
package com.tencent.qqmusiccar.v3.home.mine

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel

object UserViewModelLazy : () -> UserViewModel {

    override fun invoke(): UserViewModel {
        return MusicApplication.getInstance().let {
            ViewModelProvider(it, UserViewModel.provideFactory()).get(UserViewModel::class.java)
        }
    }
}
