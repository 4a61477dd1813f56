package com.tencent.ads.service;

import android.graphics.Bitmap;

import com.tencent.utils.IOUtils;

/**
 * Loads an image from a URL when run (e.g. by TaskScheduler), then tells its listener; the
 * bitmap is null when the load failed. A cancelled loader tells no one.
 */
public class AsyncImageLoader implements Runnable {

    /** Told when the load has ended, with or without a bitmap. */
    public interface Listener {
        void onFinished();
    }

    /** Told the loaded bitmap (null on failure). */
    public interface ImageLoadListener {
        void onReceived(Bitmap bitmap);
    }

    private final String url;
    private Listener listener;
    private volatile boolean canceled;
    private Bitmap bitmap;

    public AsyncImageLoader(String url) {
        this.url = url;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void run() {
        bitmap = IOUtils.getTmpBitmapByUrl(url);
        if (canceled) {
            return;
        }
        if (listener != null) {
            listener.onFinished();
        }
    }
}
