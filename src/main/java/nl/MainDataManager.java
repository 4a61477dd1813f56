package nl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.utils.IOUtils;

import java.util.ArrayList;

/**
 * Keeps the album picture of the playing song for the screens. When the song changes, the picture
 * is fetched in the background; the handlers then get message 0 to show it, or 1 to show the
 * default cover when the song has none.
 */
public class MainDataManager {

    /** The application container's slot this manager is kept in. */
    public static final int SLOT = 5;

    private final ArrayList<Handler> handlers = new ArrayList<Handler>();
    private String albumUrl;
    private BitmapDrawable albumDrawable;

    /** Called when the main process starts: puts a manager in its container slot. */
    public static void programStart(Context context) {
        AppContainer.setInstance(new MainDataManager(), SLOT);
    }

    /** The application exits: the handlers are dropped with the picture. */
    public void onExit() {
        synchronized (handlers) {
            handlers.clear();
        }
        synchronized (this) {
            albumUrl = null;
            albumDrawable = null;
        }
    }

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

    protected void notifyHandlers(int what) {
        synchronized (handlers) {
            for (Handler handler : handlers) {
                handler.sendEmptyMessage(what);
            }
        }
    }
}
