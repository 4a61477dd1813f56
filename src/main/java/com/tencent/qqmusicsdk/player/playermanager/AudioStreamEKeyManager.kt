/*
 * Records and looks up an eKey string for each audio file path. getFileType sorts a path into
 * first-piece, cache, download or other by which storage root it contains. The first two kinds go
 * to SharedPreferences keyed by path. The others go to an in-memory access-time cache and are also
 * appended to the file itself as a tail of content bytes, a 4-byte length and a 4-byte tag. Reads
 * check the cache first, then parse that tail with getFileInfoFromFileTail, ask the main process
 * for a key the tail lacks, and cache the result.
 */
package com.tencent.qqmusicsdk.player.playermanager

import android.content.SharedPreferences
import com.tencent.config.FileConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.FileUtils
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.protocol.SongInfomation
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentHashMap

/**
 * All state sits in this singleton, so the preference handles, storage roots and info cache are
 * shared by every caller.
 */
object AudioStreamEKeyManager {
    private const val TAG = "AudioStreamEKeyManager"

    /**
     * Each tag is four ASCII characters because the reader takes exactly the last 4 bytes of a
     * file and compares them as a string. QTag is written with key content, STag with song-info
     * content.
     */
    private const val FOLDER_CACHE_TAG = "QTag"
    private const val FACTORY_TAG = "STag"
    /**
     * The tail reader treats all content under this tag as the bare key string.
     */
    private const val EKEY_CONTENT = "eKey"

    /**
     * Holds first-piece keys by file path; while it is null, the safe-call chains in setFileEKey
     * and getFileEKey skip the write and yield null on a read.
     */
    private var firstPieceSharedPreferences: SharedPreferences? = null

    /**
     * Cache files copied out of content uris (Android Q+ scoped storage), file path -> the content
     * uri it was copied from, so a later play of the same uri can find its copy.
     */
    val cachePathMap: HashMap<String, String> = HashMap()

    /**
     * Each root is read once, on first use, and then stays fixed; getFileType matches these roots
     * as substrings of a path.
     */
    private val firstPieceRootPath: String? by lazy {
        PlaybackModuleStorageProvider.firstPiecePath
    }

    private var cacheSongSharedPreferences: SharedPreferences? = null

    private val cacheSongRootPath: String? by lazy {
        PlaybackModuleStorageProvider.cacheFolder
    }

    private val downloadSongRootPath: String? by lazy {
        PlaybackModuleStorageProvider.defaultSongPath
    }

    /**
     * Every use goes through ?., so while this is null, lookups miss and puts are dropped.
     */
    private var fileInfoCache: EKeyEncryptFileInfoCache? = null

    /**
     * The log string reads all three lazy roots, so they are resolved as soon as the object is
     * first touched.
     */
    init {
        MLog.i(
            TAG,
            "firstPieceRootPath $firstPieceRootPath" +
                    "\ncacheSongRootPath $cacheSongRootPath" +
                    "\n downloadSongRootPath$downloadSongRootPath"
        )
    }

    /**
     * Keys for TYPE_FIRST_PIECE and TYPE_CACHE_SONG live in SharedPreferences; TYPE_DOWNLOAD_SONG
     * and TYPE_OTHER go to the info cache and the file tail.
     */
    enum class FileType {
        TYPE_FIRST_PIECE,
        TYPE_CACHE_SONG,
        TYPE_DOWNLOAD_SONG,
        TYPE_OTHER
    }

    /**
     * A plain record of one file's tail: the key, the song identity, the tail length and the last
     * access time used for eviction.
     */
    class EKeyEncryptFileInfo {
        private var filePath: String? = null
        private var songId: Long = 0
        private var songType: Int = 0
        private var songMid: String? = null
        /**
         * The number of bytes at the end of the file taken by the tail; a parsed tail stores its
         * content length plus the 8 bytes of length and tag.
         */
        private var tagLength: Int = 0
        private var eKey: String? = null
        /**
         * EKeyEncryptFileInfoCache sets this on every put and get, and the records with the
         * smallest values are evicted first.
         */
        private var lastAccessTime: Long = 0L

