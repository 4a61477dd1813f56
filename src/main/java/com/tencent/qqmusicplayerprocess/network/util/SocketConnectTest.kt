/*
 * Probes reachability by opening a blocking TCP connection to a literal IP address. It returns
 * true only when the connection is made within the timeout. A null or invalid address returns
 * false without touching the network, and any exception also maps to false.
 */
package com.tencent.qqmusicplayerprocess.network.util

import com.tencent.qqmusic.module.common.network.ip.IPValidator
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetSocketAddress
import java.net.Socket

object SocketConnectTest {
    /**
     * The port defaults to 80 and the timeout to 5000 ms.
     */
    fun canConnect(ip: String?, port: Int = 80, timeOut: Int = 5000): Boolean {
        if (ip == null) {
            return false
        }
        return try {
            if (!IPValidator.getInstance().isValid(ip)) {
                return false
            }
            Socket().let { socket ->
                val inetAddress = if (IPValidator.getInstance().isValidIpv4(ip)) {
                    Inet4Address.getByName(ip)
                } else {
                    Inet6Address.getByName(ip)
                }
                socket.connect(InetSocketAddress(inetAddress, port), timeOut)
                // The shutdown and close steps run only after a successful connect. An exception
                // thrown by them still yields false.
                if (!socket.isInputShutdown) {
                    socket.shutdownInput()
                }
                if (!socket.isOutputShutdown) {
                    socket.shutdownOutput()
                }
                if (!socket.isClosed) {
                    socket.close()
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
