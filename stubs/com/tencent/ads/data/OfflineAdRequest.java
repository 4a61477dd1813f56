package com.tencent.ads.data;

import com.tencent.ads.view.AdRequest;

import java.util.ArrayList;

/*
 * Stand-in for the ad SDK's request for the download URLs of offline ad videos (asked of the
 * maker's video-info server by vid and format). That server is not reached here: fetchVideoUrls
 * finds no URLs, so no offline ad video is downloaded.
 */
public class OfflineAdRequest {

    /** The download URLs of one ad video. */
    public static class VideoUrlInfo {

        private final ArrayList<String> urlList;
        private final String vid;
        private final long fileSize;
        private final String extraInfo;

        public VideoUrlInfo(ArrayList<String> urlList, String vid, long fileSize, String extraInfo) {
            this.urlList = urlList;
            this.vid = vid;
            this.fileSize = fileSize;
            this.extraInfo = extraInfo;
        }

        public ArrayList<String> getUrlList() {
            return urlList;
        }

        public String getVid() {
            return vid;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        @Override
        public String toString() {
            return vid + ":" + urlList;
        }
    }

    private final AdRequest request;
    private final String vids;

    /**
     * @param vids the video ids joined by "|"
     */
    public OfflineAdRequest(AdRequest request, String vids) {
        this.request = request;
        this.vids = vids;
    }

    /** The URLs of the videos; none without the video-info server. */
    public ArrayList<VideoUrlInfo> fetchVideoUrls() {
        return new ArrayList<VideoUrlInfo>();
    }
}
