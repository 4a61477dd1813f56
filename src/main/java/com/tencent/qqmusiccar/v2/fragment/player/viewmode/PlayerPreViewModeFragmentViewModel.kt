/*
 * Backs the player screen in preview mode. Reads such as song, song list, progress, status code
 * and VIP tips go to an IPlayerAPKInfoViewModel, which by default is a PlayerAPKInfoViewModel over
 * a PlayerPreViewModeRepository. Favorite state and the favorite flag come from this class's own
 * LiveData, and play, pause and stop do nothing. Every member first tests one bit of
 * SwordSwitches.switches1. When the array is non-null, the bit is set and SwordProxy.proxyOneArg
 * reports isSupported, the proxy's result is returned in place of the normal body.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerPreViewModeRepository
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.player.PlayerPage
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase

/**
 * Implements IPlayerAPKInfoViewModel by delegating to playerInfoViewMode, so any member not
 * overridden here goes straight to it. The explicit overrides below only add the switch check
 * before giving the same delegate's value.
 */
class PlayerPreViewModeFragmentViewModel(
    private val playerInfoViewMode: IPlayerAPKInfoViewModel = PlayerAPKInfoViewModel(
        playerRepository = PlayerPreViewModeRepository()
    )
) : MusicBaseViewModel(), IPlayerFragmentViewModel, IPlayerAPKInfoViewModel by playerInfoViewMode {

    /**
     * Held here rather than taken from playerInfoViewMode. getFavorState hands it out as read-only
     * LiveData, so observers cannot post to it through that getter.
     */
    private val favorState = MutableLiveData<FavorState>()
    /**
     * Returned by isFavorite, so favorite observers watch this object rather than anything from
     * playerInfoViewMode.
     */
    private val isLoading = MutableLiveData<Boolean>()

    override fun getFavorState(): LiveData<FavorState> {
        val switches1 = SwordSwitches.switches1
        // The bit test shifts and masks one byte. Here shr 4 and 1 isolates bit 4, so a byte of
        // 0x10 gives 1 and the proxy is consulted, while 0x0F gives 0 and it is skipped. A null
        // switches1 skips the proxy entirely.
        if (switches1 != null && (switches1[919].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7357)
            if (result.isSupported) {
                // The cast checks only LiveData, because the type argument is erased. A proxy
                // result holding other element types surfaces only where an observer reads a
                // value.
                return result.result as LiveData<FavorState>
            }
        }
        return this.favorState
    }

    // Playback actions are ignored in preview mode.
    override fun playFrom(from: String) {
        val switches1 = SwordSwitches.switches1
        // The && chain short-circuits, so proxyOneArg is called only when switches1 exists and bit
        // 1 of byte 920 is set. The method returns either way.
        if (switches1 != null && (switches1[920].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(from, this, 7362).isSupported) {
            return
        }
    }

    override fun getVipTipsShown(): MutableLiveData<Boolean> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[918].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7352)
            if (result.isSupported) {
                return result.result as MutableLiveData<Boolean>
            }
        }
        // Gives the same object the delegate would return. The override exists only to put the
        // switch check in front.
        return playerInfoViewMode.getVipTipsShown()
    }

    override val playerPage: PlayerPage get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[919].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7356)
            if (result.isSupported) {
                return result.result as PlayerPage
            }
        }
        // Fixed page for this view model. PlayerRootViewModel reads it through getPlayerPage to
        // choose its magic-color view model.
        return PlayerPage.PreViewMode
    }

    override fun getStatusCode(): LiveData<Int> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[918].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7350)
            if (result.isSupported) {
                return result.result as LiveData<Int>
            }
        }
        return playerInfoViewMode.getStatusCode()
    }

    override fun getVipTipDetail(): LiveData<VipTipsUseCase.VipTipDetail> {
        val switches1 = SwordSwitches.switches1
        // With no shift, and 1 tests bit 0 of the byte.
        if (switches1 != null && (switches1[919].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7353)
            if (result.isSupported) {
                return result.result as LiveData<VipTipsUseCase.VipTipDetail>
            }
        }
        return playerInfoViewMode.getVipTipDetail()
    }

    override fun isFavorite(): MutableLiveData<Boolean> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[919].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7358)
            if (result.isSupported) {
                return result.result as MutableLiveData<Boolean>
            }
        }
        return this.isLoading
    }

    override fun getSongList(): LiveData<List<SongInfo>> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[917].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7344)
            if (result.isSupported) {
                return result.result as LiveData<List<SongInfo>>
            }
        }
        return playerInfoViewMode.getSongList()
    }

    override fun getCurrentSong3(): SongInfo? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[919].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7355)
            if (result.isSupported) {
                return result.result as SongInfo?
            }
        }
        return playerInfoViewMode.getCurrentSong3()
    }

    override fun getProgress(): LiveData<Pair<Long, Float>> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[918].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7346)
            if (result.isSupported) {
                return result.result as LiveData<Pair<Long, Float>>
            }
        }
        return playerInfoViewMode.getProgress()
    }

    /**
     * As with playFrom, nothing happens after the proxy check, so pausing from this view model has
     * no effect here.
     */
    override fun pauseFrom(from: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[919].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(from, this, 7360).isSupported) {
            return
        }
    }

    /**
     * Stop is likewise a no-op outside the proxy path. The from tag reaches only the proxy.
     */
    override fun stopFrom(from: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[920].toInt() and 1) > 0 && SwordProxy.proxyOneArg(from, this, 7361).isSupported) {
            return
        }
    }

    override fun getSongInfo(): LiveData<SongInfo> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[918].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7348)
            if (result.isSupported) {
                return result.result as LiveData<SongInfo>
            }
        }
        // Current song comes from the repository-backed delegate built in the constructor default.
        return playerInfoViewMode.getSongInfo()
    }

    companion object
}
