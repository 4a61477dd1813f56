/*
 * A Button that joins skin changes and a global custom text-size setting. Construction loads
 * background and text attributes into the two skin helpers, then reads the optional
 * textSizeAndWeight attribute; applySkin later asks both helpers to reapply. The background,
 * compound-drawable and text-appearance setters call super first, then pass the same ids to the
 * matching helper. The chosen TextSizeAndWeight is kept, so onMeasure can apply it again whenever
 * CustomTextSizeHelper reports a size other than the captured one. Each overridden or public
 * method first checks a bit in SwordSwitches.switches6 and, when SwordProxy reports the call
 * supported, skips its own body.
 */
package com.lordaren.qqmusiccar.appcompat.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatButton
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import com.lordaren.qqmusiccar.design.CustomTextSize
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import com.lordaren.qqmusiccar.design.TextWeight

open class SkinCompatButton(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatButton(context, attrs, defStyleAttr), SkinCompatSupportable {

    /**
     * Starts as Default; it is replaced by the XML textSizeAndWeight attribute or by setTextSizeAndWeight.
     */
    private lateinit var textSizeAndWeight: TextSizeAndWeight
    /**
     * Snapshot of CustomTextSizeHelper.getTextSize(), taken in init and refreshed in onMeasure; a
     * mismatch triggers re-applying textSizeAndWeight.
     */
    private lateinit var customTextSize: CustomTextSize

    /**
     * Nullable even though it is created here: the superclass constructor runs before this
     * initializer, so anything called from it sees null, and the overrides check for null.
     */
    private var backgroundHelper: SkinCompatBackgroundHelper? =
        SkinCompatBackgroundHelper(this)

    /**
     * Created in init once backgroundHelper has loaded its attributes; null before that.
     */
    private var textHelper: SkinCompatTextHelper? = null

    constructor(context: Context) : this(context, null)

    /**
     * Passes the appcompat buttonStyle attribute as the default style, so a button inflated
     * without one still gets the theme's button style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.buttonStyle)

    init {
        backgroundHelper!!.loadFromAttributes(attrs, defStyleAttr)
        textHelper = SkinCompatTextHelper.create(this)
        textHelper!!.loadFromAttributes(attrs, defStyleAttr)
        // Must come before the read below, because the getInt default reads
        // textSizeAndWeight.value and a lateinit property throws if read unset.
        textSizeAndWeight = TextSizeAndWeight.Default
        customTextSize = CustomTextSizeHelper.getTextSize()
        val typedArray = context.obtainStyledAttributes(
            attrs,
            com.lordaren.qqmusiccar.R.styleable.SkinCompatButton,
            defStyleAttr,
            0)
        try {
            if (typedArray.hasValue(com.lordaren.qqmusiccar.R.styleable.SkinCompatButton_textSizeAndWeight)) {
                textSizeAndWeight = TextSizeAndWeight.fromValue(
                    typedArray.getInt(
                        com.lordaren.qqmusiccar.R.styleable.SkinCompatButton_textSizeAndWeight,
                        textSizeAndWeight.value))
                // Applies the XML choice at once; if it resolves to Default, setTextSizeAndWeight
                // only stores it and leaves the inherited size alone.
                setTextSizeAndWeight(textSizeAndWeight)
            }
        } finally {
            // In finally so the TypedArray is returned even if fromValue or setTextSizeAndWeight
            // throws.
            typedArray.recycle()
        }
    }

    override fun applySkin() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1092].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 64738).isSupported
        ) {
            return
        }
        // Both helpers are checked for null, since applySkin may be reached before init has
        // assigned them.
        if (backgroundHelper != null) {
            backgroundHelper!!.applySkin()
        }
        if (textHelper != null) {
            textHelper!!.applySkin()
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1092].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec),
                this,
                64739).isSupported
        ) {
            return
        }
        // Compared with != (equals), so a new but equal value does nothing; when it differs, the
        // snapshot is updated before re-applying, so the re-apply runs once per change and takes
        // effect before super measures the text.
        if (customTextSize != CustomTextSizeHelper.getTextSize()) {
            customTextSize = CustomTextSizeHelper.getTextSize()
            setTextSizeAndWeight(textSizeAndWeight)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setBackgroundResource(@DrawableRes resId: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1088].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(resId, this, 64712).isSupported
        ) {
            return
        }
        super.setBackgroundResource(resId)
        if (backgroundHelper != null) {
            // Called after super so the helper sees the id the platform has just applied.
            backgroundHelper!!.onSetBackgroundResource(resId)
        }
    }

    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
        @DrawableRes start: Int,
        @DrawableRes top: Int,
        @DrawableRes end: Int,
        @DrawableRes bottom: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1091].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(start, top, end, bottom),
                this,
                64736).isSupported
        ) {
            return
        }
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(
            start,
            top,
            end,
            bottom)
        if (textHelper != null) {
            textHelper!!.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
        }
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        @DrawableRes start: Int,
        @DrawableRes top: Int,
        @DrawableRes end: Int,
        @DrawableRes bottom: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1092].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(start, top, end, bottom),
                this,
                64737).isSupported
        ) {
            return
        }
        super.setCompoundDrawablesWithIntrinsicBounds(
            start,
            top,
            end,
            bottom)
        if (textHelper != null) {
            textHelper!!.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
        }
    }

    override fun setTextAppearance(resId: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1089].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(resId, this, 64713).isSupported
        ) {
            return
        }
        // Routed through the two-argument override, so the text helper is told about the change in
        // one place for both overloads.
        setTextAppearance(context, resId)
    }

    override fun setTextAppearance(context: Context, resId: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1091].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(context, resId),
                this,
                64734).isSupported
        ) {
            return
        }
        super.setTextAppearance(context, resId)
        if (textHelper != null) {
            textHelper!!.setTextAppearance(context, resId)
        }
    }

    fun setTextSizeAndWeight(size: TextSizeAndWeight) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1092].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(size, this, 64740).isSupported
        ) {
            return
        }
        // Stored before the Default check, so onMeasure later re-applies whatever was last chosen,
        // Default included.
        textSizeAndWeight = size
        if (size === TextSizeAndWeight.Default) {
            return
        }
        // The first element is used as a pixel size and the second as a TextWeight; for example, a
        // first element of 24 sets the text to 24 px regardless of screen density.
        val pair = CustomTextSizeHelper.resolveTextSizeAndWeight(size)
        val textSize = pair.first.toFloat()
        val textWeight = pair.second
        // Calls super.setTextSize directly with COMPLEX_UNIT_PX, so the resolved value is not
        // scaled again by sp conversion.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        setTextWeight(textWeight)
    }

    open fun setTextWeight(weight: TextWeight?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1092].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(weight, this, 64743).isSupported
        ) {
            return
        }
        // A null weight leaves the paint unchanged, and so does any weight not listed below.
        if (weight == null) return
        when (weight) {
            TextWeight.TEXT_NORMAL -> {
                paint.isFakeBoldText = false
                paint.strokeWidth = 0f
                paint.style = Paint.Style.FILL
            }
            TextWeight.TEXT_MEDIUM -> {
                paint.isFakeBoldText = false
                // A 0.6 px stroke combined with FILL_AND_STROKE outlines each glyph slightly,
                // which draws text heavier than NORMAL without turning on fake bold.
                paint.strokeWidth = 0.6f
                paint.style = Paint.Style.FILL_AND_STROKE
            }
            TextWeight.TEXT_BOLD -> {
                paint.isFakeBoldText = true
                paint.strokeWidth = 0f
            }
            else -> {}
        }
    }
}
