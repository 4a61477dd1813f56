/*
 * Extends ConnectTestRequest with an optional QUIC flag and QUIC IP.
 */
package com.tencent.qqmusiccommon.util.model

class QuicConnectTestRequest(url:String,ip:String?,host:String?,quicIp: String?, quic: Boolean?): ConnectTestRequest(url,ip,host) {
   val quic: Boolean? = quic
   val quicIp: String?= quicIp
}
