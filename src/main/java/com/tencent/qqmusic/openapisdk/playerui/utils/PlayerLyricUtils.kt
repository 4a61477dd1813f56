/*
 * Converts a Lyric into a JSON array string with one entry per sentence, and answers two yes/no
 * questions about a Lyric. lyricToJson builds each sentence's word list from per-character timing
 * when the sentence has it. Otherwise it splits the text into words (when LanguageRecognition
 * reports English or Korean) or into single characters, and spreads the sentence duration evenly
 * across them. isPureMusicLyric and hasSentenceData look only at sentence counts, text and type.
 * Each method first checks a SwordSwitches bit and returns the SwordProxy result when the proxy
 * reports the call supported.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import com.bribetro.base.Lyric
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONArray

object PlayerLyricUtils {
    // Each line: [start, duration, [[offset, duration, text], ...], text]
    fun lyricToJson(lyric: Lyric?): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[853].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(lyric, this, 51628)
            if (swordProxy.isSupported) return (swordProxy.result as String);
        }
        val lines = JSONArray();
        // A null lyric, or one with no sentences, produces "[]".
        if (lyric != null && lyric.getSentenceCount() > 0)
            for (sentence in lyric.sentences) {
                val words = JSONArray();
                val characters = sentence.characters;
                if (characters != null && (!characters.isEmpty())) {
                    var i = 0;
                    while (i < characters.size) {
                        val character = characters.get(i);
                        val word = JSONArray();
                        // Word offsets are relative to the sentence start and floored at 0, so a
                        // character timed before its sentence gets offset 0.
                        word.put(
                            Math.max(
                                0.0,
                                (character.startTime - sentence.startTime).toDouble()
                            )
                        );
                        // The last character's duration is the rest of the sentence, not its own
                        // duration. A sentence starting at 1000 with duration 3000 and a last
                        // character starting at 3500 gives offset 2500 and duration 500, floored
                        // at 0 if the character starts past the sentence end.
                        if (i == characters.size - 1) {
                            word.put(
                                Math.max(
                                    0.0,
                                    (sentence.duration - (character.startTime - sentence.startTime)).toDouble()
                                )
                            );
                        } else {
                            word.put(Math.max(0.0, character.duration.toDouble()));
                        };
                        val startIndex = character.start;
                        // Invalid ranges give an empty word text instead of a substring exception:
                        // a negative start, an empty or reversed range, or an end past the text
                        // length.
                        if (startIndex < 0 || startIndex >= character.end || sentence.text.length < character.end) {
                            word.put("");
                        } else {
                            word.put(
                                sentence.text.substring(
                                    character.start,
                                    character.end
                                )
                            );
                        };
                        words.put(word);
                        i++;
                    }
                } else {
                    var text = sentence.text;
                    // Null text is treated as empty so the language checks and splitting below
                    // never see null.
                    if (text == null) text = "";
                    // Without per-character timing, the duration is spread evenly over words or characters.
                    if (LanguageRecognition.isEnglish(text) || LanguageRecognition.isKorean(text)) {
                        // Splitting on single spaces means consecutive spaces yield empty words
                        // that still get an equal time share.
                        val splitWords = text.split(' ');
                        if (!splitWords.isEmpty()) {
                            // Every word gets the same share, and the last takes duration minus
                            // its offset, so the entries end exactly at the sentence duration.
                            // Non-last words keep a trailing space so their joined texts rebuild
                            // the line.
                            val wordDuration = sentence.duration / splitWords.size;
                            var i2 = 0;
                            while (i2 < splitWords.size) {
                                val str = splitWords.get(i2);
                                val word = JSONArray();
                                val offset = i2 * wordDuration;
                                word.put(offset);
                                if (i2 == splitWords.size - 1) {
                                    word.put(sentence.duration - offset);
                                    word.put(str);
                                } else {
                                    word.put(wordDuration);
                                    word.put(str + " ");
                                };
                                words.put(word);
                                i2++;
                            };
                        };
                    } else {
                        // Each char becomes its own entry; empty text gives no entries and an
                        // empty word list.
                        val chars = text.toCharArray().map { it.toString() };
                        if (!chars.isEmpty()) {
                            val charDuration = sentence.duration / chars.size;
                            var i3 = 0;
                            while (i3 < chars.size) {
                                val str2 = chars.get(i3);
                                val word = JSONArray();
                                val offset = i3 * charDuration;
                                word.put(offset);
                                if (i3 == chars.size - 1) {
                                    word.put(sentence.duration - offset);
                                } else {
                                    word.put(charDuration);
                                };
                                word.put(str2);
                                words.put(word);
                                i3++;
                            }
                        };
                    };
                };
                // The fourth element is the raw sentence text, not the joined word texts, so text
                // outside any valid character range still appears here.
                val line = JSONArray();
                line.put(sentence.startTime);
                line.put(sentence.duration);
                line.put(words);
                line.put(sentence.text);
                lines.put(line);
            };
        return lines.toString();
    }

    fun isPureMusicLyric(lyric: Lyric?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[858].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(lyric, this, 51665)
            if (swordProxy.isSupported) return (swordProxy.result as Boolean);
        }
        val sentences = lyric?.sentences;
        // True only when there is exactly one sentence and its text contains the fixed marker
        // string; more sentences, none, or null text give false.
        if (sentences != null && sentences.size == 1) {
            val text = sentences.get(0).text;
            return text != null && text.contains("纯音乐");
        };
        return false;
    }

    fun hasSentenceData(lyric: Lyric?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[857].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(lyric, this, 51664)
            if (swordProxy.isSupported) return (swordProxy.result as Boolean);
        }
        // Only lyrics whose type equals 30 can report sentence data; any other type returns false
        // even when sentences are present.
        if (lyric != null && lyric.type == 30) {
            val sentences = lyric.sentences;
            return sentences != null && sentences.size > 0;
        };
        return false;
    }

}
