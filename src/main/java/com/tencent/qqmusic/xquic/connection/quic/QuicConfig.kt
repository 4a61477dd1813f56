/*
 * Holds mutable QUIC connection settings with their defaults, plus integer codes for stream buffer
 * handling and congestion control. The two companion functions convert congestion codes to and
 * from their upper-case names. Both fall back to CUBICBYTES, code 0, for anything they do not
 * match.
 */
package com.tencent.qqmusic.xquic.connection.quic

class QuicConfig {
    /**
     * The default is 15 * 1024 * 1024 = 15,728,640 bytes, and the stream window below is 6,291,456
     * bytes.
     */
    var sessionMaxRecvWindowSize: Int = 15 * 1024 * 1024
    var streamMaxRecvWindowSize: Int = 6 * 1024 * 1024
    /**
     * Expects one of the STREAM_BUFFER_TYPE_* codes, but any Int is accepted.
     */
    var streamBufferType: Int = STREAM_BUFFER_TYPE_NORMAL
    var syncRead: Boolean = false
    var uploadOptimize: Boolean = true
    var congestionType: Int = CONGESTION_TYPE_KCUBICBYTES
    var connectTimeoutSec: Int = 6
    var receiveTimeoutSec: Int = 6
    var quicVersion: Int = 43
    var isCustom: Boolean = false
    var isPlaintext: Boolean = true
    var debugUse1rtt: Boolean = false
    var enableConnectionMigration: Boolean = true

    companion object {
        const val STREAM_BUFFER_TYPE_NORMAL = 0
        const val STREAM_BUFFER_TYPE_BUFFER_AVAILABLE = 1
        const val STREAM_BUFFER_TYPE_DELAY_CONSUMED = 2

        const val CONGESTION_TYPE_KCUBICBYTES = 0
        const val CONGESTION_TYPE_KRENOBYTES = 1
        const val CONGESTION_TYPE_KBBR = 2
        const val CONGESTION_TYPE_KBBR3 = 3
        const val CONGESTION_TYPE_KCOPA = 4
        const val CONGESTION_TYPE_KPCC = 5
        const val CONGESTION_TYPE_KGOOGCC = 6

        const val CUBICBYTES = "CUBICBYTES"
        const val RENOBYTES = "RENOBYTES"
        const val BBR = "BBR"
        const val BBR3 = "BBR3"
        const val COPA = "COPA"
        const val PCC = "PCC"
        const val GOOGCC = "GOOGCC"

        /**
         * Unknown codes such as 7 or -1 return "CUBICBYTES", the same as 0.
         */
        fun getCongestionTypeName(type: Int): String {
            return when (type) {
                CONGESTION_TYPE_KRENOBYTES -> RENOBYTES
                CONGESTION_TYPE_KBBR -> BBR
                CONGESTION_TYPE_KBBR3 -> BBR3
                CONGESTION_TYPE_KCOPA -> COPA
                CONGESTION_TYPE_KPCC -> PCC
                CONGESTION_TYPE_KGOOGCC -> GOOGCC
                else -> CUBICBYTES
            }
        }

        /**
         * Matching is exact and case-sensitive, so "bbr" returns 0, not 2.
         */
        fun getCongestionTypeByName(name: String): Int {
            return when (name) {
                RENOBYTES -> CONGESTION_TYPE_KRENOBYTES
                BBR -> CONGESTION_TYPE_KBBR
                BBR3 -> CONGESTION_TYPE_KBBR3
                COPA -> CONGESTION_TYPE_KCOPA
                PCC -> CONGESTION_TYPE_KPCC
                GOOGCC -> CONGESTION_TYPE_KGOOGCC
                else -> CONGESTION_TYPE_KCUBICBYTES
            }
        }
    }
}
