/*
 * Extracts an embedded cover image from an audio file and writes its bytes to disk unchanged.
 * extractCover delegates to parseAndSaveCover, which first asks the platform
 * MediaMetadataRetriever for the picture. If that yields nothing or fails, a hand-written FLAC
 * reader skips any ID3 prefix, checks the stream marker and walks the metadata blocks, looking
 * inside PICTURE and VORBIS_COMMENT blocks. The format string found along the way picks the
 * extension appended to savePath, and older covers under that base path are deleted before
 * writing. Each stage catches its own exceptions and reports failure as null, so callers get a
 * path only after the bytes were written.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy.id3

import android.media.MediaMetadataRetriever
import android.util.Base64
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer

/**
 * FLAC 封面解析器，只提取图片，不进行转码
 */
object FlacCoverParser : IAudioCoverParser {

    /**
     * savePath is a base path without an extension; the result is that base plus the chosen
     * extension, or null when no cover was found or the write failed.
     */
    override fun extractCover(sourcePath: String, savePath: String): String? {
        return parseAndSaveCover(sourcePath, savePath)
    }

    /**
     * 内部数据类：存储封面数据和格式
     */
    class CoverData(val data: ByteArray, val format: String?) {
        /**
         * Compares array contents rather than references, so two covers with identical bytes and
         * format are equal; hashCode matches this by hashing the contents too.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as CoverData
            if (!data.contentEquals(other.data)) return false
            if (format != other.format) return false
            return true
        }

        override fun hashCode(): Int {
            var result = data.contentHashCode()
            result = 31 * result + (format?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints every byte of the image, so logging a large cover produces a very long string.
         */
        override fun toString(): String {
            return "CoverData(data=${data.contentToString()}, format=$format)"
        }
    }
    
    private fun parseAndSaveCover(sourcePath: String, savePath: String): String? {
        return try {
            // 1. 解析出原始数据
            val coverData = parseCoverData(sourcePath) ?: return null
            
            // 2. 确定文件扩展名
            val extension = when (coverData.format) {
                "jpeg" -> ".jpg"
                "png" -> ".png"
                "bmp" -> ".bmp"
                "gif" -> ".gif"
                else -> {
                    // 如果 META 里的格式不明，退回到二进制检测
                    when {
                        // Reached when format is "unknown" or any name other than the four above,
                        // so the leading bytes decide instead: data with an unrecognised signature
                        // gets ".dat".
                        isJpeg(coverData.data) -> ".jpg"
                        isPng(coverData.data) -> ".png"
                        isBmp(coverData.data) -> ".bmp"
                        isGif(coverData.data) -> ".gif"
                        else -> ".dat"
                    }
                }
            }
            
            // For example, savePath "/cache/cover" and format "png" give "/cache/cover.png".
            val finalPath = "$savePath$extension"
            val targetFile = File(finalPath)
            
            // 确保目标目录存在
            val targetDir = targetFile.parentFile
            // The result is not checked here; a directory that cannot be created shows up later as
            // a write failure in saveImageData. Old covers with any known extension are removed
            // next, so only the new file remains under this base path.
            ensureDirectory(targetDir)
            
            // 清理旧文件
            cleanOldFiles(savePath)
            
            // 4. 写入文件
            if (!saveImageData(coverData.data, finalPath)) return null
            // Returned only when saveImageData reported success.
            finalPath
        } catch (e: Exception) {
            // Turns any exception escaping the steps above into a null result.
            Log.e("FlacCoverParser", "parseAndSaveCover error: ${e.message}", e)
            null
        }
    }
    
    /**
     * 清理旧封面文件
     */
    private fun cleanOldFiles(basePath: String) {
        // A failed delete is only logged and the save still goes ahead; an exception aborts the
        // remaining extensions, because the catch sits outside the loop.
        try {
            val possibleExtensions = listOf(".jpg", ".jpeg", ".png", ".bmp", ".gif", ".dat")
            for (ext in possibleExtensions) {
                val oldFile = File(basePath + ext)
                if (oldFile.exists()) {
                    val deleted = oldFile.delete()
                    if (deleted) {
                        Log.d("FlacCoverParser", "Deleted old file: ${oldFile.absolutePath}")
                    } else {
                        Log.w("FlacCoverParser", "Failed to delete old file: ${oldFile.absolutePath}")
                    }
                }
            }
        } catch (e: SecurityException) {
            Log.e("FlacCoverParser", "SecurityException when deleting old files: ${e.message}")
        } catch (e: Exception) {
            Log.e("FlacCoverParser", "Error deleting old files: ${e.message}")
        }
    }

