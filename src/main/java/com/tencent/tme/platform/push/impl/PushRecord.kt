package com.tencent.tme.platform.push.impl

import com.tencent.blackkey.component.storage.Storage
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * When each push was shown, kept in [storage] for [expiration] ms, so a push is not shown again
 * too often.
 */
class PushRecord(private val expiration: Long, private val storage: Storage) {
    private val file: File
        get() = File(storage.getLocation(), FILE_NAME)

    /** The ids among [pushIds] shown fewer than [limit] times so far, the last time at least [minGap] ms ago. */
    @Synchronized
    fun filterCanShow(pushIds: LongArray, limit: Int, minGap: Long): Set<Long> {
        val now = System.currentTimeMillis()
        val shown = read(now)
        return pushIds.filterTo(LinkedHashSet()) { id ->
            val times = shown[id].orEmpty()
            times.size < limit && (times.maxOrNull()?.let { now - it >= minGap } ?: true)
        }
    }

    /** Records that push [pushId] was shown now. */
    @Synchronized
    fun put(pushId: Long) {
        val now = System.currentTimeMillis()
        val shown = read(now).toMutableMap()
        shown[pushId] = shown[pushId].orEmpty() + now
        val json = JSONObject()
        shown.forEach { (id, times) -> json.put(id.toString(), JSONArray(times)) }
        file.writeText(json.toString())
    }

    /** The shown times of each push, without those older than the expiration. */
    private fun read(now: Long): Map<Long, List<Long>> {
        val text = try {
            file.takeIf { it.exists() }?.readText()
        } catch (e: Exception) {
            null
        } ?: return emptyMap()
        val json = try {
            JSONObject(text)
        } catch (e: Exception) {
            return emptyMap()
        }
        val result = HashMap<Long, List<Long>>()
        json.keys().forEach { key ->
            val id = key.toLongOrNull() ?: return@forEach
            val array = json.optJSONArray(key) ?: return@forEach
            val times = (0 until array.length()).map { array.optLong(it) }.filter { now - it < expiration }
            if (times.isNotEmpty()) {
                result[id] = times
            }
        }
        return result
    }

    private companion object {
        const val FILE_NAME = "push_record.json"
    }
}
