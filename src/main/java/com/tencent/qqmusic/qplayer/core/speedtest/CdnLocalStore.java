/*
 * Groups the persisted CDN speed-test values that share one SharedPreferences file, opened in
 * private mode under the name the caller passes. Each field is a typed accessor bound to its own
 * key in that file, so stores built for different names never share values.
 */
package com.tencent.qqmusic.qplayer.core.speedtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.sharedfileaccessor.persistent.PersistentLong;
import com.tencent.qqmusic.sharedfileaccessor.persistent.PersistentLongArray;
import com.tencent.qqmusic.sharedfileaccessor.persistent.PersistentString;
import com.tencent.qqmusic.sharedfileaccessor.persistent.PersistentStringArray;

class CdnLocalStore {

    /**
     * Package-visible and final, so callers read and write through the accessor but cannot rebind
     * it.
     */
    final PersistentStringArray hostStore;

    final PersistentString serverCheckStore;

    final PersistentLong birthTimeStore;

    final PersistentLong cacheTimeStore;

    final PersistentString testFileWifiStore;

    final PersistentString testFileNotWifiStore;

    final PersistentLongArray speedTestResultStore;

    CdnLocalStore(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Hosts are kept as a string array that uses "@;" as the separator between entries.
        hostStore = new PersistentStringArray("hosts", preferences, "@;");
        serverCheckStore = new PersistentString("serverCheck", preferences);
        birthTimeStore = new PersistentLong("birthTime", preferences);
        cacheTimeStore = new PersistentLong("cacheTime", preferences);
        testFileWifiStore = new PersistentString("testFileWifi", preferences);
        testFileNotWifiStore = new PersistentString("testFileNotWifi", preferences);
        speedTestResultStore = new PersistentLongArray("speedTestResult", preferences);
    }
}
