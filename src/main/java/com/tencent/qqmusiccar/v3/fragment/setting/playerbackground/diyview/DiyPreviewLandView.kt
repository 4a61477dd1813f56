/*
 * Builds a side-by-side preview of a custom player background: a landscape crop on the left and a
 * portrait crop on the right of a thin vertical divider. Each crop sits inside a rounded card with
 * its own edit and change-picture buttons, and confirm and cancel buttons sit at the bottom left.
 * Every child view is created lazily, and the init block first adds them all, then builds one
 * ConstraintSet from the attached children and applies it. Sizes are therefore ratios or
 * percentages of this layout rather than fixed pixels. Callers push image data and click listeners
 * in through IDiyPreview, and read bitmaps and flags back out of the two DiyClipView instances.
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
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyEditResource
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

/**
 * Implements IDiyPreview by passing data setters and bitmap getters to the landscape or portrait
 * clip view; getDiyView returns the layout itself so a caller can attach it directly.
 */
class DiyPreviewLandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IDiyPreview {

    /**
     * Content width, read once on first access and cached by lazy, so later changes in the
     * reported width do not reach this view.
     */
    private val deviceWidth by lazy {
        QQMusicUIConfig.getContentWidth()
    }

    /**
     * Usable height is the content height minus the status bar, unless bars are translucent, in
     * which case the status bar area counts as usable; for example, 1080 content with a 40 px
     * opaque status bar gives 1040. It feeds both the clip views' target resolution and the cards'
     * aspect ratios.
     */
    private val deviceHeight by lazy {
        QQMusicUIConfig.getContentHeight() - if (FeatureUtils.isTranslucentBars) 0 else QQMusicUIConfig.getStatusBarHeight()
    }

