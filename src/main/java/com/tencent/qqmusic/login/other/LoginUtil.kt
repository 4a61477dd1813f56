/*
 * Stateless helpers for login code: hex encoding of bytes, Latin-1 slicing, zlib inflation, MD5
 * digests, a digit check, turning hex text bytes back into raw bytes, and reading screen size and
 * battery level. getMD5 builds on byteArrayToHex, decryptDatas on decompress and twobytes2onebytes
 * on bytesToAscii; the other methods stand alone. Where a method catches failures, it logs them
 * through RLog and returns null, "" or -1 instead of throwing.
 */
package com.tencent.qqmusic.login.other

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.tencent.qqmusic.login.business.RLog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.util.regex.Pattern
import java.util.zip.Inflater

object LoginUtil {

    const val TAG = "LoginUtil"

    /**
     * Produces uppercase hex, two characters per byte with the high nibble first, so bytes {0x3C,
     * -1} become "3CFF".
     */
    fun byteArrayToHex(byteArray: ByteArray): String {
        val hexDigits = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        )
        val resCharArray = CharArray(byteArray.size * 2)
        var index = 0
        for (b in byteArray) {
            // For byte -1 the int is 0xFFFFFFFF; ushr 4 gives 0x0FFFFFFF and masking with 0xf
            // leaves 15, i.e. 'F', so the sign bits never reach the index.
            resCharArray[index++] = hexDigits[b.toInt() ushr 4 and 0xf]
            resCharArray[index++] = hexDigits[b.toInt() and 0xf]
        }
        return String(resCharArray)
    }

    /**
     * ISO-8859-1 maps each byte to exactly one char, so the string has dateLen characters; for
     * example bytes of "ABC" with offset 1 and length 2 give "BC", and an out-of-range request
     * gives null.
     */
    fun bytesToAscii(bytes: ByteArray?, offset: Int, dateLen: Int): String? {
        var tmpStr: String? = null
        //防止越界
        if ((bytes == null || bytes!!.size <= 0 || offset < 0 || dateLen <= 0
                    || offset >= bytes!!.size
                    || bytes!!.size - offset < dateLen)
        ) {
            return tmpStr
        }
        val tmpByte = ByteArray(dateLen)
        System.arraycopy(bytes, offset, tmpByte, 0, dateLen)
        try {
            tmpStr = String(tmpByte!!, Charsets.ISO_8859_1)
        } catch (E: UnsupportedEncodingException) {
            RLog.e(TAG, " E : $E")
        }

        return tmpStr
    }

    /**
     * Lowercase with zero padding, unlike byteArrayToHex: 0x0A becomes "0a" and -1 becomes "ff";
     * null or empty input gives "".
     */
    fun bytesToHexString(src: ByteArray?): String {
        val stringBuilder = StringBuilder("")
        if (src == null || src.size <= 0) {
            return ""
        }

        for (anSrc in src) {
            val v = (anSrc.toInt() and 0xFF)
            val hv = Integer.toHexString(v)
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv)
        }
        return stringBuilder.toString()
    }

    /**
     * 数据解压缩
     *
     * @param data
     * 待解压数据
     * @return byte[] 解压缩后的数据
     */
    fun decompress(data: ByteArray): ByteArray? {
        var output: ByteArray? = null
        // A default Inflater expects zlib-wrapped data rather than raw deflate.
        val decompresser = Inflater()
        decompresser.reset()
        decompresser.setInput(data)

        val o = ByteArrayOutputStream(data.size)
        try {
            val buf = ByteArray(1024)
            while (!decompresser.finished()) {
                val i = decompresser.inflate(buf)
                // 输入已耗尽但数据不完整时停止，避免死循环
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break
                }
                o.write(buf, 0, i)
            }
            // Reached only when inflating throws nothing, so output stays null after an exception,
            // while the bytes inflated before a break are still returned.
            output = o.toByteArray()
        } catch (e: Exception) {
            RLog.e(TAG, " E : $e")
        } finally {
            try {
                o.close()
            } catch (e: IOException) {
                RLog.e(TAG, " E : $e")
            }
        }

        // Frees the inflater's native memory on every path, since it runs after the try block.
        decompresser.end()
        return output
    }

    /**
     * 读取并解压数据
     *
     * @param data
     * 待解压数据
     * @return 解压后的字节数组，失败返回 null
     */
    fun decryptDatas(data: ByteArray): ByteArray? {
        // Copies the input into a same-sized buffer with one read and hands the copy to
        // decompress, so the result is null whenever decompression fails.
        val dataBuff = ByteArray(data.size)
        var dataStr: ByteArray? = null
        try {
            val input = DataInputStream(ByteArrayInputStream(data))
            val length = input.read(dataBuff)
            val m = ByteArrayOutputStream()
            m.write(dataBuff, 0, length)
            dataStr = m.toByteArray()
            dataStr = decompress(dataStr!!)
            return dataStr
        } catch (e: IOException) {
            RLog.e(TAG, " E : $e")
        }

        return null
    }

    /**
     * Digests the UTF-8 bytes of str and lowercases the uppercase hex, giving 32 lowercase hex
     * characters, or null if no MD5 digest is available.
     */
    fun getMD5(str: String): String? {
        try {
            val md5 = MessageDigest.getInstance("MD5")
            md5.update(str.toByteArray())
            return byteArrayToHex(md5.digest()).lowercase()
        } catch (E: Exception) {
            RLog.e(TAG, " E : $E")
            return null
        }

    }

    /**
     * matches() requires the whole string to be ASCII digits, so "123" is true and "12a" or "-1"
     * are false; "" is rejected first because \d* would match it.
     */
    fun isDigit(str: String?): Boolean {
        if (str == null || str == "") return false
        val pattern = Pattern.compile("\\d*")
        return pattern.matcher(str).matches()
    }

    /**
     * Reads each input byte as one hex character and packs pairs into one byte, so the output has
     * ceil(n/2) bytes: "1aF" gives 0x1a and then 0x0F from the lone final character.
     */
    fun twobytes2onebytes(bytes: ByteArray): ByteArray {
        var b =
            if (bytes.size % 2 == 0) ByteArray(bytes.size / 2) else ByteArray(bytes.size / 2 + 1)
        var j = 0
        for (i in 0 until bytes.size) {
            val buf = StringBuilder()
            //偶数也就是高字节
            if (i % 2 == 0) {
                val low = ByteArray(1)
                low[0] = bytes[i]
                buf.append(LoginUtil.bytesToAscii(low, 0, 1))
                //偶数下一个就是低字节
                if (i + 1 < bytes.size) {
                    val high = ByteArray(1)
                    high[0] = bytes[i + 1]
                    buf.append(LoginUtil.bytesToAscii(high, 0, 1))
                }
                //字符串转字节,类型int转型byte
                b[j++] = Integer.parseInt(buf.toString(), 16).toByte()
            }
        }
        return b
    }

    /**
     * The screen size in pixels as "<width>*<height>" (e.g. "1920*720"), as the login basic-info
     * request reports it; "" when it cannot be read.
     */
    fun getScreenSize(context: Context): String {
        return try {
            val metrics = context.resources.displayMetrics
            "${metrics.widthPixels}*${metrics.heightPixels}"
        } catch (e: Exception) {
            RLog.e(TAG, "getScreenSize failed: ${e.message}")
            ""
        }
    }

    /**
     * The battery charge in percent (0-100) from the sticky battery broadcast; -1 when unknown.
     */
    fun getBatteryLevel(context: Context): Int {
        return try {
            // Registering a null receiver only returns the current sticky battery intent, or null
            // when there is none, without leaving a receiver registered.
            val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?: return -1
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Integer division truncates: level 45 of scale 50 gives 90, and 1 of 3 gives 33.
            if (level < 0 || scale <= 0) -1 else level * 100 / scale
        } catch (e: Exception) {
            RLog.e(TAG, "getBatteryLevel failed: ${e.message}")
            -1
        }
    }
}
