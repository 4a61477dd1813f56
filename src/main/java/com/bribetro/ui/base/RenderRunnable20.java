package com.bribetro.ui.base;

/**
 * Work a render handler runs on its timer thread before each redraw.
 */
public interface RenderRunnable20 {

    /**
     * Prepares the frame for the given music time, off the main thread.
     *
     * @return a RenderHandler20 result: RESULT_OK (0) to redraw, RESULT_CANCEL (-1) to skip this
     * frame, RESULT_FINISH (-2) when nothing is left to render
     */
    int asyncPreOnDraw(long time);
}
