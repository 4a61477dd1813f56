/*
 * Pairs each home card's integer type with the view holder class that displays its HomeBaseV3Data.
 */
package com.tencent.qqmusiccar.v3.home.basecomponet

import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder

interface BaseViewV3Type {
    /**
     * 用于区分不同的card type
     */
    fun getItemType(): Int

    fun getViewHolderClass(): Class<out HomeChildBaseV3ViewHolder<HomeBaseV3Data>>
}
