/*
 * A text view that follows a global, user-chosen text size. Depending on mType, it renders weight
 * either through paint changes (custom) or through number typefaces from SkinCompatManager
 * (number). The init block reads the type, a combined size-and-weight preset and a weight from
 * attributes. The view caches the global CustomTextSize it last styled for, and adjustTextSize or
 * onMeasure reapply size and weight when that global value changes. For number views,
 * mNumberTextSize keeps the unadjusted pixel size, so the big or small offset is applied once on
 * top of it and never accumulates.
 */
package com.lordaren.qqmusiccar.appcompat.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.qqmusiccar.R
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.design.CustomTextSize
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper
import com.lordaren.qqmusiccar.design.DensityProxy
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import com.lordaren.qqmusiccar.design.TextWeight

open class FontCompatTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * TYPE_CUSTOM styles weight through the paint and TYPE_NUMBER through number typefaces;
     * TYPE_NORMAL matches neither branch of setTextWeight, so weight changes leave it unchanged.
     */
    companion object {
        const val TYPE_CUSTOM = 0
        const val TYPE_NORMAL = 1
        const val TYPE_NUMBER = 2
    }
    /**
     * textsize、weight联动，包括数字、中文
     */
    private var mTextSizeAndWeight: TextSizeAndWeight = TextSizeAndWeight.Default

    /**
     * The last weight applied, kept so it can be reapplied after a global text size change; null
     * means no weight was set.
     */
    private var mTextWeight: TextWeight? = null

    // for custom and number
    private var mType = TYPE_CUSTOM

    /**
     * The unadjusted number size in pixels; 0 means unset, and setNumberSize ignores values that
     * are not positive.
     */
    private var mNumberTextSize: Float = 0f

    /**
     * The global text size that the current styling was computed for, compared with
     * CustomTextSizeHelper.getTextSize() to detect a change.
     */
    private var lastCustomTextSize: CustomTextSize? = CustomTextSizeHelper.getTextSize()

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.FontCompatTextView, defStyleAttr, 0
        ).apply {
            try {
                if (hasValue(R.styleable.FontCompatTextView_type)) {
                    // default 0 means custom
                    mType = getInt(R.styleable.FontCompatTextView_type, TYPE_CUSTOM)
                }

                // Inside apply, textSize resolves to the view's own text size, which the
                // superclass constructor has already set; the TypedArray has no such property.
                if (mType == TYPE_NUMBER) {
                    // copy from TextView's TypedArray
                    mNumberTextSize = textSize
                    setNumberSize(mNumberTextSize)
                }

                if (hasValue(R.styleable.FontCompatTextView_textSizeAndWeight)) {
                    mTextSizeAndWeight = TextSizeAndWeight.fromValue(
                        getInt(
                            R.styleable.FontCompatTextView_textSizeAndWeight,
                            TextSizeAndWeight.Default.value
                        )
                    )
                    setTextSizeAndWeight(mTextSizeAndWeight)
                }

                // Number views always get a weight, defaulting to TEXT_NORMAL, so a number
                // typeface is applied even without a textWeight attribute.
                if (hasValue(R.styleable.FontCompatTextView_textWeight) || mType == TYPE_NUMBER) {
                    mTextWeight = TextWeight.fromValue(
                        getInt(
                            R.styleable.FontCompatTextView_textWeight,
                            TextWeight.TEXT_NORMAL.value
                        )
                    )
                    setTextWeight(mTextWeight)
                }
            } finally {
                // make sure recycle is called.
                recycle()
            }
        }
    }

    fun adjustTextSize() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1077].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 64622).isSupported) {
            return
        }
        // Reapplies only when the global size has changed since the last apply, so repeated calls
        // do no work.
        if (lastCustomTextSize != CustomTextSizeHelper.getTextSize()) {
            lastCustomTextSize = CustomTextSizeHelper.getTextSize()

            setTextSizeAndWeight(mTextSizeAndWeight)
            setTextWeight(mTextWeight)
            setNumberSize(mNumberTextSize)
        }
    }

    /**
     * Returns the stored preset, which stays Default until a non-default preset is set; a
     * supported proxy's result replaces it.
     */
    fun getTextSizeAndWeight(): TextSizeAndWeight {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1075].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64606)
            if (result.isSupported) {
                return result.result as TextSizeAndWeight
            }
        }
        return mTextSizeAndWeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1073].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this, 64592).isSupported) {
            return
        }
        // The same check as in adjustTextSize, run before measuring so that a global size change
        // made while the view exists is applied before layout.
        if (lastCustomTextSize != CustomTextSizeHelper.getTextSize()) {
            lastCustomTextSize = CustomTextSizeHelper.getTextSize()

            setTextSizeAndWeight(mTextSizeAndWeight)
            setNumberSize(mNumberTextSize)
            setTextWeight(mTextWeight)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Applies a number size in pixels, shifted by the global setting: TEXT_BIG adds 2dp and
     * TEXT_SMALL subtracts 1dp. For example, 30px at a density where 1dp is 3px becomes 36px or
     * 27px. Sizes of 0 or less are ignored.
     */
    fun setNumberSize(size: Float) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1077].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(size, this, 64620).isSupported) {
            return
        }
        if (size > 0f) {
            var fontSize = size

            when (lastCustomTextSize) {
                CustomTextSize.TEXT_BIG -> {
                    fontSize += DensityProxy.dpToPx(2.0f)
                }
                CustomTextSize.TEXT_SMALL -> {
                    fontSize -= DensityProxy.dpToPx(1.0f)
                }
                else -> {}
            }

            // The call goes to super because the overridden setTextSize calls back into
            // setNumberSize, so calling it here would loop.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        }
    }

    override fun setTextSize(unit: Int, size: Float) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1073].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(unit, size), this, 64589).isSupported) {
            return
        }
        super.setTextSize(unit, size)

        // textSize now holds the new base size in pixels; storing it before the offset is added
        // keeps the offset from stacking on repeated calls.
        if (mType == TYPE_NUMBER) {
            mNumberTextSize = textSize
            setNumberSize(mNumberTextSize)
        }
    }

    fun setTextSizeAndWeight(size: TextSizeAndWeight) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1075].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(size, this, 64607).isSupported) {
            return
        }
        // Default leaves the stored preset and the current size and weight untouched.
        if (size != TextSizeAndWeight.Default) {
            mTextSizeAndWeight = size

            // The helper turns the preset into a pixel size and a weight; super.setTextSize skips
            // the number-size path of the override.
            val (first, second) = CustomTextSizeHelper.resolveTextSizeAndWeight(size)
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, first.toFloat())
            setTextWeight(second)
        }
    }

    open fun setTextWeight(weightName: String?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1077].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(weightName, this, 64624).isSupported) {
            return
        }
        setTextWeight(TextWeight.fromName(weightName))
    }

    open fun setType(type: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1077].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(type, this, 64621).isSupported) {
            return
        }
        // Only stores the type; the styling changes on the next weight or size call.
        mType = type
    }

    open fun setTextWeight(textWeight: TextWeight?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1078].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(textWeight, this, 64625).isSupported) {
            return
        }
        // A null weight leaves the paint and typeface as they are.
        val weight = textWeight ?: return
        if (mType == TYPE_CUSTOM) {
            when (weight) {
                TextWeight.TEXT_NORMAL -> {
                    paint.let {
                        it.isFakeBoldText = false
                        it.strokeWidth = 0F
                        it.style = Paint.Style.FILL
                    }
                }
                TextWeight.TEXT_MEDIUM -> {
                    paint.let {
                        it.isFakeBoldText = false
                        // A thin stroke drawn with the fill makes the glyphs slightly thicker than
                        // normal without fake bold.
                        it.strokeWidth = 0.6F
                        it.style = Paint.Style.FILL_AND_STROKE
                    }
                }
                TextWeight.TEXT_BOLD -> {
                    paint.let {
                        it.isFakeBoldText = true
                        it.strokeWidth = 0F
                    }
                }
            }
        } else if (mType == TYPE_NUMBER) {
            when (weight) {
                TextWeight.TEXT_NORMAL -> {
                    // Number weights replace the whole typeface instead of changing paint
                    // settings.
                    typeface = SkinCompatManager.instance.getNormalNumberTypeface()
                }
                TextWeight.TEXT_MEDIUM -> {
                    typeface = SkinCompatManager.instance.getMediumNumberTypeface()
                }
                TextWeight.TEXT_BOLD -> {
                    typeface = SkinCompatManager.instance.getBoldNumberTypeface()
                }
            }
        }
    }

    override fun setTextSize(size: Float) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1073].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(size, this, 64591).isSupported) {
            return
        }
        // Treats the value as sp, as TextView.setTextSize(float) does, then recomputes the number
        // size from the resulting pixels.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)

        if (mType == TYPE_NUMBER) {
            mNumberTextSize = textSize
            setNumberSize(mNumberTextSize)
        }
    }
}
