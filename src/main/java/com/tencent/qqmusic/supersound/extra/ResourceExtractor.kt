/*
 * Copies a zip resource out of the app's assets and unpacks it into a target directory. If that
 * fails, it fetches the resource through AssetLoadManager and unpacks that instead.
 * extractResource drives the flow: unzipAssets copies the asset to a temporary file inside the
 * target directory through copy and pipe, hands it to Util4File.unzipFile, then deletes the
 * temporary file. Only when that returns false does it suspend on downloadAsset and pass the
 * resulting path to unzipNetAsset, which follows the same copy, unzip and delete steps. The object
 * keeps no state between calls, and combinePaths, pipe and safeClose are shared helpers for the
 * file work.
 */
package com.tencent.qqmusic.supersound.extra

import android.content.Context
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicsdk.load_asset.AssetLoadManager
import com.tencent.qqmusicsdk.load_asset.IAssetLoadCallback
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Random
import java.util.zip.ZipInputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 资源帮助类，用于将apk.assets里面的资源拷贝到sd卡上自定义目录
 */
object ResourceExtractor {


    /**
     * Joins the parts with File.separator, adding one after every part except the last and except
     * where a part already ends with it; e.g. ("/a/", "b", "c") gives "/a/b/c".
     */
    private fun combinePaths(vararg paths: String): String {
        val buffer = StringBuilder()
        for (i in paths.indices) {
            buffer.append(paths[i])
            if (i != paths.size - 1 && !paths[i].endsWith(File.separator)) {
                buffer.append(File.separator)
            }
        }
        return buffer.toString()
    }

    /**
     * Creates the directory childPath under dir, with any missing parents, unless it already is a
     * directory.
     */
    private fun dirChecker(dir: String, childPath: String) {
        val f = File(dir, childPath)
        if (!f.isDirectory) {
            f.mkdirs()
        }
    }


    /**
     * Copies in 8192-byte chunks until read returns zero or less; on a ZipInputStream this copies
     * only the current entry. Neither stream is closed here.
     */
    @Throws(IOException::class)
    private fun pipe(inStream: InputStream?, outStream: OutputStream) {
        var n: Int = 0
        val buffer = ByteArray(8192)
        while (inStream!!.read(buffer, 0, buffer.size).also { n = it } > 0) outStream.write(
            buffer,
            0,
            n
        )
    }

