// Stand-in for the TVK video player's complete view's 1x1 surface: its surface only stands in the window, so its changes need nothing (uicontroller.recommendController.SurfaceCallback).
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    private final VideoCompleteViewNew view;

    SurfaceCallback(VideoCompleteViewNew view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
