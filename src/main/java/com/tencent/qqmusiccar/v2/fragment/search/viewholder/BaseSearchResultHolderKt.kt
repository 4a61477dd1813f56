/*
 * Top-level helper that colors the first match of a search keyword inside a text, using the
 * skin-aware highlight color by default; the JvmName sets the facade class name Java callers use.
 */
@file:JvmName("BaseSearchResultHolderKt")

package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

fun defaultHighlightColor(): Int = SkinCompatResources.getColor(R.color.b2)

/**
 * 设置热词（高亮）
 */
fun highlightText(
    content: String,
    highLightText: String,
    color: Int = defaultHighlightColor(),
): SpannableString {
    val spannableString = SpannableString(content)
    if (highLightText.isEmpty()) {
        return spannableString
    }
    // Only the first match is colored, and the match is case-sensitive: for content "abcab" and
    // keyword "ab" the span covers indices 0 to 2, end exclusive.
    if (spannableString.contains(highLightText)) {
        val start = spannableString.indexOf(highLightText)
        val end = start + highLightText.length
        val foregroundColorSpan = ForegroundColorSpan(color)
        spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableString
}
