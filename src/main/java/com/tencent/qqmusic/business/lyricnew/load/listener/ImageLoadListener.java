package com.tencent.qqmusic.business.lyricnew.load.listener;

import android.graphics.Bitmap;

import com.tencent.qqmusic.openapisdk.model.SongInfo;

/**
 * Outcome of loading a song's (album) image.
 */
public interface ImageLoadListener {

    /** The image of songInfo could not be loaded from imageUrl. */
    void onImageLoadFailed(SongInfo songInfo, String imageUrl, String extra);

    /** The image of songInfo was loaded from imageUrl. */
    void onImageLoaded(SongInfo songInfo, String imageUrl, String extra, Bitmap bitmap);
}
