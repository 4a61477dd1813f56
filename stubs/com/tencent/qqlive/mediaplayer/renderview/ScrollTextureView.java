// Stand-in for the TVK video player's scrolling texture view (renderview.ScrollTextureView): a TextureView that measures itself to the video's size and aspect, turned by the frame rotation and scaled and mirrored as set.
package com.tencent.qqlive.mediaplayer.renderview;

import android.content.Context;
import android.view.TextureView;

public class ScrollTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;
    private int degree;
    private float scale = 1.0f;

    public ScrollTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /** The frame's rotation in degrees (0, 90, 180 or 270). */
    public void setDegree(int degree) {
        this.degree = degree;
        setRotation(degree);
    }

    /** Turns the view, mirrors it left-right when flip is not 0 and scales it by aspectRatio (1 when 0 or less). */
    public void setScaleParam(int rotate, int flip, float aspectRatio) {
        scale = aspectRatio > 0 ? aspectRatio : 1.0f;
        setRotation(rotate);
        setScaleX(flip != 0 ? -scale : scale);
        setScaleY(scale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            boolean turned = degree % 180 != 0;
            int vw = turned ? videoHeight : videoWidth;
            int vh = turned ? videoWidth : videoHeight;
            if ((long) vw * height > (long) width * vh) {
                height = (int) ((long) width * vh / vw);
            } else {
                width = (int) ((long) height * vw / vh);
            }
            if (turned) {
                int t = width;
                width = height;
                height = t;
            }
        }
        setMeasuredDimension(width, height);
    }
}
