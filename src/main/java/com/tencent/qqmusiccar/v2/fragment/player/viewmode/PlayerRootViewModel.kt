/*
 * Provides the player screen's root view model. It extends PlayerViewModel over a PlayerRepository
 * and forwards song, progress, status, favorite, VIP-tip and playback calls to an
 * IPlayerFragmentViewModel, such as the preview-mode one. Its own logic picks a magic-color view
 * model from the fragment's page and the PlayerStyle, and reads lyric colors from
 * LyricStyleManager's current style. Every member first tests one bit of SwordSwitches.switches1;
 * if the bit is set and SwordProxy.proxyOneArg reports isSupported, the proxy's result replaces
 * the body. The nested factory lets ViewModelProvider build it with both dependencies.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerDefineMagicColorUtils
import com.tencent.qqmusic.openapisdk.playerui.viewmode.IPlayerMagicColorViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.player.PlayerPage
import com.tencent.qqmusiccar.business.player.isDeskLyric
import com.tencent.qqmusiccar.business.player.isHome
import com.tencent.qqmusiccar.business.player.isType4000
import com.tencent.qqmusiccar.business.player.isStyleOneOrSeven
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase

/**
 * Interface delegation covers members not overridden here, and the overrides forward to the same
 * object after the switch check. Replacing playerFragmentViewModel therefore changes both paths
 * together.
 */
