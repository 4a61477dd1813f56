/*
 * Manages the per-user DIY player background files and the bitmaps stored in them. Paths are built
 * from the player style directory, a diy folder and the current user's uin. readJson, saveJson and
 * saveRes read and write diy.json and PNG images inside such a directory. Pictures come in through
 * loadBitmapFromUri (after a memory check), decodeBitmapFromDir, or Glide via invokeBitmapData,
 * which loadMask uses to fetch an original picture and its matting mask. applyMaskToBitmap then
 * clears the original's pixels wherever the mask is dark. The suspend functions switch dispatchers
 * themselves, while readJson, decodeBitmapFromDir and loadBitmapFromUri block the calling thread.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.MaskDiagramData
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * DIY背景工具类
 * 提供主题创建过程中所需的文件操作、图片处理等功能
 */
object DiyBackgroundUtil {
    private const val TAG = "DiyBackgroundUtil"

    /**
     * 获取主题资源的根目录
     */
    fun getDiyBaseDir(): String {
        // The result has the shape <style dir>/diy/<uin>/ with a trailing separator, so callers
        // such as getDiyPathForId can append a name directly.
        return PlayerStyleFileUtils.getDir() + File.separator + getDiyFolderName() + getUserFolderName()
    }

    private fun getDiyFolderName(): String {
        return "diy${File.separator}"
    }

    private fun getUserFolderName(): String {
        // The folder is keyed by the current uin, so each logged-in user gets a separate set of
        // DIY themes, and the path changes when the user changes.
        return "${UserHelper.uin}${File.separator}"
    }

    /**
     * 读取指定目录下的 JSON 文件（diy.json）
     */
    fun readJson(diyDirPath: File?): String? {
        // Returns null in three cases: a null directory, a missing diy.json, or any read error.
        // Callers cannot tell these cases apart.
        if (diyDirPath == null) return null

        val jsonFile = File(diyDirPath, "diy.json")

        return try {
            if (!jsonFile.exists()) {
                return null
            }
            val jsonString = jsonFile.readText(Charsets.UTF_8)
            // The whole JSON content is written to the log on every successful read.
            MLog.i(
                TAG,
                "Successfully read JSON from ${jsonFile.absolutePath}" + " json : $jsonString"
            )
            jsonString
        } catch (e: Exception) {
            MLog.e(TAG, "Failed to read JSON file", e)
            null
        }
    }

    suspend fun saveJson(diyDirPath: File?, content: String) {
        withContext(Dispatchers.IO) {
            // A null directory returns silently, without any log.
            if (diyDirPath == null) return@withContext
            try {
                // 确保目录存在
                if (!diyDirPath.exists() && !diyDirPath.mkdirs()) {
                    MLog.e(TAG, "Failed to create directory: ${diyDirPath.absolutePath}")
                    return@withContext
                }

                // 获取JSON文件对象
                val json = File(diyDirPath, "diy.json")

                // 删除可能已存在的旧文件
                if (json.exists() && !json.delete()) {
                    MLog.w(TAG, "Failed to delete existing file: ${json.absolutePath}")
                }

                // 创建新文件
                if (!json.createNewFile()) {
                    MLog.e(TAG, "Failed to create new file: ${json.absolutePath}")
                    return@withContext
                }

                // 写入文件内容
                json.writeText(content, Charsets.UTF_8)
                MLog.i(TAG, "Successfully saved JSON to ${json.absolutePath}")

            } catch (e: Exception) {
                MLog.e(TAG, "Failed to save JSON file: ${e.message}", e)
            }
        }
    }

    /**
     * The file name is "<pictureType>.png", so saving the same type again replaces the earlier
     * image. Null pictureType or bitmap return before any thread switch.
     */
    suspend fun saveRes(diyDirPath: File?, bitmap: Bitmap?, pictureType: String?) {
        if (pictureType == null) return
        if (bitmap == null) return

        withContext(Dispatchers.IO) {
            if (diyDirPath == null) return@withContext

            if (!diyDirPath.exists() && !diyDirPath.mkdirs()) {
                MLog.e(TAG, "Failed to create directory: ${diyDirPath.absolutePath}")
                return@withContext
            }

            val png = File(diyDirPath, "$pictureType.png")
            if (png.exists()) {
                png.delete()
            }
            // The delete, create and stream-open calls sit outside the try, so an IOException from
            // them propagates to the caller instead of being logged.
            png.createNewFile()
            val bs = BufferedOutputStream(FileOutputStream(png))

            try {
                // PNG is lossless, and Android ignores the quality value of 100 for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs)
                bs.flush()
                MLog.i(TAG, "Successfully saved bitmap to ${png.absolutePath}")
            } catch (e: Exception) {
                MLog.e(TAG, "Failed to save bitmap to file", e)
            } finally {
                // Closing in finally releases the file handle even when compress throws.
                bs.close()
            }
        }
    }


