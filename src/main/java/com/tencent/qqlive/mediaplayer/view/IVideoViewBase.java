package com.tencent.qqlive.mediaplayer.view;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * The view a TVK player draws its video in (TVK_PlayerVideoView and its scrolling form): which of
 * its surfaces is shown and ready, their sizes, rotation and scale, raw frames drawn into it, and
 * the callbacks told when a surface comes and goes.
 */
public interface IVideoViewBase {

    /** Told when the view's display surface is created or destroyed. */
    interface IVideoViewCallBack {
        void onSurfaceCreated(SurfaceHolder holder);

        void onSurfaceDestory(SurfaceHolder holder);
    }

    void onPaused();

    void onResume();

    void addViewCallBack(IVideoViewCallBack callback);

    void removeViewCallBack(IVideoViewCallBack callback);

    boolean isSurfaceReady();

    void chooseDisplayView(int viewID) throws Exception;

    void setFixedSize(int width, int height);

    void prepareRender();

    void stopRender();

    SurfaceHolder getSurfaceHolder();

    Surface getSurface();

    int getViewWidth();

    int getViewHeight();

    int getViewGroupHeith();

    int getViewGroupWidth();

    void setXYaxis(int rotate);

    void setScaleParam(int rotate, int flip, float aspectRatio);

    void setSubtitleString(String str);

    void drawFrame(byte[] yData, byte[] uData, byte[] vData, int width, int height, int fullWidth,
                   int uvFullWidth, float rotate, boolean flip);

    void resetView();

    View getCurrentDisplayView();

    String getSeriableNO();
}
