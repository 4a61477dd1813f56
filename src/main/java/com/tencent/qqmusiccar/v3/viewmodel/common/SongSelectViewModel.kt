/*
 * Tracks a set of selected songs keyed by songKey(), so the same song is never counted twice, and
 * publishes the selection size through count. Each mutator changes selectedSongs and then writes
 * its new size into mutableCount, which count exposes as a StateFlow started eagerly in
 * viewModelScope. When a method's switch bit is set and the proxy reports support, SwordProxy
 * handles the call instead; mutators then return early without touching the map or count.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class SongSelectViewModel : ViewModel() {
    /**
     * LinkedHashMap keeps first-selection order for getSelectedSongs; putting an existing key
     * again replaces the song but keeps its position.
     */
    private val selectedSongs = LinkedHashMap<Long, SongInfo>()
    private val mutableCount = MutableStateFlow(0)
    /**
     * Read-only view for observers, fed from mutableCount while viewModelScope is active.
     */
    val count: StateFlow<Int> = mutableCount.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = mutableCount.value
    )
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[492].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 26342)
                if (result.isSupported) {
                    return result.result as StateFlow<Int>
                }
            }
            return field
        }

    fun isSelected(songInfo: SongInfo): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[492].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(songInfo, this, 26344)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return selectedSongs.containsKey(songInfo.songKey())
    }

    fun setSelected(songInfo: SongInfo, selected: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[492].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any>(songInfo, selected),
                this,
                26343
            ).isSupported) {
            return
        } else if (selected) {
            // Selecting an already selected song overwrites it, so two calls for one song leave
            // count at 1.
            selectedSongs[songInfo.songKey()] = songInfo
        } else {
            selectedSongs.remove(songInfo.songKey())
        }
        // Sets the absolute size rather than incrementing, so removing an unselected song leaves
        // count unchanged.
        mutableCount.update { selectedSongs.size }
    }

    fun getSelectedSongs(): List<SongInfo> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[493].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 26347)
            if (result.isSupported) {
                return result.result as List<SongInfo>
            }
        }
        return selectedSongs.values.toList()
    }

    fun reset() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[493].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 26346).isSupported) {
            return
        }
        selectedSongs.clear()
        mutableCount.update { selectedSongs.size }
    }

    fun addSongs(songInfoList: List<SongInfo>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[493].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(songInfoList, this, 26345).isSupported) {
            return
        }
        // Duplicates within the list collapse by key, so adding three songs where two share a key
        // grows count by at most 2.
        songInfoList.forEach {
            selectedSongs[it.songKey()] = it
        }
        mutableCount.update { selectedSongs.size }
    }
}
