/*
 * Returns the lazily resolved owner's ViewModelStore; reading the Lazy resolves the owner on first
 * access.
 */
package com.tencent.qqmusiccar.v3.home.mine

import androidx.lifecycle.ViewModelStore

class MineFragmentV3SpecialViewModelsDefault3(
    private val ownerLazy: Lazy<androidx.lifecycle.ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
