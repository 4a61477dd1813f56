/*
 * Tracks the style tags a user has toggled on, keyed by StyleData.id, and publishes how many are
 * chosen through count. Mutators update selectedStyles and then write its size into mutableCount,
 * which count shares as an eagerly started StateFlow in viewModelScope. When a method's switch bit
 * is set and SwordProxy reports support, the proxy handles the call, and mutators skip both the
 * map and count.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class StyleDataSelectViewModel : ViewModel() {
    /**
     * Keys are nullable, so all styles whose id is null share one slot. Writes made straight to
     * this module-visible map do not reach count until a method here next updates it.
     */
    internal val selectedStyles = LinkedHashMap<Long?, StyleData>()
    private val mutableCount = MutableStateFlow(0)
    val count: StateFlow<Int> = mutableCount.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = mutableCount.value
    )
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[493].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 26348)
                if (result.isSupported) {
                    return result.result as StateFlow<Int>
                }
            }
            return field
        }

    fun isSelected(styleData: StyleData): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[493].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(styleData, this, 26350)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return selectedStyles.containsKey(styleData.id)
    }

    fun toggleStyle(styleData: StyleData) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[493].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(
                styleData,
                this,
                26349
            ).isSupported) {
            return
        } else if (isSelected(styleData)) {
            selectedStyles.remove(styleData.id)
        } else {
            selectedStyles[styleData.id] = styleData
        }
        mutableCount.update { selectedStyles.size }
    }

    fun getSelectedStyles(): List<StyleData> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[494].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 26353)
            if (result.isSupported) {
                return result.result as List<StyleData>
            }
        }
        return selectedStyles.values.toList()
    }

    fun reset() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[493].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 26352).isSupported) {
            return
        }
        selectedStyles.clear()
        // Publishes 0 so observers of count see the cleared state.
        mutableCount.update { selectedStyles.size }
    }

    fun addStyles(styleDataList: List<StyleData>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[493].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(styleDataList, this, 26351).isSupported) {
            return
        }
        styleDataList.forEach {
            // Later entries with the same id replace earlier ones, so count grows only by the
            // number of new ids.
            selectedStyles[it.id] = it
        }
        mutableCount.update { selectedStyles.size }
    }
}
