/*
 * Gson-mapped long-polling response holding a status code, a message and a list of packets. Each
 * packet pairs a raw string payload with a Metadata block whose fields are all strings. Every
 * parameter has a default, so Kotlin generates a no-argument constructor and keys missing from the
 * JSON keep these defaults.
 */
package com.tencent.qqmusic.union.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.network.response.BaseRsp

@Keep
data class LongPollingRsp(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("packets")
    val packets: List<Packet> = emptyList()
) : BaseRsp() {
    /**
     * One delivered packet; payload is kept as a plain string and is not decoded here.
     */
    @Keep
    data class Packet(
        @SerializedName("metadata")
        val metadata: Metadata = Metadata(),
        @SerializedName("payload")
        val payload: String = ""
    ) {
        /**
         * The JSON keys "QoS" and "_report" map to qoS and report. msgID matches the string type
         * that LongPollingReq.copyFrom accepts.
         */
        @Keep
        data class Metadata(
            @SerializedName("accessToken")
            val accessToken: String = "",
            @SerializedName("authorization")
            val authorization: String = "",
            @SerializedName("brokerPublishTime")
            val brokerPublishTime: String = "",
            @SerializedName("msgID")
            val msgID: String = "",
            @SerializedName("proto")
            val proto: String = "",
            @SerializedName("publishTime")
            val publishTime: String = "",
            @SerializedName("QoS")
            val qoS: String = "",
            @SerializedName("scene")
            val scene: String = "",
            @SerializedName("type")
            val type: String = "",
            @SerializedName("_report")
            val report: String = ""
        )
    }
}
