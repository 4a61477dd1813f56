package com.tencent.qqmusiccommon.util.tools;

import android.graphics.Paint;

import com.bribetro.common.Util4UI;

/**
 * Lyric text broken into lines of a width (Util4UI's).
 */
public final class TextWrapper {

    private TextWrapper() {
    }

    /** [text] in lines: the first at most [firstWidth] wide, the others [lineWidth]. */
    public static String[] wrap(String text, Paint paint, int firstWidth, int lineWidth) {
        return Util4UI.splitLines(text, paint, firstWidth, lineWidth);
    }
}
