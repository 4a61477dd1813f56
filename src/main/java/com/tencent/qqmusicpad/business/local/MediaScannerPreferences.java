/*
 * Keeps the media scanner's persistent settings in the SharedPreferences file
 * "qqmusic_media_scanner": switches for filtering by song duration and size, a first-visit flag,
 * scan timestamps, song counts and the minimum local file id. Callers must run programStart with a
 * Context before getInstance, because the constructor opens the preferences only when that context
 * is already set. Every getter falls back to a fixed default and every setter does nothing when no
 * preferences were opened. Setters write through commit, which blocks until the value is stored.
 */
package com.tencent.qqmusicpad.business.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusicpad.AppContainer;

import com.tencent.qqmusiccar.common.sp.TvPreferences;

public class MediaScannerPreferences extends AppContainer {
    private static final String MIN_LOCAL_FILE_ID = "minLocalFileId";
    private static final String NAME = "qqmusic_media_scanner";
    /**
     * Set only by programStart and read only in the constructor, so changing it later affects only
     * an instance built afterwards.
     */
    private static Context mContext = null;
    private static MediaScannerPreferences mInstance = null;
    public final String KEY_FILTER_SONG_DURATION = "KEY.FILTER.SONG.DURATION";
    public final String KEY_FILTER_SONG_SIZE = "KEY.FILTER.SONG.SIZE";
    public final String KEY_FIRST_IN_MAIN_PAGE = "KEY.FIRST.IN.MAIN.PAGE";
    public final String KEY_FIRST_INIT_SCANNER_PATH = "KEY.FIRST.INIT.SCANNERPATH";
    public final String KEY_NEW_ADD_SCAN_COUNT = "KEY.NEW.ADD.SCAN.COUNT";
    public final String KEY_LAST_LOCAL_SONG_COUNT = "KEY.LAST.LOCAL.SONG.COUNT";
    public final String KEY_CHANGE_FILTER_CONDITION = "KEY.CHANGE.FILTER.CONDITION";
    public final String KEY_LAST_SCANMUSIC_TIME = "KEY.LAST.SCANMUSIC.TIME";
    public final String KEY_LAST_AUTO_SCANMUSIC_TIME = "KEY.LAST.AUTO.SCANMUSIC.TIME";
    /**
     * Null when the instance was built before any context was set, and it stays null for that
     * instance's whole life. Every read then returns its default and every write does nothing.
     */
    private SharedPreferences mPreferences;

    private MediaScannerPreferences() {
        if (this.mPreferences == null && mContext != null) {
            this.mPreferences = mContext.getSharedPreferences("qqmusic_media_scanner", 0);
        }
    }

    /**
     * Returns nothing: it builds the single instance on first use, then on every call passes it to
     * setInstance together with the number 59.
     */
    public static synchronized void getInstance() {
        synchronized (MediaScannerPreferences.class) {
            if (mInstance == null) {
                mInstance = new MediaScannerPreferences();
            }
            setInstance(mInstance, 59);
        }
    }

    /**
     * Drops the current instance so that the next getInstance builds a new one, which opens
     * preferences from this context; call it before the first getInstance.
     */
    public static void programStart(Context context) {
        mInstance = null;
        mContext = context;
    }

    /**
     * Stores false under the first-in-main-page key; isFirstInMainPage reports true until this
     * runs.
     */
    public void CancelFirstInMainPage() {
        if (this.mPreferences != null) {
            SharedPreferences.Editor editor = this.mPreferences.edit();
            editor.putBoolean("KEY.FIRST.IN.MAIN.PAGE", false);
            editor.commit();
        }
    }

    /**
     * Returns 0 both when nothing was stored and when no preferences are open, so callers cannot
     * tell those two cases apart.
     */
    public long getLastAutoScanMusicTime() {
        long time = 0;
        if (this.mPreferences != null) {
            time = this.mPreferences.getLong("KEY.LAST.AUTO.SCANMUSIC.TIME", 0);
        }
        return time;
    }

    public long getLastScanMusicTime() {
        long time = 0;
        if (this.mPreferences != null) {
            time = this.mPreferences.getLong("KEY.LAST.SCANMUSIC.TIME", 0);
        }
        return time;
    }

