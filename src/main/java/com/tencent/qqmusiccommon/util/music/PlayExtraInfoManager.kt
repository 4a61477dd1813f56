/*
 * Keeps extra info for songs and for album or folder ids in an in-memory map, with every read and
 * write serialized on this object's monitor. The entries are persisted as one JSON file.
 * loadExtraInfoAsync reads that file once on a pool thread and merges it into the maps.
 * saveExtraInfo snapshots only the songs in the current play list and hands the write to a
 * background job. The saveRunning flag lets just one save be in flight at a time, and
 * writeExtraInfoFile clears it when the write ends.
 */
package com.tencent.qqmusiccommon.util.music

import com.google.gson.annotations.SerializedName
import com.tencent.config.NewFilePathConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccommon.util.FileUtils
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.io.File
import java.io.Serializable

object PlayExtraInfoManager {

    private const val TAG = "PlayExtraInfoManager"

    /**
     * Holds two kinds of keys: song keys from songKeyString, and album or folder keys from
     * buildKey. All access goes through the PlayExtraInfoManager monitor.
     */
    private val extraInfoMap = mutableMapOf<String, ExtraInfo>()
    /**
     * Maps a songId decimal string to its song key string. It is filled by the songId fallback in
     * putExtraInfos and by loading from the file.
     */
    private val songKeyMap = mutableMapOf<String, String>()

    /**
     * True from the moment saveExtraInfo schedules a write until writeExtraInfoFile finishes.
     * While true, further saves return at once.
     */
    @Volatile
    private var saveRunning = false

    /**
     * Set before the load job is submitted, so the file is read at most once per process, even if
     * that read fails.
     */
    @Volatile
    private var extraInfoLoaded = false

    /**
     * 文件路径
     */
    private val fileDir: String by lazy {
        FileUtils.joinPath(NewFilePathConfig.getPlayExtraInfoPath().path, "3")
    }

    /**
     * 文件名称
     */
    private val fileName by lazy {
        "extra_info.json"
    }

    /**
     * 为列表中的每首歌曲复制一份extraInfo，任一参数为空时返回空map
     */
    @JvmStatic
    fun createExtraInfoMap(songInfos: List<SongInfo>?, extraInfo: ExtraInfo?): Map<Long, ExtraInfo> {
        // Builds a separate ExtraInfo from extraInfo for each song. Songs that share a toKeyId
        // collapse into one entry.
        if (extraInfo != null && songInfos != null) {
            val extraInfoMap = mutableMapOf<Long, ExtraInfo>()
            songInfos.toList().forEach { songInfo ->
                extraInfoMap[songInfo.toKeyId()] = ExtraInfo(extraInfo)
            }
            return extraInfoMap
        }

        return mutableMapOf()
    }

    /**
     * 歌曲在extraInfoMap中使用的键
     */
    @JvmStatic
    private fun SongInfo.songKeyString(): String {
        // The key is the decimal text of toKeyId, which is the songId plus the fixed offset.
        return toKeyId().toString()
    }

    /**
     * 按类型拼接键：1为album，2为folder，其余直接使用id
     */
    private fun buildKey(id: Long, type: Int): String {
        // For example, id 7 gives "album7" with type 1, "folder7" with type 2, and "7" with any
        // other type.
        return when (type) {
            1 -> "album" + id.toString()
            2 -> "folder" + id.toString()
            else -> id.toString()
        }
    }

    /**
     * 根据歌曲对象生成唯一id
     */
    @JvmStatic
    fun SongInfo?.toKeyId(): Long {
        // A null song, or a null songId, counts as 0, so the result is the offset alone.
        return (this?.songId ?: 0L) + 2305843009213693952L
    }

