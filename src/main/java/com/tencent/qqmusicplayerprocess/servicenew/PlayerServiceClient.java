package com.tencent.qqmusicplayerprocess.servicenew;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.business.skin.SkinInfo;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.sharedfileaccessor.SPBridge;
import com.tencent.qqmusiccar.business.upgrade.UpdateManager;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import appstate.LocalFileIdStore;
import settings.PlaybackSettings;

/**
 * The main process's view of the player's settings and state, for the pad screens. The player
 * itself is the bound pad player service (PlayerServiceManager, MusicPlayerCore); the switches
 * the car's player already keeps (online play on mobile networks, lyric translation, animation,
 * update type) are read from the car's preferences; the desk lyric and lock screen switches are
 * the pad's PlaybackSettings', the download quality LocalFileIdStore's; the pad's other player
 * settings are kept here.
 */
public class PlayerServiceClient {

    private static final String PREFS_NAME = "qqmusicpad_player";

    /** Set by the settings pages when a setting that the open pages show has changed. */
    public static boolean needRefresh = false;
    public static boolean isSettingChanged = false;
    public static boolean isChanged = false;
    public static boolean settingChanged = false;

    private static final PlayerServiceClient sInstance = new PlayerServiceClient();

    private SharedPreferences preferences;

    public static PlayerServiceClient getInstance() {
        return sInstance;
    }

