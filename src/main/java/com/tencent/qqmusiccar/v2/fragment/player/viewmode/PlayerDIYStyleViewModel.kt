/*
 * Implements the DIY style interface with a private PlayerStyle LiveData that starts with no
 * value.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle

class PlayerDIYStyleViewModel : IPlayerDIYStyleViewModel {
    private val styleLiveData = MutableLiveData<PlayerStyle>()
}
