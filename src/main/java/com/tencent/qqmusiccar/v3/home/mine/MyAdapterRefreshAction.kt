/*
 * On refresh, loads more tab data, but only if the current provider already has data.
 */
package com.tencent.qqmusiccar.v3.home.mine

class MyAdapterRefreshAction(private val fragment: MineFragmentV3) : () -> Unit {
    override fun invoke() {
        if (fragment.minePageTabViewModel.hasCurrentProviderData()) {
            fragment.minePageTabViewModel.loadMore()
        }
    }
}
