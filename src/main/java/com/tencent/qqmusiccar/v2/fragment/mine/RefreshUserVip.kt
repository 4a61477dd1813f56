/*
 * Suspends until the view model's refreshUser call returns.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

private suspend fun MineFragment.refreshUserVip() {
    userViewModel.refreshUser()
}
