/*
 * Keeps an offline ad cache that survives restarts. On class load it restores the last request
 * from shared preferences and the ad orders and rotation index from serialized files in the data
 * directory. onGetResponse stores a server response: it saves the URL, merges the orders, replaces
 * the index, prunes stale video files and starts downloads. update keeps a trimmed copy of the
 * caller's request and uses a doubling interval, capped at seven days, to decide between fetching
 * new ads and only resuming downloads. getAdResponse builds a playable response from this cached
 * state, and addPlayRound moves a round's rotation counter forward.
 */
package com.tencent.ads.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.data.CacheHitReport;
import com.tencent.ads.data.OfflineAdRequest;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.service.AdConfigManager;
import com.tencent.ads.service.AdDataManager;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdService;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.CacheUtils;
import com.tencent.ads.utility.DeviceInfo;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * All state is static, so every caller in the process shares one request, one order list and one
 * index, and each change is written back to preferences or files right away.
 */
public final class OfflineManager {
    /**
     * Built from the package name plus a fixed suffix, so each app gets its own preferences file;
     * getPrefs reads this field, so it has to be assigned first in the static block.
     */
    public static final String prefsName;
    /**
     * Impression URL saved under the "r90Url" key; when it is empty, getAdResponse returns null
     * before it looks at any rule.
     */
    private static String offlineUrl;
    private static String dataDir;
    private static SharedPreferences prefs;
    /**
     * Trimmed copy of the caller's request; getCacheFile, buildDownloadUrls and download read its
     * format, and buildDownloadUrls changes its flags in place.
     */
    private static AdRequest adRequest;
    private static OfflineAdOrder adOrder;
    private static OfflineAdIndex adIndex;

