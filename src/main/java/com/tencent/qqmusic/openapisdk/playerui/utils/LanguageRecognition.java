/*
 * Judges whether a string is mostly written in one script by testing each character against
 * per-script recognizers. Each recognizer decides one character with isMatchChar, and
 * ILanguageRecognition.matches memoizes that answer per recognizer in a HashMap, so the static
 * instances keep their caches for the life of the class. The public checks strip brackets and
 * spaces, count characters accepted by any of the given recognizers, and require at least 80% of
 * the remaining length. Every method first offers the call to SwordProxy when its bit in
 * SwordSwitches.switches6 is set, and uses the proxy's result if it is supported.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class LanguageRecognition {
    /**
     * Single static instances, so each recognizer's cache is filled once and shared by all callers
     * of this class.
     */
    private static ILanguageRecognition chineseRecognition = new ChineseRecognition();
    private static ILanguageRecognition englishRecognition = new EnglishRecognition();
    private static ILanguageRecognition japaneseRecognition = new JapaneseRecognition();
    private static ILanguageRecognition koreanRecognition = new KoreanRecognition();
    private static ILanguageRecognition latinRecognition = new LatinRecognition();
    private static ILanguageRecognition numberRecognition = new NumberRecognition();
    private static ILanguageRecognition punctuationRecognition = new PunctuationRecognition();

    /**
     * Subclasses supply only isMatchChar; matches adds the caching, so the cache can grow by one
     * entry per distinct char value seen, at most 65536.
     */
    private static abstract class ILanguageRecognition {
        private HashMap<Character, Boolean> cache;

        abstract boolean isMatchChar(char c);

        private ILanguageRecognition() {
            this.cache = new HashMap<>();
        }

        /**
         * The first query for a char computes and stores the answer; later queries for the same
         * char return the stored Boolean without calling isMatchChar again.
         */
        public boolean matches(char ch) {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && ((bArr[961] >> 7) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(ch, this, 63696);
                if (proxyOneArg.isSupported) {
                    return (Boolean) proxyOneArg.result;
                }
            }
            if (this.cache.containsKey(ch)) {
                return this.cache.get(ch).booleanValue();
            }
            boolean matched = isMatchChar(ch);
            this.cache.put(ch, matched);
            return matched;
        }
    }

    private static class EnglishRecognition extends ILanguageRecognition {
        private EnglishRecognition() {
            super();
        }

        @Override
        public boolean isMatchChar(char ch) {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && ((bArr[961] >> 6) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(ch, this, 63695);
                if (proxyOneArg.isSupported) {
                    return (Boolean) proxyOneArg.result;
                }
            }
            // Only ASCII letters count; accented letters such as 'é' fail here.
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                return true;
            }
            return false;
        }
    }

    private static class ChineseRecognition extends ILanguageRecognition {
        private ChineseRecognition() {
            super();
        }

        @Override
        public boolean isMatchChar(char ch) {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && ((bArr[961] >> 4) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(ch, this, 63693);
                if (proxyOneArg.isSupported) {
                    return (Boolean) proxyOneArg.result;
                }
            }
            Character.UnicodeBlock of = Character.UnicodeBlock.of(ch);
            // Besides ideograph blocks this also accepts general punctuation, CJK symbols and the
            // halfwidth and fullwidth forms, so a fullwidth comma counts as Chinese.
            if (of == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || of == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || of == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || of == Character.UnicodeBlock.GENERAL_PUNCTUATION || of == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || of == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                return true;
            }
            return false;
        }
    }

    private static class JapaneseRecognition extends ILanguageRecognition {
        private JapaneseRecognition() {
            super();
        }

        @Override
        public boolean isMatchChar(char ch) {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && ((bArr[962] >> 0) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(ch, this, 63697);
                if (proxyOneArg.isSupported) {
                    return (Boolean) proxyOneArg.result;
                }
            }
            Character.UnicodeBlock of = Character.UnicodeBlock.of(ch);
            // Only kana blocks are tested; kanji sit in the CJK ideograph blocks tested by the
            // Chinese recognizer.
            if (of == Character.UnicodeBlock.HIRAGANA || of == Character.UnicodeBlock.KATAKANA || of == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS) {
                return true;
            }
            return false;
        }
    }

    private static class KoreanRecognition extends ILanguageRecognition {
        private KoreanRecognition() {
            super();
        }

        @Override
        public boolean isMatchChar(char ch) {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && ((bArr[962] >> 1) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(ch, this, 63698);
                if (proxyOneArg.isSupported) {
                    return (Boolean) proxyOneArg.result;
                }
            }
            Character.UnicodeBlock of = Character.UnicodeBlock.of(ch);
            // Covers precomposed syllables as well as both jamo blocks.
            if (of == Character.UnicodeBlock.HANGUL_SYLLABLES || of == Character.UnicodeBlock.HANGUL_JAMO || of == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO) {
                return true;
            }
            return false;
        }
    }

    private static class NumberRecognition extends ILanguageRecognition {
        private NumberRecognition() {
            super();
        }

        @Override
        public boolean isMatchChar(char ch) {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && ((bArr[962] >> 3) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(ch, this, 63700);
                if (proxyOneArg.isSupported) {
                    return (Boolean) proxyOneArg.result;
                }
            }
            // Only the ASCII digits '0' to '9' match.
            if (ch < '0' || ch > '9') {
                return false;
            }
            return true;
        }
    }

    private static class LatinRecognition extends ILanguageRecognition {
        private LatinRecognition() {
            super();
        }

        @Override
        public boolean isMatchChar(char ch) {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && ((bArr[962] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(ch, this, 63699);
                if (proxyOneArg.isSupported) {
                    return (Boolean) proxyOneArg.result;
                }
            }
            Character.UnicodeBlock of = Character.UnicodeBlock.of(ch);
            // The basic ASCII letters are not in these blocks; they are matched by
            // EnglishRecognition instead.
            if (of == Character.UnicodeBlock.LATIN_1_SUPPLEMENT || of == Character.UnicodeBlock.LATIN_EXTENDED_A || of == Character.UnicodeBlock.LATIN_EXTENDED_B || of == Character.UnicodeBlock.LATIN_EXTENDED_C || of == Character.UnicodeBlock.LATIN_EXTENDED_D || of == Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL) {
                return true;
            }
            return false;
        }
    }

    private static class PunctuationRecognition extends ILanguageRecognition {
        private PunctuationRecognition() {
            super();
        }

        @Override
        public boolean isMatchChar(char ch) {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && ((bArr[962] >> 4) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(ch, this, 63701);
                if (proxyOneArg.isSupported) {
                    return (Boolean) proxyOneArg.result;
                }
            }
            // The ranges in hex are 0x3004-0x301C, 0x3020-0x303F, 0x20-0x2F (space through '/'),
            // 0x3A-0x40, 0x5B-0x60, 0x7B-0x7E, 0xA0-0xBF, 0x2000-0x206F, 0xFF00-0xFFEF and
            // 0x2B00-0x2BFF.
            if (12292 <= ch && ch <= 12316) {
                return true;
            }
            if (12320 <= ch && ch <= 12351) {
                return true;
            }
            if (32 <= ch && ch <= 47) {
                return true;
            }
            if (58 <= ch && ch <= 64) {
                return true;
            }
            if (91 <= ch && ch <= 96) {
                return true;
            }
            if (123 <= ch && ch <= 126) {
                return true;
            }
            if (160 <= ch && ch <= 191) {
                return true;
            }
            if (8192 <= ch && ch <= 8303) {
                return true;
            }
            if (65280 <= ch && ch <= 65519) {
                return true;
            }
            if (11008 <= ch && ch <= 11263) {
                return true;
            }
            // This last test accepts 0x3000-0x303F, a range that also contains the first two, and
            // rejects every char outside all the ranges.
            if (12288 > ch || ch > 12351) {
                return false;
            }
            return true;
        }
    }

    /**
     * True when at least 80% of the text, after stripping brackets and spaces, is ASCII letters.
     */
    public static boolean isEnglish(String text) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[963] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(text, null, 63710);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        return isMostlyMatching(text, englishRecognition);
    }

    /**
     * Same 80% test as isEnglish, using the Hangul blocks.
     */
    public static boolean isKorean(String text) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[964] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(text, null, 63713);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        return isMostlyMatching(text, koreanRecognition);
    }

    private static boolean isMostlyMatching(String text, ILanguageRecognition... recognitions) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[965] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{text, recognitions}, null, 63726);
            if (proxyMoreArgs.isSupported) {
                return (Boolean) proxyMoreArgs.result;
            }
        }
        // Null and empty input are rejected before any counting.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Only ASCII parentheses, square brackets and the plain space are removed; tabs and other
        // whitespace stay and count against the ratio.
        String test = text.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
        // Example: "Hello 世界" becomes "Hello世界", length 7, with 5 English matches, and 5 < 5.6
        // gives false. Text made only of the stripped characters leaves length 0, so 0 >= 0 gives
        // true.
        return ((float) countMatchingChars(test, recognitions)) >= ((float) test.length()) * 0.8f;
    }

    /**
     * Walks the string char by char, so a character outside the BMP is tested as two surrogate
     * halves.
     */
    private static int countMatchingChars(String test, ILanguageRecognition... recognitions) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[966] >> 0) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{test, recognitions}, null, 63729);
            if (proxyMoreArgs.isSupported) {
                return (Integer) proxyMoreArgs.result;
            }
        }
        if (test == null) {
            return 0;
        }
        int matchedCount = 0;
        for (char c : test.toCharArray()) {
            for (ILanguageRecognition recognition : recognitions) {
                if (recognition.matches(c)) {
                    matchedCount++;
                    // The break counts each char once even when several recognizers accept it, so
                    // the total never exceeds the length.
                    break;
                }
            }
        }
        return matchedCount;
    }
}
