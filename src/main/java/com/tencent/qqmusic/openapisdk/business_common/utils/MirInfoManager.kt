/*
 * Turns a Base64 payload for a song back into its JSON text. getDecryptJson Base64-decodes the
 * data, builds an 8-character DES key from the MD5 of a salted "songId:songMid" string, and passes
 * the bytes and key to desDecrypt. It then gunzips the decrypted bytes and reads them as UTF-8. A
 * stage that yields null or empty bytes ends the chain with null, so callers get either the full
 * string or null.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.module.common.compress.ZipUtils
import com.tencent.qqmusic.module.common.transcode.Base64
import com.tencent.qqmusic.qplayer.baselib.util.Md5Utils
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

object MirInfoManager {

    /**
     * The same UTF-8 bytes of the key serve as both the DES key and the CBC IV. Any failure, such
     * as a wrong key length or bad padding, is logged and returned as null instead of thrown.
     */
    fun desDecrypt(content: ByteArray, key: String): ByteArray? {
        return try {
            val keySpec = DESKeySpec(key.toByteArray(Charsets.UTF_8))
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val secretKey = keyFactory.generateSecret(keySpec)
            val cipher = Cipher.getInstance("DES/CBC/PKCS7Padding")
            val iv = IvParameterSpec(key.toByteArray(Charsets.UTF_8)) // 设置IV参数
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
            cipher.doFinal(content)
        } catch (e: Throwable) {
            QLog.errorWithCause("MirInfoManager", "desDecrypt error", e)
            null
        }
    }

    fun getDecryptJson(data: String, songId: String, songMid: String): String? {
        if (data.isEmpty()) {
            return null
        }
        //第一步：
        // 拿着base64 string来做base64解码，得到一个二进制buffer cipherBuffer
        val cipherBytes = Base64.decode(data)

        //第二步：
        // 用 songId 和 songMid 拼出加密字符串，做一次md5，
        // 取hex里面的前八个字符作为对称加密算法des的key
        val aesKey = Md5Utils.md5OfString("MIR_SALT_PLACEHOLDER:$songId:$songMid")
        // Guards the substring(0, 8) below, so a hash shorter than 8 characters returns null
        // instead of throwing.
        if (aesKey.length < 8) {
            return null
        }
        val desKey = aesKey.substring(0, 8)

        //第三步：
        //处理了key之后，拿des对称加密key 和 cipherBuffer 来做desDecrypt一次，得到一个 二进制buffer
        val desDecryptByte = desDecrypt(cipherBytes, desKey)
        if (desDecryptByte == null || desDecryptByte.isEmpty()) {
            return null
        }
        //第四步：
        //拿des_decrypt之后的Buffer去做gzip_decompress,得到二进制buffer gzip_decompress_buffer
        //
        val gzipDecompressByte = ZipUtils.gzipDecompress(desDecryptByte)
        if (gzipDecompressByte == null || gzipDecompressByte.isEmpty()) {
            return null
        }
        //第五步：
        //拿gzip解压缩之后的buffer，做一次转string，得到最终的MIR解码结果json
        val result = String(gzipDecompressByte, Charsets.UTF_8)
        QLog.debug("MirInfoManager", "[getDecryptJson] json=$result")
        return result
    }
}
