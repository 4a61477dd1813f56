/*
 * Builds a song card in code: a square cover on the left, a title and a singer line stacked beside
 * it, and a favourite icon with a count on the right. The child views are created as property
 * initialisers, added in init and then placed by one ConstraintSet pass, so the layout is set up
 * at construction. Sizes are fractions of the card's width, so the cover and the icon scale with
 * the card. While attached, the card listens to the skin manager and recolours its two text lines
 * on each skin change.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.spToPx
import com.tencent.qqmusiccar.v3.home.recommend.components.DefaultBackgroundImageView
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

class PersonalSongContentCardView : ConstraintLayout, SkinObserver {

    /**
     * Its size comes from applyConstraints, not from this view; only the 5dp corner rounding is
     * set here.
     */
    val coverView =
        DefaultBackgroundImageView(context).also {
            it.id = generateViewId()
            it.cornerRadius = 5.dpToPxInt().toFloat()
        }

    /**
     * This is a single line with an end ellipsis. applyConstraints caps its width, so a long title
     * is cut before it reaches the favourite icon.
     */
    val titleView =
        FontCompatTextView(context).also {
            it.id = generateViewId()
            it.setTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
            it.isSingleLine = true
            it.ellipsize = TextUtils.TruncateAt.END
            it.isSelected = true
        }
    val singerView =
        FontCompatTextView(context).also {
            it.id = generateViewId()
            it.setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
            it.isSingleLine = true
            it.ellipsize = TextUtils.TruncateAt.END
            it.isSelected = true
        }

    val favIcon =
        AppCompatImageView(context).also {
            // favIcon, favCount and favContent use fixed resource ids instead of generated ones,
            // and the constraint calls below refer to them by those ids.
            it.id = R.id.collect
        }

    val favCount =
        FontCompatTextView(context).also {
            it.id = R.id.fav_song_num
            it.setTextColor(Color.parseColor("#99FFFFFF"))
            // The value passes through spToPx and is then set in pixels, so it is scaled once.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.spToPx().toFloat())
        }

    /**
     * This private square is placed at the favourite icon's lower-start corner and serves only as
     * the anchor for favCount.
     */
    private val favBackground =
        View(context).also {
            it.id = generateViewId()
        }

    val favContent =
        FrameLayout(context).also {
            it.id = R.id.player_song_favorite_container
        }

    init {
        // This gives a full-width, content-height default before a parent supplies its own params.
        // The card's height then follows the cover, as set in applyConstraints.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Children must be added before applyConstraints, because ConstraintSet.clone copies only
        // the views already present.
        addView(coverView)
        addView(favContent)
        addView(titleView)
        addView(singerView)
        addView(favIcon)
        addView(favCount)
        addView(favBackground)
        applyConstraints()
    }

    /**
     * Kotlin runs the property initialisers and the init block after this super call, so context
     * is usable when the child views are built.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    )

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning keeps the parameters the children already have. applyTo at the end writes the
        // edited set back in one pass.
        constraintSet.clone(this)
        constraintSet.apply {
            // coverView
            constrainWidth(coverView.id, 0)
            constrainHeight(coverView.id, 0)
            setDimensionRatio(coverView.id, "1:1")
            constrainPercentWidth(coverView.id, 0.215f)
            constrainPercentHeight(coverView.id, 0f)
            connect(coverView.id, TOP, PARENT_ID, TOP)
            connect(coverView.id, START, PARENT_ID, START)
            connect(coverView.id, END, PARENT_ID, END, 7.dpToPxInt())
            // The 10dp bottom margin leaves a gap under the cover, so a wrap-content card is the
            // cover's height plus 10dp.
            connect(coverView.id, BOTTOM, PARENT_ID, BOTTOM, 10.dpToPxInt())
            // at the start edge, which leaves the title the width up to the favourite icon
            setHorizontalBias(coverView.id, 0f)

            // title
            constrainWidth(titleView.id, ConstraintSet.WRAP_CONTENT)
            constrainHeight(titleView.id, ConstraintSet.WRAP_CONTENT)
            // The width still wraps its content but is held between the cover's end plus 6dp and
            // the icon's start, so long text ellipsizes instead of overlapping the icon.
            constrainedWidth(titleView.id, true)
            constrainPercentHeight(titleView.id, 0f)
            // Title and singer link to each other top-to-bottom and to the cover's top and bottom.
            // This forms a vertical chain that centres the two lines against the cover.
            connect(titleView.id, TOP, coverView.id, TOP)
            connect(titleView.id, START, coverView.id, END, 6.dpToPxInt())
            connect(titleView.id, END, favIcon.id, START)
            connect(titleView.id, BOTTOM, singerView.id, TOP)

            // singer
            constrainWidth(singerView.id, ConstraintSet.WRAP_CONTENT)
            constrainHeight(singerView.id, ConstraintSet.WRAP_CONTENT)
            constrainedWidth(singerView.id, true)
            constrainPercentHeight(singerView.id, 0f)
            connect(singerView.id, TOP, titleView.id, BOTTOM)
            connect(singerView.id, START, titleView.id, START)
            connect(singerView.id, END, favIcon.id, START)
            connect(singerView.id, BOTTOM, coverView.id, BOTTOM)

            // favIcon
            constrainWidth(favIcon.id, 0)
            constrainHeight(favIcon.id, 0)
            setDimensionRatio(favIcon.id, "1:1")
            // The icon is square at 10% of the card's width, so 40px on a 400px card. It is
            // centred on the cover and sits 15dp in from the end.
            constrainPercentWidth(favIcon.id, 0.1f)
            connect(favIcon.id, TOP, coverView.id, TOP)
            connect(favIcon.id, END, PARENT_ID, END, 15.dpToPxInt())
            connect(favIcon.id, BOTTOM, coverView.id, BOTTOM)

            // favBackground
            constrainWidth(favBackground.id, 0)
            constrainHeight(favBackground.id, 0)
            setDimensionRatio(favBackground.id, "1:1")
            // At 6.8% of the width it is about 27px on a 400px card. It is aligned to the icon's
            // bottom and start edges.
            constrainPercentWidth(favBackground.id, 0.068f)
            connect(favBackground.id, BOTTOM, favIcon.id, BOTTOM)
            connect(favBackground.id, START, favIcon.id, START)

            // favCount
            constrainWidth(favCount.id, ConstraintSet.WRAP_CONTENT)
            constrainHeight(favCount.id, ConstraintSet.WRAP_CONTENT)
            // The count sits above favBackground and to its right, so it keeps the same place
            // relative to the icon at any card size.
            connect(favCount.id, START, favBackground.id, END)
            connect(favCount.id, BOTTOM, favBackground.id, TOP)
        }
        constraintSet.applyTo(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applying the skin right after registering catches changes made while the view was
        // detached, because no callbacks arrive then.
        SkinCompatManager.getInstance().addObserver(this)
        updateSkin(null, null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the observer stops skin callbacks while the card is off screen, and pairs each
        // attach with one removal.
        SkinCompatManager.getInstance().removeObserver(this)
    }

    override fun updateSkin(observable: SkinObservable?, data: Any?) {
        // Only these two text colours follow the skin; the count keeps the colour set in its
        // initialiser.
        titleView.setTextColor(SkinCompatResources.getColor(R.color.c1))
        singerView.setTextColor(SkinCompatResources.getColor(R.color.c3))
    }
}
