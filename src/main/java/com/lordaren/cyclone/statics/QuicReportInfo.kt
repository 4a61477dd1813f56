/*
 * Stores one record of connection data: endpoint, close error codes, timings, sizes, reuse, 0-RTT
 * and migration counters, packet statistics and a small bit set of flags. Every method first reads
 * one bit of the SwordSwitches.switches6 byte array. When that array exists and the bit is set,
 * the method passes its argument, the instance and a fixed integer to SwordProxy.proxyOneArg; if
 * the returned object reports isSupported, a getter returns that object's result and a setter
 * skips its write. Otherwise the method reads or writes its private field directly. Four setters
 * return the instance so calls can be chained, and toString renders every field except flags into
 * one string.
 */
package com.lordaren.cyclone.statics

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.NetworkConnectTest

/**
 * Accessors are explicit get and set functions over private fields rather than Kotlin properties,
 * so every read and write passes through the switch check before it touches state.
 */
class QuicReportInfo {

    /**
     * Only two bits are ever set in this class: bit 0 by setNeedTestQuicIp(true) and bit 1 by
     * setNetConnected. Both use OR, so no method here clears a bit once it is set. For example, if
     * both are set, flags is 0x3.
     */
    private var flags = 0x0;//每一位代表不同含义
    private var code:Int = 0;
    /**
     * Both close error codes start at -1 rather than 0. If the setter is never called, getters and
     * toString show -1, which differs from a real code of 0.
     */
    private var connectionCloseErrCode:Int = -1
    private var streamCloseErrCode:Int = -1
    private var host:String = ""
    private var ip:String = ""
    private var port:Int = 0;
    private var touin:String = ""
    private var nettype:String = ""
    private var cityId:String = ""
    private var operators:String = ""
    private var reportType:Int = 0;
    private var quicType:Int = 0;
    private var connCost:Long = 0L;
    private var totalCost:Long = 0L;
    private var reqSize:Long = 0L;
    private var respSize:Long = 0L;

    /**
     * These three store whatever Int their setters receive. Nothing limits them to 0 or 1.
     */
    private var isConnReuse:Int = 0
    private var is0RTT:Int = 0;
    private var isConnMigration:Int = 0

    /**
     * Both counters are stored exactly as given. No setter compares the success count with the
     * total.
     */
    private var connMigrationTimes:Long = 0L
    private var connMigrationSuccessTimes:Long = 0L;
    private var reqTime:Long = 0L;
    private var errorDetail:String = ""

    private var ct:String = ""
    private var cv:String = ""

    private var packetsLost = 0L
    private var packetsRetransmitted = 0L
    private var packetsSent = 0L
    private var congestionType = ""
    /**
     * The direct path of setNeedTestQuicIp keeps this at 0 or 1, and sets it together with bit 0
     * of flags.
     */
    private var needTestQuicIp = 0

    fun getNeedTestQuicIp(): Int {
        // The array is read once into a local, so the null check and the index read use the same
        // reference.
        val switches6 = SwordSwitches.switches6
        // The test shifts byte 435 right by 5 and masks with 1, which isolates bit 5. For example,
        // byte 0x20 becomes 32, 32 shr 5 is 1, and 1 and 1 is 1, so the proxy is consulted. Byte
        // 0x1F gives 0, and the method falls through to the field.
        if (switches6 != null && (switches6[435].toInt() shr 5 and 1) > 0) {
            // Getters pass null because they take no argument. Each method in the class passes a
            // different fixed integer.
            val result = SwordProxy.proxyOneArg(null, this, 59486)
            // Only a result flagged isSupported replaces the field value. Otherwise execution
            // continues to the plain return below, so a proxy that declines leaves the behaviour
            // unchanged.
            if (result.isSupported) {
                // The result must hold an Int. The as cast throws ClassCastException for any other
                // type, including null.
                return result.result as Int
            }
        }
        return needTestQuicIp
    }