    /**
     * Closes each non-null argument in order and swallows any Throwable, so one failing close does
     * not stop the rest.
     */
    private fun safeClose(vararg closeables: Closeable?) {
        for (closeable in closeables) {
            if (null != closeable) {
                try {
                    closeable.close()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Extracts each entry of the zip at zipPath under targetDirPath, throwing an IOException for
     * any entry name containing "../" before anything is written for it.
     */
    @Throws(IOException::class)
    private fun unzip(zipPath: String, targetDirPath: String) {
        var fos: FileOutputStream? = null
        var zipStream: ZipInputStream = ZipInputStream(FileInputStream(zipPath))
        try {
            while (true) {
                val entry = zipStream.nextEntry
                if (entry != null) {
                    if (entry.name.contains("../")) {
                        throw IOException("unsecurity zipfile!! please check is valid!!")
                    }
                    if (entry.isDirectory) {
                        dirChecker(targetDirPath, entry.name)
                        continue
                    }
                    // Opening with append set to false truncates any existing file at that path.
                    fos = FileOutputStream(combinePaths(targetDirPath, entry.name), false)
                    pipe(zipStream, fos)
                    zipStream.closeEntry()
                    safeClose(fos)
                } else {
                    return
                }
            }
        } finally {
            // Also closes the last entry's output stream if an exception came between opening it
            // and the close above.
            safeClose(zipStream, fos)
        }
    }

    /**
     * Copies the asset resName byte for byte to targetFile, overwriting it; both streams are
     * closed even when opening or copying throws, and the exception then reaches the caller.
     */
    @Throws(IOException::class)
    fun copy(context: Context, resName: String?, targetFile: String?) {
        var inStream: InputStream? = null
        var outStream: FileOutputStream? = null
        try {
            inStream = context.assets.open(resName!!)
            outStream = null
            outStream = FileOutputStream(targetFile, false)
            pipe(inStream, outStream)
        } finally {
            safeClose(inStream, outStream)
        }
    }

    /**
     * 异步下录SuperSound资源回调文件夹路径
     */
    suspend fun downloadAsset(resNetPath: String): String? = suspendCoroutine {
        // Suspends until one of the two callbacks resumes it: with null on failure, or with the
        // local path AssetLoadManager reports for resNetPath on success.
        MLog.i("SuperSoundManager", "try to unzip net res=$resNetPath")
        AssetLoadManager.downloadAssetIfNeeded(resNetPath, object : IAssetLoadCallback {
            override fun onLoadFailure(url: String?, code: Int, msg: String?) {
                MLog.e("SuperSoundManager", "download res=$resNetPath failed, code=$code, msg=$msg")
                it.resume(null)
            }

            override fun onLoadSuccess(url: String?, code: Int) {
                it.resume(AssetLoadManager.getAssetFilePath(resNetPath))
            }
        })
    }

    /**
     * 异步解压SuperSound资源回调Boolean 是否解压成功
     */
    suspend fun extractResource(context: Context, assetResName: String, targetDir: String): Boolean? {
        // The asset name doubles as the network path for the fallback; the result is true from the
        // asset or unzipNetAsset's Boolean, so it is never null despite the nullable type.
        return if (unzipAssets(context, assetResName, targetDir)) {
            true
        } else {
            val filePath = downloadAsset(assetResName)
            unzipNetAsset(filePath, targetDir)
        }
    }

    /**
     * 解压apk内置的assets压缩文件
     */
    fun unzipAssets(context: Context, assetsFileName: String, targetDir: String): Boolean {
        MLog.i("SuperSoundManager", "try to unzip assets res=$assetsFileName")
        val file = File(targetDir)
        return try {
            // The target directory must exist before copy writes the temporary file into it.
            if (!file.exists()) {
                file.mkdirs()
            }
            // The random part may be negative, e.g. "tmp" + 1000 + (-7) gives "tmp1000-7", which
            // makes two extractions into one directory unlikely to share a temp name.
            val tmpDir = "tmp" + System.currentTimeMillis() + Random().nextInt()
            val srcPath = combinePaths(targetDir, tmpDir)
            copy(context, assetsFileName, srcPath)
            val addUnzipFile = Util4File.unzipFile(srcPath, targetDir)
            if (addUnzipFile.not()) {
                file.deleteOnExit()
            }
            File(srcPath).delete()
            MLog.i("SuperSoundManager", "try to unzip assets res=$assetsFileName result=$addUnzipFile")
            return addUnzipFile
        } catch (e: Exception) {
            MLog.e("SuperSoundManager", "try to unzip assets res=$assetsFileName failed", e)
            false
        }
    }

    /**
     * 解压网络回调的内置的assets压缩文件
     */
    fun unzipNetAsset(filePath: String?, targetDir: String): Boolean {
        MLog.i("SuperSoundManager", "try to unzip net res=$filePath")
        val file = File(targetDir)
        return try {
            // A failed download resumes with null, which ends here as false.
            if (filePath.isNullOrEmpty()) {
                MLog.e("SuperSoundManager", "download res=$filePath failed, filepath is null")
                return false
            }

            val tmpDir = "tmp" + System.currentTimeMillis() + Random().nextInt()
            val srcPath = combinePaths(targetDir, tmpDir)
            // The downloaded file itself is left in place; only a copy in the target directory is
            // unpacked and then deleted.
            if (Util4File.copyFile(filePath, srcPath).not()) {
                MLog.e("SuperSoundManager", "copy res=$filePath failed")
                return false
            }
            val addUnzipFile = Util4File.unzipFile(srcPath, targetDir)
            File(srcPath).delete()
            if (addUnzipFile.not()) {
                file.deleteOnExit()
            }
            MLog.i("SuperSoundManager", "try to unzip net res=$filePath result=$addUnzipFile")
            return addUnzipFile
        } catch (e: Exception) {
            MLog.i("SuperSoundManager", "try to unzip net res=$filePath failed", e)
            false
        }
    }

}
