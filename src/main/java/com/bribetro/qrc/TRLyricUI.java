/*
 * Adds layouts for a main sentence with an optional second sentence, and treats any display line
 * whose text is exactly "//" specially. drawPlainSentence draws a sentence in karaoke style only
 * when none of its lines is "//". drawSentencePair draws the main sentence and then the second one
 * below it with its own paints, leaving "//" lines of the second sentence out when drawn plainly.
 * y advances by each paint set's line height and spacing, with sentenceGap between the two
 * sentences.
 */
package com.bribetro.qrc;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bribetro.base.LyricUIInterface;
import com.bribetro.base.Sentence;
import com.bribetro.base.SentenceUI;
import com.bribetro.widget.LyricViewParams;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class TRLyricUI extends QrcLyricUI {
    public TRLyricUI(LyricUIInterface lyricUIInterface) {
        super(lyricUIInterface);
    }

    public void drawPlainSentence(Sentence sentence, Canvas canvas, LyricViewParams.LyricPaints lyricPaints, int x, int y, int width, long time, boolean effectEnabled, boolean scrollEnabled) {
        int index = 0;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[752] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{sentence, canvas, lyricPaints, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Long.valueOf(time), Boolean.valueOf(effectEnabled), Boolean.valueOf(scrollEnabled)}, this, 73217).isSupported) {
            return;
        }
        ArrayList<SentenceUI> legacyUILines = sentence.getLegacyUILines();
        // Stops at the first "//" line; index ends equal to the size only when there is none,
        // which includes an empty list.
        while (index < legacyUILines.size() && !legacyUILines.get(index).getText().equals("//")) {
            index++;
        }
        // Only sentences without a "//" line are drawn
        if (index == legacyUILines.size()) {
            drawKaraokeSentence(sentence, canvas, lyricPaints, x, y, width, time, effectEnabled, scrollEnabled);
        }
    }

    /**
     * The first sentence is drawn karaoke-style only when both isCurrent and highlight are set;
     * otherwise its lines use highlightPaint when highlight is set and plainPaint when not. The
     * second sentence follows the same rule with isSecondCurrent, except that it always uses
     * secondPaints.plainPaint when not drawn karaoke-style.
     */
    public void drawSentencePair(Sentence sentence, boolean isCurrent, Sentence secondSentence, boolean isSecondCurrent, Canvas canvas, LyricViewParams.LyricPaints lyricPaints, LyricViewParams.LyricPaints secondPaints, int sentenceGap, int x, int y, int width, long time, boolean highlight, boolean effectEnabled, boolean scrollEnabled) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[753] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{sentence, Boolean.valueOf(isCurrent), secondSentence, Boolean.valueOf(isSecondCurrent), canvas, lyricPaints, secondPaints, Integer.valueOf(sentenceGap), Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Long.valueOf(time), Boolean.valueOf(highlight), Boolean.valueOf(effectEnabled), Boolean.valueOf(scrollEnabled)}, this, 73227).isSupported) {
            return;
        }
        // A null first sentence draws nothing, even when a second one is given.
        if (sentence == null) {
            return;
        }
        ArrayList<SentenceUI> legacyUILines = sentence.getLegacyUILines();
        ArrayList<SentenceUI> legacyUILines2 = secondSentence != null ? secondSentence.getLegacyUILines() : null;
        Paint paint = highlight ? lyricPaints.highlightPaint : lyricPaints.plainPaint;
        if (isCurrent) {
            if (highlight) {
                drawKaraokeSentence(sentence, canvas, lyricPaints, x, y, width, time, effectEnabled, scrollEnabled);
                // Skips past the karaoke block: n lines, n - 1 spacings, then the gap. Example: 2
                // lines of height 40 with spacing 10 and gap 20 give 80 + 10 + 20 = 110.
                y += legacyUILines.size() * lyricPaints.lineHeight + (legacyUILines.size() - 1) * lyricPaints.lineSpacing + sentenceGap;
            } else {
                for (int i = 0; i < legacyUILines.size(); i++) {
                    legacyUILines.get(i).drawSentence(canvas, x, y, paint, highlight, effectEnabled);
                    // Reaches the same total as the karaoke case: spacing after every line but the
                    // last, which is followed by sentenceGap instead.
                    y += i < legacyUILines.size() - 1 ? lyricPaints.lineHeight + lyricPaints.lineSpacing : lyricPaints.lineHeight + sentenceGap;
                }
            }
        } else {
            for (int i = 0; i < legacyUILines.size(); i++) {
                legacyUILines.get(i).drawSentence(canvas, x, y, paint, highlight, effectEnabled);
                y += i < legacyUILines.size() - 1 ? lyricPaints.lineHeight + lyricPaints.lineSpacing : lyricPaints.lineHeight + sentenceGap;
            }
        }
        if (secondSentence != null && legacyUILines2 != null && legacyUILines2.size() != 0) {
            if (isSecondCurrent) {
                if (highlight) {
                    // Nothing is drawn after the second sentence, so y is left as it is here.
                    drawKaraokeSentence(secondSentence, canvas, secondPaints, x, y, width, time, effectEnabled, scrollEnabled);
                    int lineHeight = secondPaints.lineHeight;
                } else {
                    for (int i = 0; i < legacyUILines2.size(); i++) {
                        // A "//" line is neither drawn nor given vertical space.
                        if (!legacyUILines2.get(i).getText().equals("//")) {
                            legacyUILines2.get(i).drawSentence(canvas, x, y, secondPaints.plainPaint, false, effectEnabled);
                            y += secondPaints.lineHeight + secondPaints.lineSpacing;
                        }
                    }
                }
            } else {
                for (int i = 0; i < legacyUILines2.size(); i++) {
                    if (!legacyUILines2.get(i).getText().equals("//")) {
                        legacyUILines2.get(i).drawSentence(canvas, x, y, secondPaints.plainPaint, false, effectEnabled);
                        // This branch steps by secondPaints' line spacing, as the current
                        // branch does.
                        y += secondPaints.lineHeight + secondPaints.lineSpacing;
                    }
                }
            }
        }
    }
}
