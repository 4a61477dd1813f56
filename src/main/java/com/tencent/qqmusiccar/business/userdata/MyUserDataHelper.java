/*
 * Coordinates the user-data managers. One entry point clears the cached favourites, folders,
 * albums, podcasts, long radio and recent plays, and another queues a background task that reloads
 * them. Each method can be taken over by SwordProxy first and returns early when the proxy reports
 * support.
 */
package com.tencent.qqmusiccar.business.userdata;

import com.tencent.qqmusic.qplayer.baselib.util.AppScope;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlaySyncCloudManager;

public class MyUserDataHelper {

    public static void pullAllUserData() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[839] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 40315).isSupported) return;
        // Only clears the caches; the reload is queued separately by scheduleDelayedSync.
        MyFavManager.getInstance().clearFavCache();
        MyFolderManager.getInstance().clearCache();
        MyAlbumManager.getInstance().clearCache();
        PodcastSyncManager.INSTANCE.clearCache();
        LongRadioSyncManager.INSTANCE.clearCache();
        RecentPlaySyncCloudManager.INSTANCE.clearCache();
    }

    public static void scheduleDelayedSync() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[839] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 40314).isSupported) return;
        // The reload runs through AppScope.doOnBackground, so this call returns before any data is
        // loaded.
        AppScope.doOnBackground(() -> {
            performDelayedSync();
        });
    }

    private static void performDelayedSync() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[839] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 40316).isSupported) return;
        // The steps run one after another on the background thread: the podcast and long-radio fav
        // lists are initialised before their folders are refreshed, and recent plays load last.
        MyFavManager.getInstance().reloadFavSongs();
        MyFolderManager.getInstance().initData();
        MyAlbumManager.getInstance().loadAlbums();
        PodcastSyncManager.INSTANCE.initFavLists();
        LongRadioSyncManager.INSTANCE.initFavLists();

        PodcastSyncManager.INSTANCE.refreshAllFavFolders();
        LongRadioSyncManager.INSTANCE.refreshAllFavFolders();

        RecentPlaySyncCloudManager.INSTANCE.initData();
    }
}
