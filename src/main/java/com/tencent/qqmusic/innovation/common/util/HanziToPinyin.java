package com.tencent.qqmusic.innovation.common.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Turns Chinese characters into pinyin, token by token: runs of Latin text stay LATIN tokens,
 * each Han character becomes a PINYIN token (target = its pinyin in upper case, without tones),
 * anything else is an UNKNOWN token. Uses the platform ICU transliterator (Android 10+); on older
 * systems Han characters come back as UNKNOWN tokens with their source text.
 */
public class HanziToPinyin {

    public static class Token {
        public static final String SEPARATOR = " ";
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /** The original text of the token. */
        public String source;
        /** The pinyin of a PINYIN token, else the source text. */
        public String target;

        public Token() {
        }

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    private Object transliterator;
    private boolean transliteratorLoaded;

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    /** Pinyin of the whole text in lower case: PINYIN tokens give their target, others their source. */
    public static String getPinyin(String input) {
        ArrayList<Token> tokens = INSTANCE.get(input);
        StringBuilder sb = new StringBuilder();
        for (Token token : tokens) {
            sb.append(token.type == Token.PINYIN ? token.target : token.source);
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    public boolean hasChineseTransliterator() {
        return getTransliterator() != null;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (TextUtils.isEmpty(input)) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        int length = input.length();
        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            if (c < 256) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                String text = latin.toString();
                tokens.add(new Token(Token.LATIN, text, text));
                latin.setLength(0);
            }
            String source = String.valueOf(c);
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                tokens.add(new Token(Token.PINYIN, source, pinyin));
            } else {
                tokens.add(new Token(Token.UNKNOWN, source, source));
            }
        }
        if (latin.length() > 0) {
            String text = latin.toString();
            tokens.add(new Token(Token.LATIN, text, text));
        }
        return tokens;
    }

    /** Pinyin of one Han character, or null when it is no Han character or cannot be converted. */
    private String toPinyin(char c) {
        Object t = getTransliterator();
        if (t == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return null;
        }
        String result = ((android.icu.text.Transliterator) t).transliterate(String.valueOf(c));
        if (TextUtils.isEmpty(result) || result.equals(String.valueOf(c))) {
            return null;
        }
        return result;
    }

    private synchronized Object getTransliterator() {
        if (!transliteratorLoaded) {
            transliteratorLoaded = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    transliterator = android.icu.text.Transliterator.getInstance(
                            "Han-Latin/Names; Latin-Ascii; Any-Upper");
                } catch (RuntimeException e) {
                    transliterator = null;
                }
            }
        }
        return transliterator;
    }
}
