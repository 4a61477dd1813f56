// Stand-in for the TVK video player's GL texture view (renderview.ScrollGlTextureView): the scrolling texture view that the self-developed player's raw YUV frames are drawn into; the SDK's YUV renderer is not here, so rendering only starts and stops and frames are not drawn.
package com.tencent.qqlive.mediaplayer.renderview;

import android.content.Context;

public class ScrollGlTextureView extends ScrollTextureView {
    private volatile boolean rendering;

    public ScrollGlTextureView(Context context) {
        super(context);
    }

    public void prepareRender() {
        rendering = true;
    }

    public void stopRender() {
        rendering = false;
    }

    /** One YUV frame: dropped, as no YUV renderer is here. */
    public void drawFrame(byte[] yData, byte[] uData, byte[] vData, int width, int height, int fullWidth,
                          int uvFullWidth, float rotate, boolean flip) {
    }
}
