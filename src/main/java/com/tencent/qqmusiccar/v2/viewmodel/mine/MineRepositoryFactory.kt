/*
 * Creates a new MineRepository on each call, so no instance is shared.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusiccar.v2.data.mine.impl.MineRepository

internal val mineRepositoryFactory: () -> MineRepository = { MineRepository() }
