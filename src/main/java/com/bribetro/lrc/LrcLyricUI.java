/*
 * Draws a sentence's legacy UI lines one below another, on top of TextLyricUI.
 * drawSentenceWithPaints picks the paint and line step from LyricViewParams.LyricPaints and hands
 * off to drawSentence. drawSentenceSkippingComments walks the same lines but leaves out any line
 * whose text is exactly "//".
 */
package com.bribetro.lrc;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bribetro.base.LyricUIInterface;
import com.bribetro.base.Sentence;
import com.bribetro.base.SentenceUI;
import com.bribetro.textlyric.TextLyricUI;
import com.bribetro.widget.LyricViewParams;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class LrcLyricUI extends TextLyricUI {
    public LrcLyricUI(LyricUIInterface lyricUIInterface) {
        super(lyricUIInterface);
    }

    public void drawSentence(Sentence sentence, Canvas canvas, Paint paint, int x, int y, int lineHeight, boolean highlighted, boolean emphasized) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[696] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{sentence, canvas, paint, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(lineHeight), Boolean.valueOf(highlighted), Boolean.valueOf(emphasized)}, this, 72771).isSupported) {
            return;
        }
        ArrayList<SentenceUI> legacyUILines = sentence.getLegacyUILines();
        // Every line is drawn at the same x, with y advanced by lineHeight after each one, so y is
        // where the first line goes. An empty list draws nothing.
        for (int i = 0; i < legacyUILines.size(); i++) {
            legacyUILines.get(i).drawSentence(canvas, x, y, paint, highlighted, emphasized);
            y += lineHeight;
        }
    }

    public void drawSentenceWithPaints(Sentence sentence, Canvas canvas, LyricViewParams.LyricPaints lyricPaints, int x, int y, boolean highlighted, boolean emphasized) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[696] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{sentence, canvas, lyricPaints, Integer.valueOf(x), Integer.valueOf(y), Boolean.valueOf(highlighted), Boolean.valueOf(emphasized)}, this, 72770).isSupported) {
            return;
        }
        // Highlighted sentences use highlightPaint and others use normalPaint. The line step is
        // textHeight plus lineSpacing, the same step used by drawSentenceSkippingComments.
        drawSentence(sentence, canvas, highlighted ? lyricPaints.highlightPaint : lyricPaints.normalPaint, x, y, lyricPaints.textHeight + lyricPaints.lineSpacing, highlighted, emphasized);
    }

    public void drawSentenceSkippingComments(Sentence sentence, Canvas canvas, LyricViewParams.LyricPaints lyricPaints, int x, int y, boolean highlighted, boolean emphasized) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[696] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{sentence, canvas, lyricPaints, Integer.valueOf(x), Integer.valueOf(y), Boolean.valueOf(highlighted), Boolean.valueOf(emphasized)}, this, 72773).isSupported) {
            return;
        }
        ArrayList<SentenceUI> legacyUILines = sentence.getLegacyUILines();
        int lineHeight = lyricPaints.textHeight + lyricPaints.lineSpacing;
        for (int i = 0; i < legacyUILines.size(); i++) {
            // Lines equal to "//" are skipped without advancing y, so they leave no gap between
            // the lines that are drawn.
            if (!legacyUILines.get(i).getText().equals("//")) {
                // normalPaint is used here even when highlighted is true. The flag is only passed
                // on to each SentenceUI.
                legacyUILines.get(i).drawSentence(canvas, x, y, lyricPaints.normalPaint, highlighted, emphasized);
                y += lineHeight;
            }
        }
    }
}