    /**
     * Fills the whole layout behind everything else; it is added first so it draws underneath.
     */
    private val backgroundView by lazy {
        TAppCompatImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER
            setBackgroundColor(SkinCompatResources.getColor(R.color.day_night_bg1))
        }
    }

    /**
     * Thin vertical divider centred in the layout; the two cards attach to its edges, so it splits
     * the width into a landscape side and a portrait side.
     */
    private val line by lazy {
        View(context).apply {
            id = View.generateViewId()
            setBackgroundColor(SkinCompatResources.getColor(R.color.day_night_c4))
        }
    }
    /**
     * Rounds the landscape clip view's corners to 5 dp with no shadow and a transparent fill, so
     * only the clip view's content shows.
     */
    private val landCardView by lazy {
        CardView(context).apply {
            id = View.generateViewId()
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
            radius = 5.dpToPxInt().toFloat()
        }
    }
    /**
     * The resolution type is resolved from width and height in that order, and deviceHeight is
     * passed as the reference dimension.
     */
    private val landClipView by lazy {
        DiyClipView(context).apply {
            id = View.generateViewId()
            setPreviewMode(true)
            setViewTargetResolution(
                PlayerUIResolutionHandle.resolveResolutionType(
                    deviceWidth,
                    deviceHeight
                ),
                deviceHeight
            )
        }
    }

    private val portraitCardView by lazy {
        CardView(context).apply {
            id = View.generateViewId()
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
            radius = 5.dpToPxInt().toFloat()
        }
    }
    /**
     * Portrait counterpart: the same two measurements are passed in swapped order, height first,
     * and deviceWidth is the reference dimension.
     */
    private val portraitClipView by lazy {
        DiyClipView(context).apply {
            id = View.generateViewId()
            setPreviewMode(true)
            setViewTargetResolution(
                UIResolutionHandle.getResolutionTypeOf(
                    deviceHeight,
                    deviceWidth
                ),
                deviceWidth
            )
        }
    }
    /**
     * Its text colour is fixed black while its background tint follows the skin, unlike cancel,
     * whose text colour also comes from the skin.
     */
    private val confirmTextView by lazy {
        FontCompatTextView(context).apply {
            id = View.generateViewId()
            text = "使用"
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#000000"))
            setTextSizeAndWeight(TextSizeAndWeight.TitleS28M)
            setBackgroundResource(R.drawable.diy_button_background_v3)
            background.setTint(SkinCompatResources.getColor(R.color.day_night_b1))
        }
    }
    private val cancelTextView by lazy {
        FontCompatTextView(context).apply {
            id = View.generateViewId()
            text = "取消"
            setBackgroundResource(R.drawable.diy_button_background_v3)
            gravity = Gravity.CENTER
            setTextColor(SkinCompatResources.getColor(R.color.day_night_c1))
            background.setTint(SkinCompatResources.getColor((R.color.day_night_md1)))
            setTextSizeAndWeight(TextSizeAndWeight.TitleS28M)
        }
    }
    /**
     * The four overlay buttons share a translucent black tint and a z of 4 so they draw above the
     * cards, which have zero elevation.
     */
    private val editLandTextView by lazy {
        FontCompatTextView(context).apply {
            id = View.generateViewId()
            text = "编辑"
            setBackgroundResource(R.drawable.diy_clip_button_background_v3)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            background.setTint(Color.parseColor("#B3000000"))
            setTextSizeAndWeight(TextSizeAndWeight.MarkM18M)
            z = 4f
        }
    }
    private val changePicLandTextView by lazy {
        FontCompatTextView(context).apply {
            id = View.generateViewId()
            text = "换图"
            setBackgroundResource(R.drawable.diy_clip_button_background_v3)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            background.setTint(Color.parseColor("#B3000000"))
            setTextSizeAndWeight(TextSizeAndWeight.MarkM18M)
            z = 4f
        }
    }
    private val editPortraitTextView by lazy {
        FontCompatTextView(context).apply {
            id = View.generateViewId()
            text = "编辑"
            setBackgroundResource(R.drawable.diy_clip_button_background_v3)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            background.setTint(Color.parseColor("#B3000000"))
            setTextSizeAndWeight(TextSizeAndWeight.MarkM18M)
            z = 4f
        }
    }
    private val changePicPortraitTextView by lazy {
        FontCompatTextView(context).apply {
            id = View.generateViewId()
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
     * Order matters: applyConstraints clones the current children, so views must be added first or
     * their constraints would not be set.
     */
    init {
        addChildViews()
        applyConstraints()
    }

    /**
     * Each clip view goes into its card before the card joins this layout; every child has a
     * generated id because ConstraintSet needs an id for each child it clones.
     */
    private fun addChildViews() {
        addView(backgroundView)
        addView(line)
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

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning copies the layout params of the children added so far; the calls below then
        // override them.
        constraintSet.clone(this)

        backgroundView.id.let {
            // Zero means match constraint, so with all four edges tied to the parent the
            // background fills the layout.
            constraintSet.constrainWidth(it, 0)
            constraintSet.constrainHeight(it, 0)
            constraintSet.connect(it, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(it, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(it, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        line.id.let {
            // Half a dp, never less than one pixel: if 1 dp maps to 3 px, integer halving gives 1;
            // if it maps to 1 px, halving gives 0 and the coercion raises it to 1.
            constraintSet.constrainWidth(it, (1.dpToPxInt() / 2).coerceAtLeast(1))
            constraintSet.constrainHeight(it, 0)
            constraintSet.constrainedHeight(it, true)
            // Tying all four edges to the parent centres the divider, and its height is 80 percent
            // of the parent's.
            constraintSet.connect(it, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(it, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(it, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.constrainPercentHeight(it, 0.80f)
        }

        // Both cards use the same pattern: width and height are match constraint, height is a
        // percentage of the parent, and the dimension ratio derives the width from that height.
        // With a 600 px parent and a 1920:1040 screen, the landscape card is about 224 px tall and
        // about 414 px wide.
        landCardView.id.let {
            constraintSet.constrainedWidth(it, true)
            constraintSet.constrainedHeight(it, true)
            constraintSet.setDimensionRatio(it, "$deviceWidth:$deviceHeight")
            constraintSet.constrainWidth(it, 0)
            constraintSet.constrainHeight(it, 0)
            constraintSet.constrainPercentHeight(it, 0.374f)
            constraintSet.connect(it, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(it, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            // Ending at the divider's end edge centres the landscape card in the space left of the
            // divider.
            constraintSet.connect(it, ConstraintSet.END, line.id, ConstraintSet.END)
        }

        portraitCardView.id.let {
            constraintSet.constrainedWidth(it, true)
            constraintSet.constrainedHeight(it, true)
            // Uses the screen ratio inverted, so the portrait card is taller than wide; at 68.8
            // percent of a 600 px parent it is about 413 px tall and, for 1920:1040, about 224 px
            // wide.
            constraintSet.setDimensionRatio(it, "$deviceHeight:$deviceWidth")
            constraintSet.constrainWidth(it, 0)
            constraintSet.constrainHeight(it, 0)
            constraintSet.constrainPercentHeight(it, 0.688f)
            constraintSet.connect(it, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // Starting at the divider's start edge centres the portrait card in the space right of
            // the divider.
            constraintSet.connect(it, ConstraintSet.START, line.id, ConstraintSet.START)
            constraintSet.connect(it, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        // Confirm is pinned to the bottom left corner with a 15 dp start margin and a 10 dp bottom
        // margin; cancel is then placed relative to it.
        confirmTextView.id.let {
            constraintSet.constrainWidth(it, 60.dpToPxInt())
            constraintSet.constrainHeight(it, 20.dpToPxInt())
            constraintSet.connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(it, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.setMargin(it, ConstraintSet.START, 15.dpToPxInt())
            constraintSet.setMargin(it, ConstraintSet.BOTTOM, 10.dpToPxInt())
        }

        cancelTextView.id.let {
            constraintSet.constrainWidth(it, 60.dpToPxInt())
            constraintSet.constrainHeight(it, 20.dpToPxInt())
            // Tying both top and bottom to confirm centres cancel vertically on it, 12 dp to its
            // right.
            constraintSet.connect(it, ConstraintSet.TOP, confirmTextView.id, ConstraintSet.TOP)
            constraintSet.connect(it, ConstraintSet.BOTTOM, confirmTextView.id, ConstraintSet.BOTTOM)
            constraintSet.connect(it, ConstraintSet.START, confirmTextView.id, ConstraintSet.END)
            constraintSet.setMargin(it, ConstraintSet.START, 12.dpToPxInt())
        }

        // Edit and change-picture form a horizontal chain across the landscape card: each button's
        // inner edge attaches to the other, the outer edges attach to the card, and a 5 dp margin
        // sits on each side of the gap.
        editLandTextView.id.let {
            constraintSet.constrainWidth(it, 0)
            constraintSet.constrainHeight(it, 0)
            constraintSet.constrainedHeight(it, true)
            constraintSet.constrainedWidth(it, true)
            // Height is 4.4 percent of the parent and the 21:12 ratio gives the width; a 600 px
            // parent yields buttons about 26 px tall and 46 px wide.
            constraintSet.setDimensionRatio(it, "21:12")
            constraintSet.connect(it, ConstraintSet.START, landCardView.id, ConstraintSet.START)
            constraintSet.connect(it, ConstraintSet.END, changePicLandTextView.id, ConstraintSet.START)
            constraintSet.connect(it, ConstraintSet.BOTTOM, landCardView.id, ConstraintSet.BOTTOM)
            constraintSet.connect(it, ConstraintSet.TOP, landCardView.id, ConstraintSet.TOP)
            // Bias 0.9 places the button near the card's bottom: in a 224 px card with a 26 px
            // button, about 178 px of the 198 px of free space falls above it.
            constraintSet.setVerticalBias(it, 0.9f)
            constraintSet.constrainPercentHeight(it, 0.044f)
            constraintSet.setMargin(it, ConstraintSet.END, 5.dpToPxInt())
        }

        changePicLandTextView.id.let {
            constraintSet.constrainWidth(it, 0)
            constraintSet.constrainHeight(it, 0)
            constraintSet.constrainedHeight(it, true)
            constraintSet.constrainedWidth(it, true)
            constraintSet.setDimensionRatio(it, "21:12")
            constraintSet.connect(it, ConstraintSet.END, landCardView.id, ConstraintSet.END)
            constraintSet.connect(it, ConstraintSet.START, editLandTextView.id, ConstraintSet.END)
            constraintSet.connect(it, ConstraintSet.BOTTOM, landCardView.id, ConstraintSet.BOTTOM)
            constraintSet.connect(it, ConstraintSet.TOP, landCardView.id, ConstraintSet.TOP)
            constraintSet.setVerticalBias(it, 0.9f)
            constraintSet.constrainPercentHeight(it, 0.044f)
            constraintSet.setMargin(it, ConstraintSet.START, 5.dpToPxInt())
            // Chain style is read from the chain head, the leftmost view, so it is set on the edit
            // button; 2 is the packed style, which groups the pair in the card's centre instead of
            // spreading them apart.
            constraintSet.setHorizontalChainStyle(editLandTextView.id, 2)
        }

        // Same chain as the landscape pair, anchored to the portrait card instead.
        editPortraitTextView.id.let {
            constraintSet.constrainWidth(it, 0)
            constraintSet.constrainHeight(it, 0)
            constraintSet.constrainedHeight(it, true)
            constraintSet.constrainedWidth(it, true)
            constraintSet.setDimensionRatio(it, "21:12")
            constraintSet.connect(it, ConstraintSet.START, portraitCardView.id, ConstraintSet.START)
            constraintSet.connect(it, ConstraintSet.END, changePicPortraitTextView.id, ConstraintSet.START)
            constraintSet.connect(it, ConstraintSet.BOTTOM, portraitCardView.id, ConstraintSet.BOTTOM)
            constraintSet.connect(it, ConstraintSet.TOP, portraitCardView.id, ConstraintSet.TOP)
            constraintSet.setVerticalBias(it, 0.9f)
            constraintSet.constrainPercentHeight(it, 0.044f)
            constraintSet.setMargin(it, ConstraintSet.END, 5.dpToPxInt())
        }

        changePicPortraitTextView.id.let {
            constraintSet.constrainWidth(it, 0)
            constraintSet.constrainHeight(it, 0)
            constraintSet.constrainedHeight(it, true)
            constraintSet.constrainedWidth(it, true)
            constraintSet.setDimensionRatio(it, "21:12")
            constraintSet.connect(it, ConstraintSet.END, portraitCardView.id, ConstraintSet.END)
            constraintSet.connect(it, ConstraintSet.START, editPortraitTextView.id, ConstraintSet.END)
            constraintSet.connect(it, ConstraintSet.BOTTOM, portraitCardView.id, ConstraintSet.BOTTOM)
            constraintSet.connect(it, ConstraintSet.TOP, portraitCardView.id, ConstraintSet.TOP)
            constraintSet.setVerticalBias(it, 0.9f)
            constraintSet.constrainPercentHeight(it, 0.044f)
            constraintSet.setMargin(it, ConstraintSet.START, 5.dpToPxInt())
            // As above, the packed style goes on the portrait chain's head.
            constraintSet.setHorizontalChainStyle(editPortraitTextView.id, 2)
        }


        // Writes the accumulated constraints into each child's layout params in one pass.
        constraintSet.applyTo(this)
    }

    override fun getDiyView(): View = this

    /**
     * The bitmap getters are split across the clip views: the diy and mask bitmaps come from the
     * landscape view, and the portrait and original bitmaps come from the portrait view, each
     * through captureForceBitmap or captureBackground as shown.
     */
    override fun getDiyBitmap(): Bitmap? {
        return landClipView.captureForceBitmap()
    }

    override fun getMaskBitmap(): Bitmap? {
        return landClipView.captureBackground()
    }

    override fun getPortraitBitmap(): Bitmap? {
        return portraitClipView.captureBackground()
    }

    override fun getOriginalBitmap(): Bitmap? {
        return portraitClipView.captureForceBitmap()
    }

    /**
     * Both flags come from isAlbumCardViewTop: the change-picture flag from the landscape view and
     * the circle flag from the portrait view.
     */
    override fun isChangePicVisible(): Boolean {
        return landClipView.isAlbumCardViewTop()
    }

    override fun isAlbumCircle(): Boolean {
        return portraitClipView.isAlbumCardViewTop()
    }

    /**
     * The same value goes to both clip views so the two previews stay consistent.
     */
    override fun setAlbumCircleData(isCircle: Int) {
        landClipView.setAlbumIsCircle(isCircle)
        portraitClipView.setAlbumIsCircle(isCircle)
    }

    /**
     * A null resource is forwarded as a null original, a null mask and a false isTopAdjust.
     */
    override fun setDiyLandData(data: DiyEditResource?) {
        landClipView.setBitmapData(
            data?.original,
            data?.mask,
            data?.isTopAdjust ?: false
        )
    }

    override fun setDiyPortraitData(data: DiyEditResource?) {
        portraitClipView.setBitmapData(
            data?.original,
            data?.mask,
            data?.isTopAdjust ?: false
        )
    }

    /**
     * Each listener setter replaces the previous listener on its button; the view itself keeps no
     * listener state.
     */
    override fun setConfirmListener(listener: OnClickListener) {
        confirmTextView.setOnClickListener(listener)
    }

    override fun setCancelListener(listener: OnClickListener) {
        cancelTextView.setOnClickListener(listener)
    }

    override fun setEditLandListener(listener: OnClickListener) {
        editLandTextView.setOnClickListener(listener)
    }

    override fun setChangePicLandListener(listener: OnClickListener) {
        changePicLandTextView.setOnClickListener(listener)
    }

    override fun setEditPortraitListener(listener: OnClickListener) {
        editPortraitTextView.setOnClickListener(listener)
    }

    override fun setChangePicPortraitListener(listener: OnClickListener) {
        changePicPortraitTextView.setOnClickListener(listener)
    }

    /**
     * Hides or shows both change-picture buttons together; GONE rather than INVISIBLE means they
     * take no space in their chains.
     */
    override fun setChangePicVisible(visible: Boolean) {
        changePicLandTextView.visibility = if (visible) View.VISIBLE else View.GONE
        changePicPortraitTextView.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
