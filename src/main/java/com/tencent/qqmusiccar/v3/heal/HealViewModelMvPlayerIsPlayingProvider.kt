/*
 * Exposes the view model's playing state as a Boolean-returning function.
 */
package com.tencent.qqmusiccar.v3.heal

class HealViewModelMvPlayerIsPlayingProvider(
    private val viewModel: HealViewModel
): () -> Boolean {
    override fun invoke(): Boolean {
        return viewModel.isPlaying()
    }

}
