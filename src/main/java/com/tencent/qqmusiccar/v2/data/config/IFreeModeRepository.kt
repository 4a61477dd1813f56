/*
 * Declares suspending calls that fetch the free mode config and info and that turn free mode on or
 * off. Every call returns a nullable response, so callers must handle null.
 */
package com.tencent.qqmusiccar.v2.data.config

import com.tencent.qqmusiccar.v2.model.freelisten.CommonMsgResponse
import com.tencent.qqmusiccar.v2.model.freelisten.FreeModeConfigResponseWrapper
import com.tencent.qqmusiccar.v2.model.freelisten.GetFreeModeInfoRsp

interface IFreeModeRepository {

    /**
     * 拉取免费模式配置
     */
    suspend fun fetchFreeModeConfigWrapper(): FreeModeConfigResponseWrapper?

    /**
     * 拉取免费模式信息
     */
    suspend fun fetchFreeModeInfo(): GetFreeModeInfoRsp?

    /**
     *  启用免费模式
     */
    suspend fun openFreeMode(): CommonMsgResponse?

    /**
     * 关闭免费模式
     */
    suspend fun quitFreeMode(): CommonMsgResponse?
}
