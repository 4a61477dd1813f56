/*
 * Supplies a layout resource id, marked @LayoutRes, for a holder.
 */
package com.tencent.qqmusiccar.cleanadapter.extensions

import androidx.annotation.LayoutRes

interface IHolderLayoutIdProvider {
    @LayoutRes
    fun holderLayoutId(): Int
}
