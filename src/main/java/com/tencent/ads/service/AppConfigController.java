package com.tencent.ads.service;

import android.content.SharedPreferences;

import com.tencent.ads.utility.AdUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Frequency state for the app's own ad limits (AppAdConfig): how many ads played today, when the
 * last one and each ad (by oid) last played, and whether the viewer turned the ad selector off.
 * Kept in memory and saved to preferences by saveConfig.
 */
public class AppConfigController {

    private static final String PREFS = "ad_app_config";
    private static final long KEEP_MILLIS = 24L * 60 * 60 * 1000;

    private static AppConfigController instance;

    public static synchronized AppConfigController getInstance() {
        if (instance == null) {
            instance = new AppConfigController();
        }
        return instance;
    }

    private String day;
    private int playedAmount;
    private long lastPlayTime;
    private boolean adSelectorDisabled;
    private final Map<Long, Long> oidPlayTimes = new HashMap<Long, Long>();

    private AppConfigController() {
        SharedPreferences prefs = AdUtils.getSharedPreferences(PREFS, 0);
        if (prefs != null) {
            day = prefs.getString("day", null);
            playedAmount = prefs.getInt("played_amount", 0);
            lastPlayTime = prefs.getLong("last_play_time", 0);
            adSelectorDisabled = prefs.getBoolean("ad_selector_disabled", false);
            String times = prefs.getString("oid_play_times", "");
            for (String pair : times.split(",")) {
                String[] kv = pair.split(":");
                if (kv.length == 2 && AdUtils.isNumeric(kv[0]) && AdUtils.isNumeric(kv[1])) {
                    oidPlayTimes.put(Long.parseLong(kv[0]), Long.parseLong(kv[1]));
                }
            }
        }
        flushCache();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Starts a new count on a new day and forgets ad play times older than a day. */
    public synchronized void flushCache() {
        String now = today();
        if (!now.equals(day)) {
            day = now;
            playedAmount = 0;
        }
        long limit = System.currentTimeMillis() - KEEP_MILLIS;
        Iterator<Map.Entry<Long, Long>> it = oidPlayTimes.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() < limit) {
                it.remove();
            }
        }
    }

    /** Counts one ad played now, of the given oid. */
    public synchronized void savePlayTime(long oid) {
        flushCache();
        long now = System.currentTimeMillis();
        playedAmount++;
        lastPlayTime = now;
        oidPlayTimes.put(oid, now);
    }

    public synchronized int getPlayedAmount() {
        flushCache();
        return playedAmount;
    }

    public synchronized long getLastPlayTime() {
        return lastPlayTime;
    }

    /** When the ad of the oid last played, 0 if not within the last day. */
    public synchronized long getLastPlayTime(long oid) {
        Long time = oidPlayTimes.get(oid);
        return time == null ? 0 : time;
    }

    public synchronized void disableAdSelector() {
        adSelectorDisabled = true;
        saveConfig();
    }

    public synchronized boolean isAdSelectorDisabled() {
        return adSelectorDisabled;
    }

    public synchronized void saveConfig() {
        SharedPreferences prefs = AdUtils.getSharedPreferences(PREFS, 0);
        if (prefs == null) {
            return;
        }
        StringBuilder times = new StringBuilder();
        for (Map.Entry<Long, Long> e : oidPlayTimes.entrySet()) {
            if (times.length() > 0) {
                times.append(',');
            }
            times.append(e.getKey()).append(':').append(e.getValue());
        }
        prefs.edit().putString("day", day).putInt("played_amount", playedAmount)
                .putLong("last_play_time", lastPlayTime).putBoolean("ad_selector_disabled", adSelectorDisabled)
                .putString("oid_play_times", times.toString()).apply();
    }
}
