/*
 * Produces CreationExtras for a view model lookup. Extras from the explicit producer are used
 * first, then the owner's default extras, then the empty extras. The owner is not resolved when
 * the producer supplies extras.
 */
package com.tencent.qqmusiccar.v3.home.mine

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

class MineFragmentV3SpecialViewModelsDefault4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<androidx.lifecycle.ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val producer = extrasProducer
        if (producer != null) {
            val extras = producer.invoke()
            if (extras != null) {
                return extras
            }
        }
        val owner = ownerLazy.value
        // An owner that does not implement HasDefaultViewModelProviderFactory falls through to
        // CreationExtras.Empty.
        val hasExtras = owner as? HasDefaultViewModelProviderFactory
        return if (hasExtras != null) {
            hasExtras.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
