/*
 * Helper functions for the player UI: tests on Lyric data, conversion of a Lyric into a nested
 * JSON array of timed lines and words, parsing of color strings with a fallback, and typed reading
 * of loosely typed template values. Each non-inline function first checks a bit in
 * SwordSwitches.switches5. When that bit is set and SwordProxy reports the call as supported, it
 * returns the proxy's result instead of running its own body. None of the functions keeps state,
 * so they can be called in any order.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import android.graphics.Color
import com.bribetro.base.Lyric
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONArray
import kotlin.math.max

object Utils {
    /**
     * 判断是否有有效歌词
     */
    fun hasSentences(lyric: Lyric?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[890].toInt() shr 7) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(lyric, this, 51928)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        // True only when the lyric exists, its type equals 30 and it holds at least one sentence;
        // a null sentence list counts as zero.
        return lyric != null && lyric.type == 30 && (lyric.sentences?.size ?: 0) > 0
    }

    /**
     * 判断是否纯音乐
     */
    fun isPureMusic(lyric: Lyric?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[891].toInt() shr 2) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(lyric, this, 51931)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        // Only a lyric with exactly one sentence can count as pure music, and that sentence must
        // contain the marker text; two or more sentences always give false.
        if (lyric?.sentences?.size == 1 && lyric.sentences?.get(0)?.text != null) {
            val text = lyric.sentences?.get(0)?.text ?: ""
            return text.contains("纯音乐")
        }
        return false
    }

    /**
     * 将Lyric格式歌词转换为json
     */
    fun buildLyricJson(lyric: Lyric?): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[891].toInt() shr 6) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(lyric, this, 51935)
            if (proxy.isSupported) return proxy.result as String
        }
        // Output shape: one array per sentence of [startTime, duration, words, text], where each
        // word is [offset from the sentence start, duration, text]; a null lyric or a lineCount of
        // zero yields "[]".
        val linesArray = JSONArray()
        if (lyric != null && lyric.lineCount > 0) {
            lyric.sentences.forEach { sentence ->
                val words = JSONArray()
                // With per-character timing, offsets and durations come from the characters and
                // are clamped at zero, so inconsistent timing never writes negative values.
                if (sentence.characters?.isNotEmpty() == true) {
                    sentence.characters?.forEachIndexed { index, character ->
                        val transWord = JSONArray()
                        transWord.put(max(0.0, (character.startTime - sentence.startTime).toDouble()))
                        // The last character takes the rest of the sentence instead of its own
                        // duration: a sentence duration of 1000 with a last offset of 800 gives
                        // 200, so the words end with the line.
                        if (index == sentence.characters?.size?.minus(1)) {
                            transWord.put(max(0.0, (sentence.duration - (character.startTime - sentence.startTime)).toDouble()))
                        } else {
                            transWord.put(max(0.0, character.duration.toDouble()))
                        }
                        // start and end index into the sentence text; an empty or out-of-range
                        // span writes an empty string instead of letting substring throw.
                        if (character.start >= 0 && character.start < character.end && character.end <= sentence.text.length) {
                            transWord.put(sentence.text.substring(character.start, character.end))
                        } else {
                            transWord.put("")
                        }
                        words.put(transWord)
                    }
                } else {
                    val sentenceText = sentence.text ?: ""
                    val textSplit: List<String>
                    val isEnWord: Boolean
                    // Without character timing, English or Korean text is split on spaces into
                    // words and any other text into single characters, and the sentence duration
                    // is shared among the pieces.
                    if (LanguageRecognition.isEnglish(sentenceText) || LanguageRecognition.isKorean(sentenceText)) {
                        textSplit = sentenceText.split(' ')
                        isEnWord = true
                    } else {
                        textSplit = sentenceText.toCharArray().map { it.toString() }
                        isEnWord = false
                    }
                    if (textSplit.isNotEmpty()) {
                        val textSplitSize = textSplit.size
                        // The last piece gets sentence.duration minus its offset, so any remainder
                        // of the division lands there: with integer division, 1000 over 3 pieces
                        // gives offsets 0, 333, 666 and durations 333, 333, 334.
                        val transWordDuration = sentence.duration / textSplitSize
                        textSplit.forEachIndexed { index, s ->
                            val transWord = JSONArray()
                            transWord.put(index * transWordDuration)
                            if (index == textSplitSize - 1) {
                                transWord.put(sentence.duration - (index * transWordDuration))
                                transWord.put(s)
                            } else {
                                transWord.put(transWordDuration)
                                // Every word but the last gets its separating space back, so the
                                // joined pieces rebuild the line.
                                if (isEnWord) {
                                    transWord.put("$s ")
                                } else {
                                    transWord.put(s)
                                }
                            }
                            words.put(transWord)
                        }
                    }
                }
                val line = JSONArray()
                line.put(sentence.startTime)
                line.put(sentence.duration)
                line.put(words)
                line.put(sentence.text)
                linesArray.put(line)
            }

        }
        return linesArray.toString()
    }

    /**
     * 颜色字符串转色值
     */
    fun parseColor(colorString: String?, defaultColor: Int): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[890].toInt() shr 2) and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(colorString, defaultColor), this, 51923)
            if (proxy.isSupported) return proxy.result as Int
        }
        if (colorString == null) return defaultColor
        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a known color name, so
        // "#FF0000" gives 0xFFFF0000; any other input throws, and the exception is logged and
        // answered with defaultColor, as is a null string.
        return try {
            Color.parseColor(colorString)
        } catch (e: Exception) {
            MLog.e("PlayerStyleParseColor", e)
            defaultColor
        }
    }

    /**
     * Reads a template value (as Gson parsed it: numbers come as Double, or a numeric string) as
     * [T]; null when it can't be read as that type.
     */
    inline fun <reified T> convert(value: Any?): T? {
        // T is reified, so the branch is picked by the requested class at run time. For Int and
        // Long, strings are parsed as Double and then truncated: "3.7" gives 3 and "abc" gives
        // null.
        val converted: Any? = when (T::class) {
            Int::class -> when (value) {
                is Number -> value.toInt()
                is String -> value.toDoubleOrNull()?.toInt()
                else -> null
            }
            Long::class -> when (value) {
                is Number -> value.toLong()
                is String -> value.toDoubleOrNull()?.toLong()
                else -> null
            }
            Float::class -> when (value) {
                is Number -> value.toFloat()
                is String -> value.toFloatOrNull()
                else -> null
            }
            Double::class -> when (value) {
                is Number -> value.toDouble()
                is String -> value.toDoubleOrNull()
                else -> null
            }
            // A number is true when its integer part is nonzero, so 0.5 gives false; a string must
            // be exactly "true" or "false" (case-sensitive), otherwise the result is null.
            Boolean::class -> when (value) {
                is Boolean -> value
                is Number -> value.toInt() != 0
                is String -> value.toBooleanStrictOrNull()
                else -> null
            }
            // Any non-null value becomes its text, so a Gson Double 1.0 gives "1.0", not "1".
            String::class -> value?.toString()
            else -> value
        }
        // For any other T the value passes through unchanged, and the safe cast turns a type
        // mismatch into null instead of an exception.
        return converted as? T
    }

    /** [convert], falling back to [defaultValue]. */
    inline fun <reified T> convertValue(value: Any?, defaultValue: T): T = convert<T>(value) ?: defaultValue
}
