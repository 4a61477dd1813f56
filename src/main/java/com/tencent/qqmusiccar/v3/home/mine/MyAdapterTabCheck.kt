/*
 * Callback answering whether the tab view model has current provider data.
 */
package com.tencent.qqmusiccar.v3.home.mine

class MyAdapterTabCheck(private val fragment: MineFragmentV3) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return fragment.minePageTabViewModel.hasCurrentProviderData()
    }
}
