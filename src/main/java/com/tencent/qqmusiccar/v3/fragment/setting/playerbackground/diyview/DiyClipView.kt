/*
 * Lets the user pan and zoom a background bitmap and an optional mask bitmap around a square
 * dotted placeholder inside a rounded-corner ConstraintLayout, then capture each layer as a
 * bitmap. No layout is built until setViewTargetResolution stores a layout code and a height;
 * those values then drive parent-filling constraints for the two bitmap views and
 * guideline-bounded constraints for the placeholder and its layer button. setBitmapData loads the
 * images and posts a cover-fit scale that becomes the minimum. setScale and moveBitmapViews give
 * both bitmap views the same scale and translation and keep the scaled image covering the view.
 * The z values written by setAlbumCardViewIsTop are the shared state that isAlbumCardViewTop and
 * the button's click read back.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.diyview

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

class DiyClipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val logTag = "DiyClipView"

    /**
     * Shape code set by setAlbumIsCircle: 0 picks the circular dotted background, 1 the square one
     * and 2 none. It is null until the first call, and no anchoring branch in
     * applyAdjustZConstraints matches null.
     */
    private var albumCircleMode: Int? = null
    /**
     * When true, moveBitmapViews ignores drags and the layer button stays hidden.
     */
    internal var previewMode = false

    /**
     * Original bitmap. Its density-scaled size drives the cover checks and translation limits;
     * while it is null, every scale passes and every drag is dropped.
     */
    private var sourceBitmap: Bitmap? = null

    /**
     * CENTER draws the bitmap at its own size with no fitting, so zoom comes only from
     * scaleX/scaleY.
     */
    private val backgroundView: TAppCompatImageView by lazy {
        TAppCompatImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    /**
     * Shows the mask bitmap. It always gets the same scale and translation as backgroundView, so
     * the two stay aligned; its z relative to albumCardView decides which of them lies on top.
     */
    private val forceBitmapView: TAppCompatImageView by lazy {
        TAppCompatImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    /**
     * Ids are generated once and reused, so every applyLayoutConstraints call recreates the same
     * four guidelines instead of adding new ones.
     */
    private val startGuidelineId: Int by lazy { View.generateViewId() }
    private val endGuidelineId: Int by lazy { View.generateViewId() }
    private val topGuidelineId: Int by lazy { View.generateViewId() }
    private val bottomGuidelineId: Int by lazy { View.generateViewId() }

    /**
     * Square placeholder outlined by a dotted drawable; its bounds come from the guidelines in
     * applyLayoutConstraints.
     */
    private val albumCardView: TAppCompatImageView by lazy {
        TAppCompatImageView(context).apply {
            id = View.generateViewId()
            setBackgroundResource(R.drawable.diy_bg_dotted_line)
        }
    }

    /**
     * The click reads the current order from the z values and flips it, which also swaps this
     * button's icon.
     */
    private val adjustZView: TAppCompatImageView by lazy {
        TAppCompatImageView(context).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.icon_top_svg_with_green_bg)
            setOnClickListener {
                setAlbumCardViewIsTop(!isAlbumCardViewTop())
            }
        }
    }

    /**
     * Radius in pixels, read by both the outline provider and the clip path in dispatchDraw.
     */
    private var cornerRadius = 0

    // 标记当前目标比例, -1 表示尚未配置
    private var targetWidth = -1
    /**
     * Divisor that turns dp offsets into fractions of the layout height in applyLayoutConstraints.
     * It starts at the content height until setViewTargetResolution replaces it.
     */
    private var targetHeight = QQMusicUIConfig.getContentHeight()
    /**
     * Cover-fit scale recorded by fitScaleToView; it stays 0 until a bitmap has been fitted.
     */
    private var miniScale = 0f
    /**
     * Last scale accepted by setScale; both translation clamps size the image with it.
     */
    private var scale = 0f

    /**
     * Accepts a scale only if the density-scaled bitmap, rounded up, still covers the view on both
     * axes. Example: a 1000x500 bitmap in an 800x600 view passes at 1.2 (1200x600) but fails at
     * 1.1, because 550 < 600.
     */
    private fun canFillScale(scaleValue: Float): Boolean {
        val bitmap = sourceBitmap ?: return true
        val minCoveringWidth = ceil(bitmap.getScaledWidth(Resources.getSystem().displayMetrics) * scaleValue.toDouble()).toInt()
        val minCoveringHeight = ceil(bitmap.getScaledHeight(Resources.getSystem().displayMetrics) * scaleValue.toDouble()).toInt()
        return minCoveringWidth >= getWidth() && minCoveringHeight >= getHeight()
    }

    /**
     * Returns the part of a drag that may be applied. Each axis is kept whole or dropped, never
     * shortened. Example: with a scaled width of 1200 in an 800 view the limit is ±200; at a
     * current X of 180, a dx of 30 would reach 210, so X returns 0 rather than 20.
     */
    private fun clampTranslation(dx: Float, dy: Float): Pair<Float, Float> {
        val currentX = backgroundView.getTranslationX()
        val currentY = backgroundView.getTranslationY()
        var maxOffsetX = 0f
        var maxOffsetY = 0f
        val bitmap = sourceBitmap
        if (bitmap != null) {
            val scaledWidth = bitmap.getScaledWidth(Resources.getSystem().displayMetrics) * scale
            val scaledHeight = bitmap.getScaledHeight(Resources.getSystem().displayMetrics) * scale
            val halfWidthOverflow = abs(scaledWidth - getWidth()) / 2f
            val halfHeightOverflow = abs(scaledHeight - getHeight()) / 2f
            maxOffsetX = halfWidthOverflow
            maxOffsetY = halfHeightOverflow
            val newTotalX = currentX + dx
            val newTotalY = currentY + dy
            return Pair(
                if (abs(newTotalX) <= maxOffsetX) dx else 0f,
                if (abs(newTotalY) <= maxOffsetY) dy else 0f
            )
        }
        return Pair(0f, 0f)
    }

    /**
     * Run after a scale change, because shrinking reduces the allowed offset. Example: going from
     * 1200 to 1100 wide in an 800 view cuts the limit from 200 to 150, so a translation of 180
     * snaps to 150. The result is then copied to the mask view.
     */
    private fun clampBackgroundTranslation () {
        val bitmap = sourceBitmap ?: return

        // 获取 View 自身宽高及 bitmap 缩放后的尺寸
        val viewWidth = this.width.toFloat()
        val viewHeight = this.height.toFloat()
        val scaledBitmapWidth = bitmap.getScaledWidth(Resources.getSystem().displayMetrics) * scale
        val scaledBitmapHeight = bitmap.getScaledHeight(Resources.getSystem().displayMetrics) * scale
        val xOffset = abs(scaledBitmapWidth - viewWidth) / 2f
        val yOffset = abs(scaledBitmapHeight - viewHeight) / 2f

        // 限制 translationX 必须在 [-xOffset, xOffset] 范围内
        var targetTranslationX = backgroundView.translationX
        var targetTranslationY = backgroundView.translationY
        if (backgroundView.translationX < -xOffset) targetTranslationX = -xOffset
        if (backgroundView.translationX > xOffset) targetTranslationX = xOffset

        // 限制 translationY 必须在 [-yOffset, yOffset] 范围内
        if (backgroundView.translationY < -yOffset) targetTranslationY = -yOffset
        if (backgroundView.translationY > yOffset) targetTranslationY = yOffset
        backgroundView.translationX = targetTranslationX
        backgroundView.translationY = targetTranslationY

        forceBitmapView.translationX = targetTranslationX
        forceBitmapView.translationY = targetTranslationY
    }

    /**
     * isAlbumCardViewTop tests albumCardView.z == 2f, so these exact values form its contract; the
     * button sits at 3 so it is never covered.
     */
    private fun setAlbumCardViewIsTop(isTop: Boolean) {
        // 背景衬底始终保持在 Z=0
        backgroundView.z = 0f

        albumCardView.z = if (isTop) 2f else 1f
        forceBitmapView.z = if (isTop) 1f else 2f

        // 调节按钮保持在更高层级之上
        adjustZView.z = 3f
        if (isTop) {
            adjustZView.setImageResource(R.drawable.icon_bottom_svg_with_green_bg)
        } else {
            adjustZView.setImageResource(R.drawable.icon_top_svg_with_green_bg)
        }
    }

    private fun translateView(view: View, dx: Float, dy: Float) {
        view.translationX += dx
        view.translationY += dy
    }

    /**
     * Must run before any ConstraintSet.clone(this), so that the children's ids are present in the
     * cloned set.
     */
    private fun addChildViews() {
        addView(backgroundView)
        addView(albumCardView)
        addView(forceBitmapView)
        addView(adjustZView)
    }

    /**
     * Sizes the button as a square through the 1:1 ratio on a 0-sized dimension, then anchors it
     * to the placeholder according to albumCircleMode. For other modes no anchors are set here, so
     * the cloned set keeps whatever it already held.
     */
    private fun applyAdjustZConstraints(set: ConstraintSet) {
        // 调节按钮按 1:1 比例挂在 AlbumCardView 上
        set.also {
            it.constrainedWidth(adjustZView.id, true)
            it.constrainedHeight(adjustZView.id, true)
            it.setDimensionRatio(adjustZView.id, "1:1")
            it.constrainWidth(adjustZView.id, 0)
            it.constrainHeight(adjustZView.id, 0)

            // For layout codes 1 and 6 the side is 10% of the parent width; for all others it is
            // 10% of the parent height.
            when (targetWidth) {
                1, 6 -> {
                    it.constrainPercentWidth(adjustZView.id, 0.1f)
                }
                else -> {
                    it.constrainPercentHeight(adjustZView.id, 0.1f)
                }
            }
            // Centred inside the card and pushed by the biases toward the lower start corner.
            if (albumCircleMode == 0) {
                // 圆形，按比例偏移
                it.connect(adjustZView.id, ConstraintSet.TOP, albumCardView.id, ConstraintSet.TOP)
                it.connect(adjustZView.id, ConstraintSet.BOTTOM, albumCardView.id, ConstraintSet.BOTTOM)
                it.connect(adjustZView.id, ConstraintSet.START, albumCardView.id, ConstraintSet.START)
                it.connect(adjustZView.id, ConstraintSet.END, albumCardView.id, ConstraintSet.END)
                it.setHorizontalBias(adjustZView.id, 0.1f)
                it.setVerticalBias(adjustZView.id, 0.9f)
            } else if (albumCircleMode == 1) {
                // Top and bottom both meet the card's bottom edge, and start and end both meet its
                // start edge, so the button is centred on the card's bottom-start corner.
                it.connect(adjustZView.id, ConstraintSet.TOP, albumCardView.id, ConstraintSet.BOTTOM)
                it.connect(adjustZView.id, ConstraintSet.BOTTOM, albumCardView.id, ConstraintSet.BOTTOM)
                it.connect(adjustZView.id, ConstraintSet.START, albumCardView.id, ConstraintSet.START)
                it.connect(adjustZView.id, ConstraintSet.END, albumCardView.id, ConstraintSet.START)
            }
        }
    }

    /**
     * Returns early while targetWidth is -1, so the call in init builds nothing. Both bitmap views
     * are WRAP_CONTENT (-2), limited by the constrained flags and centred on the parent. Their
     * default scale pivot therefore lies at the parent centre, which is what the symmetric ±
     * limits in the clamps rely on.
     */
    private fun applyBaseConstraints() {
        if (targetWidth == -1) return
        val set = ConstraintSet()
        set.clone(this)

        // 背景图和强制位图铺满父布局
        set.also {
            val bgId = backgroundView.id
            it.constrainedWidth(bgId, true)
            it.constrainedHeight(bgId, true)
            it.constrainWidth(bgId, -2)
            it.constrainHeight(bgId, -2)
            it.connect(bgId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            it.connect(bgId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            it.connect(bgId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            it.connect(bgId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

            val bitmapViewId = forceBitmapView.id
            it.constrainedWidth(bitmapViewId, true)
            it.constrainedHeight(bitmapViewId, true)
            it.constrainWidth(bitmapViewId, -2)
            it.constrainHeight(bitmapViewId, -2)
            it.connect(bitmapViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            it.connect(bitmapViewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            it.connect(bitmapViewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            it.connect(bitmapViewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
        set.applyTo(this)

        // Runs after applyTo because applyLayoutConstraints clones the layout's current state.
        applyLayoutConstraints(albumCardView.id)
    }

    /**
     * Places four percent guidelines and fits the square card between them; the ratio leaves slack
     * on one axis, which the biases then place.
     */
    private fun applyLayoutConstraints(viewId: Int) {
        if (targetWidth == -1) return

        val set = ConstraintSet()
        set.clone(this)

        var paddingStart = 0f // startGuideline 的位置
        var paddingEnd = 0f   // endGuideline 的位置
        var paddingTop = 0f     // topGuideline 的位置
        var paddingBottom = 0f    // bottomGuideline 的位置

        // Example for code 1 with targetHeight 1000 and 1dp = 2px: top = 0.052 + 40/1000 = 0.092,
        // and bottom = 1 - (max(0.34, 0.14) + 0.1445 + 0.11) = 0.4055.
        when (targetWidth) {
            1 -> {
                paddingStart = 0.0925f
                paddingEnd = 0.907f
                paddingTop = 0.052f + (dpToPxInt(20).toFloat() / targetHeight)
                paddingBottom = 1f - (max(0.34f, dpToPxInt(70).toFloat() / targetHeight) + 0.1445f + dpToPxInt(55).toFloat() / targetHeight)
            }
            4 -> {
                paddingStart = 0.671f
                paddingEnd = 0.915f
                paddingTop = 0f
                paddingBottom = 1f
            }
            5 -> {
                paddingStart = 0.601f
                paddingEnd = 0.907f
                paddingTop = 0.05f + (dpToPxInt(20).toFloat() / targetHeight)
                paddingBottom = 1f - 0.3283f
            }
            6 -> {
                paddingStart = 0.0925f
                paddingEnd = 0.907f
                paddingTop = 0.052f + (dpToPxInt(20).toFloat() / targetHeight)
                paddingBottom = 1f - (max(0.34f, dpToPxInt(70).toFloat() / targetHeight) + 0.1445f + dpToPxInt(55).toFloat() / targetHeight)
            }
            else -> {
                // 默认情况
                paddingStart = 0f
                paddingEnd = 0.9375f
                paddingTop = 0f
                paddingBottom = 1f
            }
        }

        // 应用到垂直引导线
        set.create(startGuidelineId, ConstraintSet.VERTICAL_GUIDELINE)
        set.setGuidelinePercent(startGuidelineId, paddingStart)

        set.create(endGuidelineId, ConstraintSet.VERTICAL_GUIDELINE)
        set.setGuidelinePercent(endGuidelineId, paddingEnd)

        // 应用到水平引导线
        set.create(topGuidelineId, ConstraintSet.HORIZONTAL_GUIDELINE)
        set.setGuidelinePercent(topGuidelineId, paddingTop)

        set.create(bottomGuidelineId, ConstraintSet.HORIZONTAL_GUIDELINE)
        set.setGuidelinePercent(bottomGuidelineId, paddingBottom)

        // 设置在 ConstraintLayout 中的位置
        set.also {
            it.constrainWidth(viewId, 0)
            it.constrainHeight(viewId, 0)
            it.constrainedHeight(viewId, true)
            it.constrainedWidth(viewId, true)
            it.setDimensionRatio(viewId, "1:1")
            it.connect(viewId, ConstraintSet.TOP, topGuidelineId, ConstraintSet.TOP)
            it.connect(viewId, ConstraintSet.BOTTOM, bottomGuidelineId, ConstraintSet.BOTTOM)
            it.connect(viewId, ConstraintSet.END, endGuidelineId, ConstraintSet.END)
            it.connect(viewId, ConstraintSet.START, startGuidelineId, ConstraintSet.START)

            // A vertical bias of 0 pins the card to the top guideline when there is vertical
            // slack.
            when (targetWidth) {
                1 -> {
                    it.setVerticalBias(viewId, 0f)
                }
                4 -> {
                    it.constrainWidth(viewId, 0)
                }
                5 -> {
                }
                6 -> {
                    it.setVerticalBias(viewId, 0f)
                }
                else -> {
                    // The card's height becomes 56.2% of the parent, and the horizontal bias of 1
                    // pushes it against the end guideline at 0.9375.
                    it.constrainPercentHeight(viewId, 0.562f)
                    it.setHorizontalBias(viewId, 1f)
                }
            }
        }

        // Added to the same set before applyTo, so the button's anchors and the card's constraints
        // are applied together.
        applyAdjustZConstraints(set)

        set.applyTo(this)
    }

    /**
     * With clipChildren off, the scaled bitmap views may overflow their own bounds; the rounded
     * clip on this layout is what trims them.
     */
    init {
        // 允许子视图溢出 ConstraintLayout 边界
        clipChildren = false
        clipToPadding = false

        addChildViews()
        applyBaseConstraints()

        // The placeholder starts above the mask.
        setAlbumCardViewIsTop(true)

        // 管理圆角裁剪
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, getCornerRadius().toFloat())
            }
        }
        // Outline clipping uses the provider above, which reads cornerRadius through
        // getCornerRadius.
        clipToOutline = true
    }

    /**
     * Also clips every child draw to the same rounded rectangle, so children are trimmed even
     * where outline clipping does not reach them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val path = Path()
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
    }

    /**
     * 设置目标分辨率
     */
    fun setViewTargetResolution(newWidth: Int, newHeight: Int) {
        // Stores the layout code and height, then rebuilds every constraint, including the
        // guidelines and the button.
        targetWidth = newWidth
        targetHeight = newHeight

        // 切换分辨率时重新应用所有约束
        applyBaseConstraints()
    }

    /**
     * 移动背景图和强制位图，预览模式下不处理
     */
    fun moveBitmapViews(dx: Float, dy: Float) {
        // The limits come from backgroundView's translation alone, which is valid because both
        // views always move together.
        if (previewMode) return
        val (clampedX, clampedY) = clampTranslation(dx, dy)
        translateView(backgroundView, clampedX, clampedY)
        translateView(forceBitmapView, clampedX, clampedY)
    }

    /**
     * The cover-fit scale; any smaller value would fail canFillScale.
     */
    fun getMiniScale(): Float {
        return miniScale
    }

    fun captureBackground(): Bitmap? {
        return captureView(backgroundView)
    }

    fun captureForceBitmap(): Bitmap? {
        return captureView(forceBitmapView)
    }
    /**
     * Returns null until the layout has a size. Otherwise it draws the given view into a
     * view-sized ARGB bitmap.
     */
    private fun captureView(view: ImageView): Bitmap? {
        if (width > 0 && height > 0) {
            // 准备 bitmap
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setHasAlpha(true)
            bitmap.density = resources.displayMetrics.densityDpi

            // canvas 追加 matrix
            val canvas = Canvas(bitmap)
            // The background view's transform carries the user's pan and zoom. It serves both
            // captures because the mask view always has identical scale and translation.
            val matrix = backgroundView.matrix

            // 保存画布状态
            val saveCount = canvas.save()

            // 使 canvas 使用 matrix
            canvas.concat(matrix)

            // 绘制图片
            try {
                // restoreToCount in finally restores the canvas even if draw throws.
                view.draw(canvas)
            }finally {
                // 恢复画布状态
                canvas.restoreToCount(saveCount)
            }
            return bitmap
        }
        return null
    }

    /**
     * 封面是否位于最上层
     */
    fun isAlbumCardViewTop(): Boolean {
        // Relies on the exact z values from setAlbumCardViewIsTop.
        return albumCardView.z == 2f
    }

    /**
     * 设置 DIY 的背景图和遮罩图
     */
    fun setBitmapData(original: Bitmap?, mask: Bitmap?, isTop: Boolean) {
        // A null original returns before any state changes, so a mask passed with it is ignored
        // too.
        MLog.i(logTag, "setBitmapData original = $original, mask = $mask isTop = $isTop")
        original ?: return

        if (mask != null) {
            forceBitmapView.visibility = View.VISIBLE
            forceBitmapView.setImageBitmap(mask)
        } else {
            forceBitmapView.visibility = View.GONE
        }

        // 同步设置显示
        setAlbumCardViewIsTop(isTop)
        backgroundView.setImageBitmap(original)
        if (mask == null) {
            // Without a mask there is nothing to reorder, so the button is hidden. A later
            // album mode change can show it again.
            adjustZView.visibility = View.GONE
        }

        // Must be set before the post runs, so that canFillScale checks the new bitmap.
        sourceBitmap = original

        val view = this@DiyClipView
        // Deferred to after layout, since the fit needs the view's measured width and height.
        post { fitScaleToView(original, view) }
    }

    // 按铺满 View 的比例缩放，并记为最小缩放比例
    private fun fitScaleToView(bitmap: Bitmap, view: DiyClipView) {
        val bitmapWidth = bitmap.getScaledWidth(Resources.getSystem().displayMetrics).toFloat()
        val bitmapHeight = bitmap.getScaledHeight(Resources.getSystem().displayMetrics).toFloat()
        val viewWidth = view.width.toFloat()
        val viewHeight = view.height.toFloat()
        // Picks the larger of the two axis ratios so the image covers the view. Example: a
        // 1000x500 bitmap in an 800x600 view gives 600000 > 400000, so the scale is 600/500 = 1.2
        // and the image becomes 1200x600.
        val fitScale = if (bitmapWidth * viewHeight > bitmapHeight * viewWidth) {
            viewHeight / bitmapHeight
        } else {
            viewWidth / bitmapWidth
        }
        view.setScale(fitScale)
        view.miniScale = fitScale
    }

    /**
     * Returns the scale currently applied to backgroundView, not miniScale.
     */
    fun getDefaultScale(): Float {
        return backgroundView.scaleX
    }

    /**
     * 调整大小，缩放后须仍能铺满 View
     */
    fun setScale(scaleValue: Float) {
        // A rejected scale is silently ignored and leaves both views unchanged.
        if (canFillScale(scaleValue)) {
            scale = scaleValue
            backgroundView.scaleX = scaleValue
            backgroundView.scaleY = scaleValue
            forceBitmapView.scaleX = scaleValue
            forceBitmapView.scaleY = scaleValue

            clampBackgroundTranslation()
        }
    }

    /**
     * 设置预览模式
     */
    fun setPreviewMode(preview: Boolean) {
        // The button shows only outside preview and only when there is a mask to reorder: the
        // shape is not mode 2 and the mask view is visible with a drawable. A null mode counts as
        // not 2.
        previewMode = preview

        val hasLayers = albumCircleMode != 2 && forceBitmapView.visibility == View.VISIBLE && forceBitmapView.drawable != null
        adjustZView.visibility = if (preview || !hasLayers) View.GONE else View.VISIBLE
    }

    fun setAlbumIsCircle(mode: Int) {
        // Repeating the current mode does nothing, so constraints are not rebuilt.
        if (albumCircleMode == mode) return
        albumCircleMode = mode

        when (mode) {
            0 -> {
                albumCardView.setBackgroundResource(R.drawable.diy_bg_circle_dotted_line)
            }
            1 -> {
                albumCardView.setBackgroundResource(R.drawable.diy_bg_dotted_line)
            }
            2 -> {
                albumCardView.background = null
            }
        }

        val visibility = if (mode == 2) View.GONE else View.VISIBLE
        // Unlike setPreviewMode, this ignores whether a mask is present; any mode other than 2
        // shows the button unless preview is on.
        adjustZView.visibility = if (visibility == View.GONE || previewMode) View.GONE else View.VISIBLE
        // Only the button's constraints are re-applied on top of a clone of the current layout.
        val set = ConstraintSet()
        set.clone(this@DiyClipView)
        applyAdjustZConstraints(set)
        set.applyTo(this@DiyClipView)
    }

    /**
     * 设置圆角
     */
    fun getCornerRadius(): Int {
        return cornerRadius
    }

    /**
     * Replaces the outline provider and redraws, so dispatchDraw clips with the new radius on the
     * next frame.
     */
    fun setCornerRadius(radius: Int) {
        cornerRadius = radius
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
            }
        }
        invalidate()
    }
}
