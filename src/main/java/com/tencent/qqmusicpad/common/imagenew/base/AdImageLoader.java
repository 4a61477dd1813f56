package com.tencent.qqmusicpad.common.imagenew.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qplayer.core.player.proxy.DownloadProxyService;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;

import java.io.File;

/**
 * Fetches one picture from its address into a file through the app's download service, and tells
 * the listener (when there is one) whether it came. Without an address or a file nothing is
 * fetched.
 */
public class AdImageLoader {

    private static final String TAG = "AdImageLoader";

    private final Context context;
    private final ViewRepaintListener listener;
    private final String url;
    private final String savePath;
    private final int width;
    private final int height;
    private final boolean keepFile;
    private BitmapDrawable drawable;
    private int position;
    private volatile boolean incomplete;

    public AdImageLoader(Context context, ViewRepaintListener listener, String url, String savePath) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.savePath = savePath;
        this.width = 0;
        this.height = 0;
        this.keepFile = true;
    }

    /**
     * A picture to be shown at most width x height (getBitmapDrawable); without a file it is fetched
     * into the cache, and the file is deleted on release unless keepFile.
     */
    public AdImageLoader(Context context, ViewRepaintListener listener, String url, String savePath,
                         int width, int height, boolean keepFile) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.savePath = savePath != null || url == null
                ? savePath : new File(context.getCacheDir(), "adimage_" + url.hashCode()).getPath();
        this.width = width;
        this.height = height;
        this.keepFile = keepFile;
    }

    /**
     * The picture at the given position of the listener's ring, fetched into the cache at once; the
     * listener hears the position when it came or failed.
     */
    public AdImageLoader(Context context, ViewRepaintListener listener, int position, String url, String savePath) {
        this(context, listener, url, savePath, 0, 0, false);
        this.position = position;
        load();
    }

    /** The fetched picture, decoded no larger than needed for the size asked; null until it has come. */
    public synchronized BitmapDrawable getBitmapDrawable() {
        if (drawable == null && !incomplete && savePath != null && new File(savePath).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(savePath, options);
            int sample = 1;
            while (width > 0 && height > 0
                    && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(savePath, options);
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return drawable;
    }

    /** Lets the decoded picture go, and the fetched file unless it is kept. */
    public synchronized void release() {
        if (drawable != null && drawable.getBitmap() != null) {
            drawable.getBitmap().recycle();
        }
        drawable = null;
        if (!keepFile && savePath != null) {
            new File(savePath).delete();
        }
    }

    public void load() {
        if (url == null || url.length() == 0 || savePath == null || savePath.length() == 0) {
            MLog.i(TAG, "load: no address or file");
            return;
        }
        File parent = new File(savePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        incomplete = true;
        try {
            DownloadProxyService.startDownload(context, new RequestMsg(url), 3, savePath, new DownloadServiceListener() {
                @Override
                public boolean onDownloading(Bundle bundle, long downloaded, long total) {
                    return true;
                }

                @Override
                public void onFinish(int resultCode, int errorCode, int detailCode, Bundle bundle) {
                    incomplete = false;
                    if (listener != null) {
                        listener.loadSuc(position);
                    }
                }

                @Override
                public void onUnFinish(int resultCode, int errorCode, int detailCode, Bundle bundle) {
                    if (listener != null) {
                        listener.loadFailed(position);
                    }
                }
            });
        } catch (Exception e) {
            MLog.e(TAG, e);
            if (listener != null) {
                listener.loadFailed(position);
            }
        }
    }

    /** Whether the picture has come (and decodes). */
    public boolean isLoaded() {
        return getBitmapDrawable() != null;
    }

    public BitmapDrawable getDrawable() {
        return getBitmapDrawable();
    }
}
