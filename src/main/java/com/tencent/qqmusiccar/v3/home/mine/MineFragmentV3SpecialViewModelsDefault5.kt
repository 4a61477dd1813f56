/*
 * Chooses a ViewModelProvider.Factory. The lazily resolved owner's default factory is used when
 * the owner offers one; otherwise the fragment's own default factory is used.
 */
package com.tencent.qqmusiccar.v3.home.mine

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class MineFragmentV3SpecialViewModelsDefault5(
    private val fragment: androidx.fragment.app.Fragment,
    private val ownerLazy: Lazy<androidx.lifecycle.ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerLazy.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
