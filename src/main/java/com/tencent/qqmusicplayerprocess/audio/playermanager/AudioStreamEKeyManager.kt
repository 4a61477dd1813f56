/*
 * Manages the per-file decryption keys (ekeys) of encrypted audio files and the song tags stored
 * alongside them. Keys for first-piece and cached files go into two SharedPreferences stores keyed
 * by file path. Downloaded and other files use three places: an in-memory cache, a trailer
 * appended to the file itself, and a database table that only the main process may touch. Files
 * with no known key get theirs either from the file trailer or by batched server requests. Those
 * requests block the caller until a coroutine on the IO dispatcher finishes.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.tencent.config.NewFilePathConfig
import com.tencent.config.ProcessUtil
import com.tencent.qqmusic.business.upgrade.QualityRange
import com.tencent.qqmusic.common.id3.SongIdTag
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qplayer.core.player.proxy.SPBridgeProxy
import com.tencent.qqmusiccar.v2.business.userdata.db.AudioStreamFileEKeyTable
import com.tencent.qqmusiccar.v2.model.vkey.FileInfo
import com.tencent.qqmusiccar.v2.network.jce.vkey.EkeyReq
import com.tencent.qqmusiccar.v2.network.jce.vkey.EkeyRsp
import com.tencent.qqmusiccommon.storage.FileNameUtil
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.network.response.RequestException
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicsdk.player.playermanager.ByteUtil
import com.tencent.qqmusiccommon.util.FileUtils
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.lordaren.cyclone.support.jce.converter.JceConverter
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object AudioStreamEKeyManager {
    private const val TAG = "AudioStreamEKeyManager"
    /**
     * Stays null if init fails, and every use goes through ?., so the SharedPreferences writes and
     * removes for first-piece files then do nothing.
     */
    private var firstPieceSharedPrefs: SharedPreferences? = null
    private var cacheSongSharedPrefs: SharedPreferences? = null
    /**
     * The three directory paths are matched as substrings of a file path by getFileType to choose
     * where an ekey is stored.
     */
    private val firstPieceDirPath: String = NewFilePathConfig.getFirstPiecePath().path
    private val cacheSongDirPath: String = NewFilePathConfig.getCacheSongPath().path
    private val downloadSongDirPath: String = NewFilePathConfig.getDownloadSongPath().path
    /**
     * In-memory cache keyed by file path; it feeds getSongIdTag and is filled by setFileEKey and
     * by trailer reads.
     */
    private var fileInfoCache: EKeyEncryptFileInfoCache? = null

    /**
     * Any exception here is only logged, leaving the fields above null; the code below treats null
     * as "skip this store" rather than failing.
     */
    init {
        try {
            firstPieceSharedPrefs = SPBridgeProxy.getSharedPreferences("FIRST_PIECE_EKEY_SP", Context.MODE_MULTI_PROCESS)
            cacheSongSharedPrefs = SPBridgeProxy.getSharedPreferences("CACHE_SONG_EKEY_SP", Context.MODE_MULTI_PROCESS)
            fileInfoCache = EKeyEncryptFileInfoCache()
        } catch (e: Exception) {
            MLog.e(TAG, "init exception = $e")
        }
    }

    /**
     * Parses the trailer at the end of an encrypted file into an EKeyEncryptFileInfo. It returns
     * null for an empty path, an extension outside the list below, a file of 8 bytes or less, an
     * unknown tag, an out-of-range length or an I/O error.
     */
    fun getFileInfoFromFileTail(filePath: String?): EKeyEncryptFileInfo? {
            val t0 = System.currentTimeMillis()

            if (filePath.isNullOrEmpty()) {
            MLog.e(TAG, "getFileInfoFromFileTail filePath is empty!")
            return null
        }

        val fileExt = FileUtils.getFileExt(filePath)
        val fileExtRanges = arrayOf(".mgg0", ".mgg1", ".mgg2", ".mflac0", ".mflac1", ".mdolby")

        if (!QualityRange.equalsAnyIgnoreCase(fileExt, *fileExtRanges)) {
            return null
        }

        var fileInfo: EKeyEncryptFileInfo? = null

        // File tail layout: content, 4-byte content length, 4-byte tag
        var inputFile: RandomAccessFile? = null
        try {
            inputFile = RandomAccessFile(filePath, "r")
            val fileLength = inputFile.length()
            // Example: a 20-byte content gives the tag at length-4, the content length at length-8
            // and the content starting at length-28; tagLength is then 28.
            if (fileLength > 8) {
                val tagBytes = ByteArray(4)
                readFileBytes(inputFile, fileLength - 4,
                    tagBytes, 0, 4)
                val tagString = String(tagBytes)
                MLog.i(TAG, "getFileInfoFromFileTail tag = $tagString")

                if (tagString == "QTag"
                    || tagString == "STag"
                    || tagString == "eKey") {
                    val contentLengthBytes = ByteArray(4)
                    readFileBytes(inputFile, fileLength - 8,
                        contentLengthBytes, 0, 4)
                    val contentLength = ByteUtil.bytesToInt(contentLengthBytes)
                    MLog.i(TAG, "getFileInfoFromFileTail contentLength = $contentLength")
                    // The length must be positive and the content must fit before the 8 trailer
                    // bytes; otherwise fileInfo stays null.
                    if ((contentLength > 0) && (fileLength > (contentLength + 8))) {
                        val contentBytes = ByteArray(contentLength)
                        readFileBytes(inputFile, fileLength - 8 - contentLength,
                            contentBytes, 0, contentLength)

                        val contentString = String(contentBytes)

                        when (tagString) {
                            "QTag" -> {
                                MLog.d(TAG, "[get] QTAG content length:${contentString.length}")
                                // QTag content is either "ekey,songId,quality" (3 fields) or just
                                // "ekey" (1 field); any other field count yields an info with only
                                // path and tagLength set.
                                val data = contentString.split(",").toTypedArray()
                                fileInfo = EKeyEncryptFileInfo()
                                // fileInfo is assigned before apply runs. If toLong or toInt
                                // throws, the catch below still returns the partly filled info,
                                // keeping the ekey but leaving songId at 0.
                                fileInfo.apply {
                                        this.filePath = filePath
                                        tagLength = contentLength + 8
                                        if (data.size == 3) {
                                            ekey = data[0]
                                            songId = data[1].toLong()
                                            quality = data[2].toInt()
                                        } else if (data.size == 1) {
                                            ekey = data[0]
                                        }
                                    }
                            }
                            "STag" -> {
                                MLog.d(TAG, "[get] STAG content: $contentString")
                                // STag content is "songId,quality,songMid", the same format
                                // buildSongInfoTag writes; it carries no ekey.
                                val data = contentString.split(",").toTypedArray()
                                fileInfo = EKeyEncryptFileInfo()
                                fileInfo.apply {
                                        this.filePath = filePath
                                        tagLength = contentLength + 8
                                        if (data.size == 3) {
                                            songId = data[0].toLong()
                                            quality = data[1].toInt()
                                            songMid = data[2]
                                        }
                                    }
                            }
                            "eKey" -> {
                                fileInfo = EKeyEncryptFileInfo()
                                    .apply {
                                        this.filePath = filePath
                                        tagLength = contentLength + 8
                                        // For an eKey tag the whole content is the key, with no
                                        // field splitting.
                                        ekey = contentString
                                    }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "getFileInfoFromFileTail exception e = $e")
        } finally {
            Util4File.closeQuietly(inputFile)
        }

            val t1 = System.currentTimeMillis()
            MLog.d(TAG, "getFileInfoFromFileTail time = ${t1 - t0} ms")

            return fileInfo
        }

    /**
     * Holds what is known about one encrypted file. tagLength is the trailer size when read from a
     * file, but setFileEKey sets it to the song tag length, and only checks it for being above
     * zero. lastAccessTime drives cache eviction.
     */
    class EKeyEncryptFileInfo(
        var filePath: String? = null,
        var tagLength: Int = 0,
        var ekey: String? = null,
        var songId: Long = 0L,
        var quality: Int = 0,
        var songMid: String? = null,
        var lastAccessTime: Long = 0L
    )

    /**
     * Seeks to an absolute position and reads up to length bytes into buffer; the return value of
     * read is not checked.
     */
    @Throws(IOException::class)
    fun readFileBytes(inputFile: RandomAccessFile, position: Long, buffer: ByteArray, offset: Int, length: Int) {
        inputFile.seek(position)
        inputFile.read(buffer, offset, length)
    }

    /**
     * Records an ekey for a file. When fileType is null, the type is derived from the path. It
     * returns false only for an empty path and true otherwise, even if storing failed and the
     * exception was only logged.
     */
    fun setFileEKey(
        songInfo: SongInfo?,
        filePath: String?,
        fileType: FileType?,
        eKey: String
    ): Boolean {
        if (filePath.isNullOrEmpty()) {
            MLog.e(TAG, "setFileEKey filePath is empty!")
            return false
        }

        val length = eKey.length

        MLog.i(TAG, "setFileEKey filePath = $filePath fileType = $fileType eKey length = $length")

        val fileTypeInternal = fileType ?: getFileType(filePath)

        try {
            when (fileTypeInternal) {
                FileType.TYPE_FIRST_PIECE -> {
                    firstPieceSharedPrefs?.edit()?.putString(filePath, eKey)?.apply()
                }
                FileType.TYPE_CACHE_SONG -> {
                    cacheSongSharedPrefs?.edit()?.putString(filePath, eKey)?.apply()
                }
                // The order matters: the cache entry and the file trailer are written first, then
                // the database. The database call throws outside the main process; that is caught
                // below, but the earlier steps have already taken effect.
                FileType.TYPE_DOWNLOAD_SONG, FileType.TYPE_OTHER -> {
                    val fileInfo = EKeyEncryptFileInfo()
                        .apply {
                            this.filePath = filePath
                            val songTag = buildSongInfoTag(songInfo)
                            tagLength = songTag.length
                            ekey = eKey
                            songInfo?.let {
                                songId = it.id
                                quality = it.quality
                            }
                        }

                    fileInfoCache?.putFileInfo(filePath, fileInfo)

                    // A trailer is appended only when buildSongInfoTag produced a non-empty tag,
                    // meaning songInfo is not null and has a mid.
                    if (fileInfo.tagLength > 0) {
                        appendSongInfoToDownloadFileTail(songInfo, filePath)
                    }

                    saveDownloadFileEkeyToDB(fileInfo)
                }
            }
        } catch (t: Throwable) {
            MLog.e(TAG, "setFileEKey putString exception, e = $t filePath = $filePath eKey length = $length")
        }

        return true
    }

    /**
     * Mirrors setFileEKey for each file type, but leaves any trailer already appended to the file
     * in place.
     */
    fun removeFileEKey(filePath: String?, fileType: FileType?) {
        if (filePath.isNullOrEmpty()) {
            MLog.e(TAG, "removeFileEKey filePath is empty!")
            return
        }

        MLog.i(TAG, "removeFileEKey filePath = $filePath fileType = $fileType")

        val fileTypeInternal = fileType ?: getFileType(filePath)

        try {
            when (fileTypeInternal) {
                FileType.TYPE_FIRST_PIECE -> {
                    firstPieceSharedPrefs?.edit()?.remove(filePath)?.apply()
                }
                FileType.TYPE_CACHE_SONG -> {
                    cacheSongSharedPrefs?.edit()?.remove(filePath)?.apply()
                }
                FileType.TYPE_DOWNLOAD_SONG, FileType.TYPE_OTHER -> {
                    // The database removal throws outside the main process; it is caught and
                    // logged below, after the cache entry has already been removed.
                    fileInfoCache?.removeFileInfo(filePath)
                    removeDownloadFileEkeyFromDB(filePath)
                }
            }
        } catch (t: Throwable) {
            MLog.e(TAG, "removeFileEKey remove exception, e = $t filePath = $filePath")
        }
    }

    /**
     * The first matching directory wins, so the check order decides the type when a path contains
     * more than one of these directories.
     */
    private fun getFileType(filePath: String): FileType {
        return when {
            filePath.contains(firstPieceDirPath) -> {
                FileType.TYPE_FIRST_PIECE
            }
            filePath.contains(cacheSongDirPath) -> {
                FileType.TYPE_CACHE_SONG
            }
            filePath.contains(downloadSongDirPath) -> {
                FileType.TYPE_DOWNLOAD_SONG
            }
            else -> {
                FileType.TYPE_OTHER
            }
        }
    }

    /**
     * A bounded, thread-safe map from file path to info, with bulk eviction of the least recently
     * accessed entries.
     */
    class EKeyEncryptFileInfoCache {
        companion object {
            private const val MAX_CACHE_MAP_SIZE = 1000
            private const val REMOVE_COUNT = 100
        }
        private val fileInfoMap = ConcurrentHashMap<String, EKeyEncryptFileInfo>()

        /**
         * Eviction runs before the insert, so with 1000 entries, putting a new path leaves 901
         * entries.
         */
        fun putFileInfo(filePath: String, fileInfo: EKeyEncryptFileInfo) {
            evictOldestFileInfos()
            fileInfo.lastAccessTime = System.currentTimeMillis()
            fileInfoMap[filePath] = fileInfo
        }

        /**
         * Once the map holds at least 1000 entries, it sorts a snapshot by lastAccessTime and
         * removes the 100 oldest. Removal goes through each info's own filePath, so an entry whose
         * filePath is null is not removed.
         */
        fun evictOldestFileInfos() {
            if (fileInfoMap.size >= MAX_CACHE_MAP_SIZE) {
                MLog.i(TAG, "checkSizeLimit remove enter, fileInfoCache size = ${fileInfoMap.size}")
                val sortedList = fileInfoMap.values.toMutableList().sortedBy { it.lastAccessTime }
                sortedList.forEachIndexed { index, fileInfo ->
                    if (index < REMOVE_COUNT) {
                        fileInfo.filePath?.let { fileInfoMap.remove(it) }
                    }
                }
            }
        }

        /**
         * A hit refreshes lastAccessTime, which keeps frequently read entries out of the next
         * eviction.
         */
        fun getFileInfo(filePath: String): EKeyEncryptFileInfo? {
            return fileInfoMap[filePath]?.apply {
                lastAccessTime = System.currentTimeMillis()
            }
        }

        fun removeFileInfo(filePath: String) {
            fileInfoMap.remove(filePath)
        }
    }

    enum class FileType {
        TYPE_FIRST_PIECE,
        TYPE_CACHE_SONG,
        TYPE_DOWNLOAD_SONG,
        TYPE_OTHER
    }

    fun saveDownloadFileEkeyToDB(fileInfo: EKeyEncryptFileInfo) {
        MLog.i(TAG, "[saveDownloadFileEkeyToDB] filePath: ${fileInfo.filePath}")

        // check throws IllegalStateException when not in the main process, so callers in the
        // player process must handle the failure.
        check(ProcessUtil.isMainProcess(UtilContext.getContext())) {
            "cannot call saveDownloadFileEkeyToDB from player process."
        }

        AudioStreamFileEKeyTable.insertOrUpdate(fileInfo)
    }

    fun getDownloadFileEkeyFromDB(filePath: String?): String {
        MLog.i(TAG, "[getDownloadFileEkeyFromDB] filePath: $filePath")

        check(ProcessUtil.isMainProcess(UtilContext.getContext())) {
            "cannot call getDownloadFileEkeyFromDB from player process."
        }

        // An empty string means no key is stored for the path.
        return AudioStreamFileEKeyTable.query(filePath) ?: ""
    }

    fun batchInsertDownloadFileEkeyToDB(filePathEKeyMap: Map<String, String>) {
        check(ProcessUtil.isMainProcess(UtilContext.getContext())) {
            "cannot call batchInsertDownloadFileEkeyToDB from player process."
        }

        // With duplicate paths impossible in a Map, each path is written once; an existing row is
        // updated.
        for (entry in filePathEKeyMap.entries) {
            val filePath = entry.key
            val eKey = entry.value

            AudioStreamFileEKeyTable.insertOrUpdate(filePath, eKey)
        }
    }

    /**
     * Reads the ekey trailer of each encrypted local file (map of song mid to file path) and
     * returns the files that carry an ekey, each with its song mid and path set.
     */
    fun collectEKeyInfo(midAndFilePathMap: Map<String, String>): List<EKeyEncryptFileInfo> {
        val result = ArrayList<EKeyEncryptFileInfo>()
        for ((mid, filePath) in midAndFilePathMap) {
            // Files with an unsupported extension, an unreadable trailer or an STag trailer (which
            // has no ekey) are skipped here.
            val info = getFileInfoFromFileTail(filePath) ?: continue
            if (info.ekey.isNullOrEmpty()) {
                continue
            }
            // The song mid from the map replaces any mid read from the trailer.
            info.songMid = mid
            info.filePath = filePath
            result.add(info)
        }
        MLog.i(TAG, "[collectEKeyInfo] files = ${midAndFilePathMap.size}, with ekey = ${result.size}")
        return result
    }

    /**
     * Stores the ekeys collected by collectEKeyInfo under their file paths, so the files can be
     * decrypted when played. Main process only.
     */
    fun matchEKeyInfo(infoList: List<EKeyEncryptFileInfo>) {
        // If two infos share a path, the later one in the list wins. An empty list still reaches
        // the main-process check in batchInsertDownloadFileEkeyToDB.
        val filePathEKeyMap = HashMap<String, String>()
        for (info in infoList) {
            val filePath = info.filePath
            val eKey = info.ekey
            if (!filePath.isNullOrEmpty() && !eKey.isNullOrEmpty()) {
                filePathEKeyMap[filePath] = eKey
            }
        }
        batchInsertDownloadFileEkeyToDB(filePathEKeyMap)
    }

    /**
     * Finds the ekey of each encrypted local file (map of song mid to file path): the one stored
     * in the download ekey table, else the one in the file trailer. Returns file path -> ekey of
     * the files that have one; a file missing from the result has no valid ekey.
     */
    fun checkEKeys(songMidToPath: Map<String, String>): Map<String, String> {
        val result = HashMap<String, String>()
        for (filePath in songMidToPath.values) {
            // The table is queried directly here, without the main-process check that
            // getDownloadFileEkeyFromDB performs.
            val stored = AudioStreamFileEKeyTable.query(filePath)
            val eKey = if (!stored.isNullOrEmpty()) stored else getFileInfoFromFileTail(filePath)?.ekey
            if (!eKey.isNullOrEmpty()) {
                result[filePath] = eKey
            }
        }
        MLog.i(TAG, "[checkEKeys] files = ${songMidToPath.size}, with ekey = ${result.size}")
        return result
    }

    /** Drops from the map (song mid -> file path) the files without a valid ekey (see checkEKeys). */
    @JvmStatic
    fun filterInvalidFiles(songMidToPath: MutableMap<String, String>) {
        val valid = checkEKeys(songMidToPath)
        // Removing through the values view removes the matching entries from the map itself. Every
        // entry whose path lacks a key is dropped, including duplicates under other mids.
        songMidToPath.values.retainAll { valid.containsKey(it) }
    }

    fun removeDownloadFileEkeyFromDB(filePath: String) {
        MLog.i(TAG, "[removeDownloadFileEkeyFromDB] filePath: $filePath")

        check(ProcessUtil.isMainProcess(UtilContext.getContext())) {
            "cannot call removeDownloadFileEkeyFromDB from player process."
        }

        AudioStreamFileEKeyTable.delete(filePath)
    }

    /**
     * Produces "id,quality,mid", preferring mediaMid over songMid. For example, id 123, quality 4
     * and mediaMid "xyz" give "123,4,xyz". It returns "" for a null song or one with neither mid.
     */
    fun buildSongInfoTag(songInfo: SongInfo?): String {
        return songInfo?.let {
            val songMid = when {
                !it.mediaMid.isNullOrEmpty() -> it.mediaMid
                !it.songMid.isNullOrEmpty() -> it.songMid
                else -> ""
            }

            if (songMid.isNotEmpty()) {
                "${it.id},${it.quality},$songMid"
            } else {
                ""
            }
        } ?: ""
    }

    /**
     * Appends an STag trailer: the tag bytes, then the 4 length bytes, then "STag". This matches
     * what getFileInfoFromFileTail reads. Each call appends another trailer, and the reader sees
     * only the last one.
     */
    fun appendSongInfoToDownloadFileTail(songInfo: SongInfo?, filePath: String?) {
        if (filePath.isNullOrEmpty()) {
            MLog.e(TAG, "addSongInfoToDownloadFileTail wrong param filePath is null")
            return
        }

        val fileType = FileUtils.getFileExt(filePath)

        // This extension list is wider than the one getFileInfoFromFileTail accepts, so some files
        // written here are not read back by it.
        if (!QualityRange.equalsAnyIgnoreCase(fileType, ".mgg0", ".mgg1", ".mflac0", ".mflac1", ".mdolby", ".mflac2", ".mflac3", ".mgg714", ".mflac4", ".mflac5")) {
            MLog.i(TAG, "addSongInfoToDownloadFileTail is not match extName = $fileType")
            return
        }

        var outputStream: FileOutputStream? = null

        try {
            // The true flag opens the file in append mode, so the audio content before the trailer
            // is left untouched.
            outputStream = FileOutputStream(filePath, true)

            val songTag = buildSongInfoTag(songInfo)

            val lenBytes = ByteUtil.intToBytes(songTag.length)

            outputStream.write(songTag.toByteArray())
            outputStream.write(lenBytes)
            outputStream.write("STag".toByteArray())
        } catch (e: Exception) {
            MLog.e(TAG, "setDownloadFileEKey exception e = $e")
        } finally {
            Util4File.closeQuietly(outputStream)
        }
    }

    /**
     * Builds the file name sent in key requests: a prefix chosen by extension, then the mid, then
     * a suffix chosen by extension. For example, ".mgg0" with mid "abc" gives "O4M0abc.mgg". An
     * unlisted extension yields just the mid.
     */
    fun buildFileEkeyString(filePath: String, mid: String): String {
        if (filePath.isEmpty()) {
            return ""
        }
        val fileName: String = FileNameUtil.getFileExt(filePath)
        var fileEkey: String = when (fileName) {
            ".mgg0" -> {
                "O4M0"
            }
            ".mgg1" -> {
                "O6M0"
            }
            ".mdolby" -> {
                "D0M3"
            }
            ".mflac0" -> {
                "F0M0"
            }
            ".mflac1" -> {
                "RSM1"
            }
            else -> {
                ""
            }
        }
        fileEkey = fileEkey + mid
        fileEkey += when (fileName) {
            ".mgg0" -> {
                ".mgg"
            }
            ".mgg1" -> {
                ".mgg"
            }
            ".mdolby" -> {
                ".mmp4"
            }
            ".mflac0" -> {
                ".mflac"
            }
            ".mflac1" -> {
                ".mflac"
            }
            else -> {
                ""
            }
        }
        return fileEkey
    }

    /**
     * 批量请求文件ekey
     *
     * @param midFilePathMap mid为key,filePath为value的Map
     * @return 返回filePath为key,ekey为value的Map
     */
    fun batchRequestFileEkeys(midFilePathMap: Map<String, String>): Map<String, String> {
        // Returns a map of file path to ekey that holds only the files the server returned a
        // usable key for.
        val ekeyMap = mutableMapOf<String, String>()

        if (midFilePathMap.isEmpty()) {
            return ekeyMap
        }

        // Requests are sent in batches of at most 15 mids, one blocking call per batch.
        if (midFilePathMap.size <= 15) {
            ekeyMap.putAll(batchRequestFileEkeysInternal(midFilePathMap))
        } else {
            val tempMap = mutableMapOf<String, String>()
            midFilePathMap.keys.forEachIndexed { index, mid ->
                val filePath = midFilePathMap[mid] ?: ""
                tempMap[mid] = filePath

                // A batch is sent after every 15th key and after the last one. For example, 40
                // mids give batches of 15, 15 and 10, following the map's key order.
                if (((index + 1) % 15 == 0) || (index == midFilePathMap.size - 1)) {
                    ekeyMap.putAll(batchRequestFileEkeysInternal(tempMap))
                    tempMap.clear()
                }
            }
        }
        return ekeyMap
    }

    /**
     * Blocks the calling thread on the latch until the request coroutine finishes or the exception
     * handler fires, then returns what the coroutine put into internalEkeyMap.
     */
    private fun batchRequestFileEkeysInternal(midFilePathMap: Map<String, String>): Map<String, String> {
        MLog.i(TAG, "[batchRequestFileEkeysInternal] map size: ${midFilePathMap.size}")

        val internalEkeyMap = mutableMapOf<String, String>()

        val latch = CountDownLatch(1)

        val ekeyReq = EkeyReq()
            .apply {
                finfo = midFilePathMap.entries
                    .mapNotNull { entry ->
                        val mid = entry.key
                        val filePath = entry.value
                        // Entries with an empty path are left out of the request, so their mids
                        // get no key.
                        val fileInfo = if (filePath.isNullOrEmpty()) {
                            null
                        } else {
                            FileInfo(mid, buildFileEkeyString(filePath, mid))
                        }
                        fileInfo
                    }
                    .toTypedArray()
            }

        // A failed request resumes with a RequestException, which ends the coroutine here.
        // Counting down is what keeps latch.await from blocking forever.
        val errorHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, throwable: Throwable) {
                MLog.e(TAG, "[batchRequestFileEkeysInternal] internal exception.", throwable)

                latch.countDown()
            }
        }

        val scope = CoroutineScope(Dispatchers.IO)

        scope.launch(errorHandler) {
            val response = suspendCancellableCoroutine<EkeyRsp> { continuation ->
                val args: RequestArgs = ModuleRequestArgs.create()
                    .put(ModuleRequestItem.of("music.vkey.GetEVkey", "GetEkey").param(ekeyReq))
                    .setConverter(JceConverter.getConverter())
                    .reqArgs()
                    .closeWns()
                    .directJce()

                RequestLogHelper.logRequestStart(args)

                args.request(object : ModuleRespItemListener<EkeyRsp>(EkeyRsp::class.java) {
                    override fun onParsed(requestItem: EkeyRsp) {
                        RequestLogHelper.logRequestSuccess(args, requestItem)

                        // The isActive checks keep a late or second callback from resuming a
                        // continuation that has already completed.
                        if (continuation.isActive) {
                            continuation.resume(requestItem)
                        }
                    }

                    override fun onError(errorCode: Int) {
                        RequestLogHelper.logRequestFailed(args, errorCode, "")

                        if (continuation.isActive) {
                            continuation.resumeWithException(RequestException(errorCode))
                        }
                    }
                })
            }

            // Only items with code 0, a mid present in the request map, a non-empty path and a
            // non-empty ekey are kept, keyed by file path; every other case is only logged.
            if (response.code == 0) {
                response.ekeyInfos?.let {
                    if (it.isNotEmpty()) {
                        response.ekeyInfos.forEach { ekeyInfo ->

                            if (ekeyInfo.code == 0) {
                                if (midFilePathMap.containsKey(ekeyInfo.mid)) {
                                    val filePath = midFilePathMap[ekeyInfo.mid] ?: ""
                                    if (filePath.isNotEmpty()) {
                                        if (ekeyInfo.ekey.isNotEmpty()) {
                                            MLog.i(TAG, "[batchRequestFileEkeys] ekeyInfo.ekey is valid, filename: ${midFilePathMap[ekeyInfo.mid]}")
                                            internalEkeyMap[filePath] = ekeyInfo.ekey
                                        } else {
                                            MLog.e(TAG, "[batchRequestFileEkeys] ekeyInfo.ekey is empty, filename: ${midFilePathMap[ekeyInfo.mid]}")
                                        }
                                    } else {
                                        MLog.e(TAG, "[batchRequestFileEkeys] filePath is empty")
                                    }
                                } else {
                                    MLog.e(TAG, "[batchRequestFileEkeys] songMidMap not contain mid, mid: ${ekeyInfo.mid}")
                                }
                            } else {
                                MLog.e(TAG, "[batchRequestFileEkeys] ekeyInfo code: ${ekeyInfo.code}, filename: ${midFilePathMap[ekeyInfo.mid]}")
                            }
                        }
                    } else {
                        MLog.e(TAG, "[batchRequestFileEkeys] ekeyInfos is empty")
                    }
                }
            } else {
                MLog.e(TAG, "[batchRequestFileEkeys] rsp code: ${response.code}")
            }

            latch.countDown()
        }

        try {
            // If the wait is interrupted, the map returned may be incomplete, because the
            // coroutine may still be writing to it.
            latch.await()
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }

        return internalEkeyMap
    }

    /**
     * Returns the song id, quality and mid for a supported encrypted file, looking in the cache
     * first and the file trailer second. It returns null when neither has an entry.
     */
    fun getSongIdTag(filePath: String?): SongIdTag? {
        if (TextUtils.isEmpty(filePath)) {
            MLog.e(TAG, "getSongIdTag filePath is empty.")
            return null
        }

        // Unreachable after the TextUtils check; it only narrows the type to non-null.
        filePath ?: return null

        val range = arrayOf(".mgg0", ".mgg1", ".mflac0", ".mflac1", ".mdolby")
        val ext = FileNameUtil.getFileExt(filePath)
        if (!QualityRange.equalsAnyIgnoreCase(ext, *range)) {
            return null
        }

        val fileInfo = fileInfoCache?.getFileInfo(filePath)

        if (fileInfo != null) {
            val songIdTag = SongIdTag()
            songIdTag.songId = fileInfo.songId
            songIdTag.quality = fileInfo.quality
            songIdTag.songMid = fileInfo.songMid
            return songIdTag
        } else {
            val fileInfoFromFileTail = getFileInfoFromFileTail(filePath)
            // Caching the trailer result means later calls for the same path skip reading the
            // file.
            fileInfoFromFileTail?.let { fileInfoCache?.putFileInfo(filePath, it) }
            if (fileInfoFromFileTail != null) {
                val songIdTag = SongIdTag()
                songIdTag.songId = fileInfoFromFileTail.songId
                songIdTag.quality = fileInfoFromFileTail.quality
                songIdTag.songMid = fileInfoFromFileTail.songMid
                return songIdTag
            }
        }

        return null
    }
}
