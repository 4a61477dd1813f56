/*
 * Exposes the player style both as a current snapshot and as an observable stream.
 */
package com.tencent.qqmusic.openapisdk.playerui.repository

import androidx.lifecycle.LiveData
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle

interface IPlayerStyleRepository {
    fun getPlayerStyle(): PlayerStyle
    fun getPlayerStyleLiveData(): LiveData<PlayerStyle>
}
