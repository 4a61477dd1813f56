// Stand-in for the TVK video player's ad helper split out of its video ads (videoad.AdRequestHelper): the ad clips' play items and joint play url (their urls joined by ';'), their proxy file ids (the video's id, the clip's id and definition) and the proxy's cache answer ("fileId=localPath" pairs joined by ';').
package com.tencent.qqlive.mediaplayer.videoad;

import android.text.TextUtils;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.utils.FileIdUtils;

import java.util.ArrayList;
import java.util.List;

public class AdRequestHelper {
    /** One ad clip played by itself: the url played (a local file once cached), its own url and duration. */
    public static class AdPlayItem {
        private String url;
        private final String originalUrl;
        private String localPath;
        private final int duration;

        AdPlayItem(String url, int duration) {
            this.url = url;
            this.originalUrl = url;
            this.duration = duration;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public int getDuration() {
            return duration;
        }
    }

    /** A clip the proxy has cached: its file id and local path. */
    public static class AdCacheEntry {
        private final String fileName;
        private final String localPath;

        AdCacheEntry(String fileName, String localPath) {
            this.fileName = fileName;
            this.localPath = localPath;
        }

        public String getFileName() {
            return fileName;
        }

        public String getLocalPath() {
            return localPath;
        }
    }

    private static String videoId = "";

    /** Takes the video the ads are requested for, whose id begins the clips' file ids. */
    public static void fillRequestInfo(TVK_PlayerVideoInfo playerVideoInfo) {
        videoId = playerVideoInfo != null && playerVideoInfo.getVid() != null ? playerVideoInfo.getVid() : "";
    }

    private static String fileIdOf(AdVideoItem item) {
        return videoId + "_" + item.getVid() + "." + item.getDefinition();
    }

    private static String urlOf(AdVideoItem item) {
        return item.getUrlList() != null && !item.getUrlList().isEmpty() ? item.getUrlList().get(0) : "";
    }

    private static String cachedPath(AdVideoItem item, List<AdCacheEntry> cached) {
        if (cached != null) {
            String fileId = fileIdOf(item);
            for (AdCacheEntry entry : cached) {
                if (fileId.equals(entry.getFileName())) {
                    return entry.getLocalPath();
                }
            }
        }
        return null;
    }

    /** The clips' proxy file ids to preload, joined by ';'. */
    public static String getFileIds(AdVideoItem[] items) {
        List<String> ids = new ArrayList<String>();
        for (AdVideoItem item : items) {
            ids.add(FileIdUtils.buildFileId(fileIdOf(item), 0));
        }
        return TextUtils.join(";", ids);
    }

    public static ArrayList<AdCacheEntry> parseCacheEntries(String answer) {
        ArrayList<AdCacheEntry> entries = new ArrayList<AdCacheEntry>();
        if (answer == null) {
            return entries;
        }
        for (String pair : answer.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                entries.add(new AdCacheEntry(pair.substring(0, eq), pair.substring(eq + 1)));
            }
        }
        return entries;
    }

    public static String buildJointUrl(AdVideoItem[] items) {
        return buildJointUrlWithCache(items, null);
    }

    /** The joint url, a cached clip's local path in place of its url. */
    public static String buildJointUrlWithCache(AdVideoItem[] items, List<AdCacheEntry> cached) {
        List<String> urls = new ArrayList<String>();
        for (AdVideoItem item : items) {
            String path = cachedPath(item, cached);
            urls.add(path != null ? path : urlOf(item));
        }
        return TextUtils.join(";", urls);
    }

    public static List<AdPlayItem> buildPlayItems(AdVideoItem[] items) {
        return buildPlayItemsWithCache(items, null);
    }

    /** The clips to play one by one, a cached clip playing its local file. */
    public static List<AdPlayItem> buildPlayItemsWithCache(AdVideoItem[] items, List<AdCacheEntry> cached) {
        List<AdPlayItem> playItems = new ArrayList<AdPlayItem>();
        for (AdVideoItem item : items) {
            AdPlayItem playItem = new AdPlayItem(urlOf(item), item.getDuration());
            String path = cachedPath(item, cached);
            if (path != null) {
                playItem.setLocalPath(path);
                playItem.setUrl(path);
            }
            playItems.add(playItem);
        }
        return playItems;
    }
}
