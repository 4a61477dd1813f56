/*
 * Writes request lifecycle messages for start, success and failure under the
 * ModuleRequestLogHelper tag, using MLogEx's network logger. Each method can be taken over by
 * SwordProxy when its switch bit is set, and then nothing is logged here. The start line holds the
 * request id, the final URL, a snapshot of the common parameters with authst masked, and the
 * module items. Success and failure lines repeat the rid so they can be matched to their start
 * line.
 */
package com.tencent.qqmusiccommon.network.request.jce

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker

object RequestLogHelper {

    fun logRequestFailed(args: RequestArgs, errorCode: Int, message: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[341].toInt() shr 4) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(args, errorCode, message), this, 2733).isSupported) {
            return
        }
        val builder = StringBuilder("请求失败---")
        // Failure is logged at error level; a null message is printed as "null" by string
        // concatenation.
        builder.append("rid=" + args.rid + ", code: " + errorCode + ", msg: " + message)
        MLogEx.getNetwork().error("ModuleRequestLogHelper", " $builder")
    }

    fun logRequestStart(args: RequestArgs) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[341].toInt() shr 2) and 1) > 0
            && SwordProxy.proxyOneArg(args, this, 2731).isSupported) {
            return
        }
        val builder = StringBuilder()
        builder.append("请求开始---")
        builder.append("rid=" + args.rid + ", ")
        builder.append("url=" + args.finalUrl + ", ")
        builder.append("[common]: ")
        // If the snapshot is null, the [common] section stays empty.
        val commonParams: Map<String, String>? = CommonParamPacker.get().commonParamsSnapshot
        if (commonParams != null) {
            // 登录凭证不写入日志
            val safeParams = HashMap(commonParams)
            // Masking acts on the HashMap copy, so the packer's snapshot keeps the real value; if
            // the key is absent, nothing is masked.
            if (safeParams.containsKey("authst")) {
                safeParams["authst"] = "***"
            }
            builder.append(GsonHelper.safeObjectToString(safeParams))
        }
        val moduleRequestArgs = args.moduleRequestArgs
        if(moduleRequestArgs != null) {
            // [content] is appended only when both moduleRequestArgs and its items are non-null.
            val items: Map<String, ModuleRequestItem>? = moduleRequestArgs?.items
            if(items != null) {
                builder.append(", [content]: ")
                builder.append(GsonHelper.safeObjectToString(items))
            }
        }
        MLogEx.getNetwork().info("ModuleRequestLogHelper", " $builder")
    }

    fun <T> logRequestSuccess(args: RequestArgs, response: T?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[341].toInt() shr 3) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(args, response), this, 2732).isSupported) {
            return
        }
        val builder = StringBuilder("请求成功---")
        // The whole response is serialized into the message, so large responses produce long log
        // lines.
        builder.append("rid=" + args.rid + ", " + GsonHelper.safeObjectToString(response))
        MLogEx.getNetwork().info("ModuleRequestLogHelper", " $builder")
    }
}
