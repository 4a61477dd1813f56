package com.bribetro.ui.base;

import android.graphics.Canvas;

import com.bribetro.base.Lyric;

/**
 * Draws the lyrics of a LyricView20: render prepares the frame for a music time on the render
 * handler's timer thread, draw paints it on the main thread.
 */
public abstract class LyricRenderer {

    protected final LyricViewImpl20 lyricView;

    public LyricRenderer(LyricViewImpl20 lyricView) {
        this.lyricView = lyricView;
    }

    /**
     * Height the view takes when its layout height is wrap_content.
     */
    public abstract int measureHeight();

    public abstract void draw(Canvas canvas);

    /**
     * @return true when there is a lyric to show
     */
    public abstract boolean setLyrics(Lyric... lyrics);

    /**
     * @return a RenderHandler20 result: RESULT_OK to redraw, RESULT_CANCEL to skip this frame,
     * RESULT_FINISH when nothing is left to render
     */
    public abstract int render(long time);
}
