/*
 * Shortens a TextView's text so its last allowed line fits within a fraction of the view width,
 * adds an ellipsis string and an arrow image, and makes the text clickable. showEllipseText sets
 * the new text and registers a one-shot global layout listener. Once the text is laid out, the
 * listener trims the last line with getFittingText, which calls setClip(true) on a shared ClipFlag
 * when it drops characters. The listener then rebuilds the text as a Spannable with a
 * ClickableSpan and, only when clipped, the arrow ImageSpan from getArrowSpan.
 */
package com.tencent.qqmusiccar.v2.utils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

fun TextView?.showEllipseText(text: String, maxLines: Int = 1, maxLength: Float = 0.7f, showMore: Boolean = false, showDescMore: () -> Unit = {}){
    if (this == null) {
        return
    }
    // Empty text hides the view and returns before any listener is registered.
    if (text.isEmpty()) {
        this.text = text
        this.visibility = View.GONE
        return
    }

    // The listener is registered before the text assignment at the end, so it sees the layout
    // produced by the new text.
    viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // It removes itself first, so the setText further down does not trigger another
            // truncation pass.
            viewTreeObserver?.removeOnGlobalLayoutListener(this)
            if (layout == null) {
                return
            }
            if (this@showEllipseText.text == null){
                return
            }
            // textViewLine is the TextView's own maxLines property.
            val textViewLine = this@showEllipseText.maxLines
            val expectedLines: CharSequence = context.resources.getText(  R.string.activity_detail_folder_ellipse_text)
            val ellipseText = expectedLines.toString() + "."

            val desTextBuilder = StringBuilder()
            val padding = DensityUtils.instance.getDimenPixelSize(R.dimen.dp_8)
            val drawTextWidth = this@showEllipseText.paint.measureText(ellipseText)
            // Room left on the fitted line, for example width 500 × 0.7 = 350, minus a 16 px
            // padding and a 30 px ellipsis width, gives 304 px.
            val maxWidth = this@showEllipseText.width * maxLength - padding - drawTextWidth;
            val clipFlag = ClipFlag()

            // With maxLines 0, only the first line is fitted.
            if (textViewLine == 0) {
                val lineEnd = this@showEllipseText.layout.getLineVisibleEnd(0)
                desTextBuilder.append(
                    getFittingText(
                        this@showEllipseText,
                        this@showEllipseText.text.toString(),
                        0, lineEnd, maxWidth, clipFlag
                    )
                )
            } else if (textViewLine > 0 && this@showEllipseText.lineCount >= textViewLine){
                val lineStart = this@showEllipseText.layout.getLineStart(textViewLine-1)
                val lineEnd = this@showEllipseText.layout.getLineVisibleEnd(textViewLine-1)
                try {
                    desTextBuilder.append(this@showEllipseText.text.subSequence(
                        0, lineStart ))
                    desTextBuilder.append(getFittingText(this@showEllipseText, this@showEllipseText.text.toString(), lineStart, lineEnd, maxWidth, clipFlag))
                } catch (e: Exception) {
                }
            } else if (showMore){
                val lineStart = this@showEllipseText.layout.getLineStart(lineCount-1)
                val lineEnd = this@showEllipseText.layout.getLineVisibleEnd(lineCount-1)
                try {
                    desTextBuilder.append(this@showEllipseText.text.subSequence(0, lineStart))
                    desTextBuilder.append(getFittingText(this@showEllipseText, this@showEllipseText.text.toString(), lineStart, lineEnd, maxWidth, clipFlag))
                } catch (e: Exception) {
                }
            } else {
                desTextBuilder.append(this@showEllipseText.text)
            }

            // The ellipsis is added only when getFittingText actually dropped characters.
            if (clipFlag.isClip()) {
                desTextBuilder.append(ellipseText)
            }
            val newDescTextStr = desTextBuilder.toString()
            val wordToSpan: Spannable = SpannableString(desTextBuilder.toString())
            // The span covers the whole string, so a tap anywhere reaches onClick. The callback
            // runs only when the text was clipped or showMore is set.
            wordToSpan.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    if (clipFlag.isClip() || showMore) {
                        showDescMore.invoke()
                    }
                }

                // Keeps the normal text colour and removes the underline that a ClickableSpan
                // draws by default.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = this@showEllipseText.currentTextColor
                    ds.isUnderlineText = false
                }
            }, 0, newDescTextStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          if (clipFlag.isClip()) {
              val arrow = getArrowSpan(context, textColors.defaultColor)
              if (arrow != null) {
                  // The arrow replaces the final character, which is the "." added to ellipseText,
                  // so that dot serves as the image's placeholder.
                  wordToSpan.setSpan(arrow, wordToSpan.length - 1, wordToSpan.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
              }
          }
            this@showEllipseText.highlightColor = context.resources.getColor(R.color.transparent)
            // ClickableSpan gets taps only through LinkMovementMethod, and the transparent
            // highlight stops a background flash on tap.
            this@showEllipseText.movementMethod = LinkMovementMethod.getInstance()
            this@showEllipseText.setText(wordToSpan)
        }
    })

    // Assigning the text triggers the layout the listener waits for. A view whose current text
    // already contains this marker keeps its text.
    if (!this.text.toString().contains("..更多>")){
        this.text = text
    }
}

/**
 * Returns null when the skin drawable cannot be loaded, and the caller then skips the arrow.
 */
private fun getArrowSpan(context: Context,color:Int): ImageSpan? {
    val drawable = SkinCompatResources.getDrawable(R.drawable.skin_icon_right_arrow)
    val drawableSize = DensityUtils.instance.getDimenPixelSize(R.dimen.dp_8)
    drawable?.setBounds(0, 0, drawableSize, drawableSize)
    // DST_IN keeps the drawable's own pixels, scaled by the alpha of color.
    drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.DST_IN)
    var imageSpan: CenterVerticalImageSpan? = null
    if (drawable != null) {
        imageSpan = CenterVerticalImageSpan(drawable)
    }
    return imageSpan
}

// Drops characters from the end of the range until the trimmed text is narrower than widthMax.
private fun getFittingText(
    textView: TextView,
    text: String,
    from: Int,
    endNotIncluded: Int,
    widthMax: Float,
    clipFlag: ClipFlag
): String {
    val paint: TextPaint = textView.paint
    var end = endNotIncluded
    try {
        // The loop checks the original bounds, not end, so a range past the text length returns ""
        // without setting the clip flag.
        while (from < endNotIncluded && endNotIncluded <= text.length) {
            // Trimming drops spaces at both ends, so the returned text can be shorter than
            // from..end.
            val ret = text.subSequence(from, end).trim().toString()
            // For "abcdef" where only four characters fit, the tries are end 6, 5 and 4, and the
            // result is "abcd" with the clip flag set.
            if (paint.measureText(ret) < widthMax) {
                return ret
            }
            clipFlag.setClip(true)
            end -= 1
        }
    } catch (e: Exception) {
    }
    // Reached when end drops below from and subSequence throws, which happens when even the empty
    // string is not narrower than widthMax.
    return ""
}
