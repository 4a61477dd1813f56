/*
 * Uses the application instance as the ViewModel store owner, so all callers share one
 * PlaySongsViewModel for the life of the app.
 */
package com.tencent.qqmusiccar.v2.view

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel

internal fun createPlaySongViewModel(): PlaySongsViewModel {
    val owner = MusicApplication.getInstance()
    return ViewModelProvider(owner, PlaySongsViewModel.provideFactory())[PlaySongsViewModel::class.java]
}
