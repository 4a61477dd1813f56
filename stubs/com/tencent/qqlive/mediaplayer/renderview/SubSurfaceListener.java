// Stand-in for the TVK video player's surface listener of the second texture view of its scrolling view (renderview.SubSurfaceListener): marks that view's surface ready or gone, and tells the view's callbacks when it is the view shown.
package com.tencent.qqlive.mediaplayer.renderview;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class SubSurfaceListener implements TextureView.SurfaceTextureListener {
    private final TVK_PlayerVideoView_Scroll view;

    public SubSurfaceListener(TVK_PlayerVideoView_Scroll view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        view.secondReady = true;
        if (view.displayViewId == 5) {
            TVK_PlayerVideoView_Scroll.onSurfaceCreated(view, null);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        view.secondReady = false;
        if (view.displayViewId == 5) {
            TVK_PlayerVideoView_Scroll.onSurfaceDestory(view, null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
