/*
 * Draws a lyric as a column of wrapped UI lines and maps between Y positions, UI line indices,
 * sentences and play times so a span of lyric can be selected. Every Y walk uses one layout: top
 * padding, sentenceMargin between sentences, lineMargin between wrapped lines, bottom padding,
 * with current-sentence lines as high as hRenderPaint20's lines and others as nRenderPaint20's.
 * onMeasure wraps and sizes, asyncPreOnDraw picks the current sentence, updateSelectedArea sets
 * the line range onDraw highlights. Each method but the constructor first checks a
 * SwordSwitches.switches7 bit and, when set and SwordProxy reports support, uses the proxy's
 * outcome instead.
 */
package com.bribetro.ui.lyricselector;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.Sentence;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.SentenceUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SimpleLyricView extends BaseLyricView {
    /**
     * Index into the sentence list of the sentence playing now, not a UI line index; -1 means
     * none, and then every line is laid out with nRenderPaint20's height.
     */
    private int mCurrentLine = -1;

    /**
     * Inclusive start of the selection, counted in UI lines numbered from 0 across all sentences;
     * onDraw highlights lines in the range and the getSelected methods read it.
     */
    private int mStartUiLineIndex = 0;

    private int mEndUiLineIndex = 4;

    /**
     * Space above the first line; every Y walk starts here and calHeight counts it.
     */
    private int lyricPaddingTop = 0;

    /**
     * Space below the last line; it takes the place of the half sentence margin at the bottom of
     * the last sentence or line band.
     */
    private int lyricPaddingBottom = 0;

    /**
     * Lyric read by layout, drawing and lookups; setLyric replaces it only with one that has
     * sentences.
     */
    private Lyric mLyric;

    /**
     * Last non-negative play time given to asyncPreOnDraw, or 0 after a negative one.
     */
    private long mMusicPlayTime;

    public SimpleLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.enableQrc = false;
    }

    private int calHeight(Lyric lyric) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[925] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(lyric, this, 74607);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        if (Lyric.hasSentences(lyric)) {
            // Walks a copy of the sentence list, so the loop size stays fixed while it runs; the
            // other walks copy it the same way.
            List<Sentence> list = new ArrayList<>();
            list.addAll(lyric.sentences);
            int height = this.lyricPaddingTop;
            for (int sentenceIndex = 0; sentenceIndex < list.size(); sentenceIndex++) {
                if (sentenceIndex != 0)
                    height += this.sentenceMargin;
                List<SentenceUI20> lines = list.get(sentenceIndex).getUILines();
                for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
                    if (lineIndex != 0)
                        height += this.lineMargin;
                    // Must match onDraw's advance per line, or measured height and drawn text
                    // would drift apart.
                    height += ((sentenceIndex == this.mCurrentLine) ? this.hRenderPaint20 : this.nRenderPaint20).getLineHeight();
                }
            }
            return height + this.lyricPaddingBottom;
        }
        return 0;
    }

    // Returns the top and bottom Y of the whole sentence that contains the given UI line.
    private int[] getSentencePosY(int uiLineIndex) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[927] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(uiLineIndex), this, 74617);
            if (result.isSupported)
                return (int[]) result.result;
        }
        // Stays [0, 0] for a negative index, a lyric without sentences or an index past the last
        // line.
        int[] gaps = new int[2];
        gaps[1] = 0;
        gaps[0] = 0;
        if (uiLineIndex >= 0 && Lyric.hasSentences(this.mLyric)) {
            List<Sentence> list = new ArrayList<>();
            list.addAll(this.mLyric.sentences);
            int y = this.lyricPaddingTop;
            // top stays 0 for the first sentence, so its band starts at the view top rather than
            // below the padding; later sentences start at the midpoint of the margin before them.
            int top = 0;
            int uiIndex = 0;
            for (int sentenceIndex = 0; sentenceIndex < list.size(); sentenceIndex++) {
                if (sentenceIndex != 0) {
                    int margin = this.sentenceMargin;
                    top = margin / 2 + y;
                    y += margin;
                }
                List<SentenceUI20> lines = list.get(sentenceIndex).getUILines();
                for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
                    if (lineIndex != 0)
                        y += this.lineMargin;
                    // Fires only on a sentence's last line when the requested index is not beyond
                    // it; earlier sentences were already passed, so this is the sentence holding
                    // the index. With the calHeight layout, index 1 gives [0, 98 + 10] = [0, 108]
                    // and index 2 gives [108, 158 + 10] = [108, 168].
                    if (uiLineIndex <= uiIndex && lines.size() - 1 == lineIndex) {
                        gaps[0] = top;
                        gaps[1] = y + ((sentenceIndex == this.mCurrentLine) ? this.hRenderPaint20 : this.nRenderPaint20).getLineHeight();
                        // The last sentence runs through the bottom padding; others end at the
                        // midpoint of the next sentence margin, so adjacent bands meet.
                        if (sentenceIndex == list.size() - 1) {
                            gaps[1] += this.lyricPaddingBottom;
                        } else {
                            gaps[1] += this.sentenceMargin / 2;
                        }
                        return gaps;
                    }
                    y += ((sentenceIndex == this.mCurrentLine) ? this.hRenderPaint20 : this.nRenderPaint20).getLineHeight();
                    uiIndex++;
                }
            }
        }
        return gaps;
    }

    // Maps a Y position to the index of the UI line lying before the nearest boundary.
    private int getSentenceUIIndex(Lyric lyric, int posY, boolean inclusive) {
        int index = 0;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[926] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] { lyric, Integer.valueOf(posY), Boolean.valueOf(inclusive) }, this, 74610);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        if (Lyric.hasSentences(lyric)) {
            List<Sentence> list = new ArrayList<>();
            list.addAll(lyric.sentences);
            int y = this.lyricPaddingTop;
            int count = 0;
            int boundary = 0;
            for (int sentenceIndex = 0; sentenceIndex < list.size(); sentenceIndex++) {
                if (sentenceIndex != 0) {
                    int margin = this.sentenceMargin;
                    boundary = margin / 2 + y;
                    y += margin;
                }
                List<SentenceUI20> lines = list.get(sentenceIndex).getUILines();
                for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
                    if (lineIndex != 0) {
                        int margin = this.lineMargin;
                        boundary = margin / 2 + y;
                        y += margin;
                    }
                    // A posY above this line's boundary lies in the previous line's band, so count
                    // - 1 is returned, or 0 while count is 0 or 1; with inclusive set, a posY
                    // exactly on the boundary also goes to the earlier line. With the calHeight
                    // layout boundaries are 0, 54 and 108: posY 100 gives 1, posY 108 gives 1
                    // inclusive and 2 otherwise.
                    if (posY < boundary || (inclusive && posY == boundary))
                        return (count > 1) ? (count - 1) : index;
                    y += ((sentenceIndex == this.mCurrentLine) ? this.hRenderPaint20 : this.nRenderPaint20).getLineHeight();
                    count++;
                }
            }
            // A posY past every boundary maps to the last line, or 0 for a one-line lyric.
            if (count > 1)
                index = count - 1;
        }
        return index;
    }

    /**
     * Returns the band [top, bottom] of one UI line rather than its sentence: top is the midpoint
     * of the gap before it (0 for the first line), bottom the midpoint of the gap after it or, for
     * the very last line, the bottom padding. With the calHeight layout index 1 gives [54, 108];
     * an index out of range gives [0, 0].
     */
    private int[] getSentenceUIPosY(int uiLineIndex) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[926] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(uiLineIndex), this, 74616);
            if (result.isSupported)
                return (int[]) result.result;
        }
        int[] gaps = new int[2];
        gaps[1] = 0;
        gaps[0] = 0;
        if (uiLineIndex >= 0 && Lyric.hasSentences(this.mLyric)) {
            List<Sentence> list = new ArrayList<>();
            list.addAll(this.mLyric.sentences);
            int y = this.lyricPaddingTop;
            int top = 0;
            int uiIndex = 0;
            for (int sentenceIndex = 0; sentenceIndex < list.size(); sentenceIndex++) {
                if (sentenceIndex != 0) {
                    int margin = this.sentenceMargin;
                    top = margin / 2 + y;
                    y += margin;
                }
                List<SentenceUI20> lines = list.get(sentenceIndex).getUILines();
                for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
                    if (lineIndex != 0) {
                        int margin = this.lineMargin;
                        top = margin / 2 + y;
                        y += margin;
                    }
                    if (uiLineIndex == uiIndex) {
                        gaps[0] = top;
                        gaps[1] = y + ((sentenceIndex == this.mCurrentLine) ? this.hRenderPaint20 : this.nRenderPaint20).getLineHeight();
                        if (lineIndex == lines.size() - 1) {
                            if (sentenceIndex == list.size() - 1) {
                                gaps[1] += this.lyricPaddingBottom;
                            } else {
                                gaps[1] += this.sentenceMargin / 2;
                            }
                        } else {
                            gaps[1] += this.lineMargin / 2;
                        }
                        return gaps;
                    }
                    y += ((sentenceIndex == this.mCurrentLine) ? this.hRenderPaint20 : this.nRenderPaint20).getLineHeight();
                    uiIndex++;
                }
            }
        }
        return gaps;
    }

    @Override
    public int asyncPreOnDraw(long playTime) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[925] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(playTime), this, 74605);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        // A lyric without sentences leaves the previous play time and current line unchanged.
        Lyric lyric = this.mLyric;
        if (Lyric.hasSentences(lyric))
            if (playTime >= 0L) {
                this.mMusicPlayTime = playTime;
                this.mCurrentLine = findCurrentLine(0, lyric.sentences, playTime);
            } else {
                // Any negative play time resets the time to 0 and clears the current sentence, so
                // no line is drawn as current.
                this.mMusicPlayTime = 0L;
                this.mCurrentLine = -1;
            }
        return 0;
    }

    public Lyric getLyric() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[927] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74622);
            if (result.isSupported)
                return (Lyric) result.result;
        }
        return this.mLyric;
    }

    public int getLyricPaddingBottom() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[928] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74627);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.lyricPaddingBottom;
    }

    public int getLyricPaddingTop() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[928] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74626);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.lyricPaddingTop;
    }

    public int[] getSelectedEndGaps() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[928] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74629);
            if (result.isSupported)
                return (int[]) result.result;
        }
        // Uses sentence bands, so the end gap covers the whole sentence holding the last selected
        // line, even when the selection ends mid-sentence.
        return getSentencePosY(this.mEndUiLineIndex);
    }

    public long getSelectedEndTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[926] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74612);
            if (result.isSupported)
                return ((Long) result.result).longValue();
        }
        long l1;
        if (this.mLyric == null)
            return 0L;
        // End time is the end line's start plus duration; if that is not positive, or the line is
        // missing, and the index is above 0, the owning sentence's start plus duration is used, or
        // 0 when that sentence is missing too. At index 0 the computed value is kept.
        SentenceUI20 sentenceUI20 = getSentenceUI20(this.mEndUiLineIndex);
        long l2 = 0L;
        if (sentenceUI20 != null) {
            l1 = sentenceUI20.mStartTime + sentenceUI20.mDuration;
        } else {
            l1 = 0L;
        }
        if (l1 <= 0L) {
            if (this.mEndUiLineIndex > 0) {
                Sentence sentence = getSentence(this.mEndUiLineIndex);
                l1 = l2;
                if (sentence != null)
                    l1 = sentence.startTime + sentence.duration;
            }
        }
        return l1;
    }

    public int[] getSelectedStartGaps() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[928] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74628);
            if (result.isSupported)
                return (int[]) result.result;
        }
        // Like the end gap, covers the whole sentence holding the first selected line.
        return getSentencePosY(this.mStartUiLineIndex);
    }

    public long getSelectedStartTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[926] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74611);
            if (result.isSupported)
                return ((Long) result.result).longValue();
        }
        long l1;
        if (this.mLyric == null)
            return 0L;
        // Same fallback as getSelectedEndTime but with start times only: the owning sentence's
        // startTime replaces a non-positive line start when the index is above 0.
        SentenceUI20 sentenceUI20 = getSentenceUI20(this.mStartUiLineIndex);
        long l2 = 0L;
        if (sentenceUI20 != null) {
            l1 = sentenceUI20.mStartTime;
        } else {
            l1 = 0L;
        }
        if (l1 <= 0L) {
            if (this.mStartUiLineIndex > 0) {
                Sentence sentence = getSentence(this.mStartUiLineIndex);
                l1 = l2;
                if (sentence != null)
                    l1 = sentence.startTime;
            }
        }
        return l1;
    }

    public Sentence getSentence(int uiLineIndex) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[926] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(uiLineIndex), this, 74614);
            if (result.isSupported)
                return (Sentence) result.result;
        }
        if (Lyric.hasSentences(this.mLyric)) {
            List<Sentence> list = new ArrayList<>();
            list.addAll(this.mLyric.sentences);
            // Starting at -1 and pre-incrementing numbers UI lines from 0 across sentences in
            // order; returns the sentence owning the matching line, or null for a negative or too
            // large index or a lyric without sentences.
            int uiIndex = -1;
            for (int sentenceIndex = 0; sentenceIndex < list.size(); sentenceIndex++) {
                Sentence sentence = list.get(sentenceIndex);
                List<SentenceUI20> lines = sentence.getUILines();
                for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
                    if (++uiIndex == uiLineIndex)
                        return sentence;
                }
            }
        }
        return null;
    }

    public SentenceUI20 getSentenceUI20(int uiLineIndex) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[926] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(uiLineIndex), this, 74613);
            if (result.isSupported)
                return (SentenceUI20) result.result;
        }
        if (Lyric.hasSentences(this.mLyric)) {
            List<Sentence> list = new ArrayList<>();
            list.addAll(this.mLyric.sentences);
            // Same numbering as getSentence, but returns the wrapped line itself.
            int uiIndex = -1;
            for (int sentenceIndex = 0; sentenceIndex < list.size(); sentenceIndex++) {
                List<SentenceUI20> lines = list.get(sentenceIndex).getUILines();
                for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
                    if (++uiIndex == uiLineIndex)
                        return lines.get(lineIndex);
                }
            }
        }
        return null;
    }

    public int[] getSentenceUILocation(long time) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[926] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(time), this, 74615);
            if (result.isSupported)
                return (int[]) result.result;
        }
        int[] location = new int[2];
        location[1] = 0;
        location[0] = 0;
        Lyric lyric = this.mLyric;
        if (Lyric.hasSentences(lyric)) {
            // findCurrentLine picks the sentence for the time and findSentenceUIIndex the wrapped
            // line inside it; the band is then built from line counts instead of walking each
            // line, and every line counts with nRenderPaint20's height.
            int currentLine = findCurrentLine(0, lyric.sentences, time);
            int uiIndex = findSentenceUIIndex(lyric.sentences.get(currentLine), time);
            int y = this.lyricPaddingTop;
            for (int sentenceIndex = 0; sentenceIndex < currentLine; sentenceIndex++) {
                if (sentenceIndex != 0)
                    y += this.sentenceMargin;
                // Each earlier sentence adds lineCount lines plus lineCount - 1 line margins,
                // after a sentence margin for all but the first.
                y = y + lyric.sentences.get(sentenceIndex).getLineCount() * this.nRenderPaint20.getLineHeight() + (lyric.sentences.get(sentenceIndex).getLineCount() - 1) * this.lineMargin;
            }
            // top becomes the midpoint of the margin before the band: the sentence margin for a
            // sentence's first line, the line margin after skipping uiIndex lines, and stays 0 for
            // the very first line.
            if (currentLine > 0) {
                int margin = this.sentenceMargin;
                y += margin;
                location[0] = y - margin / 2;
            }
            if (uiIndex > 0) {
                y += (this.lineMargin + this.nRenderPaint20.getLineHeight()) * uiIndex;
                location[0] = y - this.lineMargin / 2;
            }
            int bottom = y + this.nRenderPaint20.getLineHeight();
            // A line that is not last in its sentence ends half a line margin below its text; a
            // last line adds half a sentence margin, or the bottom padding once currentLine
            // reaches lyric.getLineCount() - 1. For the second line of the first sentence in the
            // calHeight layout: y = 58, top 54, bottom 98 + 10 = 108, matching getSentenceUIPosY.
            if (uiIndex < lyric.sentences.get(currentLine).getLineCount() - 1) {
                location[1] = bottom + this.lineMargin / 2;
            } else {
                location[1] = bottom + ((currentLine < lyric.getLineCount() - 1) ? (this.sentenceMargin / 2) : this.lyricPaddingBottom);
            }
        }
        return location;
    }

    @Override
    public void onDraw(Canvas canvas) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[925] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 74606).isSupported)
            return;
        Lyric lyric = this.mLyric;
        if (Lyric.hasSentences(lyric)) {
            List<Sentence> list = new ArrayList<>();
            list.addAll(lyric.sentences);
            // Counts flattened lines so each can be tested against the selection range.
            int uiIndex = 0;
            int y = this.lyricPaddingTop;
            for (int sentenceIndex = 0; sentenceIndex < list.size(); sentenceIndex++) {
                if (sentenceIndex != 0)
                    y += this.sentenceMargin;
                boolean isCurrent = sentenceIndex == this.mCurrentLine;
                List<SentenceUI20> lines = list.get(sentenceIndex).getUILines();
                for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
                    boolean isSelected = uiIndex >= this.mStartUiLineIndex && uiIndex <= this.mEndUiLineIndex;
                    if (lineIndex != 0)
                        y += this.lineMargin;
                    // Paint priority: the current sentence draws with trRenderPaint20 even inside
                    // the selection, selected lines with hRenderPaint20, others with
                    // nRenderPaint20.
                    RenderPaint20 renderPaint20 = this.nRenderPaint20;
                    if (isSelected)
                        renderPaint20 = this.hRenderPaint20;
                    if (isCurrent)
                        renderPaint20 = this.trRenderPaint20;
                    // Draws at x 0 with the baseline offset below the line's top y.
                    lines.get(lineIndex).drawLRC20(canvas, 0, renderPaint20.getBaseLine() + y, renderPaint20);
                    // Advances by the same heights as calHeight and the position methods, not by
                    // the drawing paint, so lines sit where those methods report them.
                    y += (isCurrent ? this.hRenderPaint20 : this.nRenderPaint20).getLineHeight();
                    uiIndex++;
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[925] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec) }, this, 74608).isSupported)
            return;
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Without sentences or with zero width the previously measured height is kept.
        int height = getMeasuredHeight();
        Lyric lyric = this.mLyric;
        if (Lyric.hasSentences(lyric) && width > 0) {
            // Lines are regenerated only when lyric.fitsSize(width, 17) is true, with
            // nRenderPaint20 for both paints and the view width; the height then follows the new
            // wrapping.
            if (lyric.fitsSize(width, 17))
                lyric.generateLines(new LyricGenerateUIParams(this.nRenderPaint20, this.nRenderPaint20, width));
            height = calHeight(lyric);
        }
        // Hands the width and computed height to the superclass as new measure specs.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
    }

    public void setFontHSize(int size) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[927] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(size), this, 74620).isSupported)
            return;
        // Sets the paint for selected lines, whose height also sizes lines of the current
        // sentence.
        this.hRenderPaint20.setTextSize(size);
    }

    public void setFontSize(int size) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[927] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(size), this, 74619).isSupported)
            return;
        // Sets the paint for ordinary lines, whose height sizes most lines and every line in
        // getSentenceUILocation.
        this.nRenderPaint20.setTextSize(size);
    }

    public void setFontTRSize(int size) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[927] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(size), this, 74621).isSupported)
            return;
        // Sets the paint used only to draw the current sentence.
        this.trRenderPaint20.setTextSize(size);
    }

    @Override
    public void setLyric(Lyric... lyrics) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[925] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(lyrics, this, 74604).isSupported)
            return;
        // Only the first lyric is used; a null or empty array or one without sentences keeps the
        // current lyric. The view stores a new Lyric built from it, and the selection and current
        // sentence are not reset here; postInvalidate may be called from any thread.
        if (lyrics != null && lyrics.length > 0 && Lyric.hasSentences(lyrics[0])) {
            this.mLyric = new Lyric(lyrics[0]);
            postInvalidate();
        }
    }

    public void setLyricPaddingBottom(int lyricPaddingBottom) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[928] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(lyricPaddingBottom), this, 74625).isSupported)
            return;
        this.lyricPaddingBottom = lyricPaddingBottom;
    }

    public void setLyricPaddingTop(int lyricPaddingTop) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[927] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(lyricPaddingTop), this, 74624).isSupported)
            return;
        this.lyricPaddingTop = lyricPaddingTop;
    }

    public void setTRBold(boolean isBoldTR) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[927] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(isBoldTR), this, 74618).isSupported)
            return;
        // Stores the flag in the inherited field as well as on trRenderPaint20, then redraws.
        this.isBoldTR = isBoldTR;
        this.trRenderPaint20.setFakeBoldText(isBoldTR);
        postInvalidate();
    }

    @Override
    public void stop() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[927] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74623).isSupported)
            return;
        // Seeks to a negative time before stopping; asyncPreOnDraw treats any negative time as no
        // current sentence.
        super.seek(-3000L);
        super.stop();
    }

    public void updateSelectedArea(int startY, int endY) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[926] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { Integer.valueOf(startY), Integer.valueOf(endY) }, this, 74609).isSupported)
            return;
        // The start uses a non-inclusive test and the end an inclusive one, so an edge exactly on
        // a gap midpoint selects only the line on the inner side; with a null lyric both become 0.
        int startIndex = getSentenceUIIndex(this.mLyric, startY, false);
        int endIndex = getSentenceUIIndex(this.mLyric, endY, true);
        // Redraws only when the range changed; invalidate, unlike postInvalidate, must be called
        // on the UI thread.
        if (startIndex != this.mStartUiLineIndex || endIndex != this.mEndUiLineIndex) {
            this.mStartUiLineIndex = startIndex;
            this.mEndUiLineIndex = endIndex;
            invalidate();
        }
    }
}
