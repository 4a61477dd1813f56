/*
 * Holds one song's lyric as a list of timed sentences, with a type code, flags and song metadata,
 * and turns it into display lines. A caller fills the derived sizes of a LyricGenerateUIParams
 * with measureParams. generateLines, generateWrappedLines or layoutLines then asks each sentence
 * to build its lines and sums their counts into uiHeight. regenerateLine20 and regenerateLine30
 * later rebuild a single sentence and adjust that total by the difference, and fitsSize checks the
 * params kept from the last generate call. Each method other than the constructors first offers
 * the call to SwordProxy when its switch bit is set, returns the proxy's result if it reports
 * support, and otherwise runs its own body.
 */
package com.bribetro.base;

import android.graphics.Paint;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bribetro.common.LyricLog;
import com.bribetro.common.Util4UI;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class Lyric {

    public int type;//Lyric source type

    public int flags;

    public String artist;

    public String album;

    public String title;

    /**
     * UI参数
     */
    protected int uiHeight = 0;

    /**
     * Read by getKey and isSameKey; while it is null, isSameKey compares identity instead.
     */
    protected String key = null;

    /**
     * May be null, which the accessors treat as empty; as a CopyOnWriteArrayList, the for-each
     * loops below walk a snapshot even if the list is edited meanwhile.
     */
    public CopyOnWriteArrayList<Sentence> sentences;

    protected boolean initialized = false;

    public boolean translated = false;

    /**
     * Params of the latest generateLines or generateWrappedLines call; layoutLines and
     * regenerateLine20/30 leave it as it is, and fitsSize reads it.
     */
    private LyricGenerateUIParams uiParams;

    /**
     * Rejects null with a RuntimeException because copyFrom dereferences its argument without a
     * check.
     */
    public Lyric(Lyric lyric) {
        if (lyric == null) {
            throw new RuntimeException("Cannot New Lyric From NULL.");
        } else {
            copyFrom(lyric);
        }
    }

    /**
     * True only for index 0 when the lyric has sentences, both artist and title are non-empty, and
     * the first sentence's text contains either of them; e.g. artist "A", title "T" and first text
     * "T - A" give true, while index 1 always gives false.
     */
    public static boolean isHeaderLine(Lyric lyric, int index) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[569] & (byte) 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{lyric, Integer.valueOf(index)}, null, 71753);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (index != 0 || !hasSentences(lyric) || TextUtils.isEmpty(lyric.artist) || TextUtils.isEmpty(lyric.title)) {
            return false;
        }
        Sentence sentence = lyric.sentences.get(0);
        if (sentence == null) {
            return false;
        }
        String str = sentence.text;
        if (TextUtils.isEmpty(str) || (!str.contains(lyric.artist) && !str.contains(lyric.title))) {
            return false;
        }
        return true;
    }

    /**
     * Null-safe test to run before touching lyric.sentences; false for a null lyric, a null list
     * or an empty list.
     */
    public static boolean hasSentences(Lyric lyric) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[568] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(lyric, null, 71749);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return (lyric == null || lyric.sentences == null || lyric.sentences.size() == 0) ? false : true;
    }


    /**
     * Empties the sentence list in place and keeps a null list null, resets uiHeight, and also
     * clears the ProducerHelper and RecLabelHelper singletons, so state beyond this lyric is
     * affected; key, uiParams and metadata are kept.
     */
    public void clear() {
        if (SwordSwitches.switches7 == null || (SwordSwitches.switches7[566] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 71731).isSupported) {
            uiHeight = 0;
            if (sentences != null) {
                sentences.clear();
            }
            ProducerHelper.getInstance().clear();
            RecLabelHelper.getInstance().clear();

        }
    }

    /**
     * Takes type, flags, metadata, uiHeight and translated from lyric and refills this lyric's
     * sentences with each source sentence's copy(); key and uiParams are not taken. lyric must be
     * non-null.
     */
    public void copyFrom(Lyric lyric) {
        if (SwordSwitches.switches7 == null || (SwordSwitches.switches7[565] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(lyric, this, 71728).isSupported) {
            type = lyric.type;
            flags = lyric.flags;
            artist = lyric.artist;
            title = lyric.title;
            album = lyric.album;
            // Reuses an existing list, so anyone holding this.sentences sees the new contents.
            if (this.sentences == null) {
                this.sentences = new CopyOnWriteArrayList<>();
            } else {
                this.sentences.clear();
            }
            if (lyric.sentences != null) {
                // A null element in the source list throws here, since copy() is called on it.
                for (Sentence sentence : lyric.sentences) {
                    this.sentences.add(sentence.copy());
                }
            }
            // Read through getUIHeight, so a proxy answer for that getter decides the copied
            // value.
            uiHeight = lyric.getUIHeight();
            translated = lyric.translated;
        }
    }

    /**
     * Fills the derived size fields of uiParams from its two paints; e.g. a normal text size of 50
     * gives padding 50*6/25 = 12 and width 50 + 2*12 = 74. Does nothing when uiParams has no
     * Context, which only its four-argument constructor sets; a null uiParams throws.
     */
    public void measureParams(LyricGenerateUIParams uiParams) {
        if ((SwordSwitches.switches7 == null || (SwordSwitches.switches7[563] & 1) <= 0 || !SwordProxy.proxyOneArg(uiParams, this, 71705).isSupported) && uiParams.context != null) {
            // Text sizes are truncated to int before the integer division, so 25.9 becomes 25 and
            // padding 6.
            uiParams.normalTextSize = (int) uiParams.normalPaint.getTextSize();
            uiParams.normalPadding = (uiParams.normalTextSize * 6) / 25;
            uiParams.highlightTextSize = (int) uiParams.highLightPaint.getTextSize();
            uiParams.highlightPadding = (uiParams.highlightTextSize * 6) / 25;
            uiParams.normalWidth = uiParams.normalTextSize + (uiParams.normalPadding * 2);
            uiParams.highlightWidth = uiParams.highlightTextSize + (uiParams.highlightPadding * 2);
            // The normal suffix is filled with dots and the highlight suffix with spaces, each
            // sized to its matching width by Util4UI.buildFillerString.
            uiParams.normalSuffix = Util4UI.buildFillerString(uiParams.normalPaint, ".", uiParams.normalWidth);
            uiParams.highlightSuffix = Util4UI.buildFillerString(uiParams.highLightPaint, " ", uiParams.highlightWidth);
        }
    }

    /**
     * Rebuilds every sentence's UI lines without wrapping, giving each the running line total as
     * its starting offset; with sentences of 2, 1 and 3 lines the offsets are 0, 2 and 3 and
     * uiHeight ends at 6. Returns false and changes nothing when params is null or its width is
     * not positive.
     */
    public boolean generateLines(LyricGenerateUIParams params) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[561] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(params, this, 71696);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (params == null || params.width <= 0) {
            LyricLog.error("Lyric", " [generateUILyricLineList] width < 0, return." );
            return false;
        }
        // Kept before generating so fitsSize can later compare against these settings.
        this.uiParams = params;
        this.uiHeight = 0;
        if (this.sentences != null) {
            for (Sentence sentence : this.sentences) {
                sentence.generateUILyricLines(params, this.uiHeight, false);
                this.uiHeight += sentence.getUILineCount();
            }
        }
        return true;
    }

    /**
     * Same steps as generateLines, but passes true to generateUILyricLines to ask for wrapped
     * lines.
     */
    public boolean generateWrappedLines(LyricGenerateUIParams params) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[562] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(params, this, 71702);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (params == null || params.width <= 0) {
            LyricLog.error("Lyric", " [generateUILyricLineList] width < 0, return." );
            return false;
        }
        this.uiParams = params;
        this.uiHeight = 0;
        if (this.sentences != null) {
            for (Sentence sentence : this.sentences) {
                sentence.generateUILyricLines(params, this.uiHeight, true);
                this.uiHeight += sentence.getUILineCount();
            }
        }
        return true;
    }

    /**
     * Separate layout path: takes paints and width directly, calls generateLegacyUILyricLines,
     * sums getLineCount rather than getUILineCount, and neither reads nor updates uiParams, so
     * fitsSize still reflects the last generateLines call.
     */
    public boolean layoutLines(Paint highlightPaint, Paint normalPaint
            , int width, boolean wrapEnabled, int gravity) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[561] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{highlightPaint, normalPaint, Integer.valueOf(width), wrapEnabled, Integer.valueOf(gravity)}, this, 71689);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (width <= 0) {
            LyricLog.error("Lyric", " [generateUILyricLineList] width < 0, return.");
            return false;
        }
        // Reset only after the width check, so a rejected call keeps the previous total.
        uiHeight = 0;
        if (sentences != null) {
            LyricLog.debug("Lyric","gravity : "+ gravity );
            for (Sentence sentence : sentences) {
                sentence.generateLegacyUILyricLines(highlightPaint, normalPaint, width, wrapEnabled, gravity);
                uiHeight += sentence.getLineCount();
            }
        }
        return true;
    }

    public String getKey() {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[567] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71737);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return key;
    }

    /**
     * Returns -1 for a null list, unlike getSentenceCount which returns 0, so a missing list can
     * be told from an empty one.
     */
    public int getLineCount() {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[570] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71764);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (sentences == null) {
            return -1;
        }
        return sentences.size();
    }

    /**
     * Maps the type codes handled here to names used by toString; any other value gives
     * "DefaultType".
     */
    public String getTypeName() {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[570] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71765);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        switch (type) {
            case 10:
                return "Lrc";
            case 11:
                return "Lrc_No_H";
            case 20:
                return "QRC";
            case 30:
                return "TextLyric";
            case 40:
                return "FakeLyric";
            default:
                return "DefaultType";
        }
    }

    public int getUIHeight() {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[565] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71725);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return uiHeight;
    }

    /**
     * Returns true when no params were kept yet, or when the kept paints' current text sizes, the
     * width or the gravity differ from what was recorded; false only when all four match.
     */
    public boolean fitsSize(int width, int gravity) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[566] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(width), Integer.valueOf(gravity)}, this, 71736);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (uiParams == null) {
            return true;
        }
        return uiParams.isSizeChanged(width, gravity);
    }

    public boolean isEmpty() {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[565] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71726);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (sentences == null) {
            return true;
        }
        return sentences.size() == 0;
    }

    /**
     * False for null; with no key only the same instance matches; otherwise key is compared with
     * the other lyric's getKey(), so two lyrics sharing a key match even if their sentences
     * differ.
     */
    public boolean isSameKey(@Nullable Lyric lyric) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[571] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(lyric, this, 71769);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (lyric == null) {
            return false;
        }
        if (key == null) {
            return lyric == this;
        }
        return key.equals(lyric.getKey());
    }

    /**
     * Rebuilds the sentence at index without wrapping, returns the change in its UI line count and
     * moves uiHeight by the same amount; e.g. going from 2 lines to 3 returns 1 and raises
     * uiHeight by 1. An out-of-range index, a null sentence, null params or a non-positive width
     * return 0 and leave uiHeight as it was, so 0 does not tell failure from no change.
     */
    public int regenerateLine20(LyricGenerateUIParams params, int index) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[570] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{params, Integer.valueOf(index)}, this, 71766);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (params == null || params.width <= 0) {
            LyricLog.error("Lyric", " [reGenerateUIList20] width < 0, return." );
            return 0;
        }
        int oldSize = 0;
        int newSize = 0;
        if (sentences != null && index > -1 && index < sentences.size()) {
            Sentence sentence = sentences.get(index);
            if (sentence != null) {
                oldSize = sentence.getUILineCount();
                uiHeight -= oldSize;
                sentence.generateUILyricLines(params, index, false);
                newSize = sentence.getUILineCount();
                uiHeight += newSize;
            }
        }
        return newSize - oldSize;
    }

    /**
     * Same steps as regenerateLine20 but with wrapping turned on.
     */
    public int regenerateLine30(LyricGenerateUIParams params, int index) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[570] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{params, Integer.valueOf(index)}, this, 71768);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (params == null || params.width <= 0) {
            LyricLog.error("Lyric", " [reGenerateUIList30] width < 0, return." );
            return 0;
        }
        int oldSize = 0;
        int newSize = 0;
        if (sentences != null && index > -1 && index < sentences.size()) {
            Sentence sentence = sentences.get(index);
            if (sentence != null) {
                oldSize = sentence.getUILineCount();
                uiHeight -= oldSize;
                sentence.generateUILyricLines(params, index, true);
                newSize = sentence.getUILineCount();
                uiHeight += newSize;
            }
        }
        return newSize - oldSize;
    }

    public int getSentenceCount() {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[565] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71724);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (sentences != null) {
            return sentences.size();
        }
        return 0;
    }

    /**
     * Writes one "[mm:ss.SS]text" line per sentence, joined by CRLF with none after the last; e.g.
     * a startTime of 62000, read by SimpleDateFormat as milliseconds, with text "hi" gives
     * "[01:02.00]hi". Returns an empty string for a null list or for type 30, which getTypeName
     * names TextLyric.
     */
    public String toLrcString() {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[563] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71707);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (sentences == null || type == 30) {
            return "";
        }
        int index = 0;
        StringBuffer buffer = new StringBuffer();
        // The mm:ss pattern wraps after 59 minutes. The start time is formatted as an epoch
        // instant in UTC, so no zone offset shifts the minutes field.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss.SS", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (Sentence s : sentences) {
            buffer.append("[");
            buffer.append(format.format(s.startTime));
            buffer.append("]");
            buffer.append(s.text);
            // index counts the sentences written so far, so no separator follows the last one.
            if (index != sentences.size() - 1) {
                buffer.append("\r\n");
            }index++;

        }
        return buffer.toString();
    }

    @Override
    public String toString() {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[569] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71758);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Shows the type name and getLineCount, so a lyric without a list prints -1.
        return super.toString() + " " + getTypeName() + " " + getLineCount();
    }

    /**
     * Leaves title, artist and album null.
     */
    public Lyric(int _t, int _f, ArrayList<Sentence> _s) {
        this(_t, _f, null, null, null, _s);
    }

    /**
     * _ti goes to title, _a to artist and _al to album, not in parameter order. The given list is
     * copied into a new CopyOnWriteArrayList, so later changes to the caller's ArrayList don't
     * reach this lyric; a null list leaves sentences null.
     */
    public Lyric(int _t, int _f, String _ti, String _a, String _al, ArrayList<Sentence> _s) {
        this.type = _t;
        this.flags = _f;
        this.artist = _a;
        this.title = _ti;
        this.album = _al;
        if (_s != null) {
            this.sentences = new CopyOnWriteArrayList<>(_s);
        } else {
            this.sentences = null;
        }
    }

}