    /**
     * 解析封面数据（保持原始格式）
     */
    private fun parseCoverData(path: String): CoverData? {
        return try {
            // The manual reader runs only when the retriever returns null. Its exceptions, such as
            // a missing file or reading past the end, are logged here and become null.
            parseCoverWithMediaMetadataRetriever(path) ?: parseFlacCoverManually(path)
        } catch (e: Exception) {
            Log.e("FlacCoverParser", "Error parsing FLAC cover: ${e.message}")
            null
        }
    }

    /**
     * 使用 MediaMetadataRetriever 解析封面
     */
    private fun parseCoverWithMediaMetadataRetriever(path: String): CoverData? {
        // Released in finally on every path, including when setDataSource throws.
        val mmr = MediaMetadataRetriever()
        return try {
            mmr.setDataSource(path)
            // Null when the platform finds no embedded picture, which sends parseCoverData on to
            // the manual reader.
            val picture = mmr.embeddedPicture
            picture?.let { 
                CoverData(it, detectImageFormat(it))
            }
        } catch (e: Exception) {
            Log.w("FlacCoverParser", "MediaMetadataRetriever failed: ${e.message}")
            null
        } finally {
            mmr.release()
        }
    }

    /**
     * 手动解析 FLAC 封面
     */
    private fun parseFlacCoverManually(path: String): CoverData? {
        // use closes the file on every path, including the early return below.
        return RandomAccessFile(path, "r").use { raf ->
            // 跳过 ID3 头（如果有）
            val flacStart = if (hasId3Header(raf)) {
                // The size already includes the 10-byte header, so it is the absolute offset of
                // the FLAC marker.
                val id3Size = readId3Size(raf)
                id3Size.toLong()
            } else {
                0L
            }

            raf.seek(flacStart)

            // 验证 FLAC 头
            if (!isFlacHeader(raf)) {
                Log.w("FlacCoverParser", "Not a valid FLAC file after ID3 header")
                return null
            }

            // 解析元数据并查找封面
            findCoverInMetadata(raf)
        }
    }

    /**
     * 检查是否有 ID3 头
     */
    private fun hasId3Header(raf: RandomAccessFile): Boolean {
        // Always reads from offset 0 and moves the file pointer, which is why the caller seeks
        // again before checking the marker.
        raf.seek(0)
        val header = ByteArray(3)
        raf.read(header)
        return String(header) == "ID3"
    }

    /**
     * 读取 ID3 标签大小
     */
    private fun readId3Size(raf: RandomAccessFile): Int {
        // Sync-safe size: each of the four bytes contributes 7 bits, e.g. bytes 00 00 02 01 give
        // (2 shl 7) or 1 = 257, plus 10 = 267.
        raf.seek(6)
        val syncBytes = ByteArray(4)
        raf.read(syncBytes)

        // 计算同步安全整数大小
        return (((syncBytes[0].toInt() and 0x7F) shl 21) or
                ((syncBytes[1].toInt() and 0x7F) shl 14) or
                ((syncBytes[2].toInt() and 0x7F) shl 7) or
                (syncBytes[3].toInt() and 0x7F)) + 10 // +10 包含头
    }

    /**
     * 验证 FLAC 文件头
     */
    private fun isFlacHeader(raf: RandomAccessFile): Boolean {
        // Reads at the current pointer and advances four bytes, so block parsing starts right
        // after the marker.
        val header = ByteArray(4)
        raf.read(header)
        return String(header) == "fLaC"
    }