    /**
     * Only true counts here. False and null both store 0 and leave flags unchanged.
     */
    fun setNeedTestQuicIp(value: Boolean?): QuicReportInfo {
        val switches6 = SwordSwitches.switches6
        // The setter tests bit 1 of byte 437, while its getter tests bit 5 of byte 435.
        if (switches6 != null && (switches6[437].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(value, this, 59498)
            if (result.isSupported) {
                // On this path, the caller receives whatever object the proxy supplies, cast to
                // QuicReportInfo. This instance's fields are not written, so a chained call
                // continues on the returned object.
                return result.result as QuicReportInfo
            }
        }
        // For example, true stores 1 and ORs bit 0 into flags, so 0x2 becomes 0x3. A later call
        // with false resets needTestQuicIp to 0, but bit 0 of flags stays set.
        needTestQuicIp = if (value == true) 1 else 0
        if (value == true) {
            flags = flags or 1
        }
        // Returning this lets the caller chain this call with setReqTime, setNettype and
        // setReportType, the other setters that return the instance.
        return this
    }

    // 为空时在这里检测网络，有网络就标记为有网络；
    // 若为false/true，那就是在调用的地方自己判断了。
    fun setNetConnected(value: Boolean?) {
        val switches6 = SwordSwitches.switches6
        // Setters that return Unit fold the check into one condition. Because && short-circuits,
        // proxyOneArg runs only when the array exists and the bit is set. A supported result skips
        // the flag update entirely.
        if (switches6 != null && (switches6[437].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59499).isSupported) {
            return
        }

        if (value == null) {
            // The call waits for testDefault() and then reads isSuccess(). Only a successful
            // result sets bit 1. A failed test leaves flags as they were and does not clear a bit
            // 1 set earlier.
            if (NetworkConnectTest.testDefault().isSuccess()) {
                // 1 shl 1 is 2, so flags 0x1 becomes 0x3, and flags 0x2 stays 0x2.
                flags = flags or (1 shl 1)
            }
        }  else {
            // An explicit false does nothing, just like a failed test in the null case.
            if (value) {
                flags = flags or (1 shl 1)
            }
        }
    }

    fun getCongestionType(): String {
        val switches6 = SwordSwitches.switches6
        // The congestionType getter and setter use neighbouring bits 3 and 4 of byte 435. Most
        // getter and setter pairs here follow this pattern, with the getter on one bit and the
        // setter on the next. The four chaining setters instead test bits in bytes 436 and 437.
        if (switches6 != null && (switches6[435].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59484)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return congestionType
    }

    fun setCongestionType(value: String) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[435].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59485).isSupported) {
            return
        }
        // Any string, including an empty one, is stored as given.
        congestionType = value
    }


    fun getPacketsSent(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[435].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59482)
            if (result.isSupported) {
                // The cast needs a boxed Long. A result holding an Int throws ClassCastException
                // even though the value is numeric.
                return result.result as Long
            }
        }
        return packetsSent
    }

    fun setPacketsSent(value: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[435].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59483).isSupported) {
            return
        }
        // The three packet counters are written independently, so callers set each one separately.
        packetsSent = value
    }

    fun getPacketsRetransmitted(): Long {

        val switches6 = SwordSwitches.switches6
        // Bit 7 works even when the byte is negative. Byte 0x80 is -128, toInt keeps -128, and shr
        // 7 (an arithmetic shift) gives -1. Then -1 and 1 is 1, so the high bit still tests as
        // set.
        if (switches6 != null && (switches6[434].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59480)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return packetsRetransmitted

    }

    fun setPacketsRetransmitted(value: Long) {
        val switches6 = SwordSwitches.switches6
        // The getter took bit 7 of byte 434, so the setter moves on to bit 0 of byte 435. The mask
        // without a shift tests that bit directly.
        if (switches6 != null && (switches6[435].toInt() and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59481).isSupported) {
            return
        }
        packetsRetransmitted = value
    }

    /**
     * @brief       获取PacketsLost
     *
     * @return Long
     */
    fun getPacketsLost(): Long {

        val switches6 = SwordSwitches.switches6
        // getPacketsLost tests bit 5 of byte 434, and setPacketsLost tests the next bit, 6.
        if (switches6 != null && (switches6[434].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59478)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return packetsLost

    }

    /**
     * @brief       设置PacketsLost
     *
     * @param value : Long
     */
    fun setPacketsLost(value: Long) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[434].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59479).isSupported) {
            return
        }
        packetsLost = value

    }

    /**
     * @brief       获取Ct
     *
     * @return String
     */
    fun getCt(): String {

        val switches6 = SwordSwitches.switches6
        // With no shift, the mask with 1 tests bit 0 of byte 434.
        if (switches6 != null && (switches6[434].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59473)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return ct

    }

    /**
     * @brief       获取Cv
     *
     * @return String
     */
    fun getCv(): String {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[434].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59475)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return cv

    }

    fun getReqTime(): Long {

        val switches6 = SwordSwitches.switches6
        // The getter tests bit 4 of byte 433, but setReqTime tests bit 7 of byte 436, so the two
        // can be switched separately.
        if (switches6 != null && (switches6[433].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59469)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return reqTime

    }

    fun setReqTime(value: Long) : QuicReportInfo {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[436].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(value, this, 59496)
            if (result.isSupported) {
                return result.result as QuicReportInfo
            }
        }

        // The value is stored without conversion, so its unit is whatever the caller supplies.
        reqTime = value
        return this;
    }

    fun getErrorDetail(): String {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[433].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59471)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return errorDetail

    }

    fun setErrorDetail(value: String) {

        val switches6 = SwordSwitches.switches6
        // The proxied path skips the write, so getErrorDetail keeps returning the earlier string,
        // which starts out empty.
        if (switches6 != null && (switches6[433].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59472).isSupported) {
            return
        }
        errorDetail = value

    }

    fun getFlags(): Int {

        val switches6 = SwordSwitches.switches6
        // flags has no setter. It changes only through setNeedTestQuicIp and setNetConnected, and
        // toString omits it, so this getter is the only way to read the bits.
        if (switches6 != null && (switches6[435].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59488)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // For example, the caller tests flags and 1 for the need-test bit and flags and 2 for the
        // connected bit. A value of 0x3 means both are set.
        return flags

    }

    fun getCode(): Int {

        val switches6 = SwordSwitches.switches6
        // From here, the getter and setter pairs walk through bytes 428 to 433 in order, two bits
        // per field.
        if (switches6 != null && (switches6[428].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59427)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return code


    }

    fun setCode(value: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[428].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59428).isSupported) {
            return
        }
        // Any Int is stored, including the -1 used as the default.
        code = value
    }

    /**
     * @brief       获取ConnectionCloseErrCode
     *
     * @return Int
     */
    fun getConnectionCloseErrCode(): Int {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[428].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59429)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return connectionCloseErrCode

    }

    /**
     * @brief       设置ConnectionCloseErrCode
     *
     * @param value : Int
     */
    fun setConnectionCloseErrCode(value: Int) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[428].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59430).isSupported) {
            return
        }
        // A value written here replaces the -1 default, and that value then appears in toString.
        connectionCloseErrCode = value

    }

    /**
     * @brief       获取StreamCloseErrCode
     *
     * @return Int
     */
    fun getStreamCloseErrCode(): Int {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[428].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59431)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return streamCloseErrCode

    }

    /**
     * @brief       设置StreamCloseErrCode
     *
     * @param value : Int
     */
    fun setStreamCloseErrCode(value: Int) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[428].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59432).isSupported) {
            return
        }
        streamCloseErrCode = value

    }

    /**
     * @brief       获取Host
     *
     * @return String
     */
    fun getHost(): String {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[429].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59433)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return host

    }

    /**
     * @brief       设置Host
     *
     * @param value : String
     */
    fun setHost(value: String) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[429].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59434).isSupported) {
            return
        }
        // host and ip are separate fields, and nothing here checks that one matches the other.
        host = value

    }

    /**
     * @brief       获取Ip
     *
     * @return String
     */
    fun getIp(): String {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[429].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59435)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return ip

    }

    /**
     * @brief       设置Ip
     *
     * @param value : String
     */
    fun setIp(value: String) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[429].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59436).isSupported) {
            return
        }
        ip = value

    }

    /**
     * @brief       获取Port
     *
     * @return Int
     */
    fun getPort(): Int {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[429].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59437)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return port

    }

    /**
     * @brief       设置Port
     *
     * @param value : Int
     */
    fun setPort(value: Int) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[429].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59438).isSupported) {
            return
        }
        // Any Int is stored, including negative values or values above 65535.
        port = value

    }

    /**
     * @brief       获取Touin
     *
     * @return String
     */
    fun getTouin(): String {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[429].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59439)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return touin

    }

    /**
     * @brief       获取Nettype
     *
     * @return String
     */
    fun getNettype(): String {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[430].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59441)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return nettype

    }

    fun setNettype(value: String): QuicReportInfo {

        val switches6 = SwordSwitches.switches6
        // setNettype tests bit 1 of byte 436, not the byte 430 used by its getter.
        if (switches6 != null && (switches6[436].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(value, this, 59490)
            if (result.isSupported) {
                return result.result as QuicReportInfo
            }
        }
        nettype = value
        // setNettype returns the instance so it can be chained like setReportType.
        return this

    }

    /**
     * @brief       获取CityId
     *
     * @return String
     */
    fun getCityId(): String {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[430].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59443)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return cityId

    }


    /**
     * @brief       获取Operators
     *
     * @return String
     */
    fun getOperators(): String {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[430].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59445)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return operators

    }

    /**
     * @brief       获取ReportType
     *
     * @return Int
     */
    fun getReportType(): Int {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[430].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59447)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return reportType

    }

    fun setReportType(value: Int): QuicReportInfo {

        val switches6 = SwordSwitches.switches6
        // setReportType tests bit 6 of byte 436, while its getter tests bit 6 of byte 430.
        if (switches6 != null && (switches6[436].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(value, this, 59495)
            if (result.isSupported) {
                return result.result as QuicReportInfo
            }
        }
        reportType = value
        return this

    }


    /**
     * @brief       获取QuicType
     *
     * @return Int
     */
    fun getQuicType(): Int {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[431].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59449)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return quicType

    }

    /**
     * This setter returns Unit, so it cannot be used inside a chain, unlike setReportType.
     */
    fun setQuicType(value: Int) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[431].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59450).isSupported) {
            return
        }
        quicType = value

    }

    /**
     * @brief       获取ConnCost
     *
     * @return Long
     */
    fun getConnCost(): Long {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[431].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59451)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return connCost

    }

    fun setConnCost(value: Long) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[431].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59452).isSupported) {
            return
        }
        // connCost and totalCost are stored independently. Nothing here requires connCost to be at
        // most totalCost.
        connCost = value

    }


    /**
     * @brief       获取TotalCost
     *
     * @return Long
     */
    fun getTotalCost(): Long {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[431].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59453)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return totalCost

    }

    fun setTotalCost(value: Long) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[431].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59454).isSupported) {
            return
        }
        totalCost = value

    }

    /**
     * @brief       获取ReqSize
     *
     * @return Long
     */
    fun getReqSize(): Long {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[431].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59455)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return reqSize

    }

    fun setReqSize(value: Long) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[431].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59456).isSupported) {
            return
        }
        // reqSize and respSize are stored as given, and toString prints each one.
        reqSize = value

    }


    /**
     * @brief       获取RespSize
     *
     * @return Long
     */
    fun getRespSize(): Long {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[432].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59457)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return respSize

    }

    fun setRespSize(value: Long) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[432].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59458).isSupported) {
            return
        }
        respSize = value

    }

    /**
     * @brief       获取IsConnReuse
     *
     * @return Int
     */
    fun getIsConnReuse(): Int {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[432].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59459)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return isConnReuse

    }

    fun setIsConnReuse(value: Int) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[432].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59460).isSupported) {
            return
        }
        // Any Int is stored, and both the getter and toString report it unchanged.
        isConnReuse = value

    }


    /**
     * @brief       获取Is0RTT
     *
     * @return Int
     */
    fun getIs0RTT(): Int {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[432].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59461)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return is0RTT

    }

    fun setIs0RTT(value: Int) {

        val switches6 = SwordSwitches.switches6
        // Byte 432 supplies the bits for respSize through isConnMigration, with each getter and
        // setter pair on adjacent bits.
        if (switches6 != null && (switches6[432].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59462).isSupported) {
            return
        }
        is0RTT = value

    }

    /**
     * @brief       获取IsConnMigration
     *
     * @return Int
     */
    fun getIsConnMigration(): Int {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[432].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59463)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return isConnMigration

    }

    fun setIsConnMigration(value: Int) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[432].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59464).isSupported) {
            // This is bit 7 of byte 432, which works for negative bytes just as in
            // getPacketsRetransmitted.
            return
        }
        isConnMigration = value

    }

    /**
     * @brief       获取ConnMigrationTimes
     *
     * @return Long
     */
    fun getConnMigrationTimes(): Long {

        val switches6 = SwordSwitches.switches6
        // The migration counters move on to byte 433, bits 0 to 3, ahead of the reqTime and
        // errorDetail bits in the same byte.
        if (switches6 != null && (switches6[433].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59465)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return connMigrationTimes

    }

    fun setConnMigrationTimes(value: Long) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[433].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59466).isSupported) {
            return
        }
        connMigrationTimes = value

    }

    /**
     * @brief       获取ConnMigrationSuccessTimes
     *
     * @return Long
     */
    fun getConnMigrationSuccessTimes(): Long {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[433].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59467)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return connMigrationSuccessTimes

    }

    fun setConnMigrationSuccessTimes(value: Long) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[433].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 59468).isSupported) {
            return
        }
        connMigrationSuccessTimes = value

    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        // toString has its own switch bit, 6 of byte 437. When the proxy handles it, the field
        // text below is not built.
        if (switches6 != null && (switches6[437].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59503)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // The string reads the fields directly, not through the getters, so proxied getter values
        // never appear here. flags is not included. The text is joined from several template
        // pieces, and each piece splits in the middle of a field's quoted value.
        return "QuicReportInfo(code=$code, connectionCloseErrCode=$connectionCloseErrCode, streamCloseErrCode=$streamCloseErrCode, host='" +
                "$host', ip='$ip', port=$port, touin='$touin', nettype='$nettype', cityId='$cityId" +
                "', operators='$operators', reportType=$reportType, quicType=$quicType, connCost=$connCost, totalCost=" +
                "$totalCost, reqSize=$reqSize, respSize=$respSize, isConnReuse=$isConnReuse, is0RTT=$is0RTT" +
                ", isConnMigration=$isConnMigration, connMigrationTimes=$connMigrationTimes, connMigrationSuccessTimes=$connMigrationSuccessTimes" +
                ", reqTime=$reqTime, errorDetail='$errorDetail', ct='$ct', cv='$cv','packetsLost='$packetsLost" +
                "','packetsRetransmitted='$packetsRetransmitted','packetsSent='$packetsSent','congestionType='$congestionType" +
                "','needTestQuicIp='$needTestQuicIp')"
    }

    /**
     * The companion object is declared empty and adds no members here.
     */
    companion object

}
