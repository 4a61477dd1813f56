/*
 * Keeps an unpacked copy of one bundled zip asset current in the player style directory.
 * checkAndUpdate hashes the asset with MD5 and compares the result with the hash stored in MMKV
 * under "style_md5_" plus the zip name. Only when the two differ, or the unpack directory is
 * missing, does it copy the zip out, clear and refill the directory named after the zip, delete
 * the copy, and store the new hash on success. clearCachedMd5 drops the stored hash so the next
 * check unpacks again.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import android.content.Context
import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.compress.ZipUtils
import com.tencent.qqmusic.qplayer.qqmusiccommon.FileUtils
import com.tencent.qqmusic.qplayer.qqmusiccommon.QFile
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File
import java.io.InputStream
import java.security.MessageDigest

/**
 * 管理 assets 中的 zip 文件更新和解压操作。
 */
class AssetsUpdateManager(
    private val context: Context,
    private val assetsZipName: String
) {

    companion object {
        private const val TAG = "AssetsUpdateManager"

        // 读取文件的缓冲区大小，可以根据需要调整
        private const val BUFFER_SIZE = 8192
    }

    // zip包的存放目录
    private val playerStyleDirLazy: Lazy<String> = lazy(PlayerStyleDirProvider)

    /**
     * Like localZipFile, localZipDir and preferences, this getter returns the proxy's value when
     * the switch bit is set and the call is supported. Otherwise it returns the Lazy's value,
     * computed once per manager on first read.
     */
    private val playerStyleDir: String
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[820].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 51367)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return playerStyleDirLazy.value
        }

    // 缓存目录下的zip文件对象
    private val localZipFileLazy: Lazy<File> = lazy(object : () -> File {
        override fun invoke(): File {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[814].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 51313)
                if (result.isSupported) {
                    return result.result as File
                }
            }
            // With directory "/x/style" and assetsZipName "skin.zip" this is "/x/style/skin.zip",
            // where the copied zip stays only until copyAndUnzip deletes it.
            return File(playerStyleDir, assetsZipName)
        }
    })

    private val localZipFile: File
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[821].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 51369)
                if (result.isSupported) {
                    return result.result as File
                }
            }
            return localZipFileLazy.value
        }

    // zip解压后的文件目录，以zip文件名（去掉扩展名）命名目录
    private val localZipDirLazy: Lazy<File> = lazy(object : () -> File {
        override fun invoke(): File {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[813].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 51312)
                if (result.isSupported) {
                    return result.result as File
                }
            }
            // nameWithoutExtension drops only the last extension, so "skin.zip" unpacks into
            // "<dir>/skin" and "a.b.zip" into "<dir>/a.b".
            return File(playerStyleDir, localZipFile.nameWithoutExtension)
        }
    })

    private val localZipDir: File
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[821].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 51371)
                if (result.isSupported) {
                    return result.result as File
                }
            }
            return localZipDirLazy.value
        }

    // 保存 assets 包 MD5 值的 MMKV
    private val preferencesLazy: Lazy<MMKV> = lazy(PreferencesProvider)

    private val preferences: MMKV
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[821].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 51373)
                if (result.isSupported) {
                    return result.result as MMKV
                }
            }
            return preferencesLazy.value
        }


    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param bytes 需要转换的字节数组
     * @return 转换后的十六进制字符串
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[844].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(bytes, this, 51560)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Each byte becomes exactly two characters, so a 16-byte MD5 digest gives 32 characters;
        // bytes 0x0a and 0xff give "0aff".
        return bytes.joinToString("") { BytesToHexFormatter.formatHexByte(it) }
    }

    /**
     * 将资源文件从 assets 复制到本地，并解压该文件。
     *
     * @return 是否成功复制和解压。
     */
    private fun copyAndUnzip(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[841].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 51534)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        var success = false
        try {
            localZipFile.let {
                val absolutePath = it.absolutePath
                val copyRet = FileUtils.copyAsset(context, assetsZipName, absolutePath)
                // After a successful copy the old unpack directory is removed first, so files
                // absent from the new zip do not linger beside the new ones.
                if (copyRet) {
                    FileUtils.deleteFile(QFile(localZipDir))
                }
                // Success depends only on ZipUtils.unzip returning 0, and the copied zip is
                // deleted whether or not unpacking succeeded.
                val unZipResult = ZipUtils.unzip(absolutePath, localZipDir.absolutePath)
                MLog.d(TAG, "copyRet = $copyRet,unZipResult: $unZipResult")
                FileUtils.deleteFile(QFile(absolutePath))
                success = unZipResult == 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            MLog.e(TAG, e)
            // The unpack directory is removed with all its contents, so no partly unpacked
            // directory remains after this.
            deleteLocalZip()
        }
        return success
    }

    /**
     * 删除解压目录
     *
     */
    private fun deleteLocalZip() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[843].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 51549).isSupported
        ) {
            return
        }
        // The existence check makes the call a no-op when nothing has been unpacked.
        if (localZipDir.exists()) {
            MLog.d(TAG, "deleteLocalZip ${localZipDir.absolutePath}")
            localZipDir.deleteRecursively()
        }
    }

    /**
     * 计算 assets 中的 zip 文件的 MD5 值。
     *
     * @return zip 文件的 MD5 值，若失败则为 null。
     */
    private fun computeAssetsMd5(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[839].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 51514)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // Opening is kept apart from reading so that a missing asset yields null, and
        // checkAndUpdate then falls back to whether an earlier unpack exists.
        val inputStream: InputStream = try {
            context.assets.open(assetsZipName)
        }  catch (e: Exception) {
            e.printStackTrace()
            MLog.e(TAG, e)
            return null
        }
        try {
            inputStream.use { stream ->
                val digest = MessageDigest.getInstance("MD5")
                val buffer = ByteArray(BUFFER_SIZE)
                var bytesRead: Int

                // Reads in chunks of up to BUFFER_SIZE bytes, so a 20,000-byte asset may arrive as
                // 8192, 8192 and 3616 bytes before read returns -1, and the whole zip is never
                // held in memory.
                while (stream.read(buffer).also { bytesRead = it } != -1) {
                    digest.update(buffer, 0, bytesRead)
                }
                return bytesToHex(digest.digest())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            MLog.e(TAG, e)
            return null
        }
    }

    /**
     * 检查 assets 中的 zip 文件是否有更新，并在需要时复制和解压。
     *
     * @return 如果没有报错，复制文件到解压的过程有没有失败而更新，则返回 true，否则返回 false。
     */
    fun checkAndUpdate(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[821].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 51376)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        try {
            // If the asset cannot be hashed, nothing is copied and the stored hash is untouched;
            // the result only says whether an unpacked directory is present.
            val assetsMd5 = computeAssetsMd5() ?: return localZipDir.exists()
            // The key includes the zip name, so managers for different zips keep separate hashes
            // in the same MMKV.
            val preferencesKey = "style_md5_$assetsZipName"
            val oldMd5 = preferences.getString(preferencesKey, null)
            // The return expression short-circuits: matching hashes plus an existing directory
            // return true without copying. On a first run oldMd5 is null, so copyAndUnzip runs and
            // its result is returned.
            MLog.d(TAG, "checkAndUpdate: $assetsMd5,$oldMd5")
            // 如果MD5值不一致或解压目录不存在，则进行复制和解压
            return !(assetsMd5 != oldMd5 || !localZipDir.exists() )||
                    (copyAndUnzip().also {
                        // The hash is stored only after a successful unpack, so a failed attempt
                        // keeps the old value and the next call tries again.
                        if (it) {
                            MLog.d(TAG, "copy success ${assetsMd5}")
                            preferences.putString(preferencesKey, assetsMd5)
                        }
                    })
        } catch (e: Exception) {
            MLog.e(TAG, e)
            e.printStackTrace()
            // After an exception the caller learns only whether an unpacked directory exists,
            // which may hold files from an earlier unpack.
            val exists = localZipDir.exists()
            MLog.d(TAG, "copy failed $exists")
            return exists
        }
    }

    /**
     * 清除缓存在SharedPreferences中的MD5值。
     */
    fun clearCachedMd5() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[836].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 51491).isSupported
        ) {
            return
        }
        // With no matching hash stored, the next checkAndUpdate copies and unpacks again even if
        // the directory exists.
        val key = "style_md5_$assetsZipName"
        preferences.putString(key, null)
    }
}
