// Stand-in for the ThumbPlayer SDK's video crop info (its api.common generation), an info event's object.
package com.tencent.thumbplayer.api.common;

public class TPVideoCropInfo {
    private final int width;
    private final int height;

    public TPVideoCropInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
