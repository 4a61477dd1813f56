/*
 * Declares a suspending fetch of toast configuration by key, which may return null.
 */
package com.tencent.qqmusiccar.v2.data.block

import com.tencent.qqmusiccar.v2.model.block.toast.ToastConfigResp

interface IBlockRepository {
    suspend fun fetchToastConfig(key : String = "") : ToastConfigResp?
}
