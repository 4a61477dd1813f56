/*
 * Draws a newline-separated string as stacked lines, each centred inside containerWidth from baseX
 * and baseY. With isOpenShadow, a stroke paint copying the caller's size, typeface, flags and
 * alpha draws an outline under each line.
 */
package com.bribetro.textlyric;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bribetro.base.LyricUI;
import com.bribetro.base.LyricUIInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TextLyricUI extends LyricUI {

    public TextLyricUI(LyricUIInterface uiInterface) {
        super(uiInterface);
    }

    public void drawMultiLineText(final Canvas canvas,
                                  final Paint paint,
                                  final String disPlayTxt,
                                  final int containerWidth,
                                  final int baseX,
                                  final int baseY,
                                  final boolean isOpenShadow) {
        byte[] bArr = SwordSwitches.switches7;
        // The body runs unless the switch bit is set and SwordProxy reports that it handled the
        // call.
        if (bArr == null || ((bArr[767] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{canvas, paint, disPlayTxt, Integer.valueOf(containerWidth), Integer.valueOf(baseX), Integer.valueOf(baseY), Boolean.valueOf(isOpenShadow)}, this, 73342).isSupported) {
            Rect rect = new Rect();
            int nextHeight = 0;
            String[] txtArray = disPlayTxt.split("\n");
            Paint mPaintEdge = new Paint();
            if (isOpenShadow) {
                mPaintEdge.setTextSize(paint.getTextSize());
                mPaintEdge.setTypeface(paint.getTypeface());
                mPaintEdge.setFlags(paint.getFlags());
                mPaintEdge.setAlpha(paint.getAlpha());
                mPaintEdge.setStyle(Paint.Style.STROKE);
                mPaintEdge.setColor(-16777216);
                mPaintEdge.setStrokeWidth(1.0f);
            }
            for (int index = 0; index < txtArray.length; index++) {
                // The left offset is half the free space: container 300 and text width 100 give
                // (300-100)>>1 = 100. Text wider than the container gives a negative offset, so
                // the line starts left of baseX.
                int justWidth = (containerWidth - (((int) paint.measureText(txtArray[index])))) >> 1;
                if (isOpenShadow) {
                    // The outline is drawn first so the fill from paint lands on top of it.
                    canvas.drawText(txtArray[index], (float) (baseX + justWidth), (float) (baseY + nextHeight), mPaintEdge);
                }
                canvas.drawText(txtArray[index], (float) (baseX + justWidth), (float) (baseY + nextHeight), paint);
                String str = txtArray[index];
                paint.getTextBounds(str, 0, str.length(), rect);
                // The next line moves down by this line's glyph-bounds height plus a fixed gap of
                // 20, so spacing follows each line's own glyphs.
                nextHeight += rect.height() + 20;
            }
        }
    }
}
