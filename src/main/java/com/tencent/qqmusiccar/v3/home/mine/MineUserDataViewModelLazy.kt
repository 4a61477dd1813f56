/*
 * Supplies the MineUserDataViewModel by returning its getInstance singleton instead of going
 * through a ViewModelProvider.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel

object MineUserDataViewModelLazy : () -> MineUserDataViewModel {

    override fun invoke(): MineUserDataViewModel {
        return MineUserDataViewModel.getInstance()
    }
}