    static {
        // The order matters here: prefsName must exist before getPrefs runs, and the prefs and
        // data directory are resolved before the recovery steps below.
        prefsName = DeviceInfo.getPackageName() + "_Offline_AD";
        prefs = getPrefs();
        dataDir = getDataDir();

        // ~~~~~~~~~~~RECOVERY AD_ORDERS~~~~~~~~~~~~~
        SLog.d("OFFLINE", "recovery");
        // request
        if (getPrefs() != null) {
            // Restores the JSON string that update saved under "request"; when the key is missing,
            // null is passed to fromString.
            adRequest = AdRequest.fromString(getPrefs().getString("request", null));
        }
        SLog.d("OFFLINE", "recovery: " + adRequest);

        // Recovery runs only when the data directory resolves and exists, and the orders file is
        // read only if it is a regular file.
        if (getDataDir() == null) {
            SLog.d("OFFLINE", "getDataDir() == null");
        } else {
            File file = new File(getDataDir());
            if (file.exists() && file.isDirectory()) {
                File fileAdOrders = new File(file, "AD_ORDERS");
                if (fileAdOrders.exists() && fileAdOrders.isFile()) {
                    FileInputStream fis = null;
                    ObjectInputStream ois = null;
                    try {
                        fis = new FileInputStream(fileAdOrders);
                        ois = new ObjectInputStream(fis);
                        // The file holds one object; anything other than an OfflineAdOrder leaves
                        // adOrder null, as if nothing had been cached.
                        Object obj = ois.readObject();
                        if (obj instanceof OfflineAdOrder) {
                            adOrder = (OfflineAdOrder) obj;
                        }
                    } catch (Throwable throwable) {
                        SLog.e("OFFLINE", "recovery: " + throwable);
                    } finally {
                        if (ois != null) {
                            try {
                                ois.close();
                            } catch (IOException e) {
                                // ignore
                            }
                        }
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                // ignore
                            }
                        }
                    }

                    // remove invalid Items
                    if (adOrder != null) {
                        // Pruning runs only after a successful read, before any other method can
                        // see the recovered orders.
                        adOrder.removeInvalidItems();
                    }
                } else {
                    SLog.d("OFFLINE", "FILE_AD_ORDERS NULL");
                }
            } else {
                SLog.d("OFFLINE", "!file.exists() || !file.isDirectory()");
            }
        }
        SLog.d("OFFLINE", "recovery: " + adOrder);

        // ~~~~~~~~~~~RECOVERY AD_INDEX~~~~~~~~~~~~~
        SLog.d("getAdIndex1");
        // The index is recovered the same way from "AD_INDEX", but no pruning step follows.
        if (getDataDir() == null) {
            SLog.d("OFFLINE", "getDataDir() == null");
        } else {
            File file = new File(getDataDir());
            if (file.exists() && file.isDirectory()) {
                File fileAdIndex = new File(file, "AD_INDEX");
                if (fileAdIndex.exists() && fileAdIndex.isFile()) {
                    FileInputStream fis = null;
                    ObjectInputStream ois = null;
                    try {
                        fis = new FileInputStream(fileAdIndex);
                        SLog.d("getAdIndex2");
                        ois = new ObjectInputStream(fis);
                        SLog.d("getAdIndex3");
                        Object obj = ois.readObject();
                        SLog.d("getAdIndex4:" + obj);
                        if (obj instanceof OfflineAdIndex) {
                            SLog.d("getAdIndex5");
                            adIndex = (OfflineAdIndex) obj;
                        }
                    } catch (Throwable throwable) {
                        SLog.e("OFFLINE", "recovery: " + throwable);
                    } finally {
                        if (ois != null) {
                            try {
                                ois.close();
                            } catch (IOException e) {
                                // ignore
                            }
                        }
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                // ignore
                            }
                        }
                    }
                } else {
                    SLog.d("OFFLINE", "FILE_AD_INDEX NULL");
                }
            } else {
                SLog.d("OFFLINE", "!file.exists() || !file.isDirectory()");
            }
        }
        SLog.d("OFFLINE", "recovery: " + adIndex);

        // offlineUrl
        if (getPrefs() != null) {
            // Restores the impression URL that onGetResponse saved, so getAdResponse can work
            // offline right after a restart.
            offlineUrl = getPrefs().getString("r90Url", null);
        }
        SLog.d("OFFLINE", "recovery: " + offlineUrl);
    }

    /**
     * Case-insensitive match of a video id against the cached orders; returns false for an empty
     * id or when there are no orders, which makes cleanCache delete every offline file.
     */
    public static boolean containsVid(String vid) {
        boolean result = false;
        if (!TextUtils.isEmpty(vid)) {
            if (adOrder != null && !AdUtils.isEmpty(adOrder.adItems)) {
                for (AdItem item : adOrder.adItems) {
                    if (item != null && vid.equalsIgnoreCase(item.getVid())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * One rotation slot: for a round number it holds a position, a play counter and the URL list
     * that filterAdItems uses to narrow the orders. It is Serializable because the whole index is
     * stored in "AD_INDEX".
     */
    public static class Index implements Serializable {
        /**
         * A fixed serialVersionUID keeps saved index files readable as long as the fields stay
         * compatible.
         */
        private static final long serialVersionUID = -7087398694194028585L;
        String vid;
        int round;
        int position;
        /**
         * Starts at a random value in 0..65535; addPlayRound increments it modulo 65536, so it
         * always stays in that range.
         */
        int playCount = (int) (Math.random() * 65536);
        ArrayList<String> urls = new ArrayList<String>(4);

        @Override
        public String toString() {
            return vid + "-" + round + "-" + playCount + "-" + position + "-" + urls;
        }

        /**
         * Returns null unless both position and round pass the numeric check. The URL string is
         * split on commas, so "a,b" gives [a, b]; an empty string leaves the list empty.
         */
        public static Index create(String posString, String rdString, String vidString, String urlsString) {
            Index index = null;
            if (AdUtils.isNumeric(posString) && AdUtils.isNumeric(rdString)) {
                index = new Index();
                if (!TextUtils.isEmpty(urlsString)) {
                    String[] url = urlsString.split(",");
                    if (url != null && url.length > 0) {
                        for (String u : url) {
                            index.urls.add(u);
                        }
                    }
                }
                index.round = Integer.parseInt(rdString);
                index.vid = vidString;
                index.position = Integer.parseInt(posString);
            }

            return index;
        }
    }

    /**
     * Tries findCacheFile with the flag false first and then true, and returns the first non-empty
     * path; it returns null for an empty video id or when neither lookup finds a file.
     */
    private static String getCacheFile(String vid) {
        String cacheFile = null;

        if (!TextUtils.isEmpty(vid)) {
            String file = CacheUtils.findCacheFile(vid, adRequest.getFmt(), false);
            if (!TextUtils.isEmpty(file)) {
                cacheFile = file;
            } else {
                file = CacheUtils.findCacheFile(vid, adRequest.getFmt(), true);
                if (!TextUtils.isEmpty(file)) {
                    cacheFile = file;
                }
            }
        }

        return cacheFile;
    }

    /**
     * Overwrites the named file inside the data directory with one serialized object. It does
     * nothing for a null object or a missing directory, and a write failure is only logged, so the
     * copy in memory and the one on disk can differ.
     */
    private static void saveObject(Object object, String fileName) {
        SLog.d("OFFLINE", "save: " + object);

        if (object != null && getDataDir() != null) {

            File file = new File(getDataDir());
            // make sure dir is exist
            if (!file.exists() || !file.isDirectory()) {
                return;
            }

            File fileAdOrders = new File(file, fileName);
            ObjectOutputStream oos = null;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileAdOrders);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(object);
                oos.flush();
                SLog.d("OFFLINE", "save SUC-->" + fileAdOrders.getAbsolutePath());

            } catch (IOException e) {
                SLog.e("OFFLINE", "save offline:" + e);
            } finally {

                if (oos != null) {

                    try {
                        oos.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }

            }
        }

    }

    /**
     * Merges items by oid: items with weight below 1 are skipped, and an item whose oid is already
     * cached replaces the old one. Saving comes before cleanCache so that files of new items are
     * kept, because containsVid reads the updated adOrder. The flag is inverted for download:
     * needRequest true makes download use each item's own URL list, and false makes it fetch URLs
     * through buildDownloadUrls.
     */
    private static void addOfflineOrders(AdItem[] newItems, boolean needRequest) {
        SLog.d("OFFLINE", "addOfflineOrdes" + newItems);
        if (newItems != null) {
            if (adOrder == null) {
                adOrder = new OfflineAdOrder();
            } else {
                adOrder.removeInvalidItems();
            }

            AdItem oldItem = null;
            for (AdItem item : newItems) {
                if (item != null && item.getWeight() >= 1) {
                    SLog.d("OFFLINE", "add:" + item);
                    oldItem = adOrder.findAdItemById(item.getOid());
                    if (oldItem != null) {
                        adOrder.adItems.remove(oldItem);
                    }
                    adOrder.adItems.add(item);
                }
            }
            // save
            saveObject(adOrder, "AD_ORDERS");
            // first clear
            cleanCache();
            // download
            download(!needRequest);
        }
    }

    /**
     * Lazily resolved; the static block calls this, so the field is normally set at class load.
     */
    private static String getDataDir() {
        if (dataDir == null) {
            dataDir = AdUtils.getDataDir();
        }
        return dataDir;
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = AdUtils.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String getR90Url() {
        return offlineUrl;
    }

    /**
     * Deletes offline video files whose video id is not in the current orders. The id is the text
     * before the first "_", so "abc_hd.ol.mp4" checks "abc". A name with no "_", or one starting
     * with it, is always deleted. Only the two suffixes that download writes are touched.
     */
    private static void cleanCache() {

        String fileDir = CacheUtils.getCacheDir();
        if (fileDir != null) {

            File dir = new File(fileDir);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (!AdUtils.isArrayEmpty(files)) {
                    for (File file : files) {
                        if (file != null) {
                            String fileName = file.getName();
                            if (!TextUtils.isEmpty(fileName)
                                    && (fileName.endsWith(".ol.mp4") || fileName.endsWith(".mp4.ol.tmp"))) {
                                int index = fileName.indexOf("_");
                                SLog.d("OFFLINE", "file->" + fileName);
                                if (index <= 0 || !containsVid(fileName.substring(0, index))) {
                                    SLog.d("OFFLINE", "DELETE: " + fileName);
                                    file.delete();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only on an OfflineAdResponse whose r90Url is an HTTP URL; any other response is
     * ignored. The "last_update" time it writes is what update compares against. Orders are merged
     * first, and then the index is replaced as a whole, not merged.
     */
    public static void onGetResponse(AdResponse arg) {

        SLog.d("OFFLINE", "onGetResponse: " + arg);

        boolean shouldSave = (arg != null && arg instanceof OfflineAdResponse)
                ? AdUtils.isHttpUrl(((OfflineAdResponse) arg).r90Url) : false;

        if (shouldSave) {
            OfflineAdResponse r = (OfflineAdResponse) arg;

            // update prefs;
            if (getPrefs() != null) {
                SLog.d("OFFLINE", "setUpdateTime: " + System.currentTimeMillis());
                getPrefs().edit().putLong("last_update", System.currentTimeMillis()).commit();
            }
            offlineUrl = r.r90Url;
            if (getPrefs() != null) {
                getPrefs().edit().putString("r90Url", offlineUrl).commit();
            }
            // add offline orders
            addOfflineOrders(r.getAdItems(), r.needRequest);
            // New indexes replace the old ones completely; an empty list leaves the saved index
            // empty, and getAdResponse then falls back to a single placeholder item.
            ArrayList<Index> newIndex = r.indexes;
            // ~~~~~~~~~add index~~~~~~~~
            SLog.d("OFFLINE", "addIndex: " + newIndex);
            if (adIndex == null) {
                SLog.d("OFFLINE", "addIndex EMPTY!");
                adIndex = new OfflineAdIndex();
            } else {
                SLog.d("OFFLINE", "addIndex old: " + adIndex.indexes);
                adIndex.indexes.clear();
            }
            if (!AdUtils.isEmpty(newIndex)) {
                adIndex.indexes.addAll(newIndex);
            }
            SLog.d("OFFLINE", "addIndex new: " + adIndex.indexes);
            saveObject(adIndex, "AD_INDEX");
        }

    }

    /**
     * 重新缓存
     * <ol>
     * <li>每次都需要更新AdRequest</li>
     * </ol>
     */
    public static void update(AdRequest arg) {
        // Returns early without network, or when the passed request's own response has no items.
        // Otherwise it keeps a trimmed copy of the request, saves the caller's JSON for recovery,
        // and either asks the service for new ads or resumes downloads.
        SLog.d("OFFLINE", "update--> " + arg);

        if (arg == null || !DeviceInfo.isNetworkAvailable()) {
            SLog.d("OFFLINE", "Network unAvailable");
            return;
        }

        boolean needRequest = false;

        if (arg == null
                || arg.getAdResponse() == null
                || AdUtils.isArrayEmpty(arg
                        .getAdResponse()
                        .getAdItems())) {
            SLog.d("OFFLINE", "update NO ADITEM");
            return;
        } 
        if (arg != null) {

            SLog.d("OFFLINE", "setAdRequest: " + arg);
            // A new request is built from selected fields instead of keeping the caller's object;
            // the mid comes from AdDataManager rather than from the argument.
            adRequest = new AdRequest(arg.getVid(), arg.getCid(), 1);
            adRequest.setUin(arg.getUin());
            adRequest.setLoginCookie(arg.getLoginCookie());
            adRequest.setFmt(arg.getFmt());
            adRequest.setMid(AdDataManager.getInstance().getMid());
            adRequest.setSdtfrom(arg.getSdtfrom());
            adRequest.setPlatform(arg.getPlatform());
            adRequest.setCache(true);
            adRequest.setPu(arg.getPu());
        
            String jsonString = arg.toJsonString();
            if (getPrefs() != null && !TextUtils.isEmpty(jsonString)) {
                getPrefs().edit().putString("request", jsonString).commit();
            }
        }

        // for requst
        SLog.d("OFFLINE", "shoudleUpdate");
        if (!DeviceInfo.isNetworkAvailable()) {
            SLog.d("OFFLINE", "NetworkUNAvailable");
        } else if (getPrefs() != null) {
            // MAX: 7天
            long updateInterval = getPrefs().getLong("update_interval", 2 * 60 * 60 * 1000);
            long currentTime = System.currentTimeMillis();
            long lastUpdate = getPrefs().getLong("last_update", 0);

            SLog.d("OFFLINE", "Update->" + updateInterval + "--" + (currentTime - lastUpdate));

            // If the clock is at or before the saved time, for example after a clock change or
            // with no saved time at all, the condition fails and a request is forced.
            if (currentTime > lastUpdate && currentTime - lastUpdate < updateInterval) {
                // do nothing;
            } else {
                needRequest = true;
                // 双倍以前的而更新时间
                if (2 * updateInterval < 7 * 24 * 60 * 60 * 1000) {
                    getPrefs().edit().putLong("update_interval", 2 * updateInterval).commit();
                } else {
                    getPrefs().edit().putLong("update_interval", 7 * 24 * 60 * 60 * 1000).commit();
                }
            }
        }
        // A due request goes to the service; otherwise an update task starts only if the download
        // queue is idle and there are cached orders to work from.
        if (needRequest) {// 需要重新获取广告
            AdService.getInstance().loadOfflineAd(AdUtils.CONTEXT, adRequest);
        } else if (!DownloadQueue.getInstance().isRunning() && adRequest != null && adOrder != null && !AdUtils.isEmpty(adOrder.adItems)) { // 需要更新而已
            SLog.d("OFFLINE", "execDownload");
            OfflineUpdateTask updateTask = new OfflineUpdateTask();
            updateTask.start();
        }

    }

    /**
     * Builds a response from cached state only. Results: null for a null argument or a missing
     * URL; error 605 when no rule allows ads; one placeholder when there is no index; one
     * placeholder per index when there are no orders; otherwise items picked round by round.
     */
    public static OfflineAdResponse getAdResponse(AdRequest arg) {
        if (arg == null) {
            return null;
        }

        ArrayList<AdItem> response = new ArrayList<AdItem>();
        int videoDuration = arg.getVideoDura();
        SLog.d("OFFLINE", "getAdResponse: " + videoDuration + adOrder);
        SLog.d("OFFLINE", "getAdResponse: " + adIndex);
        if (getPrefs() != null) {
            // Every call resets the update back-off to two hours, even one that returns null right
            // after.
            getPrefs().edit().putLong("update_interval", 2 * 60 * 60 * 1000).commit();
        }

        if (TextUtils.isEmpty(offlineUrl)) {
            return null;
        }

        OfflineAdResponse r = new OfflineAdResponse(arg, "", "", 1);

        // find rules
        OfflineRule rule = AdConfigManager.getInstance().getOfflineRule(videoDuration);
        SLog.d("OFFLINE", "getAdResponse: " + rule);
        if (rule == null || rule.getAdCount() <= 0) {
            r.errorCode = new ErrorCode(605,
                    "The duration of current video is shorter than the MinVideoDurationForAd.");
            return r;
        } else if (adIndex == null || AdUtils.isEmpty(adIndex.indexes)) {
            // The placeholder has oid 1 and only an impression report, so the URL is still
            // reported when there is no index.
            AdItem item = new AdItem();
            item.setOid(1L);
            item.setLoadCount(1);
            item.setImpressionReport(new ReportItem(offlineUrl, 0));
            r.setAdItems(new AdItem[] {
                item
            });
            return r;
        } else if (adOrder == null || AdUtils.isEmpty(adOrder.adItems)) {
            AdItem items[] = new AdItem[adIndex.indexes.size()];
            r.setAdItems(items);
            int i = 0;

            for (Index index : adIndex.indexes) {
                AdItem item = new AdItem();
                item.setOid(1L);
                // Without orders, each index still yields a placeholder whose load count is that
                // index's round.
                item.setLoadCount(index.round);
                item.setImpressionReport(new ReportItem(offlineUrl, 0));
                items[i++] = item;
            }
            return r;
        }

        int totalCacheHit = -1;
        int totalDuration = 0;
        // Rounds run from 1 to the smaller of the index count and the rule's ad count; for
        // example, 5 indexes and a limit of 3 gives rounds 1, 2 and 3.
        int totalRound = Math.min(adIndex.indexes.size(), rule.getAdCount());
        String o96 = null;
        AdItem item = null;
        for (int i = 1; i <= totalRound; i++) {
            // find index
            Index index = adIndex.findIndex(i);

            // This check runs before the null-index check, so once the cached duration reaches the
            // maximum, every later round gets a filler item, even without an index. Its URL
            // switches the o parameter from 90 to 96, for example "...?o=90&x=1" becomes
            // "...?o=96&x=1".
            if (totalDuration >= rule.getMaxAdDuration()) {
                if (o96 == null) {
                    o96 = offlineUrl.replace("?o=90", "?o=96").replace("&o=90", "&o=96");
                }
                item = new AdItem();
                item.setOid(1L);
                item.setImpressionReport(new ReportItem(o96, 0));
                response.add(item);
                continue;
            } else if (index == null) {
                break;
            }

            // find AdItems by index
            ArrayList<AdItem> targetItems = adOrder.filterAdItems(index.urls);

            // find item
            item = adOrder.pickAdItem(index.playCount, index.position, targetItems);
            if (item == null) {
                break;
            }

            SLog.d("OFFLINE", "item: " + item);

            // response
            item.setLoadCount(i);
            // Items with oid 1 have no video to check, so they are added directly and do not start
            // the hit count.
            if (item.getOid() == 1L) {
                response.add(item);
                continue; // loop;
            }
            // Stays -1 until the first real item is checked; this lets the code below tell
            // "nothing checked" apart from "checked but none cached".
            if (totalCacheHit < 0) {
                totalCacheHit = 0;
            }
            String cacheFile = getCacheFile(item.getVid());
            SLog.d("OFFLINE", "cacheFile: " + cacheFile);
            boolean hit = !TextUtils.isEmpty(cacheFile);
            // add report
            CacheHitReport report = new CacheHitReport(item.getVid(), adRequest.getFmt(), hit);
            // Every real item checked adds a hit or miss record to the caller's monitor, whether
            // or not it is added to the response.
            arg.getAdMonitor().getCacheReport().addCacheHit(report);
            if (hit) {
                totalCacheHit++;
                // Only cached items count toward the duration limit, as duration divided by 1000,
                // and only they appear in the response with the local file as their single URL.
                totalDuration += item.getDuration() / 1000;
                // cache success
                AdVideoItem videoItem = new AdVideoItem(item.getVid(), adRequest.getFmt());
                videoItem.setSavePath(cacheFile);
                videoItem.setDuration(item.getDuration());
                ArrayList<String> videoUrlList = new ArrayList<String>(1);
                videoUrlList.add(cacheFile);
                videoItem.setUrlList(videoUrlList);
                videoItem.setIsCache(true);
                item.setVideoItem(videoItem);
                response.add(item);
            }
        }

        SLog.d("OFFLINE", "response:" + response.toString());
        if (response.size() > 0) {
            AdItem[] array = new AdItem[response.size()];
            response.toArray(array);
            r.setAdItems(array);
        } else if (totalCacheHit == 0) {
            r.errorCode = new ErrorCode(132, "network status is unavailable, no ad due to no cache");
        }

        return r;

    }

    /**
     * Collects the distinct video ids and joins them with "|", for example {a, b} becomes "a|b" in
     * HashSet order. It changes the shared request's offline, ad type and cache flags before
     * building the URL request, so later uses of adRequest keep these values. It returns null
     * without a request or without ids.
     */
    private static ArrayList<OfflineAdRequest.VideoUrlInfo> buildDownloadUrls(ArrayList<AdItem> items) {

        if (adRequest == null) {
            return null;
        }

        HashSet<String> vids = new HashSet<String>();
        for (AdItem item : items) {
            if (item != null && !TextUtils.isEmpty(item.getVid())) {
                vids.add(item.getVid());
            }
        }

        if (AdUtils.isEmpty(vids)) {
            return null;
        }

        String vidString = TextUtils.join("|", vids);
        adRequest.setOffline(3);
        adRequest.setAdType(1);
        adRequest.setCache(true);

        // offline video
        OfflineAdRequest offlineRequest = new OfflineAdRequest(adRequest, vidString);
        ArrayList<OfflineAdRequest.VideoUrlInfo> urlList = offlineRequest.fetchVideoUrls();
        SLog.d("OFFLINE", "Offline: " + urlList);

        return urlList;
    }

    // add count;
    public static void addPlayRound(int round) {
        SLog.d("OFFLINE", "addPlayRound: " + round + adIndex);
        if (adIndex == null || AdUtils.isEmpty(adIndex.indexes) || round <= 0) {
            return;
        }
        Index index = adIndex.findIndex(round);
        SLog.d("OFFLINE", "addPlayRound: " + index);
        if (index != null) {
            index.playCount = (index.playCount + 1) % 65536;
            saveObject(adIndex, "AD_INDEX");
        }
    }

    /**
     * Runs only on WiFi with a request and cached orders. It works on a copy, so filtering never
     * removes anything from adOrder. Items with oid 1 and items whose video is already cached are
     * dropped, and then one task is queued for each remaining video.
     */
    static void download(boolean needUpdate) {
        SLog.d("OFFLINE", "download: " + needUpdate);
        // 必须WiFi网络
        if (!DeviceInfo.isWifi() || adRequest == null || adOrder == null || AdUtils.isEmpty(adOrder.adItems)) {
            return;
        }

        ArrayList<AdItem> items = new ArrayList<AdItem>(adOrder.adItems);
        Iterator<AdItem> iterator = items.iterator();
        SLog.d("OFFLINE", "before filter: " + items);
        while (iterator.hasNext()) {
            AdItem item = iterator.next();
            // 排除错误的和oid为1的
            if (item == null || item.getOid() == 1L) {
                iterator.remove();
                continue;
            }

            // 排除已经存在的，
            String file = getCacheFile(item.getVid());
            SLog.d("OFFLINE", "checkCache:" + file);
            if (!TextUtils.isEmpty(file)) {
                iterator.remove();
            }
        }
        SLog.d("OFFLINE", "after filter: " + items);

        if (AdUtils.isEmpty(items)) {
            SLog.d("OFFLINE", "items is EMPTY!");
            return;
        }

        // 开始请求接口
        ArrayList<OfflineAdRequest.VideoUrlInfo> urlList = null;
        // The flag chooses the URL source: false uses the URL lists already in the items, and true
        // asks buildDownloadUrls for fresh ones.
        if (!needUpdate) {
            urlList = new ArrayList<OfflineAdRequest.VideoUrlInfo>(items.size());
            for (AdItem item : items) {
                if (item != null) {
                    urlList.add(new OfflineAdRequest.VideoUrlInfo(item.getUrlList(), item.getVid(), item
                            .getFileSize(), item.getExtraInfo()));
                }
            }
        } else {
            urlList = buildDownloadUrls(items);
        }

        SLog.d("OFFLINE", "download urlList" + urlList);

        if (AdUtils.isEmpty(urlList)) {
            return;
        }

        // The queue is started before tasks are added; with an empty URL list the method has
        // already returned, so the queue is not started.
        DownloadQueue.getInstance().start();

        String fmt = adRequest.getFmt();

        for (OfflineAdRequest.VideoUrlInfo info : urlList) {
            if (info != null && !AdUtils.isEmpty(info.getUrlList())) {
                String vid = info.getVid();
                // Only the first URL of each video is used, and only if it is HTTP.
                String url = info.getUrlList().get(0);
                if (!TextUtils.isEmpty(vid) && AdUtils.isHttpUrl(url)) {
                    SLog.d("OFFLINE", "download ready: " + vid);
                    String cacheDir = CacheUtils.getCacheDir();
                    // Paths are joined directly onto the cache directory, for example video "v1"
                    // and format "hd" give "v1_hd.ol.mp4" and "v1_hd.mp4.ol.tmp". These match the
                    // id-before-underscore rule and the suffixes that cleanCache uses.
                    String cacheFile = cacheDir == null ? null
                            : TextUtils.isEmpty(vid) ? null
                            : cacheDir + vid + "_" + fmt + ".ol.mp4";
                    String tempCacheDir = CacheUtils.getCacheDir();
                    String tempCacheFile = tempCacheDir == null ? null
                            : TextUtils.isEmpty(vid) ? null
                            : tempCacheDir + vid + "_" + fmt + ".mp4.ol.tmp";
                    DownloadTask task = new DownloadTask(vid, cacheFile, tempCacheFile, url, info.getExtraInfo());
                    DownloadQueue.getInstance().execute(task);
                }
            }
        }

    }
}