    /**
     * The argument is opened as a single file, not a directory. Any failure, including a missing
     * file, yields null without logging.
     */
    fun decodeBitmapFromDir(dir: File): Bitmap? {
        var fis: FileInputStream? = null
        var bitmap: Bitmap? = null
        try {
            fis = FileInputStream(dir)
            bitmap = BitmapFactory.decodeStream(fis)
        } catch (e: Exception) {
            // ignore
        } finally {
            try {
                fis?.close()
            } catch (_: IOException) {
            }
        }
        return bitmap
    }

    fun getDiyPathForId(id:Long?): String {
        // Appends the id directly after the base directory's trailing separator, giving <style
        // dir>/diy/<uin>/<id>.
        return "${getDiyBaseDir()}${id}"
    }

    /**
     * 使用Glide加载图片并转换为Bitmap
     */
    private fun loadBitmapWithGlide(context: Context, path: String?): Bitmap? {
        if (path.isNullOrEmpty()) {
            return null
        }
        return try {
            // Uses the larger content dimension as both target sides. With centerCrop, a 1920x720
            // content area asks Glide for a 1920x1920 bitmap cropped from the image's centre.
            val size = max(
                QQMusicUIConfig.getContentHeight(),
                QQMusicUIConfig.getContentWidth()
            )
            // submit().get() blocks until the image is ready, so this must run off the main
            // thread, as invokeBitmapData does on Dispatchers.IO.
            GlideApp.with(context)
                .asBitmap()
                .load(path)
                .centerCrop()
                .submit(size, size)
                .get()
        } catch (e: Exception) {
            MLog.e(TAG, "Glide加载失败: ${e.message} $path")
            null
        }
    }

    /**
     * 从URI加载位图
     */
    fun loadBitmapFromUri(context: Context, uri: Uri): Bitmap? {
        var options: BitmapFactory.Options? = null
        return try {
            val contentType = context.contentResolver.getType(uri)
            // Rejects the URI unless the resolver reports an image MIME type. An unknown (null)
            // type is rejected too.
            if (contentType?.startsWith("image/") != true) {
                MLog.e(TAG, "Invalid file type: $contentType")
                return null
            }
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)

            options = BitmapFactory.Options()
            // This first pass decodes only the header, filling outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true

            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                BitmapFactory.decodeStream(inputStream, null, options)
            }

            val width = options.outWidth
            val height = options.outHeight
            // The estimate assumes 4 bytes per pixel. For example, a 4000x3000 image needs
            // 48,000,000 bytes, so availMem must be at least 96,000,000.
            val requiredMemory = width * height * 4

