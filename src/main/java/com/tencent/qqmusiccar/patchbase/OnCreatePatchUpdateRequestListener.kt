/*
 * Supplies the RequestArgs for the HTTP request that a patch update sends.
 */
package com.tencent.qqmusiccar.patchbase

import com.tencent.qqmusicplayerprocess.network.RequestArgs

interface OnCreatePatchUpdateRequestListener {
    /**
     * 补丁升级需要执行的http请求参数
     */
    fun createRequestArgs(): RequestArgs
}
