/*
 * Shows a four-cover PAG animation for the songs around the current song. refreshSongList finds
 * the current song by songId and picks a start index from the movement since the last call. On an
 * IO coroutine it loads up to four covers in parallel, then on the main thread swaps them into the
 * PAGImage fields and plays the init, next or previous animation. setRootView must run first:
 * until it does, the animation methods do nothing. Each cover gets two Glide attempts and then one
 * OkHttp attempt.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tencent.netproxy.proxy.OkHttpClientProxy
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.lordaren.statistic.internal.util.ContextUtil
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGScaleMode
import org.libpag.PAGView

class GuessLikePagLogic {

    private val logTag = "GuessLikePagLogic"

    private var rootView: PAGView? = null

    // 4张歌曲图片
    private var firstImage: PAGImage? = null
    private var secondImage: PAGImage? = null
    private var thirdImage: PAGImage? = null
    private var fourthImage: PAGImage? = null
    /**
     * Song index from the last finished refresh. It is null before the first one, so that first
     * comparison uses -1. It is written only after the images are swapped, so overlapping
     * refreshes compare against the older value.
     */
    private var lastIndex: Int? = null

    /**
     * Built only when the OkHttp fallback is first needed, then reused for every later fallback
     * download.
     */
    private val okHttpClient: Lazy<OkHttpClient> = lazy {
        OkHttpClient()
    }

    fun setRootView(rootView: PAGView) {
        this.rootView = rootView
        // Zoom keeps the aspect ratio and fills the view, so the covers may be cropped at the
        // edges.
        rootView.setScaleMode(PAGScaleMode.Zoom)
    }

    fun refreshSongList(
        isInit: Boolean,
        currentSong: SongInfo?,
        songList: List<SongInfo>?
    ) {
        // Only for the log line: indexOf uses equals, while the index used below matches by
        // songId.
        val currentIndex = songList?.indexOf(currentSong)
        val listSize = songList?.size
        MLog.d(logTag ,"refreshSongList, init:$isInit, current:$currentIndex, list:$listSize")
        if (songList.isNullOrEmpty()) {
            return
        }
        // 计算起始的歌曲索引，其他三张图片依次顺延
        val index = songList.indexOfFirst { it.songId == currentSong?.songId }
        // 当前歌曲索引大于等于上一个索引（且不为0）就是下一首，否则就是上一首
        val isNext = index >= (lastIndex ?: -1) && index != 0
        // 初始从当前歌曲索引开始，后面三首顺延
        // 如果是下一首就要前移1位，所以是-1
        val startIndex = if (index == 0) {
            0
        } else if (isInit || !isNext) {
            index
        } else {
            index - 1
        }
        // 没查到就不处理
        if (index < 0) {
            return
        }

        // 并行加载4张图片
        AppScope.launchIO {
            // Slots past the end of the list pass null to downloadSongCover.
            val async1 = async { downloadSongCover(songList.getOrNull(startIndex)) }
            val async2 = async { downloadSongCover(songList.getOrNull(startIndex + 1)) }
            val async3 = async { downloadSongCover(songList.getOrNull(startIndex + 2)) }
            val async4 = async { downloadSongCover(songList.getOrNull(startIndex + 3)) }
            // 等待所有图片加载完毕
            val bitmap1 = async1.await()
            val bitmap2 = async2.await()
            val bitmap3 = async3.await()
            val bitmap4 = async4.await()
            // The PAG images and the view are touched only on the main thread. The old images are
            // released before they are replaced, and the animation methods log and skip any slot
            // whose image is null.
            withContext(Dispatchers.Main) {
                // 释放本地图片资源
                firstImage?.release()
                secondImage?.release()
                thirdImage?.release()
                fourthImage?.release()
                firstImage = PAGImage.FromBitmap(bitmap1)
                secondImage = PAGImage.FromBitmap(bitmap2)
                thirdImage = PAGImage.FromBitmap(bitmap3)
                fourthImage = PAGImage.FromBitmap(bitmap4)
                // 更新动画
                if (isInit) {
                    startInitAnim()
                } else if (isNext){
                    startSongNextAnim()
                } else {
                    startSongPreAnim()
                }
                // Set after the animation starts, so the next refresh judges its direction against
                // this index.
                lastIndex = index
            }
        }
    }

    fun startInitAnim()  {
        MLog.d(logTag, "startInitAnim")
        rootView?.run {
            // The composition is loaded from assets on every call. Only slots 0 to 2 are filled
            // here, so the fourth cover is not used by the init animation.
            val init = PAGFile.Load(ContextUtil.getContext().assets, "animator/guess_you_like_init.pag")
            if (firstImage != null) {
                init.replaceImage(0, firstImage)
            } else {
                MLog.e(logTag, "init a1Bitmap is null")
            }
            if (secondImage != null) {
                init.replaceImage(1, secondImage)
            } else {
                MLog.e(logTag, "init a2Bitmap is null")
            }
            if (thirdImage != null) {
                init.replaceImage(2, thirdImage)
            } else {
                MLog.e(logTag, "init a3Bitmap is null")
            }
            setComposition(init)
            // flush draws the first frame with the covers now, while play waits 1000 ms through
            // the view's postDelayed.
            flush()
            // 延时1秒后开始播放
            postDelayed({ play() }, 1000)
        }
    }

    fun startSongNextAnim()  {
        MLog.d(logTag, "startSongNextAnim")
        rootView?.run {
            // Fills all four slots and plays at once. Slot 0 holds the song that was current,
            // because startIndex was moved back by one.
            val songChange = PAGFile.Load(ContextUtil.getContext().assets, "animator/guess_you_like_song_next.pag")
            if (firstImage != null) {
                songChange.replaceImage(0, firstImage)
            } else {
                MLog.e(logTag, "songchange a1Bitmap is null")
            }
            if (secondImage != null) {
                songChange.replaceImage(1, secondImage)
            } else {
                MLog.e(logTag, "songchange a2Bitmap is null")
            }
            if (thirdImage != null) {
                songChange.replaceImage(2, thirdImage)
            } else {
                MLog.e(logTag, "songchange a3Bitmap is null")
            }
            if (fourthImage != null) {
                songChange.replaceImage(3, fourthImage)
            } else {
                MLog.e(logTag, "songchange a4Bitmap is null")
            }
            setComposition(songChange)
            play()
        }
    }

    fun startSongPreAnim()  {
        MLog.d(logTag, "startSongPreAnim")
        rootView?.run {
            // Same as the next animation apart from the asset. Here startIndex equals the current
            // index, so slot 0 holds the new current song.
            val songChange = PAGFile.Load(ContextUtil.getContext().assets, "animator/guess_you_like_song_pre.pag")
            if (firstImage != null) {
                songChange.replaceImage(0, firstImage)
            } else {
                MLog.e(logTag, "songchange a1Bitmap is null")
            }
            if (secondImage != null) {
                songChange.replaceImage(1, secondImage)
            } else {
                MLog.e(logTag, "songchange a2Bitmap is null")
            }
            if (thirdImage != null) {
                songChange.replaceImage(2, thirdImage)
            } else {
                MLog.e(logTag, "songchange a3Bitmap is null")
            }
            if (fourthImage != null) {
                songChange.replaceImage(3, fourthImage)
            } else {
                MLog.e(logTag, "songchange a4Bitmap is null")
            }
            setComposition(songChange)
            play()
        }
    }

    /**
     * Up to three attempts: attempts 0 and 1 use Glide, attempt 2 uses OkHttp, with 20 ms between
     * them. The loop stops at the first bitmap that is not null. An empty URL returns null without
     * retrying.
     */
    private suspend fun downloadSongCover(songInfo: SongInfo?): Bitmap? {
        val coverUrl = SingleSongCoverBuilder.getAlbumPicUrl(songInfo, 1)
        if (coverUrl.isEmpty()) {
            MLog.e(logTag, "[downLoadSongCover] ${songInfo?.songId} url is empty")
            return null
        }

        var bitmap: Bitmap? = null
        var count = 0
        while (count < 3 && bitmap == null) {
            if (count != 0) {
                MLog.e(logTag, "[downLoadSongCover] retry. $count")
                delay(20)
            }
            bitmap = if (count == 2) {
                // 最后一次尝试直接用okHttp加载
                downloadByHttp(songInfo)
            } else {
                // future.get blocks the calling thread, which is acceptable because this runs
                // inside launchIO. The bitmap is limited to 70dp square, and DATA caches the
                // downloaded source on disk.
                val future = GlideApp.with(MusicApplication.getContext())
                    .asBitmap()
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(dpToPxInt(70), dpToPxInt(70))
                    .load(coverUrl)
                    .submit()
                try {
                    future.get()
                } catch (e: Exception) {
                    // Any failure becomes null, which lets the loop try again.
                    MLog.e(logTag, "[downLoadSongCover] exception. ${e.fillInStackTrace()}")
                    null
                }
            }
            count++
        }
        return bitmap
    }

    /**
     * 通过Glide下载不到的图片，最后尝试用OkHttp下载一次。
     */
    private fun downloadByHttp(info: SongInfo?): Bitmap? {
        val coverUrl = SingleSongCoverBuilder.getAlbumPicUrl(info, 1)
        MLog.d(logTag, "[downloadByHttp] url: $coverUrl")
        if (coverUrl.isEmpty()) {
            return null
        }
        return try {
            val request = Request.Builder().url(coverUrl).build()
            // use closes the response on every path. A null body or data that BitmapFactory cannot
            // decode gives null. This bitmap is not limited to the 70dp size the Glide path
            // requests.
            OkHttpClientProxy.execute(getOkHttpClient().newCall(request)).use { response ->
                if (response.isSuccessful) {
                    response.body?.byteStream()?.let { inputStream ->
                        BitmapFactory.decodeStream(inputStream)
                    }
                } else {
                    MLog.e(logTag, "[downloadByHttp] failed: ${response.code}")
                    null
                }
            }
        } catch (e: Exception) {
            MLog.e(logTag, "[downloadByHttp] exception: ${e.message}")
            null
        }
    }

    private fun getOkHttpClient(): OkHttpClient {
        return okHttpClient.value
    }
}
