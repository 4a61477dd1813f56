/*
 * Backs the local-music asset tab with the LocalMusicViewModel and PlayerStateViewModel obtained
 * from the application's ViewModelProvider. updateData starts a collector that mirrors
 * localMusicViewModel.simpleState into songsFlow and then asks for a refresh; songs exposes that
 * flow read-only. playLocalSongs starts every local song from the first playable one, and
 * isPlaying asks the player about the same list arguments. Every member first tests its own bit of
 * SwordSwitches.switches3[819]. When that bit is set and SwordProxy reports isSupported, the
 * member returns the proxy's result instead of running its body.
 */
package com.tencent.qqmusiccar.v3.home.recommend.asset

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalSongSimpleState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LocalAssetMusicViewModel : BaseAssetViewModel {
    private var tag = "LocalMusicUseCase"
    /**
     * Starts empty; after each emission it holds exactly one element, the latest simple state.
     */
    private val songsFlow = MutableStateFlow<List<LocalSongSimpleState>>(emptyList())
    /**
     * Using the application as the ViewModelStoreOwner means every caller with that owner gets the
     * same instance, not one per tab.
     */
    private val playerStateViewModel = ViewModelProvider(MusicApplication.getInstance())
        .get(PlayerStateViewModel::class.java)

    private val localMusicViewModel = ViewModelProvider(MusicApplication.getInstance())
        .get(LocalMusicViewModel::class.java)

    /**
     * Kept so that a repeated updateData call can cancel the earlier collector before starting a
     * new one.
     */
    private var updateJob: Job? = null

    override fun updateData(lifecycleOwner: CoroutineScope) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[819].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(lifecycleOwner, this, 28956).isSupported
        ) {
            return
        }
        // Without this cancel, each call would add another collector emitting into songsFlow.
        updateJob?.cancel()
        updateJob = lifecycleOwner.launch(Dispatchers.IO) {
            // collectLatest drops work on a stale state when a newer one arrives, and runs on
            // Dispatchers.IO within the caller's scope.
            localMusicViewModel.simpleState.collectLatest {
                MLog.d(tag, "[updateData] $it")
                // The whole state object becomes a one-item list; it is not split into one entry
                // per song.
                val listOf = listOf(it)
                songsFlow.emit(listOf)
            }
        }
        // Called after the launch; the refreshed state reaches songsFlow through the collector
        // above.
        localMusicViewModel.refreshLocalSongSimplyState()
    }

    override fun getTabLabel(): Pair<String, Int>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[819].toInt() shr 7) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28960)
            if (result.isSupported) {
                return result.result as Pair<String, Int>?
            }
        }
        // The default label pairs a fixed string with the color resource R.color.b3.
        return Pair("零流量", R.color.b3)
    }

    override fun playLocalSongs(uiArgs: UIArgs, extraInfo: ExtraInfo) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[819].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(uiArgs, extraInfo), this, 28955).isSupported
        ) {
            return
        }
        val songsByType = LocalSongManager.getInstance().getLocalSongsByType(LocalItemType.TYPE_ALL)
        // If the list is empty or no song can play, indexOfFirst yields -1, and that value is
        // passed as the start index.
        val startIndex = songsByType.indexOfFirst { it.canPlay() }
        // A fresh ExtraInfo is built with tag ("LocalMusicUseCase") as its from-path.
        val info = ExtraInfo().setFromPath(tag)
        // The arguments 1 and 0 are the same pair that isPlaying passes to isPlayingList.
        localMusicViewModel.playSong(songsByType, 1, 0, startIndex, info)
    }

    override fun isPlaying(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[819].toInt() shr 6) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28959)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return playerStateViewModel.isPlayingList(1, 0)
    }
    /**
     * The getter narrows the interface's StateFlow<List<Any>> to LocalSongSimpleState, which is
     * allowed because both StateFlow and List are covariant.
     */
    override val songs: StateFlow<List<LocalSongSimpleState>>
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[819].toInt() shr 1) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28954)
                if (result.isSupported) {
                    return result.result as StateFlow<List<LocalSongSimpleState>>
                }
            }
            return songsFlow.asStateFlow()
        }
    override val title: String
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[819].toInt() shr 5) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28958)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // The fallback title is a fixed string literal.
            return "本地音乐"
        }

}