    /**
     * 在 FLAC 元数据中查找封面
     */
    private fun findCoverInMetadata(raf: RandomAccessFile): CoverData? {
        var isLastBlock: Boolean
        do {
            // 块头：最高位为末块标志，其后 7 位为类型，低 24 位为长度
            val blockHeader = raf.readInt()
            // Example: header 0x86000100 gives isLastBlock true, blockType 6 and blockSize 256.
            isLastBlock = (blockHeader and 0x80000000.toInt()) != 0
            val blockType = (blockHeader ushr 24) and 0x7F
            val blockSize = blockHeader and 0xFFFFFF

            // Every branch must leave the pointer at the next block header: both parsers seek to
            // their block end in finally, and other blocks are skipped by blockSize.
            when (blockType) {
                6 -> {
                    // PICTURE 块
                    val coverData = parsePictureBlock(raf, blockSize)
                    if (coverData != null) {
                        // The first block that yields a cover ends the search.
                        return coverData
                    }
                }
                4 -> {
                    // VORBIS_COMMENT 块
                    val coverData = parseVorbisCommentBlock(raf, blockSize)
                    if (coverData != null) {
                        return coverData
                    }
                }
                else -> {
                    // 跳过其他块
                    raf.skipBytes(blockSize)
                }
            }
        } while (!isLastBlock)

        // Reached when the last-block flag was seen without any cover; a file that ends before
        // that flag makes readInt throw EOFException, which parseCoverData catches.
        return null
    }

    /**
     * 解析 PICTURE 元数据块
     */
    private fun parsePictureBlock(raf: RandomAccessFile, blockSize: Int): CoverData? {
        // Computed before any read so that finally can restore alignment whatever happens inside
        // the block.
        val endPosition = raf.filePointer + blockSize

        return try {
            // 跳过图片类型 (4 bytes)
            raf.skipBytes(4)

            // 读取MIME类型
            val mimeLength = raf.readInt()
            // The length must be non-negative and fit in the bytes left in this block before an
            // array is allocated for it.
            if (mimeLength < 0 || mimeLength > endPosition - raf.filePointer) {
                Log.w("FlacCoverParser", "Invalid MIME length in PICTURE block: $mimeLength")
                return null
            }
            val mimeBytes = ByteArray(mimeLength)
            raf.read(mimeBytes)
            val mimeType = String(mimeBytes)

            // 跳过描述
            val descriptionLength = raf.readInt()
            raf.skipBytes(descriptionLength)

            // 跳过宽度、高度、色深等信息 (16 bytes)
            raf.skipBytes(16)

            // 读取图片数据
            val pictureLength = raf.readInt()
            if (pictureLength < 0 || pictureLength > endPosition - raf.filePointer) {
                Log.w("FlacCoverParser", "Invalid picture length in PICTURE block: $pictureLength")
                return null
            }
            val pictureData = ByteArray(pictureLength)
            raf.read(pictureData)

            // Matches by substring, e.g. "image/jpeg" gives "jpeg"; a MIME type naming none of
            // these falls back to checking the leading bytes.
            val format = when {
                mimeType.contains("jpeg") || mimeType.contains("jpg") -> "jpeg"
                mimeType.contains("png") -> "png"
                mimeType.contains("bmp") -> "bmp"
                mimeType.contains("gif") -> "gif"
                else -> detectImageFormat(pictureData)
            }

            CoverData(pictureData, format)
        } catch (e: Exception) {
            Log.w("FlacCoverParser", "Failed to parse PICTURE block: ${e.message}")
            null
        } finally {
            // Runs even after the early returns inside try, so findCoverInMetadata stays aligned
            // on block headers.
            raf.seek(endPosition)
        }
    }

    /**
     * Extracts the image bytes from a serialized PICTURE structure.
     */
    private fun extractPictureData(block: ByteArray): ByteArray? {
        // Follows the same field order as a PICTURE block; ByteBuffer reads big-endian by default.
        val buf = ByteBuffer.wrap(block)
        // Discards the picture type.
        buf.int
        val mimeLength = buf.int
        buf.position(buf.position() + mimeLength)
        val descriptionLength = buf.int
        buf.position(buf.position() + descriptionLength + 16)
        val pictureLength = buf.int
        // Returns null when the declared length exceeds the bytes left; a negative MIME or
        // description length makes position() throw, which the caller's catch handles.
        if (pictureLength < 0 || pictureLength > buf.remaining()) return null
        return ByteArray(pictureLength).also { buf.get(it) }
    }

