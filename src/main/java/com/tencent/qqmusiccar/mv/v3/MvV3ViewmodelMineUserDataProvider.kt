/*
 * A function that returns MineUserDataViewModel.getInstance() each time it is invoked.
 */
package com.tencent.qqmusiccar.mv.v3

import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel

internal val MvV3ViewmodelMineUserDataProvider: () -> MineUserDataViewModel = {
    MineUserDataViewModel.getInstance()
}
