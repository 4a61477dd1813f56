package settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.qqmusic.sharedfileaccessor.SPBridge;

/**
 * The pad application's playback settings and last playing state, kept in preferences: online
 * play, notices and tips, the volume before muting, the player screen's page and folder, fades,
 * and the song and position when the application last closed.
 */
public class PlaybackSettings {
    private static final String PREFS_NAME = "qqmusicpad_playback";

    private static volatile PlaybackSettings sInstance;

    private SharedPreferences preferences;

    private MutableLiveData<Boolean> desktopLyricLiveData;

    private MutableLiveData<Boolean> desktopLyricLockLiveData;

    public static void init(Context context) {
        getInstance();
    }

    public static PlaybackSettings getInstance() {
        if (sInstance == null) {
            synchronized (PlaybackSettings.class) {
                if (sInstance == null) {
                    sInstance = new PlaybackSettings();
                }
            }
        }
        return sInstance;
    }

    /** Drops the cached preferences, so the next read opens them again. */
    public synchronized void reload() {
        preferences = null;
    }

    private synchronized SharedPreferences prefs() {
        if (preferences == null) {
            preferences = SPBridge.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void setPersonalRecommendationEnabled(boolean enabled) {
        prefs().edit().putBoolean("personalRecommendation", enabled).apply();
    }

    public boolean isPersonalRecommendEnabled() {
        return prefs().getBoolean("personalRecommendation", true);
    }

    /** The video page's tabs, a JSON list of tags (type, id and name), null until some are kept. */
    public String getVideoTabs() {
        return prefs().getString("videoTabs", null);
    }

    /** The online listening quality last chosen, 0 (standard) until one is. */
    public int getListenQuality() {
        return prefs().getInt("listenQuality", 0);
    }

    public void setListenQuality(int quality) {
        prefs().edit().putInt("listenQuality", quality).apply();
    }

    public boolean isOnlinePlay() {
        return prefs().getBoolean("onlinePlay", false);
    }

    public boolean isGrayUpgradeNotice() {
        return prefs().getBoolean("grayUpgradeNotice", true);
    }

    public boolean isMobileDownloadTipEnabled() {
        return prefs().getBoolean("mobileDownloadTip", true);
    }

    public boolean isFirstDeleteRadio() {
        return prefs().getBoolean("firstDeleteRadio", true);
    }

    public void setFirstDeleteRadio(boolean first) {
        putBoolean("firstDeleteRadio", first);
    }

    public boolean isDeskLyricEnabled() {
        return prefs().getBoolean("deskLyric", false);
    }

    public void setDeskLyricEnabled(boolean enabled) {
        putBoolean("deskLyric", enabled);
        getDesktopLyricLiveData();
        desktopLyricLiveData.postValue(enabled);
    }

    /** The desk lyric's switch as it is set, for pages that show it. */
    public synchronized LiveData<Boolean> getDesktopLyricLiveData() {
        if (desktopLyricLiveData == null) {
            desktopLyricLiveData = new MutableLiveData<>(isDeskLyricEnabled());
        }
        return desktopLyricLiveData;
    }

    public boolean isDeskLyricLocked() {
        return prefs().getBoolean("deskLyricLocked", false);
    }

    public void setDeskLyricLocked(boolean locked) {
        putBoolean("deskLyricLocked", locked);
        getDesktopLyricLockLiveData();
        desktopLyricLockLiveData.postValue(locked);
    }

    /** The desk lyric's lock as it is set, for pages that show it. */
    public synchronized LiveData<Boolean> getDesktopLyricLockLiveData() {
        if (desktopLyricLockLiveData == null) {
            desktopLyricLockLiveData = new MutableLiveData<>(isDeskLyricLocked());
        }
        return desktopLyricLockLiveData;
    }

    /** The lock screen's switch; "keyHadSetLockScreen" tells whether the user ever set it. */
    public boolean isLockScreenEnabled() {
        return prefs().getBoolean("enableLockScreen", false);
    }

    public void setLockScreenEnabled(boolean enabled) {
        putBoolean("enableLockScreen", enabled);
        putBoolean("keyHadSetLockScreen", true);
    }

    public boolean hasSetLockScreen() {
        return prefs().getBoolean("keyHadSetLockScreen", false);
    }

    public boolean getFadeIn() {
        return prefs().getBoolean("fadeIn", true);
    }

    public boolean getFadeOut() {
        return prefs().getBoolean("fadeOut", true);
    }

    public int getLastVolume() {
        return prefs().getInt("lastVolume", 0);
    }

    public void setLastVolume(int volume) {
        prefs().edit().putInt("lastVolume", volume).apply();
    }

    public String getFolderName() {
        return prefs().getString("folderName", null);
    }

    public void setFolderName(String name) {
        prefs().edit().putString("folderName", name).apply();
    }

    public long getFolderId() {
        return prefs().getLong("folderId", 0L);
    }

    public void setFolderId(long id) {
        prefs().edit().putLong("folderId", id).apply();
    }

    public int getPlayerPosition() {
        return prefs().getInt("playerPosition", 0);
    }

    public void setPlayerPosition(int position) {
        prefs().edit().putInt("playerPosition", position).apply();
    }

    public void saveCurrentIndex(int index) {
        prefs().edit().putInt("currentIndex", index).apply();
    }

    public void setLastPosition(long position) {
        prefs().edit().putLong("lastPosition", position).apply();
    }

    public void setLastSong(String songKey) {
        prefs().edit().putString("lastSong", songKey).apply();
    }
}
