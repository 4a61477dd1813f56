package com.tencent.qqmusicpad.business.album;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.business.image.AlbumUtil;
import com.tencent.qqmusiccar.business.image.SingerUtil;
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds the album and singer pictures of the local lists. A picture already found is given at
 * once; otherwise it is looked up in the background (by the album's mid, else by a local song of
 * that album or singer that carries one) and the handlers get message 0 when it is found, to ask
 * again.
 */
public class AlbumManager {

    /** Pictures found, by lookup key (albums and singers apart); shared by all the screens. */
    private static final HashMap<String, AlbumImageInfo> sFound = new HashMap<String, AlbumImageInfo>();

    private final ArrayList<Handler> handlers = new ArrayList<Handler>();
    private final HashSet<String> pending = new HashSet<String>();
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public void addHandler(Handler handler) {
        synchronized (handlers) {
            if (handler != null && !handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public void removeHandler(Handler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public void registerHandler(Handler handler) {
        addHandler(handler);
    }

    public void unregisterHandler(Handler handler) {
        removeHandler(handler);
    }

    /** Drops the lookups not yet done: their results are not told. */
    public synchronized void cancelRequests() {
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
        pending.clear();
    }

    /** The screen is gone: lookups stop and the handlers are dropped. */
    public void release() {
        cancelRequests();
        synchronized (handlers) {
            handlers.clear();
        }
    }

    public AlbumImageInfo getAlbumImageInfo(AlbumDetail detail) {
        return getAlbumImageInfo(detail, true);
    }

    public AlbumImageInfo getAlbumImageInfo(AlbumDetail detail, boolean useCache) {
        return lookUp(detail, false, useCache);
    }

    public AlbumImageInfo getAlbumImage(AlbumDetail detail) {
        return lookUp(detail, false, true);
    }

    /** getCache: a picture found before may be given; isFirst: the list's first build. */
    public AlbumImageInfo getAlbumImage(AlbumDetail detail, boolean getCache, boolean isFirst) {
        return lookUp(detail, false, getCache);
    }

    public AlbumImageInfo getSingerImage(AlbumDetail detail) {
        return lookUp(detail, true, true);
    }

    /** useOldUrl: a picture found before may be given; updateDatabase: look it up anew otherwise. */
    public AlbumImageInfo getSingerImageInfo(AlbumDetail detail, boolean useOldUrl, boolean updateDatabase) {
        if (!useOldUrl && !updateDatabase) {
            return null;
        }
        return lookUp(detail, true, useOldUrl);
    }

    private synchronized AlbumImageInfo lookUp(final AlbumDetail detail, final boolean singer, boolean useCache) {
        if (detail == null) {
            return null;
        }
        final String key = (singer ? "singer:" + detail.singerName : "album:" + detail.key);
        if (useCache) {
            synchronized (sFound) {
                AlbumImageInfo found = sFound.get(key);
                if (found != null) {
                    return found;
                }
            }
        }
        if (!pending.add(key)) {
            return null;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AlbumImageInfo info = singer ? findSingerImage(detail) : findAlbumImage(detail);
                synchronized (AlbumManager.this) {
                    if (!pending.remove(key)) {
                        return;
                    }
                }
                if (info == null) {
                    return;
                }
                synchronized (sFound) {
                    sFound.put(key, info);
                }
                synchronized (handlers) {
                    for (Handler handler : handlers) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });
        return null;
    }

    /** The album's picture: by its mid, else by a local song of that album (and singer). */
    static AlbumImageInfo findAlbumImage(AlbumDetail detail) {
        if (detail == null) {
            return null;
        }
        String url = TextUtils.isEmpty(detail.albumMid) ? null : AlbumUrlBuilder.buildPhotoUrlByMid(detail.albumMid, 1);
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(detail.albumName)) {
            for (SongInfo song : localSongs()) {
                if (detail.albumName.equals(song.getAlbumName())
                        && (TextUtils.isEmpty(detail.singerName) || detail.singerName.equals(song.getSingerName()))) {
                    url = AlbumUtil.getAlbumPicUrl(song, 2);
                    if (!TextUtils.isEmpty(url)) {
                        break;
                    }
                }
            }
        }
        return TextUtils.isEmpty(url) ? null : new AlbumImageInfo(url, null);
    }

    /** The singer's picture, from a local song of that singer. */
    static AlbumImageInfo findSingerImage(AlbumDetail detail) {
        if (detail == null || TextUtils.isEmpty(detail.singerName)) {
            return null;
        }
        for (SongInfo song : localSongs()) {
            if (detail.singerName.equals(song.getSingerName())) {
                String url = SingerUtil.getSingerPicUrl(song, 2);
                if (!TextUtils.isEmpty(url)) {
                    return new AlbumImageInfo(url, null);
                }
            }
        }
        return null;
    }

    private static List<SongInfo> localSongs() {
        return LocalSongManager.getInstance().getScanAndDownloadSongs();
    }
}
