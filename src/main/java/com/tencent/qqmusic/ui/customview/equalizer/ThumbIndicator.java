/*
 * Abstract drawing hook that EqualizerView passes to each seek bar it creates.
 */
package com.tencent.qqmusic.ui.customview.equalizer;

import android.graphics.Canvas;

public abstract class ThumbIndicator {
    public abstract void draw(Canvas canvas, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7);
}