open class PlayerRootViewModel(
    private val rootPlayerRepository: PlayerRepository,
    private val playerFragmentViewModel: IPlayerFragmentViewModel
) : PlayerViewModel(rootPlayerRepository), IPlayerFragmentViewModel by playerFragmentViewModel {

    /**
     * Calls the base checkSupport directly, so the override below is not run at construction, nor
     * its proxy check or its "bind" log. Only the "create" log is written here.
     */
    init {
        super.checkSupport()
        MLog.i("PlayerViewModel", "PlayerRootViewModel create")
    }

    /**
     * On later calls the base check runs and then "bind" is logged. If the proxy handles the call,
     * neither happens.
     */
    override fun checkSupport() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[905].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 7247).isSupported) {
            return
        }
        super.checkSupport()
        MLog.i("PlayerViewModel", "PlayerRootViewModel bind")
    }

    override fun getFavorState(): LiveData<FavorState> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[904].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7235)
            if (result.isSupported) {
                return result.result as LiveData<FavorState>
            }
        }
        return playerFragmentViewModel.getFavorState()
    }

    override fun playFrom(from: String) {
        val switches1 = SwordSwitches.switches1
        // Forwards the caller's tag unchanged. With PlayerPreViewModeFragmentViewModel as
        // delegate, the call ends with no playback effect.
        if (switches1 != null && (switches1[905].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(from, this, 7244).isSupported) {
            return
        }
        playerFragmentViewModel.playFrom(from)
    }

    override fun getVipTipsShown(): MutableLiveData<Boolean> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[904].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7237)
            if (result.isSupported) {
                return result.result as MutableLiveData<Boolean>
            }
        }
        return playerFragmentViewModel.getVipTipsShown()
    }

    override fun onCleared() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[906].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 7251).isSupported) {
            return
        }
        // Base cleanup runs first and reset2 after it. A handled proxy call skips both steps.
        super.onCleared()
        reset2()
    }

    override val playerPage: PlayerPage get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[905].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7241)
            if (result.isSupported) {
                return result.result as PlayerPage
            }
        }
        // The page is owned by the fragment view model. createMagicColorViewModel reads it through
        // the same getPlayerPage getter rather than this property.
        return playerFragmentViewModel.getPlayerPage()
    }

    override fun getStatusCode(): LiveData<Int> {
        val switches1 = SwordSwitches.switches1
        // Bit 0 of the byte is tested, since there is no shift before the mask.
        if (switches1 != null && (switches1[904].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7233)
            if (result.isSupported) {
                return result.result as LiveData<Int>
            }
        }
        return playerFragmentViewModel.getStatusCode()
    }

    override fun getVipTipDetail(): LiveData<VipTipsUseCase.VipTipDetail> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[904].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7238)
            if (result.isSupported) {
                return result.result as LiveData<VipTipsUseCase.VipTipDetail>
            }
        }
        return playerFragmentViewModel.getVipTipDetail()
    }

    // Intentionally does nothing for the root view model.
    override fun rebind() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[905].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 7246).isSupported) {
            return
        }
    }

    override fun createMagicColorViewModel(style: PlayerStyle): IPlayerMagicColorViewModel {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[905].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(style, this, 7248)
            if (result.isSupported) {
                return result.result as IPlayerMagicColorViewModel
            }
        }
        // Page takes priority over style. A home page yields PlayerHomeMagicColorViewModel and a
        // desk-lyric page yields PlayerDeskMagicColorViewModel, whatever the style, and both get
        // rootPlayerRepository. Every style-based branch below passes playerRepository instead.
        return if (playerFragmentViewModel.getPlayerPage().isHome()) PlayerHomeMagicColorViewModel(this, rootPlayerRepository) else if (playerFragmentViewModel.getPlayerPage().isDeskLyric()) PlayerDeskMagicColorViewModel(this, rootPlayerRepository) else when {
            // isType4000 is checked before style.type. Any style it accepts gets the DIY model
            // even if its type would match a case below.
            style.isType4000() -> PlayerDiyStyleMagicColorViewModel(this, playerRepository)
            else -> when (style.type) {
                // Type 1 splits on isStyleOneOrSeven: true gives the 2D album model and false
                // gives the plain album model.
                1 -> if (style.isStyleOneOrSeven()) Player2DStyleAlbumMagicColorViewModel(
                    this,
                    playerRepository
                ) else PlayerAlbumMagicColorViewModel(this, playerRepository)

                // For types 3, 3000 and 4000, only style.style 3 picks the colorful model. For
                // example, type 3000 with style 5 falls to PlayerAlbumMagicColorViewModel, as does
                // any type not listed.
                3, 3000, 4000 -> when (style.style) {
                    3 -> PlayerColorfulAlbumMagicColorViewModel(this, playerRepository)
                    else -> PlayerAlbumMagicColorViewModel(this, playerRepository)
                }

                else -> PlayerAlbumMagicColorViewModel(this, playerRepository)
            }
        }
    }

    /**
     * Reads the highlight color from the style LyricStyleManager reports as current. If
     * styleConfig, lyric, color or textHighLightColor is null, the null-safe chain passes null to
     * parseColorOrDefault together with the caller's default.
     */
    fun getLyricHighLightColor(default: Int): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[906].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(default, this, 7250)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return PlayerDefineMagicColorUtils.parseColorOrDefault(
            LyricStyleManager.getCurrentPlayerStyle().styleConfig?.lyric?.color?.textHighLightColor,
            default
        )
    }

    /**
     * Same lookup as getLyricHighLightColor, but for textColor, with the caller's default passed
     * the same way.
     */
    fun getLyricTextColor(default: Int): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[906].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(default, this, 7249)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return PlayerDefineMagicColorUtils.parseColorOrDefault(
            LyricStyleManager.getCurrentPlayerStyle().styleConfig?.lyric?.color?.textColor,
            default
        )
    }

    /**
     * The delegate decides which LiveData backs this. The preview delegate returns its isLoading
     * field.
     */
    override fun isFavorite(): MutableLiveData<Boolean> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[904].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7236)
            if (result.isSupported) {
                return result.result as MutableLiveData<Boolean>
            }
        }
        return playerFragmentViewModel.isFavorite()
    }

    override fun getSongList(): LiveData<List<SongInfo>> {
        val switches1 = SwordSwitches.switches1
        // Shift 2 then mask 1 tests bit 2; for example, a byte of 0x04 sends the call to the
        // proxy.
        if (switches1 != null && (switches1[903].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7227)
            if (result.isSupported) {
                return result.result as LiveData<List<SongInfo>>
            }
        }
        return playerFragmentViewModel.getSongList()
    }

    override fun getCurrentSong3(): SongInfo? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[904].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7240)
            if (result.isSupported) {
                return result.result as SongInfo?
            }
        }
        return playerFragmentViewModel.getCurrentSong3()
    }

    override fun getProgress(): LiveData<Pair<Long, Float>> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[903].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7229)
            if (result.isSupported) {
                return result.result as LiveData<Pair<Long, Float>>
            }
        }
        return playerFragmentViewModel.getProgress()
    }

    override fun pauseFrom(from: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[905].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(from, this, 7242).isSupported) {
            return
        }
        // Reached only when the proxy did not handle the call.
        playerFragmentViewModel.pauseFrom(from)
    }

    override fun stopFrom(from: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[905].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(from, this, 7243).isSupported) {
            return
        }
        // Reached only when the proxy did not handle the call; stop handling is left to the
        // delegate.
        playerFragmentViewModel.stopFrom(from)
    }

    override fun getSongInfo(): LiveData<SongInfo> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[903].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7231)
            if (result.isSupported) {
                return result.result as LiveData<SongInfo>
            }
        }
        return playerFragmentViewModel.getSongInfo()
    }

    /**
     * Holds both dependencies so ViewModelProvider can construct a PlayerRootViewModel, whose
     * constructor needs arguments. The fields are var but are not reassigned in this class.
     */
    class PlayerRootViewModelFactory(
        private var repository: PlayerRepository,
        private var fragmentViewModel: IPlayerFragmentViewModel
    ) : ViewModelProvider.Factory {
        /**
         * Outside the proxy path, modelClass is ignored: a PlayerRootViewModel is built and cast
         * to T with an unchecked generic cast. A request for an unrelated class therefore fails
         * with ClassCastException only where the caller uses the result.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[916].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(modelClass, this, 7333)
                if (result.isSupported) {
                    return result.result as T
                }
            }
            return PlayerRootViewModel(repository, fragmentViewModel) as T
        }
    }
}
