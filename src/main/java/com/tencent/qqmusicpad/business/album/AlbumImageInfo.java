package com.tencent.qqmusicpad.business.album;

/**
 * A found album or singer picture: its address (under the names the screens read it by), the
 * image loader's cache key and the file the picture is kept in once downloaded.
 */
public class AlbumImageInfo {
    public final String url;
    public final String picUrl;
    public final String imageUrl;
    public final String imageKey;
    public final String path;
    public final String savePath;

    public AlbumImageInfo(String url, String savePath) {
        this.url = url;
        this.picUrl = url;
        this.imageUrl = url;
        this.imageKey = url;
        this.path = savePath;
        this.savePath = savePath;
    }
}
