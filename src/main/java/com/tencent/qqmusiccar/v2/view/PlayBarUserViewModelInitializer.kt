/*
 * A factory that returns the UserViewModel from a ViewModelProvider built on the application, so
 * repeated calls get the instance held in the application's store.
 */
package com.tencent.qqmusiccar.v2.view

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel

internal object PlayBarUserViewModelInitializer :
    () -> UserViewModel {
    override fun invoke(): UserViewModel {
        val appContext = MusicApplication.getInstance()
        return ViewModelProvider(appContext).get(UserViewModel::class.java)
    }
}
