/*
 * Scans the app's cache categories for size and clears the clearable ones, reporting progress
 * through a CleanerListener. The constructor maps each category's string id to its directories
 * from ClearCacheConfig and records the config's protected ids. rescanCache and doClearCache each
 * submit a job to the default PriorityThreadPool. Scanning rebuilds one CacheWrapper per category
 * in the shared wrappers list; clearing walks that list, empties the folders of clearable
 * categories, runs extra cleanup for some categories, then pauses and rescans. A clear therefore
 * acts on the latest scan's result, and before any scan the list is empty and nothing is removed.
 * Every method begins with a SwordSwitches bit test that, when set and supported by SwordProxy,
 * returns the proxy's result in place of the body.
 */
package com.tencent.qqmusiccar.business.clearcache;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.openapisdk.business_common.utils.LyricCacheManage;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.proxy.id3.AudioInnerPicHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.utils.DownloadUtils;
import com.tencent.qqmusiccommon.storage.MainUtil4File;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ClearCacheDealer {

    private static final String TAG = "ClearCache_ClearCacheDealer";

    // 扫描是否被取消
    private boolean scanCanceled = false;
    // 清理是否被取消
    private boolean clearCanceled = false;
    /**
     * Optional; each callback is null-checked and is invoked on the thread pool worker, not on the
     * caller's thread.
     */
    private CleanerListener listener;
    /**
     * Added to by every scan with the size of each clearable category, and read only by the log
     * line after a clear. No code here resets it, so it sums across scans.
     */
    private long totalDeleteSize=0;

    /**
     * LinkedHashMap keeps insertion order, so scans and the wrappers list run total, download
     * song, app cache, picture, song temp, lyric, then MV temp when enabled.
     */
    private LinkedHashMap<Integer, String[]> categoryPaths;
    /**
     * Category ids from ClearCacheConfig.cacheTitleIds; a scan marks these not clearable and
     * leaves them out of totalDeleteSize.
     */
    private ArrayList<Integer> protectedIds;
    /**
     * Per-category filters, rebuilt by initFilters at the start of each scan; only the song temp
     * id is ever put here.
     */
    private HashMap<Integer, FileFilter> filters;

    /**
     * 文件过滤器
     */
    public interface FileFilter {
        boolean accept(String path);
    }

    /**
     * 获取缓存数据监听器
     */
    public interface CleanerListener {

        /**
         * 开始扫描缓存
         */
        void onScanStart();

        /**
         * 完成扫描缓存
         */
        void onScanFinished();


        /**
         * 某个缓存项扫描出的大小
         *
         * @param totalSize 该缓存项的大小
         */
        void onCategoryScanned(long totalSize);

        /**
         * 开始清理缓存
         */
        void onClearStart();

        /**
         * 正在清理某个缓存
         *
         * @param titleRes 缓存项名称的资源 id
         */
        void onCategoryClearing(@StringRes int titleRes);

        /**
         * 完成清理缓存
         */
        void onClearFinished();

        /**
         * 正在扫描某个缓存
         *
         * @param titleRes 缓存项名称的资源 id
         */
        void onCategoryScanning(@StringRes int titleRes);
    }

    /**
     * Declares no members.
     */
    public static class ClearCacheEvent {

    }

    /**
     * One scan result per category. As a non-static inner class, each instance holds a reference
     * to its dealer.
     */
    public class CacheWrapper {
        // 各种缓存项的名称
        @StringRes
        public int titleRes;
        // 各种缓存项的说明
        public String tip;
        // 各种缓存项的大小
        public long size;
        // 缓存项是否可清理
        public boolean clearable;
    }

    /**
     * Reused across scans: scanCache clears and refills this same instance, and getWrappers hands
     * it out directly. A caller's reference therefore sees entries disappear and return during a
     * scan.
     */
    private ArrayList<CacheWrapper> wrappers;

    /**
     * Categories are resolved here, so download and picture paths are fixed for the life of this
     * dealer; filters stay empty until the first scan.
     */
    public ClearCacheDealer() {
        initCategories();
        wrappers = new ArrayList<>();
        protectedIds = new ArrayList<>();
        for (int protectedId : ClearCacheConfig.cacheTitleIds) {
            protectedIds.add(protectedId);
        }

        filters = new HashMap<>();
    }

    /**
     * If the proxy handles this call, categoryPaths is left null.
     */
    private void initCategories() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[813] >> 7) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 40112);
            if (swordProxyResult.isSupported) {
                return;
            }
        }

        categoryPaths = new LinkedHashMap<>();
        categoryPaths.put(R.string.clear_cache_total, ClearCacheConfig.totalCachePaths);
        categoryPaths.put(R.string.clear_cache_download_song, ClearCacheConfig.getDownloadSongPaths());
        categoryPaths.put(R.string.clear_cache_app_cache, ClearCacheConfig.appCachePaths);
        categoryPaths.put(R.string.clear_cache_pic, ClearCacheConfig.getPicCachePaths());
        categoryPaths.put(R.string.clear_cache_song_temp, ClearCacheConfig.songTempPaths);
        categoryPaths.put(R.string.clear_cache_lyric, ClearCacheConfig.lyricCachePaths);
        // Read once at construction; toggling MV playback later does not add or remove the
        // category for this dealer.
        if (UniteConfig.INSTANCE.isPlayMvEnabled()) {
            categoryPaths.put(R.string.clear_cache_mv_temp, ClearCacheConfig.mvTempPaths); /* mv temp */
        }
    }

    /**
     * Called at the start of each scan so the playing-song filter captures the current playlist
     * name. On an exception, the previous filter, if any, stays in the map. If none exists yet,
     * song temp is sized by plain folder size.
     */
    private void initFilters() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[814] >> 1) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 40114);
            if (swordProxyResult.isSupported) {
                return;
            }
        }

        MLog.d(TAG, "[initFilter] pictureFilter INITIALED.");

        try {
            String playListName = MusicPlayerHelper.getInstance().getPlayListName();
            FileFilter playingSongFilter = new FileFilter() {
                @Override
                public boolean accept(String path) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && ((switches4[813] >> 6) & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(path, this, 40111);
                        if (result.isSupported) {
                            return (boolean) result.result;
                        }
                    }

                    // Matches by substring: a file whose name part is "abc" is accepted when the
                    // playlist name is "xabcx". A null or empty playlist name rejects every path.
                    String pathName = Util4File.getFileNameWithoutExtension(path);
                    return !TextUtils.isEmpty(playListName) &&  playListName.contains(pathName);

                }
            };
            filters.put(R.string.clear_cache_song_temp, playingSongFilter);
            MLog.d(TAG, "[initFilter] playingSongFilter INITIALED.");
        } catch (Exception e) {
            MLog.e(TAG, "[initFilter] RemoteException: ", e);
        }
    }

    /**
     * Returns the live list, not a copy; its contents are complete only after a scan has finished.
     */
    public ArrayList<CacheWrapper> getWrappers() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[815] & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 40121);
            if (swordProxyResult.isSupported) {
                return (ArrayList<CacheWrapper>) swordProxyResult.result;
            }
        }

        return wrappers;
    }

    /**
     * 重新扫描缓存
     */
    public void rescanCache() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[814] >> 2) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 40115);
            if (swordProxyResult.isSupported) {
                return;
            }
        }

        PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run(ThreadPool.JobContext jc) {

                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && ((switches4[813] >> 3) & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(jc, this, 40108);
                    if (result.isSupported) {
                        return (Void) result.result;
                    }
                }

                if (null != listener) {
                    listener.onScanStart();
                }
                scanCache(wrappers, categoryPaths);
                if (null != listener) {
                    listener.onScanFinished();
                }
                return null;
            }
        });
    }

    /**
     * 设置监听器
     */
    public void setListener(CleanerListener listener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[814] & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(listener, this, 40113);
            if (swordProxyResult.isSupported) {
                return;
            }
        }

        this.listener = listener;
    }

    /**
     * Only the download song category triggers work here; deleteList is used just for its size in
     * the log.
     */
    private void notifyOuterBusiness(@StringRes int titleRes, final ArrayList<String> deleteList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[814] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{titleRes, deleteList}, this,
                    40118);
            if (swordProxyResult.isSupported) {
                return;
            }
        }

        if (titleRes == R.string.clear_cache_download_song) {
            MLog.d(TAG, "notifyOuterBusiness(), deleteList size: " + deleteList.size());

            // Calls DownloadUtils.deleteAllDownloadSong first, then fetches the SDK's download
            // song list and deletes those entries inside its callback.
            DownloadUtils.INSTANCE.deleteAllDownloadSong();
            OpenApiSDK.getDownloadApi().getDownloadSongs(new Function1<List<SongInfo>, Unit>() {
                @Override
                public Unit invoke(List<SongInfo> songInfoList) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && ((switches4[815] >> 4) & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(songInfoList, this, 40125);
                        if (result.isSupported) {
                            return (Unit) result.result;
                        }
                    }
                    if (songInfoList != null && !songInfoList.isEmpty()) {
                        OpenApiSDK.getDownloadApi().deleteDownloadSongList(songInfoList, null);
                    }
                    return null;
                }
            });

        }

    }

    /**
     * Runs synchronously on the calling thread; rescanCache and doClearCache both call it from
     * their pool jobs. Clearing wrappers first means a cancelled scan leaves only the categories
     * reached so far.
     */
    private void scanCache(ArrayList<CacheWrapper> wrappers, LinkedHashMap<Integer, String[]> categoryPaths) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[814] >> 3) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{wrappers, categoryPaths}, this,
                    40116);
            if (swordProxyResult.isSupported) {
                return;
            }
        }

        wrappers.clear();
        // 初始化相关过滤器
        initFilters();

        for (Map.Entry<Integer, String[]> entry : categoryPaths.entrySet()) {
            if (scanCanceled) {
                MLog.d(TAG, "[scanCache] scan CANCELED.");
                return;
            }

            CacheWrapper wrapper = new CacheWrapper();
            wrapper.titleRes = entry.getKey();
            // The total entry is added with size 0, no tip and clearable left false, and is
            // neither sized nor reported to the listener.
            if (wrapper.titleRes == R.string.clear_cache_total) {
                wrappers.add(wrapper);
                continue;
            }
            // Tips come from string resources for the download categories; every other category
            // keeps a null tip.
            if (wrapper.titleRes == R.string.clear_cache_download_song) {
                wrapper.tip = Resource.getString(R.string.clear_cache_song_tip);
            } else if (wrapper.titleRes == R.string.clear_cache_download_mv) {
                wrapper.tip = Resource.getString(R.string.clear_cache_mv_tip);
            }

            long totalSize = 0;
            MLog.i(TAG, "[scanCache] key:" + Resource.getString(entry.getKey()));
            if (listener != null) {
                listener.onCategoryScanning(entry.getKey());
            }
            // A failing path is logged and skipped, so the size covers the paths that worked: 10
            // MB, then a failing path, then 5 MB gives 15 MB.
            for (String path : entry.getValue()) {
                MLog.i(TAG, "[scanCache] path: " + path);
                try {
                    // The filter is used for sizing only when the category is the song temp
                    // one; every other category is sized by plain folder size.
                    if (filters.containsKey(entry.getKey()) && entry.getKey() == R.string.clear_cache_song_temp) {
                        totalSize += MainUtil4File.computeFileSize(new QFile(path),
                                filters.get(entry.getKey()), false);
                    } else {
                        MLog.d(TAG, "[run]size: " + Util4File.getDirSize(new File(path)));
                        totalSize += Util4File.getDirSize(new File(path));
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "[scanCache] entryKey error:  " + e.getMessage());
                }
            }
            if (listener != null) {
                listener.onCategoryScanned(totalSize);
            }

            wrapper.size = totalSize;
            // With the default protected ids, only app cache, song temp and MV temp come out
            // clearable and count toward totalDeleteSize.
            if (protectedIds.contains(entry.getKey())) {
                wrapper.clearable = false;
            } else {
                wrapper.clearable = true;
                totalDeleteSize += wrapper.size;
            }
            wrappers.add(wrapper);
        }
    }

    /**
     * Returns at once; the job clears whatever the latest scan placed in wrappers, so a scan must
     * have run first.
     */
    public void doClearCache() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[814] >> 4) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 40117);
            if (swordProxyResult.isSupported) {
                return;
            }
        }

        PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run(ThreadPool.JobContext jc) {

                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && ((switches4[815] >> 3) & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(jc, this, 40124);
                    if (result.isSupported) {
                        return (Void) result.result;
                    }
                }

                if (listener != null) {
                    listener.onClearStart();
                }

                for (CacheWrapper wrapper : wrappers) {
                    if (clearCanceled) {
                        MLog.d(TAG, "[doClearCache] clean CANCELED.");
                        break;
                    }

                    // Unclearable entries, including the total one whose flag was never set, are
                    // skipped before any listener call.
                    if (!wrapper.clearable) {
                        continue;
                    }
                    MLog.i(TAG, "[doClearCache] Clear:" + Resource.getString(wrapper.titleRes));
                    if (wrapper.titleRes == R.string.clear_cache_total) {
                        continue;
                    }
                    if (listener != null) {
                        listener.onCategoryClearing(wrapper.titleRes);
                    }
                    // Wrappers are built from categoryPaths' own keys, so this lookup finds the
                    // list the scan sized.
                    String[] paths = categoryPaths.get(wrapper.titleRes);

                    // Collects every path the default filter below is asked about, for
                    // notifyOuterBusiness.
                    final ArrayList<String> deleteList = new ArrayList<>();

                    for (String path : paths) {
                        MLog.i(TAG, "[doClearCache] path= " + path);
                        long actuallyClearedSize;
                        // Only song temp has a stored filter, so it is cleared through the
                        // playing-song filter. The second argument is true only for the download
                        // song category.
                        if (filters.containsKey(wrapper.titleRes)) {
                            actuallyClearedSize = MainUtil4File.clearFolder(path, wrapper.titleRes == R.string.clear_cache_download_song,
                                    filters.get(wrapper.titleRes));
                        } else {
                            // The default filter logs and records each path it sees, and returns
                            // false for all of them.
                            actuallyClearedSize = MainUtil4File.clearFolder(path, wrapper.titleRes == R.string.clear_cache_download_song, new FileFilter() {
                                @Override
                                public boolean accept(String path) {
                                    byte[] switches4 = SwordSwitches.switches4;
                                    if (switches4 != null && ((switches4[813] >> 2) & 1) > 0) {
                                        SwordProxyResult result = SwordProxy.proxyOneArg(path, this, 40107);
                                        if (result.isSupported) {
                                            return (boolean) result.result;
                                        }
                                    }

                                    MLog.i(TAG, " clean path: " + path);
                                    deleteList.add(path);
                                    return false;
                                }
                            });
                        }
                        MLog.i(TAG, "[doClearCache] wrapper size remain:" + actuallyClearedSize);

                    }

                    // 部分缓存需要额外处理
                    if (wrapper.titleRes == R.string.clear_cache_app_cache) {
                        // App cache also triggers the player's asynchronous song cache clear; a
                        // failure is logged so the remaining categories still run.
                        try {
                            MusicPlayerHelper.getInstance().clearSongCacheAsync();
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                    }

                    if (wrapper.titleRes == R.string.clear_cache_lyric) {
                        LyricCacheManage.INSTANCE.clearCache();
                    }

                    if (wrapper.titleRes == R.string.clear_cache_pic) {
                        AudioInnerPicHelper.clearPicCache();
                    }

                    // Runs after the folders are cleared; only the download song id leads to
                    // further deletion.
                    notifyOuterBusiness(wrapper.titleRes, deleteList);
                }
                MLog.d(TAG, "[doClearCache] web_view");

                try {
                    // The pause lasts one second; an interruption is logged and the rescan still
                    // follows.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    MLog.d(TAG, "[doClearCache] sleep error", e);
                }

                // Refreshes the sizes in wrappers. This path fires the per-category scan callbacks
                // but not onScanStart or onScanFinished.
                scanCache(wrappers, categoryPaths);

                // The logged total includes the rescan just done and every earlier scan.
                MLog.d(TAG, "[doClearCache] totalDeleteSize: " + totalDeleteSize);
                if (listener != null) {
                    listener.onClearFinished();
                }
                return null;
            }
        });
    }

}