        fun getEKey(): String? {
            return eKey
        }

        fun getFilePath(): String? {
            return filePath
        }

        fun getTagLength(): Int {
            return tagLength
        }

        fun getLastAccessTime(): Long {
            return lastAccessTime
        }

        fun setEKey(eKey: String?) {
            this.eKey = eKey
        }

        fun setFilePath(filePath: String?) {
            this.filePath = filePath
        }

        fun setSongId(songId: Long) {
            this.songId = songId
        }

        fun setSongMid(songMid: String?) {
            this.songMid = songMid
        }

        fun setSongType(songType: Int) {
            this.songType = songType
        }

        fun setTagLength(tagLength: Int) {
            this.tagLength = tagLength
        }

        fun setLastAccessTime(lastAccessTime: Long) {
            this.lastAccessTime = lastAccessTime
        }
    }

    /**
     * A path-keyed cache with a rough least-recently-used eviction, held in a ConcurrentHashMap.
     */
    class EKeyEncryptFileInfoCache {
        private val fileInfoCache = ConcurrentHashMap<String, EKeyEncryptFileInfo>()

        /**
         * Once the map holds 1000 or more entries, this sorts a snapshot by last access time and
         * removes the 100 oldest. For example, 1000 entries drop to 900 before the new one is
         * added, giving 901.
         */
        fun checkSizeLimit() {
            val maxCacheSize = 1000
            val removeSize = 100
            if (fileInfoCache.size >= maxCacheSize) {
                MLog.i(TAG, "checkSizeLimit remove enter, fileInfoCache size = ${fileInfoCache.size}")
                val list = fileInfoCache.values.toMutableList()
                list.sortBy { info -> info.getLastAccessTime() }
                var index = 0
                for (fileInfo in list) {
                    if (index < removeSize) {
                        // Removal uses the path stored inside the record, not the map key; a
                        // record with a null path still counts toward the 100, but nothing is
                        // removed for it.
                        fileInfo.getFilePath()?.let { fileInfoCache.remove(it) }
                        index++
                    } else {
                        break
                    }
                }
            }
        }

        /**
         * The limit is checked before inserting, so the new record is never among those evicted; a
         * put for a path already present replaces that record.
         */
        fun putFileInfo(filePath: String, fileInfo: EKeyEncryptFileInfo) {
            checkSizeLimit()
            fileInfo.setLastAccessTime(System.currentTimeMillis())
            fileInfoCache[filePath] = fileInfo
        }

        /**
         * A hit refreshes the access time, which keeps records in use away from eviction.
         */
        fun getFileInfo(filePath: String): EKeyEncryptFileInfo? {
            val fileInfo = fileInfoCache[filePath]
            fileInfo?.setLastAccessTime(System.currentTimeMillis())
            return fileInfo
        }
    }

    /**
     * Roots are matched by substring in a fixed order, and the first match wins. With cache root
     * /a/cache and download root /a, the path /a/cache/x.mgg is TYPE_CACHE_SONG. A null root is
     * skipped.
     */
    private fun getFileType(filePath: String): FileType {
        MLog.i(
            TAG,
            "getFileTypeFromPath filePath = $filePath, firstPieceRootPath = $firstPieceRootPath," +
                " cacheSongRootPath = $cacheSongRootPath, downloadSongRootPath = $downloadSongRootPath"
        )
        return when {
            // The !! is needed because a delegated property cannot be smart-cast after the null
            // check.
            firstPieceRootPath != null && filePath.contains(firstPieceRootPath!!) -> FileType.TYPE_FIRST_PIECE
            cacheSongRootPath != null && filePath.contains(cacheSongRootPath!!) -> FileType.TYPE_CACHE_SONG
            downloadSongRootPath != null && filePath.contains(downloadSongRootPath!!) -> FileType.TYPE_DOWNLOAD_SONG
            else -> FileType.TYPE_OTHER
        }
    }

