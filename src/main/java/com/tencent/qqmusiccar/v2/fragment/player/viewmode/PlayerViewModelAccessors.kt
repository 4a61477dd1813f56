/*
 * Every accessor forwards to the matching member of its receiver on each read and keeps no state,
 * so a property read gets whatever the getter returns at that moment.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.viewmode.IPlayerInfoViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusiccar.business.player.PlayerPage
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase

/**
 * Property-style and call-style access to the player page view model members, for callers
 * written against the other form.
 */
fun IPlayerFragmentViewModel.getPlayerPage(): PlayerPage = playerPage

val IPlayerVipTipsViewModel.vipTipDetail: LiveData<VipTipsUseCase.VipTipDetail>
    get() = getVipTipDetail()

/**
 * Typed as MutableLiveData, so callers reading this property can also set the shown flag.
 */
val IPlayerVipTipsViewModel.vipTipsShown: MutableLiveData<Boolean>
    get() = getVipTipsShown()

/**
 * Nullable: reads null whenever the getter does.
 */
val IPlayerAPKInfoViewModel.currentSong3: SongInfo?
    get() = getCurrentSong3()

val PlayerViewModel.playerStyle
    get() = getPlayerStyle()

val PlayerViewModel.styleLiveData
    get() = getStyleLiveData()

val PlayerViewModel.playStateLiveData
    get() = getPlayStateLiveData()

val PlayerViewModel.songInfoLiveData
    get() = getSongInfoLiveData()

val PlayerViewModel.playlistLiveData
    get() = getPlaylistLiveData()

val PlayerViewModel.currentSong
    get() = getCurrentSong()

/**
 * Extensions are resolved by the receiver's static type, so this one applies where the receiver is
 * typed as IPlayerInfoViewModel.
 */
val IPlayerInfoViewModel.playerStyle
    get() = getPlayerStyle()
