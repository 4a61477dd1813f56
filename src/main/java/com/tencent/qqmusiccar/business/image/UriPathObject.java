/*
 * Pairs a picture URL with the SongInfo it belongs to. The second constructor reads the size flag
 * and song from an ImageOptions. It then uses fixType to choose between the AlbumUtil and
 * SingerUtil per-size getters.
 */
package com.tencent.qqmusiccar.business.image;

import com.tencent.qqmusic.openapisdk.model.SongInfo;

public class UriPathObject {
    public String url;
    public SongInfo songInfo;

    public UriPathObject(SongInfo song, String url) {
        this.url = url;
        this.songInfo = song;
    }

    // fixType: 1 = album picture, 2 = singer picture
    public UriPathObject(ImageOptions options, int fixType) {
        int sizeFlag;
        SongInfo song = options.songInfo;
        // The options' size flag picks the size (1 is 500, 2 is 300, 0 is 150) and fixType picks
        // the getter. For example, size flag 2 with fixType 2 calls SingerUtil.getSingerPic300Url.
        // An unlisted size flag or a fixType other than 1 or 2 leaves url null.
        switch (options.sizeFlag) {
            case 1:
                sizeFlag = fixType;
                if (sizeFlag == 1) {
                    this.url = AlbumUtil.getAlbumPic500Url(song);
                    break;
                }
                if (sizeFlag == 2) {
                    this.url = SingerUtil.getSingerPic500Url(song);
                    break;
                }
                break;
            case 2:
                sizeFlag = fixType;
                if (sizeFlag == 1) {
                    this.url = AlbumUtil.getAlbumPic300Url(song);
                    break;
                }
                if (sizeFlag == 2) {
                    this.url = SingerUtil.getSingerPic300Url(song);
                    break;
                }
                break;
            case 0:
                sizeFlag = fixType;
                if (sizeFlag == 1) {
                    this.url = AlbumUtil.getAlbumPic150Url(song);
                    break;
                }
                if (sizeFlag == 2) {
                    this.url = SingerUtil.getSingerPic150Url(song);
                    break;
                }
                break;
        }
        // Set after the switch, so songInfo is filled even when no URL was chosen.
        this.songInfo = song;
    }
}
