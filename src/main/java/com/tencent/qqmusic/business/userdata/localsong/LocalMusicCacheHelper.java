/*
 * Keeps a static, process-wide cache of local songs: a map from song key to file path plus three
 * song lists, reached through a lazily created singleton. cacheSong, cacheSongs and putSong each
 * pass songs to cacheFilePath, which stores a path only when that file exists on disk, and
 * getFilePath reads the map back by key. removeSong and removeByFilePath drop entries from the
 * lists and the map, while clearAll empties only the lists. Each method first checks one bit of
 * SwordSwitches.switches4; when the bit is set and SwordProxy reports the call supported, the
 * proxy's outcome replaces the method's own body.
 */
package com.tencent.qqmusic.business.userdata.localsong;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalMusicCacheHelper {
    /**
     * The lists are static, so every caller of the singleton shares them. CopyOnWriteArrayList
     * lets the loops in removeByFilePath iterate over a snapshot while other threads change the
     * list.
     */
    private static final CopyOnWriteArrayList<SongInfo> cachedSongs = new CopyOnWriteArrayList<>();
    /**
     * Maps SongInfo.getKey() to the path last cached for that key. A later cache of the same key
     * overwrites the path, and a key that is not in the map makes getFilePath return null.
     */
    private static final Map<Long, String> filePathByKey = new ConcurrentHashMap<>();
    private static LocalMusicCacheHelper instance = null;
    private static final CopyOnWriteArrayList<SongInfo> localSongs = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<SongInfo> extraSongs = new CopyOnWriteArrayList<>();

    private LocalMusicCacheHelper() {
    }

    public static synchronized LocalMusicCacheHelper getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[139] & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, null, 34713);
            if (proxy.isSupported) {
                return (LocalMusicCacheHelper) proxy.result;
            }
        }
        // The method is synchronized, so two threads racing on the first call cannot each create
        // an instance.
        if (instance == null) {
            instance = new LocalMusicCacheHelper();
        }
        return instance;
    }

    public void cacheSong(SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[140] & 1) > 0
                && SwordProxy.proxyOneArg(songInfo, this, 34721).isSupported) {
            return;
        }
        // A null song is filtered here because cacheFilePath dereferences its argument without a
        // check.
        if (songInfo != null && Util4File.isFileExists(songInfo.getFilePath())) {
            cacheFilePath(songInfo);
        }
    }

    public void cacheSongs(List<SongInfo> list, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[139] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{list, i}, this, 34719).isSupported) {
            return;
        }
        // A null list and null elements are skipped, and each remaining song is stored only if its
        // file exists.
        if (list != null) {
            for (SongInfo songInfo : list) {
                if (songInfo != null) {
                    cacheFilePath(songInfo);
                }
            }
        }
    }

    private void cacheFilePath(SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[140] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(songInfo, this, 34726).isSupported) {
            return;
        }
        // A missing file stores nothing and clears nothing, so an earlier path cached for the same
        // key stays in the map.
        if (Util4File.isFileExists(songInfo.getFilePath())) {
            filePathByKey.put(songInfo.getKey(), songInfo.getFilePath());
        }
    }

    @Nullable
    public String getFilePath(long j) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[139] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(j, this, 34720);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return filePathByKey.get(j);
    }

    public void clearAll() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[140] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34722).isSupported) {
            return;
        }
        MLog.e("LocalMusicCacheHelper", "clearAll cache!!!");
        // filePathByKey is left as it is, so getFilePath keeps returning paths that were cached
        // before the clear.
        cachedSongs.clear();
        localSongs.clear();
        extraSongs.clear();
    }

    public void putSong(SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[140] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(songInfo, this, 34723).isSupported) {
            return;
        }
        if (songInfo != null) {
            cacheFilePath(songInfo);
        }
    }

    public void removeSong(SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[140] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(songInfo, this, 34725).isSupported) {
            return;
        }
        if (songInfo != null) {
            // As List.remove does, each list drops at most its first element equal to songInfo.
            // The map entry is removed by the song's key, whatever its path.
            cachedSongs.remove(songInfo);
            localSongs.remove(songInfo);
            extraSongs.remove(songInfo);
            filePathByKey.remove(Long.valueOf(songInfo.getKey()));
        }
    }

    public void removeByFilePath(String str) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[140] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(str, this, 34724).isSupported) {
            return;
        }
        // A null or empty path leaves every collection untouched.
        if (!TextUtils.isEmpty(str)) {
            // Matches are gathered first and removed afterwards because CopyOnWriteArrayList
            // iterators do not support remove. removeSong then drops each match from all three
            // lists and from the map by key.
            ArrayList<SongInfo> arrayList = new ArrayList<>();
            Iterator<SongInfo> it = cachedSongs.iterator();
            while (it.hasNext()) {
                SongInfo next = it.next();
                if (str.equals(next.getFilePath())) {
                    arrayList.add(next);
                }
            }
            Iterator<SongInfo> localIt = localSongs.iterator();
            while (localIt.hasNext()) {
                SongInfo next = localIt.next();
                if (str.equals(next.getFilePath())) {
                    arrayList.add(next);
                }
            }
            // The map is scanned by value, so every key pointing at this path is removed,
            // including keys with no song in any list. For example, {5: /a.mp3, 9: /a.mp3, 7:
            // /b.mp3} becomes {7: /b.mp3} for /a.mp3.
            Iterator<String> pathIt = filePathByKey.values().iterator();
            while (pathIt.hasNext()) {
                if (str.equals(pathIt.next())) {
                    pathIt.remove();
                }
            }
            Iterator<SongInfo> it2 = arrayList.iterator();
            while (it2.hasNext()) {
                removeSong(it2.next());
            }
        }
    }
}