    /**
     * Stores eKey for filePath according to its file type. Only other and download files get a
     * returned record; preference-backed types, an empty path or any thrown error give null.
     */
    fun setFileEKey(
        songInfo: SongInfomation?,
        filePath: String?,
        fileType: FileType?,
        eKey: String,
        bitrate: Int
    ): EKeyEncryptFileInfo? {
        if (filePath.isNullOrEmpty()) {
            MLog.e(TAG, "setFileEKey filePath is empty!")
            return null
        }
        MLog.i(
            TAG,
            "setFileEKey filePath = $filePath fileType = $fileType eKey length = ${eKey.length} bitRate = $bitrate"
        )
        // An explicit fileType skips the path matching.
        val type = fileType ?: getFileType(filePath)
        try {
            when (type) {
                FileType.TYPE_FIRST_PIECE -> {
                    firstPieceSharedPreferences?.edit()?.putString(filePath, eKey)?.apply()
                }

                FileType.TYPE_CACHE_SONG -> {
                    cacheSongSharedPreferences?.edit()?.putString(filePath, eKey)?.apply()
                }

                FileType.TYPE_OTHER, FileType.TYPE_DOWNLOAD_SONG -> {
                    // A positive bitrate takes the recorded length from the song-info string;
                    // otherwise it comes from the key string.
                    val finalTagLength =
                        if (bitrate <= 0) buildEKeyContent(songInfo, eKey).length
                        else buildSongInfoContent(songInfo, bitrate).length
                    val fileInfo = EKeyEncryptFileInfo().also {
                        it.setFilePath(filePath)
                        it.setTagLength(finalTagLength)
                        it.setEKey(eKey)
                        // When songInfo is null, id and type stay 0.
                        songInfo?.apply {
                            it.setSongId(getId())
                            it.setSongType(getType())
                        }
                    }
                    // The record is cached before the file is touched, so a following getFileEKey
                    // finds the key even if the tail write fails.
                    fileInfoCache?.putFileInfo(filePath, fileInfo)
                    // The song-info tail is written only when bitrate is positive and
                    // QQMusicConfigNew.shouldWriteEKeyTail() is false; every other case appends
                    // the key tail.
                    if (bitrate > 0 && !QQMusicConfigNew.shouldWriteEKeyTail()) {
                        addSongInfoToDownloadFileTail(songInfo, filePath, bitrate)
                    } else {
                        addEKeyToFileTail(songInfo, filePath, eKey)
                    }
                    return fileInfo
                }
            }
        } catch (e: Throwable) {
            // The catch takes Throwable, so errors anywhere in the branch end in a logged null
            // instead of propagating.
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusicsdk/player/playermanager/AudioStreamEKeyManager",
                "setFileEKey"
            )
            MLog.e(TAG, "setFileEKey putString exception, e = $e filePath = $filePath")
        }
        return null
    }

    /**
     * Returns the key for filePath, or null. For preference-backed types, a missing entry yields
     * the empty default "" rather than null.
     */
    fun getFileEKey(filePath: String?, type: FileType?): String? {
        if (filePath.isNullOrEmpty()) {
            MLog.e(TAG, "getFileEKey filePath is empty!")
            return null
        }
        val fileType = type ?: getFileType(filePath)
        var eKey: String? = null
        try {
            eKey = when (fileType) {
                FileType.TYPE_FIRST_PIECE -> firstPieceSharedPreferences?.getString(filePath, "")
                FileType.TYPE_CACHE_SONG -> cacheSongSharedPreferences?.getString(filePath, "")

                FileType.TYPE_OTHER, FileType.TYPE_DOWNLOAD_SONG -> {
                    // A cache hit returns the stored key without reading the file.
                    var fileInfoFromCache = fileInfoCache?.getFileInfo(filePath)
                    if (fileInfoFromCache != null) {
                        MLog.i(TAG, "fileInfoFromCache != null")
                        fileInfoFromCache.getEKey()
                    } else {
                        // On a miss the tail is parsed. An STag tail carries no key, so in that
                        // case, or whenever the key is empty, the main process is asked for it by
                        // path.
                        var fileInfoFromFile = getFileInfoFromFileTail(filePath)
                        if (fileInfoFromFile != null) {
                            MLog.i(TAG, "fileInfoFromFile != null")
                            if (fileInfoFromFile.getEKey().isNullOrEmpty()) {
                                val key = QQPlayerServiceNew.getMainProcessInterface().getFileEKey(filePath)
                                fileInfoFromFile.setEKey(key)
                            }
                            // the key is kept even if caching fails
                            eKey = fileInfoFromFile.getEKey()
                            // The parsed record is cached even when the key is still null or
                            // empty, so later calls return it without reading the file or asking
                            // again.
                            fileInfoCache?.putFileInfo(filePath, fileInfoFromFile)
                            eKey
                        } else {
                            null
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusicsdk/player/playermanager/AudioStreamEKeyManager",
                "getFileEKey"
            )
            MLog.e(TAG, "getFileEKey putString exception, e = $e filePath = $filePath")
        }
        // This logs the caller's type argument, which is null when the type was derived from the
        // path.
        MLog.i(
            TAG,
            "getFileEKey filePath = $filePath fileType = $type eKey length = ${eKey?.length}"
        )
        return eKey
    }

    /**
     * Appends the content, its 4-byte length from ByteUtil.intToBytes and the QTag bytes, in that
     * order, so the reader can walk back from the end. For example, content "k,5,1" adds 5 + 4 + 4
     * = 13 bytes. Only files accepted by FileConfig.isMggFormat are written, and an empty path or
     * key is rejected.
     */
    private fun addEKeyToFileTail(songInfo: SongInfomation?, filePath: String?, eKey: String) {
        if (filePath.isNullOrEmpty() || eKey.isEmpty()) {
            MLog.e(TAG, "addEKeyToFileTail wrong param filePath = $filePath eKey length = ${eKey.length}")
            return
        }
        if (!FileConfig.isMggFormat(filePath)) {
            return
        }
        var fw: FileOutputStream? = null
        try {
            // Append mode leaves the audio bytes already in the file untouched.
            fw = FileOutputStream(filePath, true)
            val content = buildEKeyContent(songInfo, eKey)
            val contentByte = content.toByteArray()
            val lengthByte = ByteUtil.intToBytes(content.length)
            val tagByte = FOLDER_CACHE_TAG.toByteArray()
            fw.write(contentByte)
            fw.write(lengthByte)
            fw.write(tagByte)
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusicsdk/player/playermanager/AudioStreamEKeyManager",
                "addFileInfoToFileTail"
            )
            MLog.e(TAG, "addEKeyToFileTail exception e = $e")
        } finally {
            // The stream is closed whether or not the writes succeeded.
            Util4File.closeQuietly(fw)
        }
    }

    /**
     * Returns the key alone when songInfo is null, otherwise "key,id,type". For example, key
     * "abc", id 42 and type 1 give "abc,42,1". The QTag parser splits on commas and expects 1 or 3
     * fields.
     */
    private fun buildEKeyContent(songInfo: SongInfomation?, eKey: String): String {
        return songInfo?.let { eKey + "," + it.getId() + "," + it.getType() } ?: eKey
    }

    /**
     * Uses the same layout as addEKeyToFileTail, but with STag and song-info content, and gated by
     * matchesAnyExt on the file extension instead of isMggFormat.
     */
    private fun addSongInfoToDownloadFileTail(
        songInfo: SongInfomation?,
        filePath: String?,
        bitrate: Int,
    ) {
        if (filePath.isNullOrEmpty()) {
            MLog.e(TAG, "addSongInfoToDownloadFileTail wrong param filePath is null")
            return
        }
        // The !! throws if no extension comes back; that exception is outside this try and reaches
        // setFileEKey's Throwable handler.
        val fileExt = FileUtils.getFileExtension(filePath)!!
        if (!matchesAnyExt(fileExt)) {
            return
        }
        MLog.d(
            TAG,
            "addSongInfoToDownloadFileTail songInfo = ${songInfo?.getName()}, path: $filePath"
        )
        var fw: FileOutputStream? = null
        try {
            fw = FileOutputStream(filePath, true)
            val content = buildSongInfoContent(songInfo, bitrate)
            val contentByte = content.toByteArray()
            val lengthByte = ByteUtil.intToBytes(content.length)
            val tagByte = FACTORY_TAG.toByteArray()

            // 分段写入文件末尾
            fw.write(contentByte)
            fw.write(lengthByte)
            fw.write(tagByte)
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusicsdk/player/playermanager/AudioStreamEKeyManager",
                "addSongInfoToDownloadFileTail"
            )
            MLog.e(TAG, "setDownloadFileEKey exception e = $e")
        } finally {
            Util4File.closeQuietly(fw)
        }
    }

    fun SongInfomation.getMediaMid(source: Int): String = this.getSongMediaMid()

    /**
     * Builds "id,type,mid" from the media mid, falling back to the song mid when the media mid is
     * empty; id 42, type 1 and mid "M0" give "42,1,M0". A null songInfo, or no mid at all, gives
     * "", and the reader's contentLength > 0 check then ignores that empty tail.
     */
    private fun buildSongInfoContent(songInfo: SongInfomation?, bitrate: Int): String {
        return songInfo?.let {
            var mediaMid = it.getMediaMid(bitrate)
            if (mediaMid.isEmpty()) {
                mediaMid = it.getSongMid() ?: ""
            }
            if (mediaMid.isNotEmpty()) {
                "${it.getId()},${it.getType()},${mediaMid}"
            } else {
                ""
            }
        } ?: ""
    }

    /**
     * Returns how many bytes at the end of filePath belong to the tail. It returns 0 for an empty
     * path, for a file isMggFormat rejects, or when no tail can be read. A cache miss parses the
     * tail and caches the result.
     */
    fun getFileTagLength(filePath: String?): Int {
        if (filePath.isNullOrEmpty()) {
            MLog.e(TAG, "getTagLength filePath is empty!")
            return 0
        }
        if (!FileConfig.isMggFormat(filePath)) {
            return 0
        }
        var fileInfoFromCache = fileInfoCache?.getFileInfo(filePath)
        if (fileInfoFromCache != null) {
            return fileInfoFromCache.getTagLength()
        } else {
            var fileInfoFromFile = getFileInfoFromFileTail(filePath)
            if (fileInfoFromFile != null) {
                fileInfoCache?.putFileInfo(filePath, fileInfoFromFile)
                return fileInfoFromFile.getTagLength()
            }
        }
        return 0
    }

    /**
     * Parses the tail from the end backwards: the last 4 bytes are the tag, the 4 before them the
     * content length, then the content itself. Returns null unless the file passes isMggFormat and
     * ends in a known tag with a usable length.
     */
    fun getFileInfoFromFileTail(filePath: String?): EKeyEncryptFileInfo? {
        MLog.i(TAG, "getFileInfoFromFileTail filePath = $filePath")
        var fileInfo: EKeyEncryptFileInfo? = null
        var raf: RandomAccessFile? = null
        val timeStart = System.currentTimeMillis()
        if (filePath.isNullOrEmpty()) {
            MLog.e(TAG, "getFileInfoFromFileTail filePath is empty!")
            return null
        }
        if (!FileConfig.isMggFormat(filePath)) {
            MLog.i(TAG, "getFileInfoFromFileTail !FileConfig.isEKeyEncryptFile")
            return null
        }
        try {
            raf = RandomAccessFile(filePath, "r")
            val fileLength = raf.length()
            MLog.i(TAG, "getFileInfoFromFileTail fileLength = $fileLength")
            // More than 8 bytes are required so there is room for both the length and the tag.
            if (fileLength > 8) {

                // 读取 tag
                val tagBuffer = ByteArray(4)
                readAt(raf, fileLength - 4, tagBuffer, 0, 4)
                val tagString = String(tagBuffer)
                MLog.i(TAG, "getFileInfoFromFileTail tag = $tagString")

                if (tagString == FOLDER_CACHE_TAG ||
                    tagString == FACTORY_TAG ||
                    tagString == EKEY_CONTENT
                ) {

                    // 读取 contentLength
                    val contentLengthBuffer = ByteArray(4)
                    readAt(raf, fileLength - 8, contentLengthBuffer, 0, 4)
                    val contentLength = ByteUtil.bytesToInt(contentLengthBuffer)
                    MLog.i(TAG, "getFileInfoFromFileTail contentLength = $contentLength")
                    // The content must fit strictly before the 8 trailing bytes. In a 1000-byte
                    // file with contentLength 20, the content is bytes 972–991, the length 992–995
                    // and the tag 996–999, giving a tag length of 28. A zero, negative or
                    // too-large length returns null.
                    if (contentLength > 0 && fileLength > contentLength + 8) {

                        // 读取 content
                        val contentBuffer = ByteArray(contentLength)
                        readAt(raf, fileLength - 8 - contentLength, contentBuffer, 0, contentLength)
                        val content = contentBuffer

                        // a partly filled info is still returned when parsing fails
                        when (tagString) {
                            EKEY_CONTENT -> {
                                fileInfo = EKeyEncryptFileInfo()
                                fileInfo.apply {
                                    setFilePath(filePath)
                                    setTagLength(contentLength + 8)
                                    setEKey(String(content))
                                }
                            }

                            FACTORY_TAG -> {
                                fileInfo = EKeyEncryptFileInfo()
                                fileInfo.apply {
                                    setFilePath(filePath)
                                    setTagLength(contentLength + 8)
                                    val contentStr = String(content)
                                    MLog.d(TAG, "[get] STAG content: $contentStr")
                                    // Only exactly three fields set id, type and mid; a
                                    // non-numeric id or type throws NumberFormatException, which
                                    // is caught below. No key is stored under this tag.
                                    val list = contentStr.split(",")
                                    if (list.size == 3) {
                                        setSongId(list[0].toLong())
                                        setSongType(list[1].toInt())
                                        setSongMid(list[2])
                                    }
                                }
                            }

                            FOLDER_CACHE_TAG -> {
                                fileInfo = EKeyEncryptFileInfo()
                                fileInfo.apply {
                                    setFilePath(filePath)
                                    setTagLength(contentLength + 8)
                                    val contentStr = String(content)

                                    MLog.d(TAG, "[get] content length:" + contentStr.length)

                                    // One field is a bare key, and three are key, id and type. Any
                                    // other count, such as a key that contains a comma, leaves the
                                    // key unset.
                                    val list = contentStr.split(",")
                                    if (list.size == 1) {
                                        setEKey(list[0])
                                    } else if (list.size == 3) {
                                        setEKey(list[0])
                                        setSongId(list[1].toLong())
                                        setSongType(list[2].toInt())
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusicsdk/player/playermanager/AudioStreamEKeyManager",
                "getFileInfoFromFileTail"
            )
            MLog.e(TAG, "getFileInfoFromFileTail exception e = $e")
        } finally {
            Util4File.closeQuietly(raf)
        }
        val timeEnd = System.currentTimeMillis()
        MLog.d(TAG, "getFileInfoFromFileTail time = ${(timeEnd - timeStart)} ms")
        return fileInfo
    }

    /**
     * True when extName ends with any of fileExts, ignoring case; for example, "a.MFLAC0" matches
     * ".mflac0".
     */
    fun matchesAnyExt(
        extName: String,
        vararg fileExts: String = listOf(
            ".mgg0",
            ".mgg1",
            ".mgg2",
            ".mflac0",
            ".mflac1",
            ".mdolby",
            ".mflac2",
            ".mflac3",
            ".mflac4",
            ".mflac5"
        ).toTypedArray()
    ): Boolean = fileExts.any { extName.endsWith(it, ignoreCase = true) }

    /**
     * Seeks to an absolute position and reads once into buffer; an IOException goes to the
     * caller's catch.
     */
    @Throws(IOException::class)
    fun readAt(inputFile: RandomAccessFile, position: Long, buffer: ByteArray, offset: Int, length: Int) {
        inputFile.seek(position)
        inputFile.read(buffer, offset, length)
    }
}
