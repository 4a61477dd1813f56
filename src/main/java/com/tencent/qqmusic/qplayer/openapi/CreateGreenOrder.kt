/*
 * Sends one request to create an order for the given package and reports the outcome through the
 * callback. It reads the time from NTPTimeManager once and derives both a formatted string and a
 * seconds value from it. The seconds value goes into buildSignString and encryptPayload and is
 * also set as the request timestamp. A network or parsing exception becomes a fallback response
 * with codes of -1. The result picks the pay and order reports, and the callback receives either
 * the formatted timestamp or the server error.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.HexUtils
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.ntp.NTPTimeManager
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.vip.CreateGreenPackageOrderReq
import com.tencent.qqmusic.qplayer.openapi.network.vip.CreateGreenPackageOrderResp
import com.tencent.qqmusic.qplayer.openapi.report.PayVipReport
import com.tencent.qqmusic.qplayer.openapi.report.VipOrderReport
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException

/**
 * The RPC method name is passed with the request and is also the key checked against the log
 * filter.
 */
private const val RPC_CREATE_GREEN_ORDER: String = "createGreenOrder"

private fun OpenApiImpl.createGreenOrder(packageId: String, traceId: String, amount: Int, callback: (OpenApiResponse<String>) -> Unit) {
  val timestampMilliS = NTPTimeManager.getCurrentTimeMillis()
  // Integer division truncates the value, so 12345678 ms becomes 12345 s.
  val timestampS = timestampMilliS / 1000
  // On success the caller receives this string, not any field of the server reply.
  val timeStamp = formatTimestamp(timestampMilliS)
  val signStr = buildSignString(traceId, amount, timestampS, timeStamp)
  val payload = encryptPayload(signStr, timestampS)

  val request = CreateGreenPackageOrderReq(1, packageId)
    .apply {
      // The encrypted bytes are hex-encoded, and timestamp is the same seconds value used for
      // signing and encryption.
      tradeInfo = HexUtils.toHexString(payload)
      timestamp = timestampS
    }

  val result = try {
    NetworkClient.doGetJsonObject(
      UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()),
      request,
      false, true, 0, RPC_CREATE_GREEN_ORDER
    ).run {
      GsonHelper.fromJsonElement(this, CreateGreenPackageOrderResp::class.java)
    }
  } catch (e: Exception) {
    MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/OpenApiImpl\$createGreenOrder\$1", "invokeSuspend")
    // The error is written to the log only when this RPC name is not filtered.
    if (!LogUtil.isLogFiltered(RPC_CREATE_GREEN_ORDER)) {
      QLog.error("NetworkClient", "[doGetString] fail! method: $RPC_CREATE_GREEN_ORDER, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ", e)
    }
    // Fallback response carrying the failure reason
    GsonHelper.fromJson("{}", CreateGreenPackageOrderResp::class.java).apply {
      // The fallback has no server data, so the failure branch below builds its error from these
      // codes and this message.
      ret = -1
      subRet = -1
      errorMsg = when (e) {
        is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
        is SocketTimeoutException -> "接口请求超时: ${e.message}"
        else -> "请求失败: ${e.message}"
      }
    }
  }

  // Both reports are sent with the same outcome flag before the callback runs.
  if (result.isSuccess) {
    PayVipReport(true).report()
    VipOrderReport(true).report()
    OpenApiResponse.success(timeStamp)
  } else {
    PayVipReport(false).report()
    VipOrderReport(false).report()
    NetworkClient.createFromServerResp<String>(result)
  }.let { NetworkClient.onReturn(callback, it) }
}