    /**
     * A stored value of 0 counts as unset, so the id then comes from TvPreferences. An id of 0
     * therefore can never be persisted and read back.
     */
    public long getMinFileId() {
        long id = 0;
        if (this.mPreferences != null) {
            id = this.mPreferences.getLong("minLocalFileId", 0);
        }
        if (id == 0) {
            id = TvPreferences.getInstance().getMinLocalFileId();
        }
        return id;
    }

    /**
     * Reads the count written by setNewAddScanConut; returns 0 when it was never set or when no
     * preferences are open.
     */
    public int getNewAddScanConut() {
        if (this.mPreferences != null) {
            return this.mPreferences.getInt("KEY.NEW.ADD.SCAN.COUNT", 0);
        }
        return 0;
    }

    public boolean hasChangeFilterCondition() {
        if (this.mPreferences != null) {
            return this.mPreferences.getBoolean("KEY.CHANGE.FILTER.CONDITION", false);
        }
        return false;
    }

    /**
     * Filtering defaults to on when the key was never written, but reports off when no preferences
     * are open.
     */
    public boolean isFilterSongDuration() {
        if (this.mPreferences != null) {
            return this.mPreferences.getBoolean("KEY.FILTER.SONG.DURATION", true);
        }
        return false;
    }

    /**
     * Same defaults as isFilterSongDuration: true for an absent key, false without preferences.
     */
    public boolean isFilterSongSize() {
        if (this.mPreferences != null) {
            return this.mPreferences.getBoolean("KEY.FILTER.SONG.SIZE", true);
        }
        return false;
    }

    /**
     * True until CancelFirstInMainPage stores false; false when no preferences are open.
     */
    public boolean isFirstInMainPage() {
        if (this.mPreferences != null) {
            return this.mPreferences.getBoolean("KEY.FIRST.IN.MAIN.PAGE", true);
        }
        return false;
    }

    /**
     * Flag read back by hasChangeFilterCondition, which returns false when it was never set.
     */
    public void setChangeFilterCondition(boolean changed) {
        if (this.mPreferences != null) {
            SharedPreferences.Editor editor = this.mPreferences.edit();
            editor.putBoolean("KEY.CHANGE.FILTER.CONDITION", changed);
            editor.commit();
        }
    }

    public void setFilterSongDuration(boolean enabled) {
        if (this.mPreferences != null) {
            SharedPreferences.Editor editor = this.mPreferences.edit();
            editor.putBoolean("KEY.FILTER.SONG.DURATION", enabled);
            editor.commit();
        }
    }

    public void setFilterSongSize(boolean enabled) {
        if (this.mPreferences != null) {
            SharedPreferences.Editor editor = this.mPreferences.edit();
            editor.putBoolean("KEY.FILTER.SONG.SIZE", enabled);
            editor.commit();
        }
    }

    public void setLastAutoScanMusicTime(long time) {
        if (this.mPreferences != null) {
            SharedPreferences.Editor editor = this.mPreferences.edit();
            editor.putLong("KEY.LAST.AUTO.SCANMUSIC.TIME", time);
            editor.commit();
        }
    }

    /**
     * Pairs with getLastLocalSongCount, which returns 0 when nothing was stored.
     */
    public void setLastLocalSongCount(int count) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = this.mPreferences.edit();
            editor.putInt("KEY.LAST.LOCAL.SONG.COUNT", count);
            editor.commit();
        }
    }

    public void setLastScanMusicTime(long time) {
        if (this.mPreferences != null) {
            SharedPreferences.Editor editor = this.mPreferences.edit();
            editor.putLong("KEY.LAST.SCANMUSIC.TIME", time);
            editor.commit();
        }
    }

    /**
     * Writes the value that getMinFileId reads first, before it falls back to TvPreferences.
     */
    public void setMinLocalFileId(long id) {
        if (this.mPreferences != null) {
            SharedPreferences.Editor editor = this.mPreferences.edit();
            editor.putLong("minLocalFileId", id);
            editor.commit();
        }
    }

    public void setNewAddScanConut(int count) {
        if (this.mPreferences != null) {
            SharedPreferences.Editor editor = this.mPreferences.edit();
            editor.putInt("KEY.NEW.ADD.SCAN.COUNT", count);
            editor.commit();
        }
    }

    public int getLastLocalSongCount() {
        if (mPreferences != null) {
            return mPreferences.getInt("KEY.LAST.LOCAL.SONG.COUNT", 0);
        }
        return 0;
    }
}