    @JvmStatic
    private fun loadExtraInfo(jobContext: ThreadPool.JobContext) {
        try {
            val savedPath = FileUtils.joinPath(fileDir, fileName)
            val extraInfoFile = File(savedPath)
            if (!extraInfoFile.exists()) {
                return
            }
            // Reads the whole file into memory. If parsing yields null, nothing is merged and
            // nothing is logged.
            extraInfoFile.inputStream().use { inputStream ->
                val localData = inputStream.readBytes().let { bytes ->
                    GsonHelper.safeFromBytes(bytes, ExtraInfoLocalData::class.java)
                }
                if (localData != null) {
                    // Uses putAll, so any entry put before the load finishes is replaced by a file
                    // entry with the same key.
                    synchronized(PlayExtraInfoManager) {
                        extraInfoMap.putAll(localData.extraInfoMap)
                        songKeyMap.putAll(localData.songKeyMap)
                    }

                    MLog.i(TAG, "[loadExtraInfoAsync] load done, extras: ${localData.extraInfoMap.size}, songkeys: ${localData.songKeyMap.size}")
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "[loadExtraInfoAsync] exception.", e)
            // Any failure while reading or parsing deletes the file, so the next start-up does not
            // retry the same content.
            File(FileUtils.joinPath(fileDir, fileName)).apply {
                if (exists()) {
                    try {
                        delete()
                    } catch (ignored: Exception) {
                        // 删除失败时忽略
                    }
                }
            }
        }
    }

    @JvmStatic
    private fun writeExtraInfoFile(localData: ExtraInfoLocalData, extraMap :HashMap<String, ExtraInfo>) {
        val json = GsonHelper.safeObjectToString(localData)
        try {
            File(fileDir).apply {
                if (!exists()) {
                    mkdirs()
                }
            }
            val savedPath = FileUtils.joinPath(fileDir, fileName)
            MLog.i(TAG, "extra_info.json file path: $savedPath")
            val extraInfoFile = File(savedPath)
            // Overwrites any earlier file content with the new JSON.
            extraInfoFile.bufferedWriter().use { bufferedWriter ->
                bufferedWriter.write(json)
            }
            MLog.i(TAG, "[saveExtraInfo] extraInfoMap saved: ${extraMap.size}")
        } catch (e : Exception) {
            MLog.e(TAG, "[saveExtraInfo] exception1.", e)
        } finally {
            // Clears the flag whether the write succeeded or failed, so the next saveExtraInfo
            // call can schedule again.
            saveRunning = false
        }
    }

    /**
     * 清除所有数据
     * 十分谨慎调用
     */
    @Synchronized
    fun clearExtraInfo() {
        // Only memory is cleared. The file on disk stays until the next save rewrites it.
        extraInfoMap.clear()
        songKeyMap.clear()
    }

    @Synchronized
    fun getExtraInfo(songInfo: SongInfo?): ExtraInfo? {
        return songInfo?.songKeyString()?.let {
            extraInfoMap[it]
        }
    }

    @Synchronized
    fun getExtraInfos(songInfos: List<SongInfo>): Map<Long, ExtraInfo?> {
        // This local shadows the field. Keys are toKeyId values, and a song without an entry maps
        // to null.
        val extraInfoMap = mutableMapOf<Long, ExtraInfo?>()
        songInfos.toList().forEach { songInfo ->
            extraInfoMap[songInfo.toKeyId()] = getExtraInfo(songInfo)
        }
        return extraInfoMap
    }

    @Synchronized
    fun getExtraInfoName(id: Long, type: Int): String {
        // Returns an empty string when no entry exists for the key or when its trace is null.
        return extraInfoMap[buildKey(id, type)]?.trace ?: ""
    }

    @Synchronized
    fun loadExtraInfoAsync() {
        if (extraInfoLoaded) {
            MLog.i(TAG, "loadExtraInfoAsync, loaded, return.")
            return
        }

        extraInfoLoaded = true
        PriorityThreadPool.getDefault().submit { loadExtraInfo(it) }
    }

    /**
     * 按id与类型添加extraInfo，键已存在时按冲突策略覆盖（1）或合并（2）
     */
    @Synchronized
    fun putExtraInfoByKey(id: Long, type: Int, extraInfo: ExtraInfo) {
        val key = buildKey(id, type)
        // Strategy 1 replaces the entry. Strategy 2 mutates the existing instance through
        // copyFrom, or inserts the new one when none exists. Any other value is logged, and the
        // map is left unchanged.
        when (extraInfo.conflictStrategy) {
            1 -> extraInfoMap[key] = extraInfo
            2 -> extraInfoMap[key]?.apply {
                // 策略merge时，将extra的内容合并到原有目录中
                copyFrom(extraInfo)
            } ?: run {
                // 无原有数据，直接添加
                extraInfoMap[key] = extraInfo
            }
            else -> MLog.e(TAG, "[putExtraInfo] unknown conflict strategy: ${extraInfo.conflictStrategy}, key: $key")
        }
    }

    /**
     * 为歌曲添加extraInfo，键已存在时按冲突策略覆盖（1）或合并（2）
     */
    @Synchronized
    fun putExtraInfoForSong(songInfo: SongInfo, extraInfo: ExtraInfo) {
        val songKeyString = songInfo.songKeyString()

        // Uses the same strategy handling as putExtraInfoByKey, keyed by the song key.
        when (extraInfo.conflictStrategy) {
            1 -> extraInfoMap[songKeyString] = extraInfo
            2 -> extraInfoMap[songKeyString]?.apply {
                // 策略merge时，将extra的内容合并到原有目录中
                copyFrom(extraInfo)
            }
                ?: run {
                    // 无原有数据，直接添加
                    extraInfoMap[songKeyString] = extraInfo
                }
            else -> MLog.e(
                TAG,
                "[putExtraInfo] unknown conflict strategy: ${extraInfo.conflictStrategy}, songId: ${songInfo.songId}, songName: ${songInfo.songName}"
            )
        }
    }

    /**
     * 批量添加extraInfo，先按toKeyId查找，找不到时按songId查找并记录songId与songKey的对应关系
     */
    @Synchronized
    fun putExtraInfos(songInfoList: List<SongInfo>, extraInfos: Map<Long, ExtraInfo>) {
        if (songInfoList.isEmpty()) return

        MLog.d(TAG, "[putExtraInfo] before put, size: ${extraInfoMap.size}")

        songInfoList.toList().forEach { songInfo ->
            val extraInfo = extraInfos[songInfo.toKeyId()].run {
                this ?: extraInfos[songInfo.songId]?.also { extraInfo ->
                    songKeyMap[songInfo.songId.toString()] = songInfo.songKeyString()
                }
            }
            if (extraInfo != null) {
                // The call re-enters the monitor this method already holds, so the nested
                // @Synchronized does not block.
                putExtraInfoForSong(songInfo, extraInfo)
            }
        }
        MLog.d(TAG, "[putExtraInfo] post put, size: ${extraInfoMap.size}")
    }

    /**
     * 删除指定歌曲数据
     */
    @Synchronized
    fun removeExtraInfos(songInfoList: List<SongInfo>?) {
        // A null or empty list leaves both maps untouched.
        songInfoList?.takeIf {
            it.isNotEmpty()
        }?.also {
            songInfoList.toList().forEach { songInfo ->
                extraInfoMap.remove(songInfo.songKeyString())
                songKeyMap.remove(songInfo.songId.toString())
            }
        }
    }

    /**
     * 将当前播放列表中歌曲的extra保存到本地文件
     */
    @Synchronized
    fun saveExtraInfo() {
        if (saveRunning) {
            MLog.i(TAG, "[saveExtraInfo] job running, return.")
            return
        }
        // The flag is cleared in the finally block of writeExtraInfoFile, or here when no write is
        // scheduled, so any later call is skipped until the background write finishes.
        saveRunning = true
        try {
            // Copies the play list so that iteration does not depend on later changes to it.
            val currentPlayList = MusicPlayerHelper.getInstance().playListSongs?.toList()
            if (currentPlayList.isNullOrEmpty()) {
                // No write is scheduled, so nothing else clears the flag.
                saveRunning = false
                return
            }
            // Only songs in the current play list that have an entry are written, so entries for
            // other songs and album or folder keys are not written to the file.
            val savedMap = hashMapOf<String, ExtraInfo>()
            // This local shadows the field and is built fresh from the play list. It does not copy
            // the field.
            val songKeyMap = hashMapOf<String, String>()
            currentPlayList.forEach { songInfo ->
                val songKey = songInfo.songKeyString()
                extraInfoMap[songKey]?.apply {
                    savedMap[songKey] = this
                    songKeyMap[songInfo.songId.toString()] = songKey
                }
            }
            val localData = ExtraInfoLocalData(savedMap, songKeyMap)
            // The snapshot is taken under the lock, and only the JSON encoding and the file I/O
            // run off the calling thread.
            JobDispatcher.doOnBackground {
                writeExtraInfoFile(localData, savedMap)
            }
        } catch (e: Exception) {
            MLog.e(TAG, "[saveExtraInfo] exception.", e)
            // A failure before the write is scheduled must clear the flag here, or saveExtraInfo
            // would keep returning early.
            saveRunning = false
        }
    }

    /**
     * 本地持久化的数据类
     */
    data class ExtraInfoLocalData(
        @SerializedName("extraInfoMap")
        val extraInfoMap: Map<String, ExtraInfo>,// 所有extra数据
        @SerializedName("songKeyMap")
        val songKeyMap: Map<String, String> // songId与songKey对应关系
    ) : Serializable {
        companion object
    }

}
