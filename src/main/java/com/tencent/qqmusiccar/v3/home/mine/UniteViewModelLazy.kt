/*
 * Supplies the UniteViewModel from the application's ViewModel store through provideFactory, so
 * repeated calls return the same stored instance.
 */
package com.tencent.qqmusiccar.v3.home.mine

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.config.UniteViewModel

object UniteViewModelLazy : () -> UniteViewModel {

    override fun invoke(): UniteViewModel {
        return MusicApplication.getInstance().let {
            ViewModelProvider(it, UniteViewModel.provideFactory()).get(UniteViewModel::class.java)
        }
    }
}
