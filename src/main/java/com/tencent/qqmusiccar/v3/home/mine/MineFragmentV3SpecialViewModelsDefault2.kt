/*
 * Adapts a ViewModelStoreOwner provider into a function type and calls the provider again on every
 * invocation.
 */
package com.tencent.qqmusiccar.v3.home.mine

import androidx.lifecycle.ViewModelStoreOwner

class MineFragmentV3SpecialViewModelsDefault2(
    private val storeOwnerProvider: () -> androidx.lifecycle.ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = storeOwnerProvider()
}
