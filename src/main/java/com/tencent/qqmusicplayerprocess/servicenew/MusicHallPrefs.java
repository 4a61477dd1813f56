/*
 * Answers the music hall's questions about settings, login, service readiness and network use, and
 * stores the lists it last loaded. Settings come from the player's preference file, or from the
 * objects that own them. The lists are kept as strings in a second preference file, each with the
 * time it was stored and, for some lists, an interval. getInstance returns one shared object,
 * which reads the player file anew on each call and opens the list file once, on first use.
 */
package com.tencent.qqmusicplayerprocess.servicenew;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sharedfileaccessor.SPBridge;
import com.tencent.qqmusiccar.business.upgrade.UpdateManager;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;

import appstate.LocalFileIdStore;

/**
 * The music hall's view of the player's settings and its own caches: the switches are the
 * player's (QQPlayerPreferences' "qqmusicplayer" file, where online play on mobile networks is
 * kept), the network checks PlayerServiceClient's; the lists the music hall last loaded, with
 * when and how often they are loaded again, are kept in the pad's music hall file.
 */
public class MusicHallPrefs {

    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final MusicHallPrefs sInstance = new MusicHallPrefs();

    /**
     * Stays null until the first cache() call and is set only inside that synchronized method.
     */
    private SharedPreferences cache;

    public static MusicHallPrefs getInstance() {
        return sInstance;
    }

    /** The player's preferences, read by QQPlayerPreferences in both processes. */
    private SharedPreferences player() {
        // Fetched on every call rather than kept in a field. MODE_MULTI_PROCESS makes the platform
        // reload the file when another process has changed it.
        return UtilContext.getApp().getSharedPreferences("qqmusicplayer", Context.MODE_MULTI_PROCESS);
    }

    private synchronized SharedPreferences cache() {
        if (cache == null) {
            // Opened through SPBridge only once. The lock keeps two threads from opening it
            // together.
            cache = SPBridge.getInstance().getSharedPreferences("qqmusicpad_musichall", Context.MODE_PRIVATE);
        }
        return cache;
    }

    public boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return player().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background; a read right
        // afterwards already sees the value.
        player().edit().putBoolean(key, value).apply();
    }

    /** Online play on 2G/3G was allowed by the user. */
    public boolean isOnlinePlay2GAnd3GSave() {
        return QQPlayerPreferences.getInstance().isOnlinePlay2GAnd3GSave();
    }

    /** A song tapped in the music hall is added to the play list rather than played in its place. */
    public boolean isAddToPlayList() {
        return player().getBoolean("addToPlayList", false);
    }

    public boolean isLoggedIn() {
        return LocalFileIdStore.getInstance().isLoggedIn();
    }

    public boolean isReady() {
        return PlayerServiceManager.isServiceReady();
    }

    public boolean isForceUpgrade() {
        return PlayerServiceClient.getInstance().isForceUpgrade();
    }

    public boolean isWifi() {
        return NetworkUtil.isWifi();
    }

    public boolean canUseNetwork() {
        return PlayerServiceClient.getInstance().canUseNetwork();
    }

    public boolean isNetworkConfirmed() {
        return PlayerServiceClient.getInstance().isNetworkConfirmed();
    }

    /**
     * isClickAllowed and isSearchAllowed return the same value as canUseNetwork, so changing
     * canUseNetwork changes all three.
     */
    public boolean isClickAllowed() {
        return PlayerServiceClient.getInstance().canUseNetwork();
    }

    public boolean isSearchAllowed() {
        return PlayerServiceClient.getInstance().canUseNetwork();
    }

    // The lists last loaded, as the server sent them

    private String getContent(String key) {
        // Returns null when the list was never stored or was cleared.
        return cache().getString(key, null);
    }

    private void setContent(String key, byte[] contents) {
        // The bytes are decoded with the platform's default charset. Null bytes store a null
        // string, which SharedPreferences treats as removing the key, so the next read returns
        // null.
        cache().edit().putString(key, contents == null ? null : new String(contents)).apply();
    }

    private long getLong(String key, long def) {
        return cache().getLong(key, def);
    }

    private void putLong(String key, long value) {
        cache().edit().putLong(key, value).apply();
    }

    public String getMusicHallListContent() {
        return getContent("musicHallList");
    }

    public void setMusicHallListContent(byte[] contents) {
        setContent("musicHallList", contents);
    }

    public long getMusicHallUpdateTime() {
        // Reads 0 until a time has been set. The same default applies to every time and interval
        // below.
        return getLong("musicHallUpdateTime", 0L);
    }

    public void setMusicHallUpdateTime(long time) {
        putLong("musicHallUpdateTime", time);
    }

    public long getMusicHallUpdateInterval() {
        return getLong("musicHallUpdateInterval", 0L);
    }

    public void setMusicHallUpdateInterval(long interval) {
        putLong("musicHallUpdateInterval", interval);
    }

    public String getRecommandListContent() {
        return getContent("recommandList");
    }

    public void setRecommandListContent(byte[] contents) {
        setContent("recommandList", contents);
    }

    public long getRecommandUpdateTime() {
        return getLong("recommandUpdateTime", 0L);
    }

    public void setRecommandUpdateTime(long time) {
        putLong("recommandUpdateTime", time);
    }

    public long getRecommandUpdateInterval() {
        return getLong("recommandUpdateInterval", 0L);
    }

    public void setRecommandUpdateInterval(long interval) {
        putLong("recommandUpdateInterval", interval);
    }

    /**
     * The assortment, radio and rank lists keep only their content and time; only the music hall
     * and recommend lists also keep an interval.
     */
    public String getAssortmentListContent() {
        return getContent("assortmentList");
    }

    public void setAssortmentListContent(byte[] contents) {
        setContent("assortmentList", contents);
    }

    public long getAssortmentUpdateTime() {
        return getLong("assortmentUpdateTime", 0L);
    }

    public void setAssortmentUpdateTime(long time) {
        putLong("assortmentUpdateTime", time);
    }

    public String getRadioListContent() {
        return getContent("radioList");
    }

    public void setRadioListContent(byte[] contents) {
        setContent("radioList", contents);
    }

    public long getRadioUpdateTime() {
        return getLong("radioUpdateTime", 0L);
    }

    public void setRadioUpdateTime(long time) {
        putLong("radioUpdateTime", time);
    }

    public String getRankListContent() {
        return getContent("rankList");
    }

    public void setRankListContent(byte[] contents) {
        setContent("rankList", contents);
    }

    public long getRankUpdateTime() {
        return getLong("rankUpdateTime", 0L);
    }

    public void setRankUpdateTime(long time) {
        putLong("rankUpdateTime", time);
    }
}
