/*
 * Decides whether a downloaded asset file under the app's files directory is usable by checking
 * its length and md5 against an AssetInfo. getCachedFile builds the path in the download directory
 * and defers to isValid. isValid compares sizes first, then either reads a cached md5 from a
 * 32-byte side file or, when no side file exists, hashes the whole file and records the md5 on a
 * match. Side files are memory-mapped and kept in md5Buffers; mapping is synchronized, reads take
 * lock's read lock, and writes take its write lock. Any method may first be taken over by
 * SwordProxy when its switches6 bit is set.
 */
package com.tencent.qqmusicsdk.load_asset

import android.content.Context
import com.tencent.qqmusic.module.common.file.FileUtil
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.HashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.jvm.JvmStatic
import kotlin.text.Charsets

object AssetCacheManager {
    private val lock = ReentrantReadWriteLock()
    /**
     * Keyed by the asset's absolute path rather than the .txt side-file path; nothing here removes
     * entries.
     */
    private val md5Buffers = HashMap<String, MappedByteBuffer>()

    @JvmStatic
    fun getCachedFile(context: Context, info: AssetInfo): File? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[133].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, info), null, 57072)
            if (result.isSupported) return result.result as File?
        }
        // Nothing is created here; a missing file just makes isValid return false.
        val file = File(getDownloadDir(context), info.getAssetName())

        return if (isValid(file, info)) file else null
    }

    private fun getBaseDir(context: Context): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[134].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(context, this, 57078)
            if (result.isSupported) return result.result as String
        }
        // Example: a filesDir of <filesDir> gives <filesDir>/QPlayEdge, to which getDownloadDir
        // appends asset_download.
        return context.filesDir.absolutePath + File.separator + "QPlayEdge"
    }

    fun getDownloadDir(context: Context): File {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[134].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(context, this, 57077)
            if (result.isSupported) return result.result as File
        }
        return File(getBaseDir(context), "asset_download")
    }

    @Throws(IOException::class)
    fun getLockFile(context: Context, name: String): File {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[135].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, name), this, 57081)
            if (result.isSupported) return result.result as File
        }
        // The result of mkdirs is ignored; if the directory cannot be made, createNewFile below
        // throws IOException.
        val dir = getDownloadDir(context).apply { mkdirs() }
        // Yields a hidden file named .<name>.lock in the download directory; this method only
        // ensures the file exists and takes no lock on it.
        return File(dir, ".$name.lock").also { if (!it.exists()) it.createNewFile() }
    }

    private fun readMd5(dir: File, name: String): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[135].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(dir, name), this, 57085)
            if (result.isSupported) return result.result as String
        }
        // Any failure, in mapping or reading, is logged and yields an empty string instead of
        // propagating.
        return lock.read {
            try {
                // Reads exactly 32 bytes, the size of the mapping, which holds a 32-character hex
                // md5.
                val byte = ByteArray(32)
                // duplicate() gives this reader its own position and limit, and clear() resets
                // them to 0 and 32, so readers sharing the read lock do not move each other's
                // position.
                mapMd5Buffer(dir, name).duplicate().apply { clear() }.get(byte)
                String(byte, Charsets.UTF_8)
            } catch (e: Throwable) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/load_asset/AssetCacheManager", "getMd5")
                e.printStackTrace()
                ""
            }
        }
    }

    fun writeMd5(dir: File, name: String, value: String): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[135].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(dir, name, value), this, 57083)
            if (result.isSupported) return result.result as Boolean
        }
        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            val buffer = mapMd5Buffer(dir, name)
            // mapMd5Buffer has just reset the shared buffer's position to 0, so the bytes land at
            // the start of the side file; a value longer than 32 bytes makes put throw
            // BufferOverflowException, which leads to returning false.
            buffer.put(value.toByteArray(Charsets.UTF_8))
        } catch (e: Throwable) {
            // The finally releases the write lock even if logging throws, before false is
            // returned.
            try {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/load_asset/AssetCacheManager", "putMd5")
                e.printStackTrace()
            } finally {
                writeLock.unlock()
            }
            return false
        }
        writeLock.unlock()
        return true
    }

    // The md5 of an asset is kept in a 32-byte memory-mapped side file, one mapping per asset.
    @Synchronized
    @Throws(IOException::class)
    private fun mapMd5Buffer(dir: File, name: String): MappedByteBuffer {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[141].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(dir, name), this, 57132)
            if (result.isSupported) return result.result as MappedByteBuffer
        }
        // The cache key is the asset path, while the file actually mapped is the .txt side file
        // from getMd5File.
        val key = File(dir, name).absolutePath
        val file = getMd5File(dir, name)
        // Maps anew on first use or when the side file has vanished; opening in "rw" mode creates
        // the file, and mapping 32 bytes extends it to that size.
        if (md5Buffers[key] == null || !file.exists()) {
            // Closing the RandomAccessFile through use does not invalidate the mapping, so the
            // buffer stays usable afterwards.
            val buffer = RandomAccessFile(file, "rw").use { it.channel.map(FileChannel.MapMode.READ_WRITE, 0, 32) }
            md5Buffers[key] = buffer
        }
        // clear() restores position 0 and limit 32 on the shared buffer before it is handed out.
        return md5Buffers[key]!!.apply { clear() }
    }

    fun isValid(file: File?, info: AssetInfo): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[134].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(file, info), this, 57073)
            if (result.isSupported) return result.result as Boolean
        }
        // The cheap size check comes first, so a file of 999 bytes against an info.size of 1000 is
        // rejected without hashing.
        if (file == null || !file.exists() || file.length() != info.size)
            return false
        val dir = file.parentFile!!
        val md5File = getMd5File(dir, info.getAssetName())
        return when {
            // When a side file exists, its stored md5 is trusted and the asset itself is not
            // rehashed.
            md5File.exists() -> {
                readMd5(dir, info.getAssetName()) == info.md5
            }
            // With no side file, the whole file is hashed; on a match, the md5 is recorded so
            // later checks take the branch above. The result of writeMd5 is ignored, so a failed
            // record still returns true.
            info.md5 == FileUtil.getFileMd5Mapped(file) -> {
                writeMd5(dir, info.getAssetName(), info.md5)
                true
            }
            else -> false
        }
    }

    fun getMd5File(dir: File, name: String): File {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[138].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(dir, name), this, 57106)
            if (result.isSupported) return result.result as File
        }
        // Example: the name song.bin in directory d gives d/song.bin.txt.
        return File(dir, "$name.txt")
    }

}
