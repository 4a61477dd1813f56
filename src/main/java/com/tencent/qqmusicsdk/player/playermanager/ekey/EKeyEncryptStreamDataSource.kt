/*
 * Reads an ekey-encrypted audio file through FileStreamDataSource and decrypts each chunk in the
 * caller's buffer right after it is read. The key is looked up at construction and can be replaced
 * by setEKey only until the first read that returns data. That read fixes hasEkey, so the choice
 * to decrypt or not stays the same for the life of the stream. When the file carries a trailing
 * tag, getSize and readFrom both stop at the audio length, so the tag bytes are not handed out.
 * The decryptor is created on the first decrypting read and released by closeStream, with every
 * touch of the key, the flag and the decryptor done under one lock.
 */
package com.tencent.qqmusicsdk.player.playermanager.ekey

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.playermanager.EKeyDecryptor
import com.tencent.qqmusicsdk.player.playermanager.AudioStreamEKeyManager
import com.tencent.qqmusicsdk.player.playermanager.EKeySettable
import java.io.File

class EKeyEncryptStreamDataSource(file: File) : FileStreamDataSource(file), EKeySettable {

    /**
     * Starts as the key AudioStreamEKeyManager holds for this path; setEKey may overwrite it only
     * while hasEkey is still null.
     */
    private var ekey: String? = null
    private val lock = Any()
    private var decryptor: EKeyDecryptor? = null
    /**
     * File length minus the tag length, e.g. a 5,000,000-byte file with a 1,000-byte tag gives
     * 4,999,000.
     */
    private val audioLength: Long
    /**
     * Null until the first read that returns data, then true or false for good; a key set after
     * that is ignored.
     */
    private var hasEkey: Boolean? = null

    init {
        ekey = AudioStreamEKeyManager.getFileEKey(file.absolutePath, AudioStreamEKeyManager.FileType.TYPE_OTHER)
        val extraSize: Int = AudioStreamEKeyManager.getFileTagLength(file.absolutePath)
        // 扣除额外数据后的音频长度，0 表示不限制读取范围
        if (extraSize > 0) {
            audioLength = file.length() - extraSize
        } else {
            audioLength = 0
        }
    }

    override fun setEKey(ekey: String?) {
        val switches7 = SwordSwitches.switches7
        // When this switch bit is set and SwordProxy reports the call as supported, the proxy
        // handles it and the local key is left unchanged.
        if (switches7 != null && (switches7[115].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(ekey, this, 68121)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        synchronized(lock) {
            // Once a read has fixed hasEkey, a new key would make later chunks decrypt differently
            // from earlier ones, so it is dropped and logged.
            if (hasEkey == null) {
                this.ekey = ekey
            } else {
                MLog.e(TAG, "setEkey failed, read started!")
            }
        }
    }

    override fun getSize(): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[115].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 68124)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        // The tag bytes are left out of the reported size whenever a tag length was found.
        return if (audioLength == 0L) {
            super.getSize()
        } else {
            audioLength
        }
    }

    override fun closeStream() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[115].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 68123)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        super.closeStream()
        synchronized(lock) {
            // Runs under the same lock as decryption, so it cannot release the decryptor while
            // readFrom is using it; a later read with a key builds a fresh decryptor.
            decryptor?.apply {
                release()
            }
            decryptor = null
        }
    }

    override fun readFrom(position: Long, offset: Long, buffer: ByteArray?, bufferOffset: Int, size: Int): Int {
        var destSize = size
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[115].toInt() shr 1 and 1) > 0) {
            val args = arrayOfNulls<Any?>(5)
            args[0] = position
            args[1] = offset
            args[2] = buffer
            args[3] = bufferOffset
            args[4] = size
            val proxyOneArg = SwordProxy.proxyMoreArgs(args, this, 68122)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        if (audioLength != 0L) {
            // Clipping by offset: with audioLength 1000, offset 900 and size 200, destSize becomes
            // 100; at offset 1000 the read returns -1 at once.
            if (offset >= audioLength) {
                return -1
            }
            if ((destSize + offset) > audioLength) {
                // The difference here is smaller than destSize, so it fits in an Int.
                destSize = (audioLength - offset).toInt()
            }
        }
        val readSize = super.readFrom(position, offset, buffer, bufferOffset, destSize)
        if (readSize > 0) {
            synchronized(lock) {
                // The key is judged on the first read that returns data; null and empty both count
                // as no key.
                if (hasEkey == null) {
                    hasEkey = ekey?.isNotEmpty() ?: false
                }
                // Local copies let the null check on ekey hold inside the block.
                val hasEkey = hasEkey
                val ekey = ekey
                if (true == hasEkey
                    && !ekey.isNullOrEmpty()
                    && buffer != null
                ) {
                    if (decryptor == null) {
                        // Built once per open stream, from the key in effect when hasEkey was
                        // fixed.
                        decryptor = EKeyDecryptor(ekey)
                    }

                    // decrypt gets the read offset and an array whose data starts at index 0, so
                    // data placed at a non-zero bufferOffset is copied out, decrypted and copied
                    // back.
                    if (0 != bufferOffset) {
                        val rsBuf = ByteArray(readSize)
                        System.arraycopy(buffer, bufferOffset, rsBuf, 0, readSize)
                        decryptor?.decrypt(offset, rsBuf, readSize)
                        System.arraycopy(rsBuf, 0, buffer, bufferOffset, readSize)
                    } else {
                        decryptor?.decrypt(offset, buffer, readSize)
                    }
                }
            }
        } else {
            // A result of zero or less is logged and passed back unchanged, with no decryption
            // attempted.
            MLog.e(TAG, "readAt readSize = $readSize")
        }
        return readSize
    }

    companion object {
        private const val TAG = "EKeyEncryptStreamDataSource"
    }
}
