/*
 * Declares the equalizer operations: listing preset items, applying an edited preset, reading the
 * current or default preset, and applying or reading the frequency-band equalizer, where both
 * apply calls return an Int code.
 */
package com.tencent.qqmusic.openapisdk.core.player.soundeffects

import com.tencent.qqmusic.openapisdk.model.AdvancedEqualizer
import com.tencent.qqmusic.openapisdk.model.EqualizerItem

/**
 * getCurrentEqualizer takes a name that defaults to the CLOSE item's name.
 */
interface EqualizerApi {

    /**
     * 获取均衡器列表
     */
    fun getEqualizerItems(): List<EqualizerItem>


    /**
     * 应用均衡器修改后的 [item]
     */
    fun applyEqualizerItem(item: EqualizerItem): Int


    /**
     * 获取当前使用的均衡器
     */
    fun getCurrentEqualizer(name: String = EqualizerItem.CLOSE.name): EqualizerItem

    /**
     * 获取默认的均衡器
     */
    fun getDefaultEqualizer(): EqualizerItem


    /**
     * 应用频带均衡器
     */
    fun applyAdvancedEqualizer(equalizer: AdvancedEqualizer): Int


    /**
     * 获取当前生效的频带均衡器
     */
    fun getAdvancedEqualizer(): AdvancedEqualizer

}
