/*
 * Holds the parameters of one image load request: target view, URL or local path, default resource
 * id, effect value, encryption flag, size flag, song and placeholder bitmap. The public
 * constructor fills only the song and the size flag. The other fields are left at null, -1, 0 or
 * false, and the public fields can be set directly afterwards.
 */
package com.tencent.qqmusiccar.business.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class ImageOptions {
    /**
     * Held through a WeakReference, so these options do not keep the ImageView from being garbage
     * collected.
     */
    private WeakReference<ImageView> imageView;
    public String url;
    public String localPath;
    public int defaultResId;
    public int effectOption;
    public boolean encrypt;
    public int sizeFlag;
    public SongInfo songInfo;
    public Bitmap placeholder;
    public boolean prefetched = false;

    /**
     * roundPx is stored in effectOption. maxWidth and maxHeight are accepted here but not kept in
     * any field.
     */
    private ImageOptions(ImageView imageView, String url, String localPath, int defaultResId, Bitmap placeholder, int roundPx, boolean encrypt, int sizeFlag, SongInfo songInfo, int maxWidth, int maxHeight) {
        this.imageView = new WeakReference<>(imageView);
        this.url = url;
        this.localPath = localPath;
        this.defaultResId = defaultResId;
        this.effectOption = roundPx;
        this.encrypt = encrypt;
        this.sizeFlag = sizeFlag;
        this.songInfo = songInfo;
        this.placeholder = placeholder;
    }

    public ImageOptions(SongInfo songInfo, int sizeFlag) {
        this((ImageView) null, (String) null, (String) null, -1, (Bitmap) null, 0, false, sizeFlag, songInfo, 0, 0);
    }

    @Override
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[795] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this, 39962);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Prints the WeakReference object itself rather than the view. For the song it prints only
        // the name, or an empty string when songInfo is null.
        return "ImageOptions{" +
                "imageView=" + this.imageView +
                ", url='" + this.url + '\'' +
                ", localPath='" + this.localPath + '\'' +
                ", defaultResId=" + this.defaultResId +
                ", effectOption=" + this.effectOption +
                ", encrypt=" + this.encrypt +
                ", songInfo=" + (this.songInfo != null ? this.songInfo.getSongName() : "") +
                ", sizeFlag=" + this.sizeFlag +
                '}';
    }
}
