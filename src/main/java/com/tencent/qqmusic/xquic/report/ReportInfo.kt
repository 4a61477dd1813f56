/*
 * Holds the metrics gathered for one QUIC request or connection as a mutable record and renders
 * them as text. Every field has a default, so a report can be built empty and filled in step by
 * step; toString then prints each field as its own "name:value" line.
 */
package com.tencent.qqmusic.xquic.report

import com.tencent.qqmusic.xquic.EnumQuicType

/**
 * Cost, port, status and code fields default to -1 and networkId to "NET_ID_INVALID", which lets
 * an unset value be told apart from a real zero. Counters and sizes start at 0. Being a data
 * class, equals, hashCode and copy cover all of these constructor fields.
 */
data class ReportInfo(
    var connType: Int = 1,
    var host: String = "",
    var ip: String = "",
    var port: Int = -1,
    var networkId: String = "NET_ID_INVALID",
    var httpStatus: Int = -1,
    var code: Int = -1,
    var connectionCloseErrCode: Int = 0,
    var streamCloseErrCode: Int = 0,
    var quicType: EnumQuicType = EnumQuicType.QuicTypeEncrypt,
    var connCost: Long = -1L,
    var totalCost: Long = -1L,
    var reqSize: Long = 0,
    var respSize: Long = 0,
    var packetsSent: Long = 0,
    var packetsRetransmitted: Long = 0,
    var packetsLost: Long = 0,
    var isConnReuse: Boolean = false,
    var quicIsForce: Boolean = false,
    var quicIs0RTT: Boolean = false,
    var quicIsConnMigration: Boolean = false,
    var quicConnMigrationTimes: Long = 0,
    var quicConnMigrationSuccessTimes: Long = 0,
    var requestReportType: Int = 1,
    var errDetail: String = "",
    var congestionType:String = ""
){

    /**
     * The field order differs from the constructor: congestionType follows packetsLost, and
     * quicIs0RTT is labelled "is0RTT". Every line, the last included, ends in "\n", so a default
     * instance begins "connType:1\nhost:\nip:\nport:-1\n".
     */
    override fun toString(): String = "connType:" + connType + "\n" +
            "host:" + host + "\n" +
            "ip:" + ip + "\n" +
            "port:" + port + "\n" +
            "networkId:" + networkId + "\n" +
            "httpStatus:" + httpStatus + "\n" +
            "code:" + code + "\n" +
            "connectionCloseErrCode:" + connectionCloseErrCode + "\n" +
            "streamCloseErrCode:" + streamCloseErrCode + "\n" +
            "quicType:" + quicType + "\n" +
            "connCost:" + connCost + "\n" +
            "totalCost:" + totalCost + "\n" +
            "reqSize:" + reqSize + "\n" +
            "respSize:" + respSize + "\n" +
            "packetsSent:" + packetsSent + "\n" +
            "packetsRetransmitted:" + packetsRetransmitted + "\n" +
            "packetsLost:" + packetsLost + "\n" +
            "congestionType:" + congestionType + "\n" +
            "isConnReuse:" + isConnReuse + "\n" +
            "quicIsForce:" + quicIsForce + "\n" +
            "is0RTT:" + quicIs0RTT + "\n" +
            "quicIsConnMigration:" + quicIsConnMigration + "\n" +
            "quicConnMigrationTimes:" + quicConnMigrationTimes + "\n" +
            "quicConnMigrationSuccessTimes:" + quicConnMigrationSuccessTimes + "\n" +
            "requestReportType:" + requestReportType + "\n" +
            "errDetail:" + errDetail + "\n"

}
