package com.tencent.qqmusiccommon.cgi.zipper

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 请求和响应的压缩与解压接口
 * */
interface CompressInterface {
    /**
     * 返回压缩使用的关键字
     * */
    fun getEncodingName(): String

    /**
     * 压缩请求数据
     *
     * @param data 请求的数据
     * @return 压缩后的数据
     */
    fun compress(data: ByteArray?): ByteArray?

    /**
     * 解压响应数据
     *
     * @param data 响应的数据
     * @return 解压后的数据
     */
    fun decompress(data: ByteArray?): ByteArray?

    companion object {

        /**
         * Max prefix length added to request.
         */
        const val MAX_RANDOM_LENGTH = 5

        /**
         * Random range.
         */
        const val RANDOM_RANGE = 100

        /**
         * Add random prefix bytes into given bytes.
         *
         * @param bs        the byte array to add prefix
         * @return          returns a byta array with random header prefix.
         */
        fun addRandomPrefix( bs: ByteArray?): ByteArray? {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[254].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(bs, this, 58034)
                if (result.isSupported) {
                    return result.result as ByteArray?
                }
            }
            // Null input stays null and no header is generated.
            if (bs == null) {
                return null
            }

            // append random header
            val header = ByteArray(MAX_RANDOM_LENGTH)
            for (i in 0 until MAX_RANDOM_LENGTH) {
                header[i] = (0 until RANDOM_RANGE).random().toByte()
            }
            // The output is always 5 bytes longer than the input. For example, a 10-byte body
            // becomes 15 bytes, with the random header first.
            val buffer = ByteArray(header.size + bs.size)
            System.arraycopy(header, 0, buffer, 0, header.size)
            System.arraycopy(bs, 0, buffer, header.size, bs.size)

            return buffer
        }
    }
}
