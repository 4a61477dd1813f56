/*
 * Supplies the LocalMusicViewModel from the application's ViewModel store, built through
 * provideFactory on the first request, so repeated calls return the same stored instance.
 */
package com.tencent.qqmusiccar.v3.home.mine

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel

object LocalMusicViewModelLazy : () -> LocalMusicViewModel {

    override fun invoke(): LocalMusicViewModel {
        return MusicApplication.getInstance().let {
            ViewModelProvider(it, LocalMusicViewModel.provideFactory()).get(LocalMusicViewModel::class.java)
        }
    }
}
