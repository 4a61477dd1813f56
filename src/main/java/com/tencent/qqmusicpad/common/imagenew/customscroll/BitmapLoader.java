package com.tencent.qqmusicpad.common.imagenew.customscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the pictures of a scrolling view's items in the background, only for the items in view,
 * with the app's image loader (Glide), and keeps the loaded ones in a memory cache. The handler
 * gets a message (arg1: the item's position) for each picture that arrives, so the view can redraw.
 */
public class BitmapLoader {

    private static final String TAG = "BitmapLoader";

    private final Context context;

    private final Handler handler;

    private final CustomScrollBitmapsView view;

    private final ExecutorService executor;

    /** The loaded pictures by key, at most an eighth of the heap. */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    /** The keys being loaded now, so that one picture is asked for once. */
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());

    private volatile boolean stopped = false;

    /**
     * threadCount pictures at most load at the same time.
     */
    public BitmapLoader(Context context, Handler handler, CustomScrollBitmapsView view, int threadCount) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = handler;
        this.view = view;
        this.executor = Executors.newFixedThreadPool(Math.max(1, threadCount));
    }

    /**
     * The picture at url for the item at position, kept under key (the url when key is empty); null
     * while it loads, for an empty url, and for an item out of view (which starts no load).
     */
    public BitmapDrawable getBitmap(final int position, final String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final String cacheKey = TextUtils.isEmpty(key) ? url : key;
        BitmapDrawable cached = cache.get(cacheKey);
        if (cached != null || stopped) {
            return cached;
        }
        if (position < view.getFirstVisiblePosition() || position > view.getLastVisiblePosition()) {
            return null;
        }
        if (!loading.add(cacheKey)) {
            return null;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                load(position, url, cacheKey);
            }
        });
        return null;
    }

    private void load(int position, String url, String cacheKey) {
        try {
            if (stopped) {
                return;
            }
            Bitmap bitmap = Glide.with(context).asBitmap().load(url).submit().get();
            if (bitmap != null && !stopped) {
                cache.put(cacheKey, new BitmapDrawable(context.getResources(), bitmap));
                handler.sendMessage(handler.obtainMessage(0, position, 0));
            }
        } catch (Exception e) {
            MLog.e(TAG, "load " + url + " failed", e);
        } finally {
            loading.remove(cacheKey);
        }
    }

    /** Starts no more loads; the pictures already loaded stay in the cache. */
    public void stop() {
        stopped = true;
    }

    /** Starts loads again after stop. */
    public void resume() {
        stopped = false;
    }

    /** Drops the pictures loaded so far. */
    public void clearCache() {
        cache.evictAll();
    }

    /** Stops the loads and lets go of the loader's threads and cached pictures. */
    public void release() {
        stopped = true;
        executor.shutdownNow();
        cache.evictAll();
    }
}
