package cache

import com.tencent.blackkey.common.frameworks.usecase.Cachable
import com.tencent.blackkey.component.logger.L
import io.reactivex.Single
import usecases.RequestValues
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.security.MessageDigest

/**
 * Keeps use case results on disk, in location, for request values that are Cachable (and say
 * they are cacheable); a result is stored only when it is Cachable and cacheable itself. Entries
 * are tied to the app version and to the value's version, so other builds' entries are not read.
 */
class UseCaseCacheManager(private val appVersion: Int, private val location: String) {

    private class Entry(val appVersion: Int, val version: Int, val value: Serializable) : Serializable

    /**
     * The stored result for values as a Single that fails when there is none (or it is outdated);
     * null when values cannot be cached at all.
     */
    fun <R> loadFromCache(values: RequestValues): Single<R>? {
        val key = keyOf(values) ?: return null
        val version = (values as Cachable).version
        return Single.fromCallable {
            val file = File(location, key)
            val entry = ObjectInputStream(file.inputStream().buffered()).use { it.readObject() as Entry }
            if (entry.appVersion != appVersion || entry.version != version) {
                throw IllegalStateException("cache entry of another version")
            }
            @Suppress("UNCHECKED_CAST")
            entry.value as R
        }
    }

    /** run, whose result is stored for values when both can be cached. */
    fun <R> executeAndCache(run: Single<R>, values: RequestValues): Single<R> {
        val key = keyOf(values) ?: return run
        val version = (values as Cachable).version
        return run.doOnSuccess { result ->
            if (result is Cachable && result.isCacheable()) {
                try {
                    val dir = File(location).apply { mkdirs() }
                    ObjectOutputStream(File(dir, key).outputStream().buffered()).use {
                        it.writeObject(Entry(appVersion, version, result))
                    }
                } catch (e: Exception) {
                    L.warn(TAG, "[executeAndCache] not stored: $e")
                }
            }
        }
    }

    /** A file name from the serialized request values; null when they cannot be cached. */
    private fun keyOf(values: RequestValues): String? {
        if (values !is Cachable || !values.isCacheable()) {
            return null
        }
        return try {
            val bytes = java.io.ByteArrayOutputStream().also { out ->
                ObjectOutputStream(out).use { it.writeObject(values) }
            }.toByteArray()
            MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            L.warn(TAG, "[keyOf] request values not serializable: $e")
            null
        }
    }

    companion object {
        private const val TAG = "UseCaseCacheManager"
    }
}
