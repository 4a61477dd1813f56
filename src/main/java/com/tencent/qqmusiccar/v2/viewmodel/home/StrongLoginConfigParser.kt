/*
 * Parses a JSON config string into a StrongLoginConfig through its Gson response type.
 */
package com.tencent.qqmusiccar.v2.viewmodel.home

import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusiccar.v2.model.home.StrongLoginConfig
import com.tencent.qqmusiccar.v2.model.home.StrongLoginConfigResp

internal fun parseStrongLoginConfig(configJson: String): StrongLoginConfig? {
    val configResp = GsonHelper.safeFromJsonString(configJson, StrongLoginConfigResp::class.java)
    // A null parse result passes through the safe call as null instead of being converted.
    return configResp?.convertToStrongLoginConfig()
}
