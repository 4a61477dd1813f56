/*
 * Asks several NTP servers in parallel over UDP and returns the first time any of them reports,
 * paired with the device's elapsed-realtime reading. Each server gets its own coroutine in
 * NTPScope.scope that pushes a good result into a shared unlimited channel. The caller suspends
 * until one value arrives or six seconds pass.
 */
package com.tencent.qqmusic.qplayer.baselib.util.ntp

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import kotlin.io.use
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeout

class NTPTimeServer {
    
    private val servers = listOf(
        "ntp5.provider.example",
        "ntp4.provider.example",
        "ntp.provider.example",
        "ntp1.provider.example",
        "ntp2.provider.example",
        "ntp3.provider.example",
        "ntp.ntsc.ac.cn",
        "cn.pool.ntp.org",
    )
    
    
    /**
     * Sends a 48-byte client request to port 123 and decodes the server's transmit timestamp;
     * returns -1 on receive timeout or on a parse error.
     */
    private fun requestNtpTime(server: String): Long {
        DatagramSocket().use { sock ->
            sock.soTimeout = 5000
            val address = InetAddress.getByName(server)
            
            val buf = ByteBuffer.allocate(48)
            // 0x1B in the first header byte means leap indicator 0, version 3, mode 3 (client);
            // all other bytes stay zero.
            buf.put(0, 0x1B.toByte())
            val request = DatagramPacket(buf.array(), buf.array().size, address, 123)
            sock.send(request)
            
            val response = DatagramPacket(ByteArray(48), 48)
            
            try {
                sock.receive(response)
            } catch (e: SocketTimeoutException) {
                MLog.e(
                    "NTPTimeManager",
                    "NTP server time out link is $server  "
                )
                return -1
            }
            
            val data = response.data
            return try {
                // Bytes 40 to 43 hold the transmit seconds since 1900, read big-endian as
                // unsigned.
                val secondsSince1900 = ((data[40].toLong() and 0xFF) shl 24) or
                        ((data[41].toLong() and 0xFF) shl 16) or
                        ((data[42].toLong() and 0xFF) shl 8) or
                        (data[43].toLong() and 0xFF)
                // 2208988800 is the number of seconds from 1900 to the Unix epoch of 1970.
                val timeMs = (secondsSince1900 - 2208988800L) * 1000L
                // Only the top fraction byte is used, which gives about 4 ms resolution; for
                // example 0x80 gives 128*1000/256 = 500 ms.
                val fractionMs = (data[44].toLong() and 0xFF) * 1000L / 256L
                
                val result = timeMs + fractionMs
                MLog.d(
                    "NTPTimeManager",
                    """ server is  $server  and time is   $result"""
                )
                result
            } catch (e: Exception) {
                MLog.e(
                    "NTPTimeManager",
                    "NTP server error link is $server",
                    e
                )
                -1
            }
        }
    }
    
    
    suspend fun getNTPTimeFromServer(): Pair<Long,Long> {
        val channel = Channel<Long>(Channel.UNLIMITED)
        
        for (server in servers) {
            NTPScope.scope.launch {
                val time = requestNtpTime(server)
                // A value of -1 marks a failure, so only good times reach the channel.
                if (time>-1) {
                    channel.send(time)
                }
            }
        }

        val time: Long = try {
            withTimeout(1000 * 6) {
                // Only the first value is taken; later replies stay unread in the channel.
                select<Long> {
                    channel.onReceive { it } //在此获取返回时间
                }
            }
        }catch (e:Exception) {
            MLog.d("NTPTimeManager","get ntp time  : time out")
            -1
        }

        // On timeout the first element is -1, but the elapsed-realtime reading is still returned.
        return time to SystemClock.elapsedRealtime()
    }
    
   
}
