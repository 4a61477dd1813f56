/*
 * Supplies the LocalMusicViewModel from the application-wide ViewModelStore when invoked, as a
 * stateless singleton function object usable wherever a deferred initializer is wanted.
 */
package com.tencent.qqmusiccar.v3.common.song

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel

internal object LocalMusicViewModelInitializer : () -> LocalMusicViewModel {
    override fun invoke(): LocalMusicViewModel {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[270].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 24562)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as LocalMusicViewModel
            }
        }
        // ViewModelProvider.get reuses the instance already held in the application's store and
        // calls the factory only on the first request, so callers share one view model until that
        // store is cleared.
        return ViewModelProvider(
            MusicApplication.getInstance(),
            LocalMusicViewModel.provideFactory()
        ).get(LocalMusicViewModel::class.java)
    }
}
