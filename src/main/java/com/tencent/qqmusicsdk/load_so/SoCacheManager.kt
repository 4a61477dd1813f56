/*
 * Keeps native libraries under a QPlayEdge folder in the app's files directory, with separate
 * download, backup and APK-copy directories and one lock file per library. getSoFile checks the
 * backup copy first, then the downloaded one, through isValidSo. isValidSo checks the file size,
 * then compares against an MD5 kept in a 32-byte memory-mapped side file, hashing the library only
 * when no side file exists. All side-file access goes through mapMd5Buffer, which caches one
 * mapping per path. copySoFromApk extracts a library from the APK under a cross-process file lock.
 */
package com.tencent.qqmusicsdk.load_so

import android.annotation.SuppressLint
import android.content.Context
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusic.module.common.file.FileUtil
import com.tencent.qqmusic.qzdownloader.cache.CacheBytesManager
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import java.util.zip.ZipFile
import kotlin.jvm.JvmStatic

object SoCacheManager {
    /**
     * Writers in writeMd5 take this lock exclusively and readers in readMd5 share it, so a read
     * never sees a half-written hash.
     */
    private val lock = ReentrantReadWriteLock()
    /**
     * Keyed by the absolute path of cacheDir/soName, without the ".txt" suffix; a mapping is
     * reused until its side file disappears.
     */
    private val buffers = HashMap<String, MappedByteBuffer>()

    /**
     * 获取SO文件的根目录
     */
    private fun getBaseDir(context: Context): String = "${context.filesDir.absolutePath}${File.separator}QPlayEdge"

    /**
     * so下载的目录
     */
    fun getDownloadDir(context: Context): File = File(getBaseDir(context), "so_download")

    /**
     * so备份的目录
     */
    fun getBackupDir(context: Context): File = File(getBaseDir(context), "so_backup")

    /**
     * 从apk拷贝so的目录
     */
    fun getCopyDir(context: Context): File = File(getBaseDir(context), "so_copy")

    /**
     * 获取so的锁文件路径 每个so都会有一个锁文件
     */
    fun getLockFile(context: Context, soName: String): File {
        val dir = getDownloadDir(context)
        dir.mkdirs()
        val file = File(dir, ".$soName.lock")
        if (!file.exists()) file.createNewFile()
        return file
    }

    /**
     * 校验SO文件
     */
    fun isValidSo(file: File?, info: SoInfo): Boolean {
        // The cheap size check runs first, so a wrong-sized file is rejected without hashing.
        if (file == null || !file.exists() || file.length() != info.size) return false
        val cacheDir = file.parentFile!!
        // Once a side file exists, the stored hash alone decides and the library is not hashed
        // again.
        if (getMd5File(cacheDir, info.soName).exists()) {
            return readMd5(cacheDir, info.soName) == info.md5
        } else if (info.md5 == FileUtil.getFileMd5Mapped(file)) {
            // Recording the hash lets later calls take the faster branch above.
            writeMd5(cacheDir, info.soName, info.md5)
            return true
        } else return false
    }

    /**
     * 从Apk中拷贝so文件
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    fun copySoFromApk(config: SoLoaderConfig, soName: String, soFile: File): Boolean {
        // This is opened outside the try, so a failure to open the APK propagates instead of
        // returning false.
        val pkgFile = ZipFile(config.context.packageCodePath)
        var lock: FileLock? = null
        var lockRaf: RandomAccessFile? = null
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            val lockFile = getLockFile(config.context, soName)
            lockRaf = RandomAccessFile(lockFile, "rw")
            // Blocks until this process holds the exclusive lock on the library's lock file.
            lock = lockRaf.channel.lock()
            // For soName "foo" this looks up "lib/<cpuAbi>/libfoo.so"; if the entry is missing,
            // the failure lands in the catch and returns false.
            inputStream = pkgFile.getInputStream(pkgFile.getEntry(
                    "lib/${config.cpuAbi}/${System.mapLibraryName(soName)}"))
            outputStream = FileOutputStream(soFile)
            val bytes = CacheBytesManager.getBytes(1024 * 8)
            while (true) {
                if (inputStream.available() <= 0) break
                val read = inputStream.read(bytes)
                if (read <= 0) break
                outputStream.write(bytes, 0, read)
            }
            return true
        } catch (t: Throwable) {
            config.log("copySoFromApk error：$t", "E", t)
            return false
        } finally {
            // The streams are closed before the lock is released, and the lock before its file.
            Util4File.closeQuietly(inputStream)
            Util4File.closeQuietly(outputStream)
            Util4File.closeQuietly(pkgFile)
            lock?.release()
            Util4File.closeQuietly(lockRaf)
        }
    }

    /**
     * 获取校验通过的SO文件，先查备份目录，再查下载目录
     */
    @JvmStatic
    fun getSoFile(context: Context, info: SoInfo): File? {
        val backupFile = File(getBackupDir(context), System.mapLibraryName(info.soName))
        // A valid backup wins even when a valid download also exists.
        if (isValidSo(backupFile, info)) return backupFile
        val downloadFile = File(getDownloadDir(context), System.mapLibraryName(info.soName))
        if (isValidSo(downloadFile, info)) return downloadFile
        return null
    }

    /**
     * 写入Md5到文件里
     */
    fun writeMd5(cacheDir: File, soName: String, md5: String): Boolean {
        lock.writeLock().lock()
        try {
            // mapMd5Buffer has reset the position to 0, so the hash is written from the start;
            // more than 32 bytes overflows, is caught, and gives false.
            mapMd5Buffer(cacheDir, soName).apply {
                put(md5.toByteArray())
            }
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            lock.writeLock().unlock()
        }
        return false
    }

    /**
     * 从缓存文件里读取Md5
     */
    private fun readMd5(cacheDir: File, soName: String): String {
        lock.readLock().lock()
        try {
            // Exactly 32 bytes are read; duplicate() gives this read its own position in the
            // shared buffer.
            val bytes = ByteArray(32)
            mapMd5Buffer(cacheDir, soName).duplicate().apply { get(bytes) }
            return String(bytes)
        } catch (t: Throwable) {
            t.printStackTrace()
            // An empty string never equals a stored hash, so the file counts as invalid.
            return ""
        } finally {
            lock.readLock().unlock()
        }
    }

    /**
     * 打开MD5的缓存文件，并缓存其内存映射
     */
    @Synchronized
    private fun mapMd5Buffer(cacheDir: File, soName: String): MappedByteBuffer {
        val key = File(cacheDir, soName).absolutePath
        val txtFile = getMd5File(cacheDir, soName)
        // The buffer is remapped when none is cached or the side file was deleted; mapping 32
        // bytes read-write sizes the new file to 32 bytes.
        if (buffers[key] == null || !txtFile.exists()) {
            val mapFile = RandomAccessFile(txtFile, "rw")
            buffers[key] = mapFile.use { it.channel.map(
                    FileChannel.MapMode.READ_WRITE, 0L, 32L
            ) }
        }
        // clear() sets position 0 and limit 32, so every caller starts at the beginning.
        return buffers[key]!!.apply { clear() }
    }

    /**
     * 存放MD5的缓存路径
     */
    fun getMd5File(cacheDir: File, soName: String): File =
            File(cacheDir, "$soName.txt")
}
