// Stand-in for the TVK video player's surface listener of the GL texture view of its scrolling view (renderview.GlSurfaceListener): marks that view's surface ready or gone, and tells the view's callbacks when it is the view shown.
package com.tencent.qqlive.mediaplayer.renderview;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class GlSurfaceListener implements TextureView.SurfaceTextureListener {
    private final TVK_PlayerVideoView_Scroll view;

    public GlSurfaceListener(TVK_PlayerVideoView_Scroll view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        view.glReady = true;
        if (view.displayViewId == 6) {
            TVK_PlayerVideoView_Scroll.onSurfaceCreated(view, null);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        view.glReady = false;
        if (view.displayViewId == 6) {
            TVK_PlayerVideoView_Scroll.onSurfaceDestory(view, null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
