/*
 * Extracts an embedded cover image from an audio file and writes it to disk, with the extension
 * chosen from the image's leading bytes. parseAndSaveCover drives the flow: parseCoverData first
 * asks MediaMetadataRetriever for the picture, then falls back to walking the ID3v2 frames with a
 * RandomAccessFile. Either route yields a CoverData that holds the image bytes and a format tag
 * from detectImageFormat. Nearly every method first checks a bit of SwordSwitches.switches6; when
 * that bit is set and SwordProxy reports the call as supported, the proxy's result is returned
 * instead of running the body. Most failures are logged and turned into null or false rather than
 * thrown.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy.id3

import android.media.MediaMetadataRetriever
import android.util.Log
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Private constructor with one shared instance; the class holds no mutable fields of its own, so
 * each call works only from its arguments and the switch table.
 */
class ID3CoverParser private constructor() {

    companion object {
        @JvmField
        val instance: ID3CoverParser = ID3CoverParser()
    }

    /**
     * 封面数据类
     */
    class CoverData(
        private val data: ByteArray,
        private val format: String?
    ) {
        fun getData(): ByteArray = data
        fun getFormat(): String? = format

        /**
         * Arrays compare by reference by default, so equality is redefined to compare byte
         * contents and the format string.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CoverData

            if (!data.contentEquals(other.data)) return false
            if (format != other.format) return false

            return true
        }

        /**
         * Hashes the array contents so the result agrees with equals; two CoverData with equal
         * bytes and format get equal hashes.
         */
        override fun hashCode(): Int {
            var result = data.contentHashCode()
            result = 31 * result + (format?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints every byte of the image, so the output grows with the size of the picture.
         */
        override fun toString(): String {
            return "CoverData(data=${data.contentToString()}, format=$format)"
        }
    }

    /**
     * 从音频文件中解析并保存封面
     * @param audioPath 音频文件路径
     * @param outputPathWithoutExt 输出文件路径（不含后缀）
     * @return 保存的文件路径（带后缀），未找到封面或出错时返回null
     */
    fun parseAndSaveCover(audioPath: String, outputPathWithoutExt: String): String? {
        // If bit 5 of entry 185 is set and the proxy says it handled the call, its String result
        // replaces the normal path; the other methods gate themselves the same way, each on its
        // own entry and bit.
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && redirectTarget[185].toInt() shr 5 and 1 > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(audioPath, outputPathWithoutExt), this, 57486)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as String?
            }
        }
        // Order matters: parse, pick the extension, create the parent directory, delete older
        // covers, then write. If the write fails, the older covers are already deleted and null is
        // returned.
        return try {
            val coverData = parseCoverData(audioPath) ?: return null

            // 根据格式确定文件后缀
            val extension = getFileExtension(coverData)
            // Example: output base "/a/cover" plus JPEG data gives "/a/cover.jpg".
            val fullPath = "$outputPathWithoutExt$extension"

            // 确保目录存在
            val outputFile = File(fullPath)
            // A null parent, as with a bare file name, is treated as success. A failed mkdirs
            // returns null before any old file is deleted.
            if (!ensureDirectory(outputFile.parentFile)) return null

            // 删除旧的同名文件（常见扩展名）
            cleanOldFiles(outputPathWithoutExt)

            // 保存图片
            if (saveImageData(coverData.getData(), fullPath)) fullPath else null

        } catch (e: Exception) {
            // Any exception, including one from a proxy result of the wrong type, becomes null
            // here.
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/ID3CoverParser", "parseAndSaveCover")
            Log.e("ID3CoverParser", "parseAndSaveCover error: ${e.message}", e)
            null
        }
    }

    /**
     * 解析音频文件中的封面数据
     */
    private fun parseCoverData(audioPath: String): CoverData? {
        // Returns null both when neither method finds a picture and when an exception escapes
        // them.
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[211].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(audioPath, this, 57693)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as CoverData?
            }
        }
        var result: CoverData? = null
        try {
            // 方法1: 使用MediaMetadataRetriever
            result = parseCoverWithMediaMetadataRetriever(audioPath)

            // 方法2: 如果MediaMetadataRetriever失败，尝试手动解析ID3标签
            if (result == null) {
                // The retriever method swallows its own failures and returns null, so this
                // fallback runs both when no picture is embedded and when the retriever throws.
                result = parseID3CoverManually(audioPath)
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/ID3CoverParser", "parseCoverData")
            Log.e("ID3CoverParser", "Error parsing ID3 cover: ${e.message}")
        }
        return result
    }

    /**
     * 使用MediaMetadataRetriever解析封面
     */
    @Throws(IOException::class)
    private fun parseCoverWithMediaMetadataRetriever(audioPath: String): CoverData? {
        // Exceptions from setDataSource or reading the picture are caught below, so this method
        // returns null rather than throwing.
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[213].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(audioPath, this, 57707)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as CoverData?
            }
        }
        val retriever = MediaMetadataRetriever()
        return try {
            // Example: a path the retriever cannot open throws here, is logged as a warning, and
            // yields null.
            retriever.setDataSource(audioPath)
            val embeddedPicture = retriever.embeddedPicture
            if (embeddedPicture != null) {
                val format = detectImageFormat(embeddedPicture)
                CoverData(embeddedPicture, format)
            } else {
                null
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/ID3CoverParser", "parseCoverWithMediaMetadataRetriever")
            Log.w("ID3CoverParser", "MediaMetadataRetriever failed: ${e.message}")
            null
        } finally {
            // Runs on every path, including the exception path, so the native retriever resources
            // are freed.
            retriever.release()
        }
    }

    /**
     * 手动解析ID3标签中的封面
     */
    @Throws(IOException::class)
    private fun parseID3CoverManually(audioPath: String): CoverData? {
        // IOExceptions such as a missing file are not caught here; they reach parseCoverData,
        // which turns them into null.
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[216].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(audioPath, this, 57733)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as CoverData?
            }
        }
        // use closes the file even when the body returns early from inside the lambda.
        return RandomAccessFile(audioPath, "r").use { file ->
            try {
                // 检查ID3标签存在
                if (!hasId3Header(file)) {
                    Log.d("ID3CoverParser", "File does not have ID3 header")
                    return null
                }

                // 读取ID3标签大小
                val id3Size = readId3TagSize(file)

                // 跳过ID3标签头
                file.seek(10)

                // 遍历所有帧查找APIC/PIC帧
                while (file.filePointer < 10 + id3Size) {
                    // 读取帧头（10字节对于ID3v2.3+）
                    val frameHeader = ByteArray(10)
                    // A short read at end of file ends the scan instead of parsing a partial
                    // header.
                    if (file.read(frameHeader) != 10) break

                    // 检查是否是封面帧
                    val frameId = String(frameHeader, 0, 4, Charsets.ISO_8859_1)

                    // A match hands control to parseApicFrame, whose result is final even when it
                    // is null; later frames are not scanned.
                    when (frameId) {
                        "APIC", "PIC" -> {
                            return parseApicFrame(file, frameHeader, frameId)
                        }
                    }

                    // 获取帧大小，跳过当前帧
                    val frameSize = getFrameSize(frameHeader)
                    // The size counts only the frame body, so skipping it lands on the next
                    // header. Padding gives size 0, so the scan then advances 10 bytes at a time
                    // until the tag bound.
                    file.skipBytes(frameSize)
                }

                // Reached when the tag bound is passed or the file ends before any matching frame.
                Log.d("ID3CoverParser", "No APIC frame found in ID3 tags")
                null
            } catch (e: Throwable) {
                // Throwable is rethrown after logging; Exceptions are then caught in
                // parseCoverData, while Errors propagate further.
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/ID3CoverParser", "parseID3CoverManually")
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/ID3CoverParser", "parseID3CoverManually")
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/ID3CoverParser", "parseID3CoverManually")
                throw e
            }
        }
    }

    /**
     * Expects the file pointer to sit right after the 10-byte frame header, where the frame body
     * begins.
     */
    private fun parseApicFrame(file: RandomAccessFile, frameHeader: ByteArray, frameId: String): CoverData? {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[222].toInt() shr 1 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(file, frameHeader, frameId), this, 57778)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as CoverData?
            }
        }
        return try {
            // 读取帧数据
            val frameSize = getFrameSize(frameHeader)
            // Rejects sizes whose top bit is set, which read as negative, and sizes longer than
            // what is left in the file. Example: 0x80000000 is rejected before allocation.
            if (frameSize < 0 || frameSize.toLong() > file.length() - file.filePointer) {
                Log.w("ID3CoverParser", "Invalid APIC frame size: $frameSize")
                return null
            }
            // readFully throws EOFException if fewer bytes arrive; the catch below turns that into
            // null.
            val frameData = ByteArray(frameSize)
            file.readFully(frameData)

            if (frameId == "APIC") {
                // 解析APIC帧
                parseApicPayload(frameData)
            } else {
                // 解析旧的PIC帧
                parsePicPayload(frameData)
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/ID3CoverParser", "parseApicFrame")
            Log.w("ID3CoverParser", "Failed to parse APIC frame: ${e.message}")
            null
        }
    }

    /**
     * 检查是否有ID3标签
     */
    @Throws(IOException::class)
    private fun hasId3Header(file: RandomAccessFile): Boolean {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[265].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(file, this, 58126)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Seeks to 0 so the check does not depend on where the pointer was left.
        file.seek(0)
        val header = ByteArray(3)
        // A file shorter than 3 bytes leaves zeros in the buffer, so the comparison fails and the
        // method returns false.
        file.read(header)
        val headerStr = String(header, Charsets.UTF_8)
        // The ID3v2 header is the 3 bytes "ID3", 2 version bytes, 1 flag byte and a 4-byte size,
        // 10 bytes in all.
        return headerStr == "ID3"
    }

    /**
     * 读取ID3标签大小
     */
    @Throws(IOException::class)
    private fun readId3TagSize(file: RandomAccessFile): Int {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[267].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(file, this, 58140)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Bytes 6 to 9 hold the size in syncsafe form: 7 bits per byte, top bit ignored, so the
        // largest value is 2^28 - 1.
        file.seek(6)
        val sizeBytes = ByteArray(4)
        // Example: bytes 00 00 02 01 give (2 shl 7) or 1 = 257. The result excludes the 10-byte
        // header, which is why the frame loop runs to 10 + size.
        file.read(sizeBytes)

        // ID3v2标签大小计算公式
        return ((sizeBytes[0].toInt() and 0x7F) shl 21) or
                ((sizeBytes[1].toInt() and 0x7F) shl 14) or
                ((sizeBytes[2].toInt() and 0x7F) shl 7) or
                (sizeBytes[3].toInt() and 0x7F)
    }

    /**
     * 获取帧大小
     */
    private fun getFrameSize(frameHeader: ByteArray): Int {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && redirectTarget[268].toInt() shr 5 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(frameHeader, this, 58150)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Reads bytes 4 to 7 as a plain big-endian 32-bit integer, not syncsafe. Example: 00 00 01
        // 00 gives 256, and a first byte of 0x80 or more gives a negative value.
        return (((frameHeader[4].toInt() and 0xFF) shl 24) or
                ((frameHeader[5].toInt() and 0xFF) shl 16) or
                ((frameHeader[6].toInt() and 0xFF) shl 8) or
                (frameHeader[7].toInt() and 0xFF))
    }

    /**
     * 解析APIC帧数据
     */
    private fun parseApicPayload(data: ByteArray): CoverData? {
        // An empty array makes data[0] throw; parseApicFrame catches that and returns null.
        var result: CoverData? = null
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[225].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(data, this, 57802)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as CoverData?
            }
        }
        var offset = 0

        // 文本编码
        val textEncoding = data[offset].toInt()
        // Body layout: encoding byte, Latin-1 MIME string ended by NUL, picture type byte,
        // description in the chosen encoding, then image bytes up to the end of the frame.
        offset++
        val charset = if (textEncoding == 1) Charsets.UTF_16 else Charsets.ISO_8859_1

        // MIME类型
        var mimeEndIndex = findNullTerminator(data, offset)
        // A missing terminator means a truncated frame, so no image is returned.
        if (mimeEndIndex == -1) return result
        // The MIME string is decoded only to advance the offset; the stored format comes from the
        // image bytes instead.
        val mimeType = String(data, offset, mimeEndIndex - offset, Charsets.ISO_8859_1)
        offset = mimeEndIndex + 1

        // 图片类型
        val pictureType = data[offset]
        offset++
        Log.d("ID3CoverParser", "Picture type: ${pictureType.toInt()} (${getPictureTypeName(pictureType.toInt())})")

        // 描述
        // Encodings 1 (UTF-16) and 2 (UTF-16BE) end their text with a double NUL.
        val wide = textEncoding == 1 || textEncoding == 2
        val descriptionEndIndex = if (wide) findDoubleNullTerminator(data, offset) else findNullTerminator(data, offset)
        if (descriptionEndIndex == -1) return result
        val description = String(data, offset, descriptionEndIndex - offset, charset)
        // Skips the terminator's width. Example: UTF-16 description FF FE 41 00 00 00 ends at
        // index 4, so the image starts at index 6.
        offset = descriptionEndIndex + if (wide) 2 else 1
        Log.d("ID3CoverParser", "Image description: $description")

        // 提取图片数据
        val imageData = ByteArray(data.size - offset)
        // Everything after the description is taken as image data, so an empty remainder yields a
        // zero-length image with format "unknown".
        System.arraycopy(data, offset, imageData, 0, imageData.size)

        // 验证图片格式
        val format = detectImageFormat(imageData)
        return CoverData(imageData, format)
    }

    /**
     * 解析PIC帧数据（旧版格式）
     */
    private fun parsePicPayload(data: ByteArray): CoverData? {
        // Body layout: encoding byte, 3-character image format, picture type byte, NUL-ended
        // Latin-1 description, then image bytes.
        var result: CoverData? = null
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[230].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(data, this, 57845)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as CoverData?
            }
        }
        // 跳过文本编码字节
        var offset = 1
        val charset = Charsets.ISO_8859_1

        // 图片格式（3字节）
        val imageFormat = String(data, offset, 3, charset)
        // The 3-character format is not used for the result; detectImageFormat decides the format
        // from the bytes.
        offset += 3

        // 图片类型
        val pictureType = data[offset]
        // A body of 4 bytes or fewer makes the picture-type read throw, and the caller turns that
        // into null.
        offset++
        Log.d("ID3CoverParser", "Picture type: ${pictureType.toInt()} (${getPictureTypeName(pictureType.toInt())})")

        // 描述
        val descriptionEndIndex = findNullTerminator(data, offset)
        // The description here always ends with a single NUL, since the charset is fixed to
        // ISO_8859_1.
        if (descriptionEndIndex == -1) return result
        val description = String(data, offset, descriptionEndIndex - offset, charset)
        offset = descriptionEndIndex + 1
        Log.d("ID3CoverParser", "Image description: $description")

        // 提取图片数据
        val imageData = ByteArray(data.size - offset)
        // The image is copied out so CoverData does not share the frame buffer.
        System.arraycopy(data, offset, imageData, 0, imageData.size)

        // 验证图片格式
        val format = detectImageFormat(imageData)
        return CoverData(imageData, format)
    }

    /**
     * 查找空字节终止符
     */
    private fun findNullTerminator(data: ByteArray, start: Int): Int {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && redirectTarget[237].toInt() shr 6 and 1 > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any>(data, start), this, 57903)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as Int
            }
        }
        // Returns the index of the first zero byte at or after start, or -1 when none exists.
        var i = start
        while (i < data.size) {
            if (data[i].toInt() == 0) {
                return i
            }
            i++
        }
        return -1
    }

    /**
     * Returns -1 when no aligned pair is found.
     */
    private fun findDoubleNullTerminator(data: ByteArray, start: Int): Int {
        var i = start
        // Checks pairs aligned to start, so a 00 00 split across two pairs is not a match.
        // Example: from 0 in 41 00 00 42 00 00 it returns 4, not 1.
        while (i + 1 < data.size) {
            if (data[i].toInt() == 0 && data[i + 1].toInt() == 0) return i
            // Steps by 2 because each UTF-16 code unit is two bytes.
            i += 2
        }
        return -1
    }

    /**
     * 根据图片数据检测格式
     */
    private fun detectImageFormat(data: ByteArray): String {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && redirectTarget[237].toInt() shr 7 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(data, this, 57904)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // Checks run in this order and the first match wins; bytes that match none of them give
        // "unknown".
        return if (isJpeg(data)) "jpeg"
        else if (isPng(data)) "png"
        else if (isBmp(data)) "bmp"
        else if (isGif(data)) "gif"
        else "unknown"
    }

    /**
     * 保存图片数据到文件
     */
    private fun saveImageData(data: ByteArray, path: String): Boolean {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[238].toInt() shr 5 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any>(data, path), this, 57910)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as Boolean
            }
        }
        // Declared outside try so finally can close whatever was opened.
        var stream: FileOutputStream? = null
        return try {
            val file = File(path)
            // A failed delete is only logged; FileOutputStream then truncates the file when it
            // opens it.
            if (file.exists() && !file.delete()) {
                Log.w("ID3CoverParser", "Failed to overwrite existing file: $path")
            }
            stream = FileOutputStream(file)
            stream.write(data)
            stream.flush()
            // The result stays true even if close later throws, because the finally block catches
            // that and only logs it.
            true
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/ID3CoverParser", "saveImageData")
            Log.e("ID3CoverParser", "Failed to save image to $path: ${e.message}")
            false
        } finally {
            try {
                stream?.close()
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/ID3CoverParser", "saveImageData")
                Log.e("ID3CoverParser", "Error closing FileOutputStream: ${e.message}")
            }
        }
    }

    /**
     * 获取文件扩展名
     */
    private fun getFileExtension(coverData: CoverData): String {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && redirectTarget[190].toInt() shr 1 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(coverData, this, 57522)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        val format = coverData.getFormat()
        // For data parsed here the format is already one of the four names or "unknown", so the
        // else branch mainly maps "unknown" to ".dat". It re-checks the bytes when the format is
        // null or any other value.
        return when (format) {
            "jpeg" -> ".jpg"
            "png" -> ".png"
            "bmp" -> ".bmp"
            "gif" -> ".gif"
            else -> {
                // 根据数据检测
                if (isJpeg(coverData.getData())) ".jpg"
                else if (isPng(coverData.getData())) ".png"
                else if (isBmp(coverData.getData())) ".bmp"
                else if (isGif(coverData.getData())) ".gif"
                else ".dat"
            }
        }
    }

    /**
     * 确保目录存在
     */
    private fun ensureDirectory(dir: File?): Boolean {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[191].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(dir, this, 57530)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // A null directory counts as success. An existing path returns true even if it is a
        // regular file, and a failed mkdirs returns false.
        return dir?.let {
            if (!it.exists()) {
                it.mkdirs()
            } else {
                true
            }
        } ?: true
    }

    /**
     * 清理旧的封面文件
     */
    private fun cleanOldFiles(outputPathWithoutExt: String) {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[191].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(outputPathWithoutExt, this, 57535)
            if (proxyOneArg.isSupported) {
                // A supported proxy call skips all deletion, and its result is ignored.
                return
            }
        }
        try {
            // 常见的封面格式
            val extensions = listOf(".jpg", ".jpeg", ".png", ".bmp", ".gif", ".dat")

            // Deletes every listed extension, not only the one about to be written, so a cover
            // saved earlier as .png is removed before a new .jpg is saved. A delete that fails is
            // logged and the loop goes on.
            for (ext in extensions) {
                val oldFile = File("$outputPathWithoutExt$ext")
                if (oldFile.exists()) {
                    if (oldFile.delete()) {
                        Log.d("ID3CoverParser", "Deleted old file: ${oldFile.absolutePath}")
                    } else {
                        Log.w("ID3CoverParser", "Failed to delete old file: ${oldFile.absolutePath}")
                    }
                }
            }
        } catch (e: SecurityException) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/ID3CoverParser", "cleanOldFiles")
            Log.e("ID3CoverParser", "SecurityException when deleting old files: ${e.message}")
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/ID3CoverParser", "cleanOldFiles")
            Log.e("ID3CoverParser", "Error deleting old files: ${e.message}")
        }
    }

    /**
     * 获取图片类型名称
     */
    private fun getPictureTypeName(type: Int): String {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[237].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(type, this, 57901)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // Maps the ID3v2 APIC picture-type byte to a label used only in debug logs; values outside
        // 0x00 to 0x14 give "Unknown".
        return when (type) {
            0x00 -> "Other"
            0x01 -> "32x32 pixels 'file icon' (PNG only)"
            0x02 -> "Other file icon"
            0x03 -> "Cover (front)"
            0x04 -> "Cover (back)"
            0x05 -> "Leaflet page"
            0x06 -> "Media (e.g. label side of CD)"
            0x07 -> "Lead artist/lead performer/soloist"
            0x08 -> "Artist/performer"
            0x09 -> "Conductor"
            0x0A -> "Band/Orchestra"
            0x0B -> "Composer"
            0x0C -> "Lyricist/text writer"
            0x0D -> "Recording Location"
            0x0E -> "During recording"
            0x0F -> "During performance"
            0x10 -> "Movie/video screen capture"
            0x11 -> "A bright coloured fish"
            0x12 -> "Illustration"
            0x13 -> "Band/artist logotype"
            0x14 -> "Publisher/Studio logotype"
            else -> "Unknown"
        }
    }

    private fun isJpeg(data: ByteArray): Boolean {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[238].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(data, this, 57906)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Bytes are signed, so 0xFF.toByte() is -1 and both sides are compared as sign-extended
        // ints. Only the FF D8 start-of-image marker is checked, and the array must be longer than
        // 2 bytes.
        return data.size > 2 && data[0].toInt() == 0xFF.toByte().toInt() && data[1].toInt() == 0xD8.toByte().toInt()
    }

    private fun isPng(data: ByteArray): Boolean {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[238].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(data, this, 57907)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Requires the full 8-byte PNG signature and an array longer than 8 bytes.
        return data.size > 8 &&
                data[0].toInt() == 0x89.toByte().toInt() &&
                data[1].toInt() == 0x50.toByte().toInt() && // 'P'
                data[2].toInt() == 0x4E.toByte().toInt() && // 'N'
                data[3].toInt() == 0x47.toByte().toInt() && // 'G'
                data[4].toInt() == 0x0D.toByte().toInt() && // '\r'
                data[5].toInt() == 0x0A.toByte().toInt() && // '\n'
                data[6].toInt() == 0x1A.toByte().toInt() && // '\u001A'
                data[7].toInt() == 0x0A.toByte().toInt() // '\n'
    }

    private fun isBmp(data: ByteArray): Boolean {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[238].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(data, this, 57908)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Matches the two ASCII bytes "BM" that start a bitmap file.
        return data.size > 2 && data[0].toInt() == 0x42.toByte().toInt() && data[1].toInt() == 0x4D.toByte().toInt()
    }

    private fun isGif(data: ByteArray): Boolean {
        val redirectTarget = SwordSwitches.switches6
        if (redirectTarget != null && (redirectTarget[238].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(data, this, 57909)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Checks only "GIF8", which both GIF87a and GIF89a share.
        return data.size > 4 &&
                data[0].toInt() == 0x47.toByte().toInt() &&
                data[1].toInt() == 0x49.toByte().toInt() && // 'I'
                data[2].toInt() == 0x46.toByte().toInt() && // 'F'
                data[3].toInt() == 0x38.toByte().toInt() // '8'
    }
}
