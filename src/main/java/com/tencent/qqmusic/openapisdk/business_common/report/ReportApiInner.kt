/*
 * Declares the internal hooks that ReportModuleApi forwards to: setting a did, building common
 * parameters and extracting parameters from a response.
 */
package com.tencent.qqmusic.openapisdk.business_common.report

import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.base.Request

interface ReportApiInner {

    fun setDid(did: String?)

    fun getCommonParams(isPlayerNotRun: Boolean = false): MutableMap<String, Any>

    fun getResponseParams(request: Request, response: CommonResponse, commandDid: String): Map<String, Any>?
}