    private synchronized SharedPreferences prefs() {
        if (preferences == null) {
            preferences = SPBridge.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    private void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    // The player service

    public boolean isServiceReady() {
        return PlayerServiceManager.isServiceReady();
    }

    public boolean isReady() {
        return PlayerServiceManager.isServiceReady();
    }

    public boolean isServiceConnected() {
        return PlayerServiceManager.isServiceConnected();
    }

    public boolean isPlaying() {
        return PlayStateHelper.isPlayingForUI(MusicPlayerCore.getInstance().getPlayState());
    }

    public void startPlaying() {
        MusicPlayerCore.getInstance().resume(0);
    }

    /** Command 0 stops the player (on logout); the command is passed on as where the stop came from. */
    public void sendCommand(int command) {
        if (command == 0) {
            MusicPlayerCore.getInstance().stop(command);
        }
    }

    public void setMode(int mode) {
        putInt("mode", mode);
    }

    public void setPlayMode(int playMode) {
        putInt("playMode", playMode);
    }

    public int getAccountState() {
        return getInt("accountState", 0);
    }

    public void setAccountState(int state) {
        putInt("accountState", state);
    }

    // The network, as the car's player allows it

    /** Whether the device is on Wi-Fi now, so the network can be used without asking. */
    public boolean isWifiNetwork() {
        return NetworkUtil.isWifi();
    }

    public boolean isWifi() {
        return NetworkUtil.isWifi();
    }

    /** Online play is allowed on this network: Wi-Fi, or a mobile network the user allowed. */
    public boolean canUseMobileNetwork() {
        return QQPlayerPreferences.getInstance().isOnlinePlayAllowed();
    }

    public boolean isMobileNetworkAllowed() {
        return QQPlayerPreferences.getInstance().isOnlinePlayAllowed();
    }

    public boolean isNetworkAllowed() {
        return QQPlayerPreferences.getInstance().isOnlinePlayAllowed();
    }

    public boolean isNetworkUsageAllowed() {
        return QQPlayerPreferences.getInstance().isOnlinePlayAllowed();
    }

    public boolean isNetworkConfirmed() {
        return QQPlayerPreferences.getInstance().isOnlinePlayAllowed();
    }

    public boolean canPlayWithoutWarning() {
        return QQPlayerPreferences.getInstance().isOnlinePlayAllowed();
    }

    /** Connected, and online play is allowed on the network connected. */
    public boolean canUseNetwork() {
        return NetworkUtil.isConnected() && QQPlayerPreferences.getInstance().isOnlinePlayAllowed();
    }

    public boolean isNetworkUsable() {
        return canUseNetwork();
    }

    public boolean isNetworkReady() {
        return canUseNetwork();
    }

    // Desk lyric, lock screen, lyric translation

    public boolean isDeskLyricOpen() {
        return PlaybackSettings.getInstance().isDeskLyricEnabled();
    }

    public boolean isDeskLyricShowing() {
        return PlaybackSettings.getInstance().isDeskLyricEnabled();
    }

    public boolean isDeskLyricShown() {
        return PlaybackSettings.getInstance().isDeskLyricEnabled();
    }

    public boolean isDesktopLyricOn() {
        return PlaybackSettings.getInstance().isDeskLyricEnabled();
    }

    public boolean isDeskLyricLocked() {
        return PlaybackSettings.getInstance().isDeskLyricLocked();
    }

    public void setDeskLyricLocked(boolean locked) {
        PlaybackSettings.getInstance().setDeskLyricLocked(locked);
    }

    public boolean isLockScreenEnabled() {
        return PlaybackSettings.getInstance().isLockScreenEnabled();
    }

    public void setLockScreenEnabled(boolean enabled) {
        PlaybackSettings.getInstance().setLockScreenEnabled(enabled);
    }

    public boolean hasSetLockScreen() {
        return PlaybackSettings.getInstance().hasSetLockScreen();
    }

    public void setBooleanSetting(String key, boolean value) {
        PlaybackSettings.getInstance().putBoolean(key, value);
    }

    public void putBoolean(String key, boolean value) {
        PlaybackSettings.getInstance().putBoolean(key, value);
    }

    /** The car's lyric translation switch, which it keeps as 0 for on. */
    public boolean isTransLyricOpen() {
        return TvPreferences.getInstance().getOpenTranslation() == 0;
    }

    public boolean needShowTransLyricDialog() {
        return prefs().getBoolean("needShowTransLyricDialog", true);
    }

    public void setNeedShowTransLyricDialog(boolean need) {
        prefs().edit().putBoolean("needShowTransLyricDialog", need).apply();
    }

    /** Whether a skin switch is animated, as the skin switch takes it: the car's animation switch. */
    public String getUseAnimation() {
        return String.valueOf(TvPreferences.getInstance().isGlobalAnimation());
    }

    // Listen quality: the normal quality (mobile networks) and the high one (Wi-Fi)

    public int getQuality() {
        return getInt("listenQuality", 0);
    }

    public void setQuality(int quality) {
        putInt("listenQuality", quality);
    }

    public int getQualityNormal() {
        return getQuality();
    }

    public void setQualityNormal(int quality) {
        setQuality(quality);
    }

    public int getHighQuality() {
        return getInt("listenQualityHigh", 4);
    }

    public void setHighQuality(int quality) {
        putInt("listenQualityHigh", quality);
    }

    public int getQualityHigh() {
        return getHighQuality();
    }

    public void setQualityHigh(int quality) {
        setHighQuality(quality);
    }

    public void setPreferredQuality(int quality) {
        setHighQuality(quality);
    }

    /** The quality the local songs are shown at: LocalFileIdStore's (1 normal, 2 HQ, 3 SQ). */
    public int getQualityMode() {
        return LocalFileIdStore.getInstance().getDownloadQuality();
    }

    // Downloads and offline songs

    public int getDownloadQuality() {
        return LocalFileIdStore.getInstance().getDownloadQuality();
    }

    public void setDownloadQuality(int quality) {
        LocalFileIdStore.getInstance().setDownloadQuality(quality);
    }

    /** The networks downloads run on: 0 any network, else Wi-Fi only. */
    public int getDownloadCondition() {
        return getInt("downloadCondition", 1);
    }

    public void setDownloadCondition(int condition) {
        putInt("downloadCondition", condition);
    }

    public int getDownloadNetworkSetting() {
        return getDownloadCondition();
    }

    public boolean isMobileDownloadEnabled() {
        return getDownloadCondition() == 0;
    }

    public int getOfflineNetworkCondition() {
        return getInt("offlineNetworkCondition", 1);
    }

    public void setOfflineNetworkCondition(int condition) {
        putInt("offlineNetworkCondition", condition);
    }

    public int getOfflineQuality() {
        return getInt("offlineQuality", 1);
    }

    public void setOfflineQuality(int quality) {
        putInt("offlineQuality", quality);
    }

    /** Whether the player already keeps what it plays (its "savewhenplay" switch). */
    public boolean isSaveWhenPlayReady() {
        return QQPlayerPreferences.getInstance().isSaveWhenPlay();
    }

    /** Turns on the player's own listen-and-save switch, in its qqmusicplayer file. */
    public void prepareSaveWhenPlay() {
        UtilContext.getApp().getSharedPreferences("qqmusicplayer", Context.MODE_MULTI_PROCESS)
                .edit().putBoolean("savewhenplay", true).apply();
    }

    // Upgrade, as the car's UpdateManager found it (type 2 is a forced update)

    public boolean isForceUpgrade() {
        return UpdateManager.getInstance().getUpdateType() == 2;
    }

    public boolean needForceUpgrade() {
        return isForceUpgrade();
    }

    public boolean needUpgrade() {
        return UpdateManager.getInstance().getUpdateType() != 0;
    }

    public void setManualUpgrade(boolean manual) {
        prefs().edit().putBoolean("manualUpgrade", manual).apply();
    }

    // Times kept for the pad's checks and ads

    public void setLastUpdateTime(long time) {
        putLong("lastUpdateTime", time);
    }

    public void setLastCheckTime(long time) {
        putLong("lastCheckTime", time);
    }

    public void setLastSyncTime(long time) {
        putLong("lastSyncTime", time);
    }

    public void setLastReportTime(long time) {
        putLong("lastReportTime", time);
    }

    public void setLastScanTime(long time) {
        putLong("lastScanTime", time);
    }

    public void setLastFullScanTime(long time) {
        putLong("lastFullScanTime", time);
    }

    public void setLastScanFileCount(long count) {
        putLong("lastScanFileCount", count);
    }

    public void setLastScanDirCount(long count) {
        putLong("lastScanDirCount", count);
    }

    public long getBannerCloseTime() {
        return getLong("bannerCloseTime");
    }

    public void setBannerCloseTime(long time) {
        putLong("bannerCloseTime", time);
    }

    public long getPlaylistCloseTime() {
        return getLong("playlistCloseTime");
    }

    public void setPlaylistCloseTime(long time) {
        putLong("playlistCloseTime", time);
    }

    public long getSplashCloseTime() {
        return getLong("splashCloseTime");
    }

    public void setSplashCloseTime(long time) {
        putLong("splashCloseTime", time);
    }

    /** The server the app's cgi requests go to when set (its cgi server setting), empty when none. */
    public String getCustomUrl() {
        return System.getProperty(Global.PROP_CGI_SERVER, "");
    }

    // The pad's skins

    /** The skins the theme page offers: the pad has its default skin ("1") built in. */
    public ArrayList<SkinInfo> getSkinList() {
        ArrayList<SkinInfo> skins = new ArrayList<>();
        skins.add(new SkinInfo("1", UtilContext.getApp().getString(R.string.skin_default_name), "",
                R.drawable.skin_global_background));
        return skins;
    }

    public String getSkinName() {
        return prefs().getString("skinName", "");
    }

    public void setCurrentSkinName(String name) {
        prefs().edit().putString("skinName", name).apply();
    }

    /** The id of the skin in use by the signed-in user (its entry in the skin config), "1" for none. */
    public String getCurrentSkinId() {
        return getSkinKey(UserManager.Companion.getInstance(UtilContext.getApp()).getStrongMusicUin());
    }

    /** The id of the skin the user chose, "1" (the default skin) when none. */
    public String getSkinKey(String uin) {
        String id = uin == null ? null : getSkinConfig().get(uin);
        return id == null ? "1" : id;
    }

    /** The skin id chosen by each user, keyed by user. */
    public Map<String, String> getSkinConfig() {
        Map<String, String> config = new HashMap<>();
        try {
            JSONObject json = new JSONObject(prefs().getString("skinConfig", "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                config.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            // A broken entry reads as no choices.
        }
        return config;
    }

    public void setSkinConfig(Map<String, String> config) {
        prefs().edit().putString("skinConfig", new JSONObject(config).toString()).apply();
    }
}
