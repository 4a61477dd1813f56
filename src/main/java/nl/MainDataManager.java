package nl;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.utils.IOUtils;

import java.util.ArrayList;

/**
 * Keeps the album picture of the playing song for the screens. When the song changes, the picture
 * is fetched in the background; the handlers then get message 0 to show it, or 1 to show the
 * default cover when the song has none.
 */
public class MainDataManager {

    private final ArrayList<Handler> handlers = new ArrayList<Handler>();
    private String albumUrl;
    private BitmapDrawable albumDrawable;

    public void addHandler(Handler handler) {
        synchronized (handlers) {
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public void removeHandler(Handler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public synchronized BitmapDrawable getAlbumDrawable() {
        return albumDrawable;
    }

    public synchronized void setCurrentSong(SongInfo song) {
        final String url = song == null ? null : song.getAlbumUrl();
        if (TextUtils.isEmpty(url)) {
            albumUrl = null;
            albumDrawable = null;
            notifyHandlers(1);
            return;
        }
        if (url.equals(albumUrl)) {
            return;
        }
        albumUrl = url;
        albumDrawable = null;
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = IOUtils.getTmpBitmapByUrl(url);
                synchronized (MainDataManager.this) {
                    if (!url.equals(albumUrl)) {
                        return;
                    }
                    albumDrawable = bitmap == null ? null : new BitmapDrawable(bitmap);
                }
                notifyHandlers(bitmap == null ? 1 : 0);
            }
        }.start();
    }

    private void notifyHandlers(int what) {
        synchronized (handlers) {
            for (Handler handler : handlers) {
                handler.sendEmptyMessage(what);
            }
        }
    }
}
