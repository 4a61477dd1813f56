/*
 * Fits a layer's text to its LayerProp. fitText picks one of three treatments from the line count,
 * maxLength and breakStrategy. Multi-line layers with a positive limit get hard newlines, and
 * single-limit layers are cut with an ellipsis using charWidth weights. Layers with breakStrategy
 * 1 are wrapped by pixel width through TextBreakPreprocessor. Each method first lets the
 * SwordProxy hook answer when its switch bit is set and the proxy supports the call.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.LayerProp
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal object LayerHelper {
    /**
     * Width weight used for ellipsis truncation: letters, decimal or other digits and space
     * separators count 1. Everything else, including CJK characters and punctuation, counts 2.
     */
    private fun charWidth(char: Char): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[339].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(char, this, 47520)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        val charType = Character.getType(char)
        return when (charType) {
            Character.UPPERCASE_LETTER.toInt()            -> 1                  // 大写字母
            Character.LOWERCASE_LETTER.toInt()            -> 1                  // 小写字母
            Character.DECIMAL_DIGIT_NUMBER.toInt()        -> 1                  // 十进制数字
            Character.OTHER_NUMBER.toInt()                -> 1                  // 其他数字
            Character.SPACE_SEPARATOR.toInt()             -> 1                  // 空格
            else                                          -> 2                  // 默认按双字节处理其他字符
        }
    }
    /**
     * Returns the reshaped content; any exception is logged and the content is returned unchanged.
     * Branch order decides the treatment: several lines with a limit, then a limit alone, then
     * pixel wrapping.
     */
    fun fitText(content: String, containerWidth: Float, layerProp: LayerProp): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[336].toInt() shr 6 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any>(content, containerWidth, layerProp),
                this, 47495)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        return try {
            val textLines = layerProp.lines
            val maxByteCount = layerProp.maxLength
            val textSize = layerProp.textSize
            val breakStrategy = layerProp.breakStrategy
            val textLength = content.length
            // Taken only with more than one line, a positive limit and no newline already present.
            // Text is never shortened here; a newline is inserted whenever the next character
            // would exceed the line's budget.
            if (textLines > 1 && maxByteCount > 0 && !content.contains("\n")) {
                val hardText = StringBuilder()
                var currentBytes = 0
                // Example: maxLength 10 over 2 lines gives 10 units per line, so 5 CJK-range
                // characters or 10 others fill a line; with 3 lines integer division gives 20 / 3
                // = 6.
                val maxBytesPerLine = maxByteCount * 2 / textLines
                for (index in 0 until textLength) {
                    val c = content[index]
                    val isChinese = c.toString().contains("[\\u4e00-\\u9fff]".toRegex())
                    val charBytes = if (isChinese) 2 // 中文按2字节计
                    else 1 // 默认英文按1字节计
                    // The currentBytes > 0 check keeps a character wider than the budget from
                    // producing an empty line.
                    if (currentBytes + charBytes > maxBytesPerLine && currentBytes > 0) {
                        hardText.append("\n")
                        currentBytes = 0
                    }
                    hardText.append(c)
                    currentBytes += charBytes
                }
                return hardText.toString()
            } else if (maxByteCount > 0) {
                var bytes = 0
                var lastIndex = 0
                for (i in content.indices) {
                    bytes += charWidth(content[i])
                    // The limit is maxLength * 2 weight units. Example: maxLength 3 allows 6, so
                    // "ABCDEFGH" stops after "F", lastIndex is 6, and the result is "ABCDEF...".
                    if (bytes > maxByteCount * 2) break
                    lastIndex = i + 1
                }
                // Content that fits entirely falls through and is returned unchanged, with no
                // ellipsis.
                if (lastIndex < textLength) {
                    return content.substring(0, lastIndex) + "..."
                }
            } else if (content.contains("\n") || breakStrategy != 1) {
            } else {
                // Reached only with no positive limit, no newline and breakStrategy 1. Wraps by
                // measured pixel width at the layer's text size with the default typeface.
                return TextBreakPreprocessor(textSize).breakText(content, containerWidth)
            }
            content
        } catch (e: Exception) {
            MLog.e("handleTextLength error", e)
            content
        }
    }
}
