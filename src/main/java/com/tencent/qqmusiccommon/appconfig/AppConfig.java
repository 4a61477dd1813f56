package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordaren.cyclone.Cyclone;
import com.tencent.qqmusic.innovation.common.util.UtilContext;

import java.util.ArrayList;

/**
 * The pad pages' settings kept across starts (list sorting, download marks and quality, the timed
 * close, share targets, the diagnosis log switch...), in the "app_config" preferences. The timed
 * close's wait for the song and the search history are the ones the app keeps already
 * (AppPreferences, MusicPreferences).
 */
public class AppConfig {

    /** Download quality: the normal file. */
    public static final int QUALITY_NORMAL = 0;
    /** Download quality: the high-quality file. */
    public static final int QUALITY_HQ = 1;

    /** Set once the launcher shortcut has been added in this run. */
    public static boolean needAddShortcut = false;

    private static final String PREFS_NAME = "app_config";
    private static AppConfig sInstance;

    private final SharedPreferences prefs;

    private AppConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig(UtilContext.getApp());
        }
        return sInstance;
    }

    public static AppConfig get() {
        return getInstance();
    }

    public static AppConfig getAppConfig() {
        return getInstance();
    }

    public static AppConfig getAppConfig3() {
        return getInstance();
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private String getString(String key) {
        return prefs.getString(key, "");
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The WNS id of this device (the network layer's WNS adapter). */
    public long getWid() {
        return Cyclone.adapter.wnsAdapter.getWid();
    }

    // Search history (MusicPreferences keeps it)

    public ArrayList<String> getSearchHistory() {
        return MusicPreferences.getInstance().getSearchHistory();
    }

    /** Puts the word first in the search history, once. */
    public void saveSearchWord(String word) {
        if (word == null || word.trim().length() == 0) {
            return;
        }
        MusicPreferences preferences = MusicPreferences.getInstance();
        ArrayList<String> history = preferences.getSearchHistory();
        history.remove(word);
        history.add(0, word);
        preferences.saveSearchHistory();
    }

    // Timed close

    public boolean isAutoCloseAfterSong() {
        return AppPreferences.getInstance().isAutoCloseAfterSong();
    }

    public boolean isFinishSongBeforeAutoClose() {
        return isAutoCloseAfterSong();
    }

    /** The chosen close time's index, -1 when no close is set. */
    public void setAutoCloseSetting(int setting) {
        putInt("auto_close_setting", setting);
    }

    // Local lists

    public boolean isSongSortByName() {
        return getBoolean("song_sort_by_name", false);
    }

    public void setSongSortByName(boolean byName) {
        putBoolean("song_sort_by_name", byName);
    }

    public boolean isSongSortByLetter() {
        return isSongSortByName();
    }

    public boolean isSingerSortByName() {
        return getBoolean("singer_sort_by_name", false);
    }

    public void setSingerSortByName(boolean byName) {
        putBoolean("singer_sort_by_name", byName);
    }

    public boolean isSingerSortByLetter() {
        return isSingerSortByName();
    }

    public boolean isAlbumSortByName() {
        return getBoolean("album_sort_by_name", false);
    }

    public void setAlbumSortByName(boolean byName) {
        putBoolean("album_sort_by_name", byName);
    }

    public boolean isAlbumSortByLetter() {
        return isAlbumSortByName();
    }

    public boolean isSortAscending() {
        return getBoolean("sort_ascending", true);
    }

    public boolean isOnlyLocal() {
        return getBoolean("only_local", false);
    }

    /** Whether the local lists leave out the short and small files the scan filters. */
    public boolean isFilterEnabled() {
        return getBoolean("filter_enabled", true);
    }

    public boolean isShowErrorSongs() {
        return getBoolean("show_error_songs", true);
    }

    public boolean hasPendingRefresh() {
        return getBoolean("pending_refresh", false);
    }

    public void setPendingRefresh(boolean pending) {
        putBoolean("pending_refresh", pending);
    }

    // Downloads

    public int getDownloadQuality() {
        return getInt("download_quality", QUALITY_NORMAL);
    }

    public void setDownloadQuality(int quality) {
        putInt("download_quality", quality);
    }

    public void setAllow2GDownload(boolean allow) {
        putBoolean("allow_2g_download", allow);
    }

    public void setHasNewDownload(boolean has) {
        putBoolean("has_new_download", has);
    }

    public void setNewDownloadCount(int count) {
        putInt("new_download_count", count);
    }

    public void setNewDownloadFlag(boolean flag) {
        putBoolean("new_download_flag", flag);
    }

    public void setNewDownloadIndex(int index) {
        putInt("new_download_index", index);
    }

    public void setDownloadFlag(boolean flag) {
        putBoolean("download_flag", flag);
    }

    public void setDownloadIndex(int index) {
        putInt("download_index", index);
    }

    /** Whether the download centre's mark is on; opening the centre from the guide turns it off. */
    public void setEnabled(boolean enabled) {
        putBoolean("download_centre_enabled", enabled);
    }

    /** The download centre's tab to open again, -1 for the first. */
    public void setLastTab(int tab) {
        putInt("download_last_tab", tab);
    }

    public void setResumePlayback(boolean resume) {
        putBoolean("resume_playback", resume);
    }

    public boolean shouldShowAutoDownloadDialog() {
        return !getBoolean("auto_download_dialog_shown", false);
    }

    public void markAutoDownloadDialogShown() {
        putBoolean("auto_download_dialog_shown", true);
    }

    // Guides and dialogs

    public boolean isGeneGuideShown() {
        return getBoolean("gene_guide_shown", false);
    }

    public void setGeneGuideShown() {
        putBoolean("gene_guide_shown", true);
    }

    public boolean isMIUILyricDialogShown() {
        return getBoolean("miui_lyric_dialog_shown", false);
    }

    public long getGreenDialogLastCloseTime() {
        return getLong("green_dialog_last_close_time");
    }

    public void setGreenDialogLastCloseTime(long time) {
        putLong("green_dialog_last_close_time", time);
    }

    // Login page (the account last entered, its kept password and the auto login choice)

    public String getLastAccount() {
        return getString("last_account");
    }

    public String getSavedPassword() {
        return getString("saved_password");
    }

    /** The longest password the login page keeps; 0 when none is set. */
    public int getPasswordMaxLength() {
        return getInt("password_max_length", 0);
    }

    public boolean isAutoLogin() {
        return getBoolean("auto_login", false);
    }

    // VIP (the last answers kept as they came)

    public String getGreenDiamondInfo() {
        return getString("green_diamond_info");
    }

    public String getGreenDiamondAck() {
        return getString("green_diamond_ack");
    }

    public void setGreenDiamondAck(String ack) {
        putString("green_diamond_ack", ack);
    }

    public String getVipTipLogin() {
        return getString("vip_tip_login");
    }

    public String getVipTipNoLogin() {
        return getString("vip_tip_no_login");
    }

    public long getVipExpireTime() {
        return getLong("vip_expire_time");
    }

    public long getVipLastTime() {
        return getLong("vip_last_time");
    }

    /** When the latest VIP notice (the more screen's red point) came; 0 for none. */
    public long getVipRedPointTime() {
        return getLong("vip_red_point_time");
    }

    /** The red point time the user last read. */
    public long getVipReadTime() {
        return getLong("vip_read_time");
    }

    public void setVipReadTime(long time) {
        putLong("vip_read_time", time);
    }

    // The update found by the last check, as its answer came, and when

    public String getUpdateInfo() {
        return getString("update_info");
    }

    public long getUpdateTime() {
        return getLong("update_time");
    }

    public boolean isUpdateDownloading() {
        return getBoolean("update_downloading", false);
    }

    public long getLastSongSwitchCheckTime() {
        return getLong("song_switch_check_time");
    }

    public void setSongSwitchCheckTime(long time) {
        putLong("song_switch_check_time", time);
    }

    // Share targets

    public boolean isShareQzone() {
        return getBoolean("share_qzone", false);
    }

    public void setShareQzone(boolean share) {
        putBoolean("share_qzone", share);
    }

    public boolean isShareSinaWeibo() {
        return getBoolean("share_sina_weibo", false);
    }

    public void setShareSinaWeibo(boolean share) {
        putBoolean("share_sina_weibo", share);
    }

    public boolean isShareWeibo() {
        return getBoolean("share_weibo", false);
    }

    public void setShareWeibo(boolean share) {
        putBoolean("share_weibo", share);
    }

    // Diagnosis

    public String getDebugLogState() {
        return getString("debug_log_state");
    }

    public void setDebugLogState(String state) {
        putString("debug_log_state", state);
    }

    public String getDiagnosisConfig() {
        return getString("diagnosis_config");
    }
}
