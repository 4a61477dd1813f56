package com.tencent.qqmusicpad.business.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.image.processing.ImageProcessor;
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.utils.IOUtils;

import nl.MainDataManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The album picture of the playing song for the player screens, widget and lock screen
 * (container slot 5): {@link MainDataManager} with the player's songs. When the song changes its
 * picture is fetched, with a blurred background of the screen's size made from it; the handlers
 * then get message 0, or 1 when the song has no picture.
 */
public class PlayerAlbumManager extends MainDataManager {

    /** The playing song's album picture; null until fetched (set null to fetch it again). */
    public volatile BitmapDrawable albumCache;

    private final Context context;
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private volatile BitmapDrawable backgroundDrawable;
    private volatile String albumUrl;

    private PlayerAlbumManager(Context context) {
        this.context = context;
    }

    /** Takes slot 5 in place of the plain {@link MainDataManager}. */
    public static void programStart(Context context) {
        AppContainer.setInstance(new PlayerAlbumManager(context.getApplicationContext() != null
                ? context.getApplicationContext() : context), SLOT);
    }

    public void addImageHandler(Handler handler) {
        addHandler(handler);
    }

    public void removeImageHandler(Handler handler) {
        removeHandler(handler);
    }

    @Override
    public synchronized BitmapDrawable getAlbumDrawable() {
        BitmapDrawable cached = albumCache;
        return cached != null ? cached : super.getAlbumDrawable();
    }

    public BitmapDrawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setSong(SongInfo song) {
        setSongInfo(song);
    }

    /** The playing song changed: its picture is fetched unless it is the one shown. */
    public void setSongInfo(SongInfo song) {
        final String url = song == null || TextUtils.isEmpty(song.getAlbumMid()) ? null
                : AlbumUrlBuilder.buildPhotoUrlByMid(song.getAlbumMid(), 1);
        if (TextUtils.isEmpty(url)) {
            albumUrl = null;
            albumCache = null;
            backgroundDrawable = null;
            notifyHandlers(1);
            return;
        }
        if (url.equals(albumUrl) && albumCache != null) {
            return;
        }
        albumUrl = url;
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = IOUtils.getTmpBitmapByUrl(url);
                if (!url.equals(albumUrl)) {
                    return;
                }
                if (bitmap == null) {
                    albumCache = null;
                    backgroundDrawable = null;
                    notifyHandlers(1);
                    return;
                }
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                Bitmap background = ImageProcessor.createBackgroundBlur(bitmap, metrics.widthPixels, metrics.heightPixels);
                albumCache = new BitmapDrawable(context.getResources(), bitmap);
                backgroundDrawable = new BitmapDrawable(context.getResources(), background);
                notifyHandlers(0);
            }
        });
    }
}
