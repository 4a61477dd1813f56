/*
 * Binds one song row in a list: it shows a rounded cover image downloaded off the main thread, the
 * song and singer text, and a click that asks BaseModeViewModel to play the song. onHolderCreated
 * caches the child views once, and each bind then fills them. The two-argument updateItem sets the
 * click, cover and text, then hands off to the three-argument updateItem. That method compares the
 * row with the view model's current song and picks text colors through updateTextColor, which also
 * starts or stops the Lottie playing indicator.
 */
package com.tencent.qqmusiccar.v3.fragment.basemode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.tencent.qqmusic.openapisdk.business_common.utils.getSingerText
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setInvisible
import com.tencent.qqmusiccar.v2.ext.setVisible
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import kotlinx.coroutines.flow.StateFlow
import java.net.HttpURLConnection
import java.net.URL

@BindLayout(id = R.layout.base_mode_item_song_info)
class SongItemViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter,
) : BaseCleanHolder<SongInfo>(itemView, cleanAdapter) {
    /**
     * These views are cached by onHolderCreated and stay null until then, or if the layout has no
     * view with that id, so every use goes through a null check.
     */
    private var songPic: ImageView? = null
    private var songNameView: FontCompatTextView? = null
    private var songSingerView: FontCompatTextView? = null
    private var songPlaying: LottieAnimationView? = null

    /**
     * 获取圆角图片
     *
     * @param bitmap 原图
     * @param w 缩放的宽度
     * @param h 缩放的高度
     * @param radius 圆角的弧度
     * @return 圆角图片
     */
    fun getRoundedCornerBitmap(bitmap: Bitmap?, w: Int, h: Int, radius: Float): Bitmap? {
        // A null bitmap gives null, which loadAlbum then sets on the view, so the cover stays
        // blank.
        if (bitmap == null) {
            return null
        }
        // 缩放到指定大小
        val scaleBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true)
        // 创建画布
        val output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // ARGB_8888 keeps an alpha channel, so pixels outside the rounded rectangle stay
        // transparent. For example, a 120x120 view gets a 120x120 bitmap with only its four corner
        // arcs left clear.
        val canvas = Canvas(output)
        // 创建画笔
        val paint = Paint()
        paint.isAntiAlias = true // 抗锯齿
        // 着色器，设置铺放模式
        val bitmapShader = BitmapShader(scaleBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = bitmapShader

        // 圆角位置
        val rectF = RectF(0f, 0f, w.toFloat(), h.toFloat())
        // The CLAMP shader paints the scaled image only inside the rounded rectangle, with both
        // corner radii equal.
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return output
    }

    /**
     * Does nothing when either the url or the view is null.
     */
    private fun loadAlbum(url: String?, imageView: ImageView?) {
        if (url != null && imageView != null) {
            // Network work stays off the main thread. The view's tag records the requested url, so
            // a late image from an earlier bind of a recycled holder is dropped.
            imageView.tag = url
            // Clearing the view first shows a blank cover while loading, instead of the cover of
            // the song this recycled row showed before.
            imageView.setImageBitmap(null)
            runInJobDispatcher {
                var bitmap: Bitmap? = null
                try {
                    // 开始使用JAVA中的HTTP连接对象，url对象用来定位网络资源
                    val albumUrl = URL(url)
                    // HttpURLConnection对象用来连接网络
                    val urlCon = UrlConnectionProxy.openConnection(albumUrl) as HttpURLConnection
                    urlCon.doInput = true
                    // The finally block disconnects whether the stream decodes or throws.
                    bitmap = try {
                        // 访问网络资源
                        UrlConnectionProxy.connect(urlCon)
                        // 读取成Bitmap
                        urlCon.inputStream.use { BitmapFactory.decodeStream(it) }
                    } finally {
                        urlCon.disconnect()
                    }
                    // The view's width and height are read on the worker thread when the download
                    // finishes, and the image is scaled to that size.
                    bitmap = getRoundedCornerBitmap(
                        bitmap, imageView.width, imageView.height,
                        dpToPxInt(5).toFloat()
                    )
                    runOnMainThread {
                        // A later bind changes the tag, so this check drops a stale image that
                        // arrives after the row was rebound to another url.
                        if (imageView.tag == url) {
                            imageView.setImageBitmap(bitmap)
                        }
                    }
                } catch (e: Exception) {
                    // Failures are only printed, and the view keeps the null bitmap it was given
                    // before loading.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Starting loads the asset, tints it and shows it. It calls playAnimation only when the view
     * is not already animating, so rebinding the current row does not restart the loop. Stopping
     * pauses and hides the view; the invisible view still keeps its layout space.
     */
    private fun startOrStopAnimation(start: Boolean) {
        if (start) {
            if (songPlaying != null) {
                songPlaying!!.setAnimation("playing.json")
            }
            val context = itemView.context
            val bgColor = if (context == null || context.resources == null) {
                Color.parseColor("0EC712")
            } else {
                context.resources.getColor(R.color.b2)
            }
            // SRC_IN keeps the animation's alpha shape but replaces all of its colors with
            // bgColor.
            val porterDuffColorFilter = PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN)
            if (songPlaying != null) {
                songPlaying!!.colorFilter = porterDuffColorFilter
            }
            if (songPlaying != null && !songPlaying!!.isAnimating()) {
                songPlaying!!.playAnimation()
            }
            songPlaying?.let {
                it.setVisible()
            }
        } else {
            if (songPlaying != null) {
                songPlaying!!.pauseAnimation()
            }
            songPlaying?.let {
                it.setInvisible()
            }
        }
    }

    /**
     * A non-null color marks the current song: both texts take that color and the indicator plays,
     * even when the song is unavailable. Otherwise unavailable rows use c4 for both texts, other
     * rows use c1 and c3, and the indicator stops.
     */
    private fun updateTextColor(color: Int? = null, isUnavailable: Boolean) {
        val context =
            itemView.context ?: return
        if (color != null) {
            songNameView?.setTextColor(context.resources.getColor(color))
            songSingerView?.setTextColor(context.resources.getColor(color))
            startOrStopAnimation(true)
        } else {
            if (isUnavailable) {
                songNameView?.setTextColor(context.resources.getColor(R.color.c4))
                songSingerView?.setTextColor(context.resources.getColor(R.color.c4))
            } else {
                songNameView?.setTextColor(context.resources.getColor(R.color.c1))
                songSingerView?.setTextColor(context.resources.getColor(R.color.c3))
            }
            startOrStopAnimation(false)
        }
    }

    override fun onHolderCreated(itemView: View) {
        songPic = itemView.findViewById(R.id.iv_song_pic)
        songNameView = itemView.findViewById(R.id.tv_song_name)
        songSingerView = itemView.findViewById(R.id.tv_song_singer)
        songPlaying = itemView.findViewById(R.id.la_playing)
        // The repeat count is set once here, so every later playAnimation loops until
        // startOrStopAnimation pauses it.
        songPlaying?.repeatCount = LottieDrawable.INFINITE
    }

    override fun updateItem(data: SongInfo, position: Int) {
        // The listener is set again on each bind so it captures this bind's song, not a song from
        // an earlier bind of the recycled holder.
        itemView.setOnClickListener {
            getViewModel(BaseModeViewModel::class.java)?.playSong(data)
        }
        loadAlbum(data.albumPic, songPic)
        songNameView?.text = data.songName
        songSingerView?.text = data.getSingerText()

        // An empty payload is passed in, so full binds and partial binds share the same highlight
        // logic.
        updateItem(data, position, ArrayList())
    }

    override fun updateItem(data: SongInfo, position: Int, preload: List<Any>) {
        // TextUtils.isEmpty is true for both null and "", so a missing standard play url also
        // marks the row unavailable.
        val isUnavailable = !data.canPlayWhole() ||
            TextUtils.isEmpty(data.songPlayUrlStandard)

        val viewModel = getViewModel(BaseModeViewModel::class.java)
        val stateFlow: StateFlow<SongInfo?>? = viewModel?.getCurrentSongFlow()
        val currentSong: SongInfo? = stateFlow?.value

        // A missing view model, flow or current song is treated as "not the current song".
        if (viewModel == null || stateFlow == null || currentSong == null) {
            updateTextColor(isUnavailable = isUnavailable)
        } else {
            // The match uses SongInfo's equals, not identity.
            updateTextColor(if (data == currentSong) R.color.b1 else null, isUnavailable)
        }
    }
}
