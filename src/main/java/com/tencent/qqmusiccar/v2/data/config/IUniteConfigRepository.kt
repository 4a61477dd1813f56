/*
 * Declares two suspending fetches of the unified configuration, one per response version, each
 * returning a non-null response.
 */
package com.tencent.qqmusiccar.v2.data.config

import com.tencent.qqmusiccar.v2.model.config.UniteConfigResponse
import com.tencent.qqmusiccar.v2.model.config.UniteConfigV3Response

interface IUniteConfigRepository {
    suspend fun fetchUniteConfig(): UniteConfigResponse

    suspend fun fetchUniteV3Config(): UniteConfigV3Response

    companion object
}
