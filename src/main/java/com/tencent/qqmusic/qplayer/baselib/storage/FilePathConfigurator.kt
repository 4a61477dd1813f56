/*
 * Picks and checks storage directories. configure runs a raw path through the resolver list and
 * validates the result, and it falls back to the raw path. initializeWithKey tries the path stored
 * in ConfigPreferences, then the path from initBlock, then default, and writes the chosen path
 * back under the key. Steps are chained through mapResult, so the first failure skips the steps
 * after it.
 */
package com.tencent.qqmusic.qplayer.baselib.storage

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.qqmusiccommon.ConfigPreferences
import java.io.File
import kotlin.jvm.JvmStatic

object FilePathConfigurator {

    private val pathResolvers = mutableListOf<(String) -> String?>()

     @JvmStatic
    fun addNoMediaFile(path: String) {
        // An empty .nomedia file tells Android media scanners to skip this directory. An existing
        // file is left alone, and a failed creation is only logged.
        val noMediaFile = File(path, NO_MEDIA_FILE_NAME)
        if (noMediaFile.exists()) return
        try {
            noMediaFile.createNewFile()
        } catch (e: Exception) {
            MLog.e(TAG, "[addNoMediaFile] exception.", e)
        }
    }

    /**
     * Validation can create the directory as a side effect, through checkDirAccess.
     */
    private fun validatePath(path: String?): Result<String> {
        if (path == null) return Result.failure(Exception("path is null"))
        return if (checkDirAccess(path)) {
            Result.success(path)
        } else {
            Result.failure(IllegalAccessException("cannot access $path"))
        }
    }

      @JvmStatic
    fun checkDirAccess(path: String): Boolean {
        val file = File(path)
        var access = false
        try {
            if (!file.exists()) {
                // The result of mkdirs is ignored, because the checks below decide access; a
                // failed creation therefore gives false.
                file.mkdirs()
            }
            access = file.exists() && file.isDirectory && file.canWrite() && file.canRead()
        } catch (e: Exception) {
            MLog.e(TAG, "[checkDirAccess] exception.", e)
        }
        MLog.d(TAG, "[checkDirAccess] path: $path, access: $access")
        return access
    }

    private fun <T, R> mapResult(o: Result<T>, function: (T) -> Result<R>): Result<R> {
        // A success that holds null also becomes a failure, because getOrNull cannot tell it apart
        // from an error; for example, Result.success(null) gives "result is null".
        return o.getOrNull()?.let { function(it) }
            ?: Result.failure(o.exceptionOrNull() ?: Exception("result is null"))
    }

    private fun resolvePath(path: String?, list: List<(String) -> String?>): Result<String> {
        if (path == null) return Result.failure(Exception("path is null"))
        var p: String = path
        for (function in list) {
            val r = function(p)
            // Resolvers run in list order, and a null or empty return moves on to the next one.
            // With an empty list the input comes back unchanged.
            if (!TextUtils.isEmpty(r) && r != null) {
                p = r
                break
            }
        }
        return Result.success(p)
    }

    private fun readStoredPath(key: String): Result<String?> {
        // An empty stored string counts as missing.
        val path = ConfigPreferences.getInstance().getString(key, null)
        return if (TextUtils.isEmpty(path)) {
            Result.failure(Exception("path is null"))
        } else {
            Result.success(path)
        }
    }

    private fun storePath(key: String, value: String): Result<Boolean> {
        // Returns success whatever the write does.
        ConfigPreferences.getInstance().putString(key, value, true)
        return Result.success(true)
    }

    /**
     * 将[rawPath]转换为可用的路径。
     * 此方法会尝试配置或验证路径。
     *
     * @param rawPath 需要配置的原始路径。
     * @return 配置后或已验证的路径字符串，如果失败则返回原始路径。
     */
    fun configure(rawPath: String): String {
        // Resolvers rewrite the path first, and only the rewritten path is validated.
        var o: Result<String> = mapResult(mapResult(
            Result.success(rawPath),
            function = { resolvePath(it, pathResolvers) }),
            function = { validatePath(it) })
        // If resolving or validating fails, the raw path is returned without checking it; for
        // example, an unwritable "/x" still yields "/x".
        if (o.exceptionOrNull() != null) {
            o =  Result.success(rawPath)
        }
        o.exceptionOrNull()?.let { e ->
            MLog.e(TAG, "configure path: $rawPath failed.", e)
        }
        return o.getOrNull() ?: rawPath
    }

    /**
     * 初始化并配置与[key]关联的文件路径，并保存最终路径。
     * 首先尝试验证已存储的路径。
     * 如果存储路径无效，则使用[initBlock]提供的路径作为后备。
     * 如果两种方法都失败，则使用[default]作为后备。
     *
     * @param key         标识路径的键。
     * @param default     如果无法提供或配置有效路径时的后备默认路径。
     * @param initBlock   一个函数，如果没有有效的存储路径，它会提供一个初始路径。
     * @return 最终配置的或默认的路径字符串。
     */
    fun initializeWithKey(
        key: String,
        default: String,
        initBlock: () -> String?,
    ): String {
        val o = mapResult(
            readStoredPath(key),
            function = { validatePath(it) })
        var o1 = mapResult(
            if (o.exceptionOrNull() != null) Result.success(initBlock()) else o,
            function = { validatePath(it) })
        if (o1.exceptionOrNull() != null) {
            // The default is not validated, so it is stored and returned even if the directory
            // cannot be accessed.
            o1 = Result.success(default)
        }
        // Because of the fallback above, this always holds, so the key is rewritten on every call.
        // For example, if the stored "/a" is invalid and initBlock gives a valid "/b", then "/b"
        // is stored and returned.
        if (o1.isSuccess) {
            storePath(key, o1.getOrThrow())
        }
        if (o1.exceptionOrNull() != null) {
            MLog.e(TAG, "get file path failed, key: $key")
        }
        return o1.getOrNull() ?: default
    }

    private val TAG = "FilePathConfigurator"

    private val NO_MEDIA_FILE_NAME = ".nomedia"
}
