package com.tencent.qqmusicpad.business.song;

import android.content.Context;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import song.SongInfoBuilder;

/**
 * Where the pad's song objects are made (container slot 53): a song asked for by id and type is
 * the same object while it is in use, so that what one screen learns of it the others see.
 */
public class SongInfoFactory implements SongInfoBuilder {

    public static final int SLOT = 53;

    private final HashMap<String, WeakReference<SongInfo>> songs = new HashMap<String, WeakReference<SongInfo>>();

    public static void programStart(Context context) {
        AppContainer.setInstance(new SongInfoFactory(), SLOT);
    }

    private static String key(long id, int type) {
        return id + "_" + type;
    }

    /** The song of that id and type: the one in use, else a new one. */
    public synchronized SongInfo getSongInfo(long id, int type) {
        WeakReference<SongInfo> ref = songs.get(key(id, type));
        SongInfo song = ref == null ? null : ref.get();
        return song != null ? song : createSongInfo(id, type);
    }

    /** A new song of that id and type, which then stands for it. */
    public synchronized SongInfo createSongInfo(long id, int type) {
        SongInfo song = new SongInfo(id, type);
        songs.put(key(id, type), new WeakReference<SongInfo>(song));
        return song;
    }

    /** A new song for a file on the device (its id the file's). */
    public SongInfo createLocalSongInfo(long id, int type) {
        return createSongInfo(id, type);
    }

    @Override
    public com.tencent.qqmusic.entity.song.SongInfo build(long id, int type) {
        return new com.tencent.qqmusic.entity.song.SongInfo(id, type);
    }
}
