/*
 * Returns the LocalMusicViewModel kept in the application's ViewModelStore, so every caller gets
 * one shared instance; the factory is used only when none exists yet.
 */
package com.tencent.qqmusiccar.v3.fragment.local

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel

object LocalMusicViewModelProvider : () -> LocalMusicViewModel {
    override fun invoke(): LocalMusicViewModel {
        val application = MusicApplication.getInstance()
        return ViewModelProvider(
            application,
            LocalMusicViewModel.provideFactory(),
        ).get(LocalMusicViewModel::class.java)
    }
}
