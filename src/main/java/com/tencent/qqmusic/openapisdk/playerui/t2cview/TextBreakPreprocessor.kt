/*
 * Wraps text to a pixel width by measuring each character with a Paint set from the given size and
 * typeface. breakText configures the paint, then insertBreakMarkers places zero-width markers at
 * allowed break points. breakLines then walks the marked text and backs up to the last marker when
 * a character would overflow. Markers are not measured and are removed from emitted lines. The
 * paint is shared by every call on an instance, so each breakText call sets its size and typeface
 * before measuring.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview

import android.graphics.Paint
import android.graphics.Typeface
import android.util.Log
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 文字截断断行类
 */
class TextBreakPreprocessor(private val textSize: Float = 16f, private val defaultTypeface: Typeface = Typeface.DEFAULT) {

    private val paint = Paint()

    /**
     * Closing marks after which a line may break, so they end the upper line instead of opening
     * the next one.
     */
    private val punctuation = setOf(
        "\uff0c",  // 中文逗号
        "\u3002",  // 中文句号
        "\uff01",  // 中文感叹号
        "\uff1f",  // 中文问号
        "\uff1b",  // 中文分号
        "\uff1a",  // 中文冒号
        "\uff09",  // 中文右括号
        "\u3011",  // 中文右中括号
        "}",   // 右大括号
        "]",   // 右中括号
        "\u3001"   // 中文顿号
    )

    /**
     * Separators that also allow a break right after them; the separator itself stays on the upper
     * line.
     */
    private val separators = setOf(
        " ",  // 空格
        "-",  // 连字符
        "_"   // 下划线
    )

    /**
     * Antialiasing is set only here; setupPaint later changes just the size and typeface.
     */
    init {
        paint.isAntiAlias = true  // 启用抗锯齿
        paint.typeface = defaultTypeface // 设置默认字体
        paint.textSize = textSize // 设置默认字号
    }

    /**
     * Gives the position of the last marker in the line being built, or -1 when there is none,
     * which makes breakLines cut hard.
     */
    private fun lastBreakIndex(line: StringBuilder): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[377].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(line, this, 47819)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        return line.lastIndexOf("\u200b")
    }

    private fun breakLines(textWithMarkers: String, maxWidth: Float): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[365].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any>(textWithMarkers, maxWidth),
                this, 47724)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        val result = StringBuilder()
        val chars = textWithMarkers.toCharArray()
        var currentLine = StringBuilder()
        var lineW = 0f
        var currentChar: String
        var charWidth: Float

        // Example: maxWidth 50, every glyph 10 px, and "abc de" marked after the space. After "abc
        // " the width is 40, the marker is added free, and "d" reaches 50. "e" would reach 60, so
        // "abc " is emitted and "de" forms the next line.
        chars.forEach { char ->
            currentChar = char.toString()

            // 检查是否是断点标记
            if (currentChar == "\u200b") {
                currentLine.append(currentChar)
                return@forEach
            }

            // 测量字符宽度
            charWidth = paint.measureText(currentChar)

            // The check runs before appending, so a line may reach maxWidth exactly but not exceed
            // it.
            if (lineW + charWidth > maxWidth) {
                // 回溯寻找最近的断点
                val lastBreak = lastBreakIndex(currentLine)
                if (lastBreak != -1) {
                    // 在此位置添加换行符
                    result.append(currentLine.substring(0, lastBreak).replace("\u200b", ""))
                    result.append("\n")
                    currentLine = StringBuilder(currentLine.substring(lastBreak + 1))
                } else {
                    // 没有断点，直接截断
                    result.append(currentLine)
                    result.append("\n")
                    currentLine = StringBuilder()
                }
                // Width restarts from the carried text, remeasured as one string, and the
                // overflowing character's width is then added on top.
                lineW = paint.measureText(currentLine.toString())
            }
            // 添加当前字符并更新宽度
            currentLine.append(currentChar)
            lineW += charWidth
            Log.i("TextBreak", "breakStrategy lineW:" + lineW + ", currentChar = " + currentChar + "," + charWidth)
        }

        // 添加剩余文本
        if (currentLine.isNotEmpty()) {
            // The last line is appended without a trailing newline, with markers stripped.
            result.append(currentLine.toString().replace("\u200b", ""))
        }
        Log.i("TextBreak", "breakStrategy maxW:" + maxWidth + ",currentLineW:" + lineW + ", result = " + result)
        return result.toString()
    }

    /**
     * Markers are placed in order: punctuation, then separators, then letter-digit runs. The run
     * regex matches non-overlapping groups of exactly 10 ASCII letters or digits. So a
     * 23-character word gets markers after its 10th and 20th characters and none in its last 3.
     */
    private fun insertBreakMarkers(text: String): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[359].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(text, this, 47678)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        var marked = text

        // 标点后插入断点
        punctuation.forEach { mark ->
            marked = marked.replace(mark, "$mark\u200b")
        }

        // 分隔符后插入断点
        separators.forEach { sep ->
            marked = marked.replace(sep, "$sep\u200b")
        }

        // 每连续10个英文字母或数字后插入断点
        marked = marked.replace(Regex("([a-zA-Z0-9]{10})"), "\$1\u200b")

        return marked
    }

    /**
     * Skipped entirely when the hook handles the call; otherwise only size and typeface change.
     */
    private fun setupPaint(textSize: Float, typeface: Typeface) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[377].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any>(textSize, typeface), this, 47820).isSupported) {
            return
        }
        paint.textSize = textSize
        paint.typeface = typeface
    }

    /**
     * 预处理文本，返回按宽度断行后的字符串
     */
    @JvmOverloads
    fun breakText(
            originalText: String,
            maxWidth: Float,
            textSize: Float = this.textSize,
            typeface: Typeface = this.defaultTypeface
    ): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[359].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any>(originalText, maxWidth, textSize, typeface),
                this, 47676)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // Empty text or a non-positive width returns the input untouched, before the paint is
        // changed.
        if (originalText.isEmpty() || maxWidth <= 0) return originalText

        setupPaint(textSize, typeface)
        val markedText = insertBreakMarkers(originalText)

        return breakLines(markedText, maxWidth)
    }
}
