/*
 * Asks the user view model to refresh the user.
 */
package com.tencent.qqmusiccar.v3.home.mine

/**
 * 初始化ViewModel
 */
private fun MineFragmentV3.initUserViewModel() {
    mUserViewModel.refreshUser()
}
