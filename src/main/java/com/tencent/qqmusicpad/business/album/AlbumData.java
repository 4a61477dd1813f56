package com.tencent.qqmusicpad.business.album;

/**
 * Looks up the picture of one album in the background and hands the result to its callback.
 */
public class AlbumData {
    private final AlbumDetail detail;
    private final AlbumCallBack callBack;
    private volatile AlbumImageInfo imageInfo;

    public AlbumData(AlbumDetail detail, AlbumCallBack callBack) {
        this.detail = detail;
        this.callBack = callBack;
    }

    public AlbumImageInfo getImageInfo() {
        return imageInfo;
    }

    public void start() {
        new Thread("AlbumData") {
            @Override
            public void run() {
                imageInfo = AlbumManager.findAlbumImage(detail);
                if (callBack != null) {
                    callBack.loadSuc(AlbumData.this);
                }
            }
        }.start();
    }
}
