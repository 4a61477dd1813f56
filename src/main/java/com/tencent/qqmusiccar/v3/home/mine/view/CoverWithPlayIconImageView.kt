/*
 * A FrameLayout that inflates item_cover_with_play_icon into itself and shows a rounded cover with
 * a play or pause icon over it. A tap anywhere on the frame calls onCoverClick, and a tap on the
 * icon calls onPlayClick. setCover loads the same URL twice: once into the cover, and once cropped
 * and circled into the icon through PlayButtonViewTarget. While the view is attached to a window
 * it observes skin changes and resets the cover's background color on each one.
 */
package com.tencent.qqmusiccar.v3.home.mine.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation
import com.tencent.qqmusiccar.v2.transformations.PlayButtonViewTarget
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.bitmap.RoundedRectCorners
import com.tencent.qqmusiccar.v2.utils.whenBothNotNull
import com.tencent.qqmusiccar.v3.home.recommend.components.DefaultBackgroundImageView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.delay

/**
 * 大封面加播放按钮
 */
class CoverWithPlayIconImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SkinObserver {

    companion object {
        /**
         * Computed once from the dp_4 dimension and used as the rounded-corner radius of the cover
         * image.
         */
        private val cornerRadius = DensityUtils.getDimenPixelSize(R.dimen.dp_4)

        private fun dispatchCoverClick(view: CoverWithPlayIconImageView, v: View) {
            view.onCoverClick?.invoke()
        }

        private fun dispatchPlayClick(view: CoverWithPlayIconImageView, v: View) {
            view.onPlayClick?.invoke()
        }
    }

    private val widthRatio = 0.54f
    private val heightRatio = 0.38f

    private var coverImage: DefaultBackgroundImageView? = null
    private var playImage: AppCompatImageView? = null

    var onCoverClick: (() -> Unit)? = null
    var onPlayClick: (() -> Unit)? = null

    init {
        val layoutInflater = LayoutInflater.from(context)
        // With attachToRoot true, the layout's views become children of this frame, so the lookups
        // below find them inside this view.
        val rootView = layoutInflater.inflate(R.layout.item_cover_with_play_icon, this, true)
        coverImage = rootView.findViewById(R.id.image_cover)
        playImage = rootView.findViewById(R.id.cover_with_play_icon_play_image)

        // The listener sits on the whole frame, and the icon has its own listener, so a tap on the
        // icon goes to the icon's listener and not to this one.
        setOnClickListener { dispatchCoverClick(this, it) }
        playImage?.setOnClickListener { dispatchPlayClick(this, it) }

        playImage?.setIconScaleEffect()

        // The cover effect is applied to the frame itself rather than to coverImage.
        setCoverScaleEffect()

    }

    fun getPlayImage(): AppCompatImageView? = playImage

    fun setCover(cover: String?) {
        // iv is the cover view and ic the play icon; a null cover URL is loaded as an empty string
        // in both requests.
        whenBothNotNull(coverImage, playImage) { iv, ic ->
            GlideApp.with(iv)
                .load(cover ?: "")
                .transform(RoundedRectCorners(cornerRadius.toFloat()))
                .into(iv)
            // The icon request applies PlayButtonCropTransformation and then CircleCrop, and its
            // target is also given the cover view.
            GlideApp.with(ic)
                .load(cover ?: "")
                .transform(PlayButtonCropTransformation(), CircleCrop())
                .into(PlayButtonViewTarget(ic, iv))
        }
    }

    fun setPlayIconVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden icon also takes up no layout space.
        playImage?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPlaying(playing: Boolean) {
        // When playing is true the icon shows the pause drawable; otherwise it shows the play
        // drawable.
        playImage?.setImageResource(if (playing) R.drawable.recommend_pause_icon else R.drawable.recommend_play_icon)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view registers on attach and unregisters on detach, so the skin manager only
        // notifies it while it is in a window.
        SkinCompatManager.getInstance().addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinCompatManager.getInstance().removeObserver(this)
    }

    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        // The reset runs on the UI scope after a 10 ms delay, so it happens after updateSkin has
        // returned. It reads bg_null through SkinCompatResources, which gives the color from the
        // current skin.
        AppScope.launchUI {
            delay(10)
            // 用于重置背景颜色
            coverImage?.setDiyBackgroundColor(SkinCompatResources.getColor(R.color.bg_null))
        }
    }
}
