/*
 * Builds a preview screen with two framed DiyClipView panes: a portrait-shaped one at the top and
 * a landscape-shaped one below, each shaped from the content-area size. Under them sit confirm and
 * cancel buttons, and each pane has its own edit and change-picture buttons. Every child is
 * created lazily, then added in init and laid out by one ConstraintSet pass. The IDiyPreview
 * methods route data and click listeners to these children and read bitmaps back out of the two
 * clip views, so callers never touch the views directly.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.diyview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyEditResource
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig

class DiyPreviewPortraitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IDiyPreview {

    /**
     * Content width, read once on first use; it shapes the aspect ratios of both panes and feeds
     * the clip-view target resolutions.
     */
    private val deviceWidth by lazy { QQMusicUIConfig.getContentWidth() }
    /**
     * The status bar height is subtracted only when bars are not translucent, e.g. content height
     * 2000 with a status bar of 80 gives 1920; with translucent bars it stays 2000.
     */
    private val deviceHeight by lazy { QQMusicUIConfig.getContentHeight() - if (FeatureUtils.isTranslucentBars) 0 else QQMusicUIConfig.getStatusBarHeight() }

    /**
     * Full-size backdrop behind everything; it is added first, so later siblings draw over it.
     */
    private val backgroundView: TAppCompatImageView by lazy {
        TAppCompatImageView(context).apply {
            id = generateViewId()
            scaleType = ImageView.ScaleType.CENTER
            setBackgroundColor(SkinCompatResources.getColor(R.color.day_night_bg1))
        }
    }

    /**
     * Thin divider that ends up centred in the gap between the two panes, because it is anchored
     * to the bottom of one and the top of the other.
     */
    private val line by lazy {
        View(context).apply {
            id = generateViewId()
            setBackgroundColor(SkinCompatResources.getColor(R.color.day_night_c4))
        }
    }

    /**
     * Rounded, flat, transparent frame that hosts the landscape clip view; elevation 0 keeps it
     * from casting a shadow.
     */
    private val landCardView: CardView by lazy {
        CardView(context).apply {
            id = generateViewId()
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
            radius = 5.dpToPxInt().toFloat()
        }
    }

    /**
     * Height and width are passed in swapped order and the target length is deviceWidth, so this
     * pane is set up for the rotated (landscape) form of the screen; the portrait clip view passes
     * them the other way round.
     */
    private val landClipView: DiyClipView by lazy {
        DiyClipView(context).apply {
            id = generateViewId()
            previewMode = true
            setViewTargetResolution(
                PlayerUIResolutionHandle.resolveResolutionType(
                    deviceHeight,
                    deviceWidth
                ),
                deviceWidth
            )
        }
    }

    /**
     * Same frame settings as the landscape card, but it hosts the portrait clip view.
     */
    private val portraitCardView: CardView by lazy {
        CardView(context).apply {
            id = generateViewId()
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
            radius = 5.dpToPxInt().toFloat()
        }
    }

    /**
     * Gets its resolution type from (width, height) and a target length of deviceHeight, the
     * mirror of the landscape clip view.
     */
    private val portraitClipView: DiyClipView by lazy {
        DiyClipView(context).apply {
            id = generateViewId()
            previewMode = true
            setViewTargetResolution(
                PlayerUIResolutionHandle.resolveResolutionType(
                    deviceWidth,
                    deviceHeight
                ), deviceHeight
            )
        }
    }

    /**
     * Confirm button; its drawable is tinted after it is set, so the tint applies to that
     * background.
     */
    private val confirmTextView: FontCompatTextView by lazy {
        FontCompatTextView(context).apply {
            id = generateViewId()
            text = "使用"
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#000000"))
            setTextSizeAndWeight(TextSizeAndWeight.TitleS28M)
            setBackgroundResource(R.drawable.diy_button_background_v3)
            background.setTint(SkinCompatResources.getColor(R.color.day_night_b1))
        }
    }

    /**
     * Cancel button, styled with day/night skin colours rather than the fixed black text used by
     * confirm.
     */
    private val cancelTextView: FontCompatTextView by lazy {
        FontCompatTextView(context).apply {
            id = generateViewId()
            text = "取消"
            setBackgroundResource(R.drawable.diy_button_background_v3)
            gravity = Gravity.CENTER
            setTextColor(SkinCompatResources.getColor(R.color.day_night_c1))
            background.setTint(SkinCompatResources.getColor(R.color.day_night_md1))
            setTextSizeAndWeight(TextSizeAndWeight.TitleS28M)
        }
    }

    /**
     * The four pane buttons share one style: white text on a translucent black tint. Their z of 4
     * draws them above the cards they overlap.
     */
    private val editLandTextView: FontCompatTextView by lazy {
        FontCompatTextView(context).apply {
            id = generateViewId()
            text = "编辑"
            setBackgroundResource(R.drawable.diy_clip_button_background_v3)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            background.setTint(Color.parseColor("#B3000000"))
            setTextSizeAndWeight(TextSizeAndWeight.MarkM18M)
            z = 4f
        }
    }

    private val changePicLandTextView: FontCompatTextView by lazy {
        FontCompatTextView(context).apply {
            id = generateViewId()
            text = "换图"
            setBackgroundResource(R.drawable.diy_clip_button_background_v3)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            background.setTint(Color.parseColor("#B3000000"))
            setTextSizeAndWeight(TextSizeAndWeight.MarkM18M)
            z = 4f
        }
    }

    private val editPortraitTextView: FontCompatTextView by lazy {
        FontCompatTextView(context).apply {
            id = generateViewId()
            text = "编辑"
            setBackgroundResource(R.drawable.diy_clip_button_background_v3)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            background.setTint(Color.parseColor("#B3000000"))
            setTextSizeAndWeight(TextSizeAndWeight.MarkM18M)
            z = 4f
        }
    }

    private val changePicPortraitTextView: FontCompatTextView by lazy {
        FontCompatTextView(context).apply {
            id = generateViewId()
            text = "换图"
            setBackgroundResource(R.drawable.diy_clip_button_background_v3)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            background.setTint(Color.parseColor("#B3000000"))
            setTextSizeAndWeight(TextSizeAndWeight.MarkM18M)
            z = 4f
        }
    }

    /**
     * Relies on declaration order: the lazy delegates above are built before this block runs.
     * Moving init above them would make the first access fail.
     */
    init {
        // Children must be attached first, because clone() in applyConstraints copies only current
        // children and applyTo() only updates attached ones.
        addChildViews()
        applyConstraints()
    }

    private fun addChildViews() {
        addView(backgroundView)
        addView(line)
        // The clip view fills the card completely, so the card's rounded corners frame the whole
        // picture.
        landCardView.addView(landClipView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(landCardView)
        portraitCardView.addView(portraitClipView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(portraitCardView)
        addView(confirmTextView)
        addView(cancelTextView)

        addView(editLandTextView)
        addView(changePicLandTextView)
        addView(editPortraitTextView)
        addView(changePicPortraitTextView)
    }

    /**
     * Each child's size, anchors, ratios and chains are set in one ConstraintSet, which is then
     * applied in a single call so the layout is resolved together.
     */
    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // backgroundView 约束
        constraintSet.constrainWidth(backgroundView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(backgroundView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.connect(backgroundView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(backgroundView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(backgroundView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(backgroundView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        // line 约束
        constraintSet.constrainWidth(line.id, ConstraintSet.MATCH_CONSTRAINT)
        // Integer half of one dp in pixels, never below 1: if 1dp is 3px this gives 1, and if 1dp
        // is 1px then 1/2 = 0 is raised to 1.
        constraintSet.constrainHeight(line.id, (1.dpToPxInt() / 2).coerceAtLeast(1))
        constraintSet.constrainedHeight(line.id, true)
        constraintSet.connect(line.id, ConstraintSet.TOP, portraitCardView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(line.id, ConstraintSet.BOTTOM, landCardView.id, ConstraintSet.TOP)
        constraintSet.connect(line.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(line.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // The divider takes 80% of the parent's width.
        constraintSet.constrainPercentWidth(line.id, 0.8f)

        // landCardView 约束
        constraintSet.constrainedWidth(landCardView.id, true)
        constraintSet.constrainedHeight(landCardView.id, true)
        // Width:height is deviceHeight:deviceWidth, so with 1080x1920 content the ratio is
        // 1920:1080 and the pane is wider than tall.
        constraintSet.setDimensionRatio(landCardView.id, "$deviceHeight:$deviceWidth")
        constraintSet.constrainWidth(landCardView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(landCardView.id, ConstraintSet.MATCH_CONSTRAINT)
        // The width is 58.1% of the parent, and the height then follows from the ratio: a
        // 1000px-wide parent gives 581px wide and about 327px tall.
        constraintSet.constrainPercentWidth(landCardView.id, 0.581f)
        // Together with the portrait card's bottom-to-top anchor, this forms a vertical chain of
        // the two cards between the parent's top and its bottom margin.
        constraintSet.connect(landCardView.id, ConstraintSet.TOP, portraitCardView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(landCardView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(landCardView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(landCardView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.setMargin(landCardView.id, ConstraintSet.BOTTOM, 50.dpToPxInt())

        // portraitCardView 约束
        constraintSet.constrainedWidth(portraitCardView.id, true)
        constraintSet.constrainedHeight(portraitCardView.id, true)
        // The ratio is the content's own width:height (1080:1920 in the example above). At 45% of
        // a 1000px parent this gives 450px by 800px.
        constraintSet.setDimensionRatio(portraitCardView.id, "$deviceWidth:$deviceHeight")
        constraintSet.constrainWidth(portraitCardView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(portraitCardView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainPercentWidth(portraitCardView.id, 0.45f)
        constraintSet.connect(portraitCardView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(portraitCardView.id, ConstraintSet.BOTTOM, landCardView.id, ConstraintSet.TOP)
        constraintSet.connect(portraitCardView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(portraitCardView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        // confirmTextView 约束
        constraintSet.constrainWidth(confirmTextView.id, 60.dpToPxInt())
        constraintSet.constrainHeight(confirmTextView.id, 20.dpToPxInt())
        // Bias 0.98 between the parent's top and bottom places the button row almost at the bottom
        // edge.
        constraintSet.setVerticalBias(confirmTextView.id, 0.98f)
        constraintSet.connect(confirmTextView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(confirmTextView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(confirmTextView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(confirmTextView.id, ConstraintSet.END, cancelTextView.id, ConstraintSet.START)

        // cancelTextView 约束
        constraintSet.constrainWidth(cancelTextView.id, 60.dpToPxInt())
        constraintSet.constrainHeight(cancelTextView.id, 20.dpToPxInt())
        // Top and bottom are tied to confirm, so cancel always sits on the same row as confirm.
        constraintSet.connect(cancelTextView.id, ConstraintSet.TOP, confirmTextView.id, ConstraintSet.TOP)
        constraintSet.connect(cancelTextView.id, ConstraintSet.BOTTOM, confirmTextView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(cancelTextView.id, ConstraintSet.START, confirmTextView.id, ConstraintSet.END)
        constraintSet.connect(cancelTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.setMargin(cancelTextView.id, ConstraintSet.START, 5.dpToPxInt())
        // Style 2 is ConstraintSet.CHAIN_PACKED: confirm and cancel stay side by side with the 5dp
        // gap, and the pair is centred horizontally.
        constraintSet.setHorizontalChainStyle(confirmTextView.id, 2)

        // Size 0 is MATCH_CONSTRAINT, so width comes from the percent and height from the 21:12
        // ratio.
        constraintSet.constrainWidth(editLandTextView.id, 0)
        constraintSet.constrainHeight(editLandTextView.id, 0)
        constraintSet.constrainedHeight(editLandTextView.id, true)
        constraintSet.constrainedWidth(editLandTextView.id, true)
        // Paired with the 7.7% width below: a 1000px parent gives 77px wide, and 77*12/21 = 44px
        // tall. The percent is of the parent, not the card.
        constraintSet.setDimensionRatio(editLandTextView.id, "21:12")
        constraintSet.connect(editLandTextView.id, ConstraintSet.START, landCardView.id, ConstraintSet.START)
        constraintSet.connect(editLandTextView.id, ConstraintSet.END, changePicLandTextView.id, ConstraintSet.START)
        constraintSet.connect(editLandTextView.id, ConstraintSet.BOTTOM, landCardView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(editLandTextView.id, ConstraintSet.TOP, landCardView.id, ConstraintSet.TOP)
        // Vertical bias 0.9 within the card's top and bottom pins the button near the bottom of
        // the landscape pane.
        constraintSet.setVerticalBias(editLandTextView.id, 0.9f)
        constraintSet.constrainPercentWidth(editLandTextView.id, 0.077f)
        // This end margin and the 5dp start margin on changePicLandTextView together leave the gap
        // between the two buttons.
        constraintSet.setMargin(editLandTextView.id, ConstraintSet.END, 5.dpToPxInt())

        constraintSet.constrainWidth(changePicLandTextView.id, 0)
        constraintSet.constrainHeight(changePicLandTextView.id, 0)
        constraintSet.constrainedHeight(changePicLandTextView.id, true)
        constraintSet.constrainedWidth(changePicLandTextView.id, true)
        constraintSet.setDimensionRatio(changePicLandTextView.id, "21:12")
        constraintSet.connect(changePicLandTextView.id, ConstraintSet.START, editLandTextView.id, ConstraintSet.END)
        constraintSet.connect(changePicLandTextView.id, ConstraintSet.END, landCardView.id, ConstraintSet.END)
        constraintSet.connect(changePicLandTextView.id, ConstraintSet.BOTTOM, landCardView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(changePicLandTextView.id, ConstraintSet.TOP, landCardView.id, ConstraintSet.TOP)
        constraintSet.setVerticalBias(changePicLandTextView.id, 0.9f)
        constraintSet.constrainPercentWidth(changePicLandTextView.id, 0.077f)
        constraintSet.setMargin(changePicLandTextView.id, ConstraintSet.START, 5.dpToPxInt())
        // The packed chain centres the edit/change-picture pair horizontally over the landscape
        // card; when one button is GONE, the other is centred on its own.
        constraintSet.setHorizontalChainStyle(editLandTextView.id, 2)


        constraintSet.constrainWidth(editPortraitTextView.id, 0)
        constraintSet.constrainHeight(editPortraitTextView.id, 0)
        constraintSet.constrainedHeight(editPortraitTextView.id, true)
        constraintSet.constrainedWidth(editPortraitTextView.id, true)
        constraintSet.setDimensionRatio(editPortraitTextView.id, "21:12")
        constraintSet.connect(editPortraitTextView.id, ConstraintSet.START, portraitCardView.id, ConstraintSet.START)
        constraintSet.connect(editPortraitTextView.id, ConstraintSet.END, changePicPortraitTextView.id, ConstraintSet.START)
        constraintSet.connect(editPortraitTextView.id, ConstraintSet.BOTTOM, portraitCardView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(editPortraitTextView.id, ConstraintSet.TOP, portraitCardView.id, ConstraintSet.TOP)
        constraintSet.setVerticalBias(editPortraitTextView.id, 0.9f)
        constraintSet.constrainPercentWidth(editPortraitTextView.id, 0.077f)
        constraintSet.setMargin(editPortraitTextView.id, ConstraintSet.END, 5.dpToPxInt())

        constraintSet.constrainWidth(changePicPortraitTextView.id, 0)
        constraintSet.constrainHeight(changePicPortraitTextView.id, 0)
        constraintSet.constrainedHeight(changePicPortraitTextView.id, true)
        constraintSet.constrainedWidth(changePicPortraitTextView.id, true)
        constraintSet.setDimensionRatio(changePicPortraitTextView.id, "21:12")
        constraintSet.connect(changePicPortraitTextView.id, ConstraintSet.START, editPortraitTextView.id, ConstraintSet.END)
        constraintSet.connect(changePicPortraitTextView.id, ConstraintSet.END, portraitCardView.id, ConstraintSet.END)
        constraintSet.connect(changePicPortraitTextView.id, ConstraintSet.BOTTOM, portraitCardView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(changePicPortraitTextView.id, ConstraintSet.TOP, portraitCardView.id, ConstraintSet.TOP)
        constraintSet.setVerticalBias(changePicPortraitTextView.id, 0.9f)
        constraintSet.constrainPercentWidth(changePicPortraitTextView.id, 0.077f)
        constraintSet.setMargin(changePicPortraitTextView.id, ConstraintSet.START, 5.dpToPxInt())
        // Mirrors the landscape pair, but all anchors point at the portrait card.
        constraintSet.setHorizontalChainStyle(editPortraitTextView.id, 2)

        // 应用约束到当前视图
        constraintSet.applyTo(this)
    }

    /**
     * Taken from the portrait clip view's forced capture, while getDiyBitmap takes the same kind
     * of capture from the landscape clip view.
     */
    override fun getOriginalBitmap(): Bitmap? {
            return portraitClipView.captureForceBitmap()
        }

    /**
     * Returns the landscape clip view's album-card-on-top state; it does not read the
     * change-picture buttons' visibility.
     */
    override fun isChangePicVisible(): Boolean {
            return landClipView.isAlbumCardViewTop()
        }

    /**
     * Returns the portrait clip view's album-card-on-top state.
     */
    override fun isAlbumCircle(): Boolean {
            return portraitClipView.isAlbumCardViewTop()
        }

    /**
     * Background capture of the portrait pane; getMaskBitmap takes the same capture from the
     * landscape pane.
     */
    override fun getPortraitBitmap(): Bitmap? {
            return portraitClipView.captureBackground()
        }

    override fun getDiyBitmap(): Bitmap? {
            return landClipView.captureForceBitmap()
        }

    override fun getMaskBitmap(): Bitmap? {
           return landClipView.captureBackground()
        }

    /**
     * The same flag is forwarded unchanged to both clip views, so the two panes always show the
     * same album shape.
     */
    override fun setAlbumCircleData(albumIsCircle: Int) {
        landClipView.setAlbumIsCircle(albumIsCircle)
        portraitClipView.setAlbumIsCircle(albumIsCircle)
    }

    override fun setCancelListener(listener: OnClickListener) {
        cancelTextView.setOnClickListener(listener)
    }

    override fun setChangePicLandListener(listener: OnClickListener) {
        changePicLandTextView.setOnClickListener(listener)
    }

    override fun setChangePicPortraitListener(listener: OnClickListener) {
        changePicPortraitTextView.setOnClickListener(listener)
    }

    /**
     * GONE rather than INVISIBLE takes the buttons out of layout. ConstraintLayout treats a gone
     * widget as zero size, so each edit button, which is chained to one of them, re-centres within
     * its card.
     */
    override fun setChangePicVisible(visible: Boolean) {
        changePicLandTextView.visibility = if (visible) VISIBLE else GONE
        changePicPortraitTextView.visibility = if (visible) VISIBLE else GONE
    }

    override fun setConfirmListener(listener: OnClickListener) {
        confirmTextView.setOnClickListener(listener)
    }

    /**
     * A null resource passes null bitmaps and false, because the safe call returns null and null
     * == true is false.
     */
    override fun setDiyLandData(diyEditResource: DiyEditResource?) {
        landClipView.setBitmapData(diyEditResource?.original, diyEditResource?.mask, diyEditResource?.isTopAdjust == true)
    }

    /**
     * Same null handling as the landscape setter, aimed at the portrait clip view.
     */
    override fun setDiyPortraitData(diyEditResource: DiyEditResource?) {
        portraitClipView.setBitmapData(diyEditResource?.original, diyEditResource?.mask, diyEditResource?.isTopAdjust == true)
    }

    override fun setEditLandListener(listener: OnClickListener) {
        editLandTextView.setOnClickListener(listener)
    }

    override fun setEditPortraitListener(listener: OnClickListener) {
        editPortraitTextView.setOnClickListener(listener)
    }

    /**
     * Returns the layout itself, so callers can attach this preview to a view hierarchy through
     * the interface.
     */
    override fun getDiyView(): View {
        return this
    }
}
