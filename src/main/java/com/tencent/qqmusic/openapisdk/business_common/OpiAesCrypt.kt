/*
 * Provides AES/CBC/PKCS5Padding encryption and decryption in two forms. The string methods derive
 * the key and IV from an ekey through Md5Utils and carry the ciphertext as Base64 text. The byte
 * methods take the key and IV from the caller. Each method first checks one SwordSwitches bit and,
 * when it is set, passes its arguments to SwordProxy, returning the proxy's result if the proxy
 * supports the call. Errors are caught, logged through MethodCallLogger and QLog, and turned into
 * a fallback value instead of being thrown.
 */
package com.tencent.qqmusic.openapisdk.business_common

import com.tencent.qqmusic.qplayer.baselib.util.Md5Utils
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import android.util.Base64
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Holds no state, and every call creates its own Cipher, so calls never share a cipher object.
 */
object OpiAesCrypt {
    fun decryptString(ekey: String, content: String): String? {
        val switches5 = SwordSwitches.switches5
        // Bit 7 of switches5[264] gates the proxy path; when the bit is clear or switches5 is
        // null, the local decryption below runs.
        if (switches5 != null && ((switches5[264].toInt() shr 7) and 1) > 0) {
            val swordProxyResult: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(ekey, content), this, 46920)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String?
            }
        }
        return try {
            // The key and the IV are both taken from the MD5 hex string of the ekey
            val key = Md5Utils.md5OfBytes(ekey.toByteArray())!!.toByteArray()
            // The digest string's bytes become the key, so the key size equals the string's
            // length: a 32-character hex digest gives a 32-byte AES-256 key. A null digest throws
            // at the !! and ends in the catch block.
            val skeySpec = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // The IV reuses the first 16 bytes of that same key array.
            cipher!!.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(key, 0, 16))
            // Flag 0 is Base64.DEFAULT, which accepts the line breaks that encryptString produces;
            // the decrypted bytes are turned back into a String with the platform default charset,
            // which is UTF-8 on Android.
            String(cipher.doFinal(Base64.decode(content, 0)))
        } catch (throwable: Throwable) {
            MethodCallLogger.logException(
                throwable,
                "com/tencent/qqmusic/openapisdk/business_common/OpiAesCrypt",
                "decrypt"
            )
            QLog.errorThrowable("AesCrypt", throwable)
            // Any failure, such as a wrong ekey causing a padding error or malformed Base64, gives
            // null rather than an exception.
            null
        }
    }

    fun encryptString(ekey: String, content: String): String {
        val switches5 = SwordSwitches.switches5
        // Same proxy gate as decryptString, but on bit 1 of switches5[263] and with its own proxy
        // id.
        if (switches5 != null && ((switches5[263].toInt() shr 1) and 1) > 0) {
            val swordProxyResult: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(ekey, content), this, 46906)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return try {
            // The key and the IV are both taken from the MD5 hex string of the ekey
            val key = Md5Utils.md5OfBytes(ekey.toByteArray())!!.toByteArray()
            // The derivation matches decryptString, so text encrypted here with an ekey decrypts
            // there with the same ekey.
            val skeySpec = SecretKeySpec(key, "AES")
            val ivSpec = IvParameterSpec(key, 0, 16)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher!!.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec)
            // content is encoded as UTF-8 by toByteArray(); Base64.DEFAULT wraps the output at 76
            // characters and ends it with a newline, so the result may contain line breaks.
            String(Base64.encode(cipher.doFinal(content.toByteArray()), 0))
        } catch (throwable: Throwable) {
            MethodCallLogger.logException(
                throwable,
                "com/tencent/qqmusic/openapisdk/business_common/OpiAesCrypt",
                "encrypt"
            )
            // Failure returns an empty string, which a success never does, because PKCS5 padding
            // makes even empty content encrypt to one 16-byte block (24 Base64 characters).
            QLog.errorThrowable("AesCrypt", throwable)
            ""
        }
    }

    fun decryptBytes(password: ByteArray, ivSpec: IvParameterSpec, content: ByteArray): ByteArray? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[262].toInt() shr 6) and 1) > 0) {
            val swordProxyResult: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(password, ivSpec, content), this, 46903)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as ByteArray?
            }
        }
        return try {
            // password must be 16, 24 or 32 bytes and ivSpec must be 16 bytes; other sizes make
            // init throw, which ends in the catch and returns null.
            val skeySpec = SecretKeySpec(password, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher!!.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec)
            // content must be a multiple of 16 bytes and end in valid padding, otherwise doFinal
            // throws.
            cipher.doFinal(content)
        } catch (throwable: Throwable) {
            MethodCallLogger.logException(
                throwable,
                "com/tencent/qqmusic/openapisdk/business_common/OpiAesCrypt",
                "decrypt"
            )
            QLog.errorThrowable("AesCrypt", throwable)
            null
        }
    }

    fun encryptBytes(password: ByteArray, ivSpec: IvParameterSpec, content: ByteArray): ByteArray {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[261].toInt() shr 7) and 1) > 0) {
            val swordProxyResult: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(password, ivSpec, content), this, 46896)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as ByteArray
            }
        }
        return try {
            val skeySpec = SecretKeySpec(password, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher!!.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec)
            // No Base64 step here: the output length is the content size rounded up to the next
            // multiple of 16, so 20 bytes become 32 and exactly 16 bytes also become 32.
            cipher.doFinal(content)
        } catch (throwable: Throwable) {
            MethodCallLogger.logException(
                throwable,
                "com/tencent/qqmusic/openapisdk/business_common/OpiAesCrypt",
                "encrypt"
            )
            QLog.errorThrowable("AesCrypt", throwable)
            // An empty array marks failure, since a success always returns at least 16 bytes.
            ByteArray(0)
        }
    }
}
