/*
 * Exposes the view model's inner therapy-config fetch as a plain function value.
 */
package com.tencent.qqmusiccar.v3.heal

class HealViewModelFetchMusicTherapyConfigAction(
    private val viewModel: HealViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.fetchMusicTherapyConfigInner()
    }
}
