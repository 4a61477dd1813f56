// Stand-in for the TVK video player's surface view (view.QQLiveVideoViewer): a SurfaceView that measures itself to the video's aspect, fitted in its room.
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.view.SurfaceView;

public class QQLiveVideoViewer extends SurfaceView {
    private int videoWidth;
    private int videoHeight;

    public QQLiveVideoViewer(Context context) {
        super(context);
    }

    public void setVideoWidthAndHeight(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
