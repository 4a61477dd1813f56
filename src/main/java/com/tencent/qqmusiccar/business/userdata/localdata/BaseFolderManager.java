/*
 * Abstract base for local-library folder managers. It holds cached lists and id maps of albums,
 * artists, songs and play lists, a sort order string for albums, artists and songs, and listeners
 * to notify. Same-package comparators reach the private sort orders and the pinyin-aware name
 * comparison through static accessors that take the manager as an argument. The clear methods
 * empty the caches while holding the instance's lock, and notifyDataChanged calls each listener in
 * turn. The working methods first test a bit of SwordSwitches.switches4 and let a supported
 * SwordProxy result replace their body.
 */
package com.tencent.qqmusiccar.business.userdata.localdata;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.model.Album;
import com.tencent.qqmusiccar.common.model.Artist;
import com.tencent.qqmusiccar.common.model.Playlist;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 摘要：目录管理父类
 *
 */

public abstract class BaseFolderManager {
    /**
     * Receives the calls made by notifyDataChanged.
     */
    public interface DataChangeListener {
        void onDataChanged();
    }

    protected static final String TAG = "BaseFolderManager";
    protected ArrayList<Album> albumList;
    protected HashMap<Long, Album> albumMap;
    /**
     * The comparators match these sort order strings exactly, for example "album_key DESC". A
     * value they do not know makes every pair compare equal.
     */
    private String albumSortOrder;
    protected ArrayList<Artist> artistList;
    protected HashMap<Long, Artist> artistMap;
    private String artistSortOrder;
    protected ArrayList<DataChangeListener> dataChangeListeners;
    private ArrayList<Playlist> playLists;
    private ArrayList<SongInfo> songList;
    private String songSortOrder;

    /**
     * These accessors give the same-package comparators access to a given manager's private state.
     * A null manager throws NullPointerException.
     */
    static String getAlbumSortOrder(BaseFolderManager manager) {
        return manager.albumSortOrder;
    }

    static String getArtistSortOrder(BaseFolderManager manager) {
        return manager.artistSortOrder;
    }

    static String getSongSortOrder(BaseFolderManager manager) {
        return manager.songSortOrder;
    }

    static int compareByKey(BaseFolderManager manager, String key1, String key2) {
        return manager.compareWithPinyin(key1, key2);
    }

