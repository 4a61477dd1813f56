/*
 * Supplies the identity fields, common parameters, report URL and report payloads that a monitor
 * reporter reads. Implementers must define every member except commonParams and extra, which
 * default to an empty map and null. getReportPayloads returns a pair in which either JSON object
 * may be null.
 */
package com.tencent.qqmusic.openapisdk.business_common.monitor

import org.json.JSONObject

interface IMonitorConfigApi {
    /**
     * 服务名称
     */
    val serviceName: String

    /**
     * 渠道名称
     */
    val channel: String

    /**
     * 用户id，可为null
     */
    val userId: String?

    /**
     * App版本
     */
    val version: String


    /**
     * 本端平台
     */
    val platform: String


    /**
     * sessionId
     */
    val sessionId: String

    /**
     * 全局公共参数，默认为空
     */
    val commonParams: Map<String, String>
        get() = emptyMap()

    /**
     * 构建上报URL
     */
    fun buildReportUrl(debug: Boolean, monitorSign: String?, uid: String?, sid: String?, duration: Int, billId: Long): String

    /**
     * 生成上报包体
     */
    fun getReportPayloads(): Pair<JSONObject?, JSONObject?>

    /**
     * 额外数据，默认为null
     */
    val extra: Any?
        get() = null

    /**
     * 公共参数
     */
    fun putCommonParams(params: MutableMap<String, String>)


    /**
     * Nullable JSON object with no default, so each implementer must supply it.
     */
    val jsonConfig: JSONObject?

    /**
     * 请求头
     */
    val headerJson: JSONObject?

}