            if (memoryInfo.availMem < requiredMemory * 2) {  // 保留2倍空间
                MLog.e(
                    TAG,
                    "Insufficient memory to load image (${requiredMemory / 1024 / 1024}MB required)"
                )
                return null
            }
            // This second pass opens a fresh stream for the full decode, because the first stream
            // was consumed and closed. A null stream makes the result null.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }

        } catch (e: FileNotFoundException) {
            MLog.e(TAG, "File not found: ${uri.toString().take(50)}...")
            null
        } catch (e: Exception) {
            MLog.e(TAG, "Error loading bitmap: ${e::class.java.simpleName} - ${e.message}")
            null
        } catch (e: OutOfMemoryError) {
            MLog.e(TAG, "OOM while loading bitmap (${options?.outWidth}x${options?.outHeight})")
            System.gc()
            null
        }
    }

    /**
     * 裁剪位图为正方形
     */
    fun cropToSquare(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        val width = bitmap.width
        val height = bitmap.height
        // Keeps the centred square. For 1080x1920, size is 1080, x is 0 and y is 420. A square
        // input is returned as the same instance, not a copy.
        val size = min(width, height)
        val x = (width - size) / 2
        val y = (height - size) / 2
        return if (width != height) {
            Bitmap.createBitmap(bitmap, x, y, size, size)
        } else {
            bitmap
        }
    }

    /**
     * 异步加载两张图片
     * @param backgroundPath 背景图片路径
     * @param foregroundPath 前景图片路径
     * @return 包含两张图片的Pair
     */
    suspend fun invokeBitmapData(
        backgroundPath: String?,
        foregroundPath: String?
    ): Pair<Bitmap?, Bitmap?> {
        // A null background path short-circuits, so the foreground is not loaded even when its
        // path is set.
        if (backgroundPath == null) return Pair(null, null)
        var bg: Bitmap? = null
        var ff: Bitmap? = null
        var result: Pair<Bitmap?, Bitmap?> = Pair(null, null)

        withContext(Dispatchers.IO) {
            // Both loads run in parallel on the IO dispatcher. Each job writes only its own
            // variable, and the pair is built after both have joined.
            val job1 = launch {
                bg = loadBitmapWithGlide(MusicApplication.getContext(), backgroundPath)
            }
            val job2 = launch {
                ff = loadBitmapWithGlide(MusicApplication.getContext(), foregroundPath)
            }

            // 等待两个加载任务完成
            joinAll(job1, job2)

            result = Pair(bg, ff)
        }

        return result
    }


    /**
     * Loads the cut-out of a mask diagram (its original picture and its matting mask) and hands it
     * to [block] as (landscape, portrait): the requested orientation gets the loaded pictures, the
     * other one an empty resource.
     */
    suspend fun loadMask(
        data: MaskDiagramData,
        isPortrait: Boolean,
        block: suspend (DiyEditResource, DiyEditResource) -> Unit
    ) {
        val (original, mask) = invokeBitmapData(data.oriPicture, data.mattPicture)
        val loaded = DiyEditResource(original, mask, true)
        val empty = DiyEditResource(null, null, true)
        if (isPortrait) {
            block(empty, loaded)
        } else {
            block(loaded, empty)
        }
    }

    suspend fun applyMaskToBitmap(originBitmap: Bitmap?, maskBitmap: Bitmap?): Bitmap? {
        if (originBitmap == null || maskBitmap == null) {
            MLog.e(
                TAG,
                "[applyMask] null param originBitmap ${originBitmap == null} maskBitmap ${maskBitmap == null}"
            )
            return null
        }
        var maskedBitmap: Bitmap? = null
        return try {
            // Works on a mutable ARGB_8888 copy, so the caller's original bitmap is never
            // modified.
            maskedBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true)
                ?: return null

            // The mask and the copy must have identical dimensions, because pixel i of one array
            // is treated as pixel i of the other.
            if (maskedBitmap!!.width != maskBitmap.width || maskedBitmap!!.height != maskBitmap.height) {
                MLog.e(TAG, "[applyMask] bitmap size not match")
                return null
            }

            val maskPixels = IntArray(maskBitmap.width * maskBitmap.height)
            maskBitmap.getPixels(maskPixels, 0, maskBitmap.width, 0, 0, maskBitmap.width, maskBitmap.height)

            val targetPixels = IntArray(maskedBitmap!!.width * maskedBitmap!!.height)
            maskedBitmap!!.getPixels(targetPixels, 0, maskedBitmap!!.width, 0, 0, maskedBitmap!!.width, maskedBitmap!!.height)

            // For 1000 pixels, chunkSize is 250 and chunks start at 0, 250, 500 and 750. For 1001
            // pixels, a fifth chunk covers only index 1000.
            val chunkSize = maskPixels.size / 4 // 分成4块
            val deferredJobs = mutableListOf<Deferred<Unit>>()
            // Built from the caller's context, so the async jobs become children of the caller's
            // Job and are cancelled along with it.
            val scope = CoroutineScope(coroutineContext)

            for (start in maskPixels.indices step chunkSize) {
                val end = (start + chunkSize).coerceAtMost(maskPixels.size)

                val job = scope.async(Dispatchers.Default) {
                    // Each job writes a disjoint index range of targetPixels, so the jobs share
                    // the array without locking.
                    for (i in start until end) {
                        val pixel = maskPixels[i]
                        val r = (pixel shr 16 and 0xFF)
                        val g = (pixel shr 8 and 0xFF)
                        val b = (pixel and 0xFF)

                        // Uses integer luma weights 0.299/0.587/0.114 and ignores the mask's
                        // alpha. A mid-grey 0x808080 gives 128 and is cleared, while white gives
                        // 255 and is kept.
                        val gray = (r * 299 + g * 587 + b * 114) / 1000

                        // 直接修改 targetPixels
                        if (gray < 200) {
                            // Zero is fully transparent in ARGB, so dark mask areas cut the
                            // original away.
                            targetPixels[i] = 0
                        }
                    }
                }
                deferredJobs.add(job)
            }

            // Waits for every chunk before the pixels are written back, so setPixels sees the
            // complete result.
            deferredJobs.forEach { it.await() }

            maskedBitmap!!.setPixels(targetPixels, 0, maskedBitmap!!.width, 0, 0, maskedBitmap!!.width, maskedBitmap!!.height)
            maskedBitmap

        } catch (e: Exception) {
            // Rethrows cancellation so the caller's cancellation is not swallowed. Other errors
            // return whatever maskedBitmap holds: null, or a copy whose pixels may not have been
            // written back.
            if (e is CancellationException) throw e
            MLog.e(TAG, "[applyMask] error", e)
            return maskedBitmap
        }
    }

}