    // Case-insensitive comparison; differing characters are ordered by the first letter of their pinyin.
    private int compareWithPinyin(String key1, String key2) {
        int length;
        int c;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[602] >> 3 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[] {key1, key2}, this, 38420);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // Null keys sort first, and two nulls are equal.
        if (key1 == null || key2 == null) {
            MLog.e(TAG, "compareString key1 =  " + key1 + "  rhs = " + key2);
            return key1 == key2 ? 0 : (key1 == null ? -1 : 1);
        }
        String py1 = key1.toLowerCase();
        String py2 = key2.toLowerCase();
        // Walks the shared prefix: the first differing character alone decides the order. Keys
        // that match over the shorter length fall through to the length check.
        for (int i = 0; i < py1.length() && i < py2.length(); i++) {
            char c1 = py1.charAt(i);
            char c2 = py2.charAt(i);
            if (Character.isSupplementaryCodePoint(c1) || Character.isSupplementaryCodePoint(c2)) {
                i++;
            }
            if (c1 != c2) {
                if (Character.isSupplementaryCodePoint(c1) || Character.isSupplementaryCodePoint(c2)) {
                    return c1 - c2;
                }
                String s1 = getPinyin(c1);
                String s2 = getPinyin(c2);
                // A character without pinyin stands for itself, so Latin letters and Chinese
                // characters are ordered together by their leading letter.
                c1 = s1 != null ? s1.charAt(0) : c1;
                c2 = s2 != null ? s2.charAt(0) : c2;
                c = c1 - c2;
                // When the leading letters tie, the character without pinyin goes first. A
                // lowercase b against a character whose pinyin starts with b returns -1.
                if (c == 0) {
                    if (s1 == null && s2 != null) {
                        return -1;
                    }
                    if (s1 != null && s2 == null) {
                        return 1;
                    }
                }
                // Otherwise the result is the difference of the leading letters, so a leading 'a'
                // against 'c' gives -2.
                return c;
            }
        }
        // When one key is a prefix of the other, the shorter one comes first: "ab" against "abc"
        // gives -1. Because both keys were lowercased, "Abc" and "abc" give 0.
        length = py1.length() - py2.length();
        return length;
    }

    private String getPinyin(char c) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[602] >> 2 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(c, this, 38419);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Takes the first entry of pinyin4j's array, so a character with several readings is
        // ordered by the first one listed. A null array means pinyin4j has no Hanyu pinyin for the
        // character, as with Latin letters and digits.
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyins == null) {
            return null;
        }
        return pinyins[0];
    }

    public void clearAll() {
        byte[] switches4 = SwordSwitches.switches4;
        // The condition is inverted: the body runs unless the switch bit is set and the proxy
        // handles the call. The four clears run one after another, each taking the lock separately
        // rather than once for all four.
        if (!(switches4 != null && (switches4[601] >> 7 & 1) > 0)
                || !SwordProxy.proxyOneArg(null, this, 38416).isSupported) {
            clearSongList();
            clearArtistList();
            clearAlbumList();
            clearPlayLists();
        }
    }

    public void clearAlbumList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[601] >> 5 & 1) > 0)
                || !SwordProxy.proxyOneArg(null, this, 38414).isSupported) {
            // Locking this serialises the clear with other code that synchronizes on the same
            // manager.
            synchronized (this) {
                MLog.i(TAG, "clearFolderAlbumList");
                if (this.albumList != null) {
                    this.albumList.clear();
                }
                if (this.albumMap != null) {
                    this.albumMap.clear();
                    // The map is set to null while albumList stays as an empty list, so code that
                    // reads albumMap must allow for null.
                    this.albumMap = null;
                }
            }
        }
    }

    public void clearArtistList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[601] >> 4 & 1) > 0)
                || !SwordProxy.proxyOneArg(null, this, 38413).isSupported) {
            synchronized (this) {
                MLog.i(TAG, "clearFolderArtistList");
                if (this.artistList != null) {
                    this.artistList.clear();
                }
                if (this.artistMap != null) {
                    this.artistMap.clear();
                    // As with albums, the artist map becomes null while artistList is kept empty.
                    this.artistMap = null;
                }
            }
        }
    }

    public void clearSongList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[601] >> 3 & 1) > 0)
                || !SwordProxy.proxyOneArg(null, this, 38412).isSupported) {
            synchronized (this) {
                MLog.i(TAG, "clearFolderSongList");
                if (this.songList != null) {
                    this.songList.clear();
                }
            }
        }
    }

    public void clearPlayLists() {
        byte[] switches4 = SwordSwitches.switches4;
        if (!(switches4 != null && (switches4[601] >> 6 & 1) > 0)
                || !SwordProxy.proxyOneArg(null, this, 38415).isSupported) {
            synchronized (this) {
                MLog.i(TAG, "clearPlayLists");
                if (this.playLists != null) {
                    this.playLists.clear();
                }
            }
        }
    }

    public void notifyDataChanged() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[602] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 38417).isSupported) {
            return;
        }
        // Listeners run in list order on the calling thread, and null entries are skipped.
        if (this.dataChangeListeners != null && this.dataChangeListeners.size() > 0) {
            for (int i = 0; i < this.dataChangeListeners.size(); i++) {
                if (this.dataChangeListeners.get(i) != null) {
                    this.dataChangeListeners.get(i).onDataChanged();
                }
            }
        }
    }

    /**
     * Drops the cached songs, artists, albums and play lists, so the next read loads them again.
     */
    public void resetData() {
        clearAll();
    }

    /**
     * Tells the listeners that the data changed, so each of them loads it again.
     */
    public void reloadData() {
        notifyDataChanged();
    }
}