    /**
     * 解析 VORBIS_COMMENT 块
     */
    private fun parseVorbisCommentBlock(raf: RandomAccessFile, blockSize: Int): CoverData? {
        val endPosition = raf.filePointer + blockSize

        return try {
            // 跳过 vendor string
            val vendorLength = raf.readInt()
            raf.skipBytes(vendorLength)

            // 读取注释数量
            val commentCount = raf.readInt()

            // Only comments whose length is positive and fits in the rest of the block are read
            // and inspected.
            for (i in 0 until commentCount) {
                val commentLength = raf.readInt()
                if (commentLength > 0 && commentLength <= endPosition - raf.filePointer) {
                    val commentBytes = ByteArray(commentLength)
                    raf.read(commentBytes)
                    val comment = String(commentBytes)

                    // 查找 METADATA_BLOCK_PICTURE
                    if (comment.startsWith("METADATA_BLOCK_PICTURE=")) {
                        // Drops the 23-character "METADATA_BLOCK_PICTURE=" prefix; the decoded
                        // value is a serialized PICTURE structure, unwrapped by
                        // extractPictureData.
                        val base64Data = comment.substring(23)
                        // If the structure holds no valid image, the loop moves on to the next
                        // comment.
                        val pictureData = extractPictureData(Base64.decode(base64Data, Base64.DEFAULT)) ?: continue
                        val format = detectImageFormat(pictureData)
                        return CoverData(pictureData, format)
                    } else if (comment.startsWith("COVERART=")) {
                        val base64Data = comment.substring(9)
                        // COVERART carries the image bytes directly, so the decoded data needs no
                        // unwrapping.
                        val pictureData = Base64.decode(base64Data, Base64.DEFAULT)
                        val format = detectImageFormat(pictureData)
                        return CoverData(pictureData, format)
                    }
                }
            }
            null
        } catch (e: Exception) {
            Log.w("FlacCoverParser", "Failed to parse VORBIS_COMMENT block: ${e.message}")
            null
        } finally {
            // 恢复文件指针
            raf.seek(endPosition)
        }
    }

    /**
     * 保存图片数据到文件
     */
    private fun saveImageData(data: ByteArray, path: String): Boolean {
        // A failed delete is only logged; FileOutputStream then truncates the existing file when
        // it opens it.
        return try {
            val file = File(path)

            // 确保文件不存在或可以覆盖
            if (file.exists() && !file.delete()) {
                Log.w("FlacCoverParser", "Failed to overwrite existing file: $path")
            }

            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                fos.write(data)
                fos.flush()
                true
            } catch (e: Exception) {
                Log.e("FlacCoverParser", "Failed to save image to $path: ${e.message}")
                false
            } finally {
                try {
                    // A close error is logged but does not change the true result the inner try
                    // already produced.
                    fos?.close()
                } catch (e: Exception) {
                    Log.e("FlacCoverParser", "Error closing FileOutputStream: ${e.message}")
                }
            }
        } catch (e: Exception) {
            Log.e("FlacCoverParser", "Failed to save image to $path: ${e.message}")
            false
        }
    }

    /**
     * 确保目录存在
     */
    private fun ensureDirectory(dir: File?): Boolean {
        // Returns true when dir is null (the path has no parent) or already exists; otherwise
        // returns the result of mkdirs.
        return dir?.let {
            if (!it.exists()) {
                it.mkdirs()
            } else true
        } ?: true
    }

    /**
     * 检测图片格式
     */
    private fun detectImageFormat(data: ByteArray): String {
        // Used for retriever pictures and for PICTURE blocks whose MIME type names no known
        // format; returns "unknown" when no signature matches.
        return when {
            isJpeg(data) -> "jpeg"
            isPng(data) -> "png"
            isBmp(data) -> "bmp"
            isGif(data) -> "gif"
            else -> "unknown"
        }
    }

    /**
     * Each check requires the array to be strictly longer than the signature it compares, so
     * shorter arrays give false without an index error.
     */
    private fun isJpeg(data: ByteArray): Boolean = 
        data.size > 2 && data[0] == 0xFF.toByte() && data[1] == 0xD8.toByte()
        
    private fun isPng(data: ByteArray): Boolean = 
        data.size > 8 && data[0] == 0x89.toByte() && data[1] == 0x50.toByte() && 
        data[2] == 0x4E.toByte() && data[3] == 0x47.toByte() &&
        data[4] == 0x0D.toByte() && data[5] == 0x0A.toByte() && 
        data[6] == 0x1A.toByte() && data[7] == 0x0A.toByte()
        
    private fun isBmp(data: ByteArray): Boolean = 
        data.size > 2 && data[0] == 0x42.toByte() && data[1] == 0x4D.toByte()
        
    private fun isGif(data: ByteArray): Boolean = 
        data.size > 4 && data[0] == 0x47.toByte() && data[1] == 0x49.toByte() && 
        data[2] == 0x46.toByte() && data[3] == 0x38.toByte()

}
