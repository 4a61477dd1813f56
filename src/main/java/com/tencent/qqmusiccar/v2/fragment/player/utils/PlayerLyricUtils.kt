/*
 * Converts a Lyric into the per-word JSON described below and answers two yes/no questions about a
 * lyric. lyricToJson emits one array per sentence. When a sentence has no per-character timing, it
 * builds word timings by spreading the sentence's duration evenly across its words or characters.
 * Any of the three functions can instead be answered by a SwordProxy hook, keyed by a bit of
 * switches3 entry 25.
 */
package com.tencent.qqmusiccar.v2.fragment.player.utils

import com.bribetro.base.Lyric
import com.tencent.qqmusic.openapisdk.playerui.utils.LanguageRecognition
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONArray
import kotlin.math.max

object PlayerLyricUtils {
    /**
     * 逐字歌词协议json数据 格式
     * [
     *  [句开始时间, 句总时长, [ [字开始时间, 字时长, "字"], [...] ], "歌词文本"],
     *  [...],
     *  ...
     * ]
     */
    fun lyricToJson(lyric: Lyric?): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[25].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(lyric, this, 22606)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // A null lyric, or one whose getLineCount() is zero, yields "[]".
        val resultArray = JSONArray()
        if (lyric != null && lyric.getLineCount() > 0) {
            for (sentence in lyric.sentences) {
                var wordsJA = JSONArray()
                val nameWords = sentence.characters
                if (nameWords == null || nameWords.isEmpty()) {
                    // 尝试按单词或单字分割
                    val text = sentence.text ?: ""
                    // English or Korean text is split on single spaces, so consecutive spaces
                    // produce empty words. Any other text is split into single characters.
                    val splitByWord = LanguageRecognition.isEnglish(text) || LanguageRecognition.isKorean(text)
                    val words: List<String> = if (splitByWord) {
                         text.split(' ')
                    } else {
                        text.toCharArray().map { it.toString() }
                    }
                    
                    // Empty text split per character gives no words, so that sentence keeps an
                    // empty word array.
                    if (words.isNotEmpty()) {
                        val totalDuration = sentence.duration
                        // Each word gets an even share of the sentence duration, with times
                        // relative to the sentence start. If the duration is a whole number, the
                        // division truncates: 1000 over 3 words gives 333, starts of 0, 333 and
                        // 666, and the last word takes 1000 - 666 = 334, so the durations add up
                        // to the sentence.
                        val avgDuration = totalDuration / words.size
                        
                        words.forEachIndexed { index, word ->
                            val wordUnit = JSONArray()
                            val start = avgDuration * index
                            wordUnit.put(start) // 字开始时间 (相对句子)
                            
                            // Only words before the last get their space restored, so joining the
                            // units rebuilds the text without a trailing space.
                            if (index == words.size - 1) {
                                // 最后一个字，确保补齐时长误差
                                wordUnit.put(totalDuration - start)
                                wordUnit.put(word)
                            } else {
                                wordUnit.put(avgDuration) // 字时长
                                // 按单词分割时补回空格
                                if (splitByWord) {
                                    wordUnit.put("$word ")
                                } else {
                                    wordUnit.put(word)
                                }
                            }
                            wordsJA.put(wordUnit)
                        }
                    }
                } else {
                    for (index in 0 until nameWords.size) {
                        val word = nameWords[index]
                        val wordJA = JSONArray()
                        // A character's start is its offset from the sentence start, clamped at 0,
                        // so a character timed before its sentence is placed at 0.
                        wordJA.put(max(0.0, (word.startTime - sentence.startTime).toDouble()))

                        val wordStart = word.startTime - sentence.startTime

                        // The last character stretches to the sentence end: the sentence duration
                        // minus its unclamped offset, floored at 0. For example, a sentence 2000
                        // long with a last offset of 1500 gives 500.
                        if (index == nameWords.size - 1) {
                            val wordDuration: Double =
                                max(0.0, (sentence.duration - wordStart).toDouble())
                            wordJA.put(wordDuration) // 字时长
                        } else {
                            wordJA.put(max(0.0, word.duration.toDouble())) // 字时长
                        }
                        val start = word.start
                        val end = word.end
                        // The character text is the [start, end) span of sentence.text. An empty,
                        // reversed or out-of-range span yields "" instead of throwing.
                        if (start >= 0 && start < end && end <= sentence.text.length) {
                            wordJA.put(sentence.text.substring(start, end)) // 字
                        } else {
                            wordJA.put("")
                        }
                        wordsJA.put(wordJA)
                    }
                }
                // The entry order matches the format in the doc comment: start time, duration,
                // word array, then text.
                val sentenceJA = JSONArray()
                sentenceJA.put(sentence.startTime) // 句开始时间
                sentenceJA.put(sentence.duration) // 句总时长
                sentenceJA.put(wordsJA) // 逐字
                sentenceJA.put(sentence.text) // 歌词
                resultArray.put(sentenceJA)
            }
        }
        val jsonLyric = resultArray.toString()
        return jsonLyric
    }

    /**
     * 是否为纯音乐
     */
    fun isPureMusic(lyric: Lyric?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[25].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(lyric, this, 22608)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // True only when there is exactly one sentence and its text contains "纯音乐". A lyric with
        // several sentences is never treated as pure music.
        if (lyric != null && lyric.sentences != null && lyric.sentences.size == 1 && lyric.sentences[0].text != null) {
            return lyric.sentences[0].text.contains("纯音乐")
        }
        return false
    }

    /**
     * 是否包含行数据
     */
    fun hasSentences(lyric: Lyric?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[25].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(lyric, this, 22607)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Also requires lyric.type == 30, so a lyric of any other type returns false even when it
        // has sentences.
        return lyric != null && lyric.type == 30 && lyric.sentences != null && lyric.sentences.size > 0
    }

}
