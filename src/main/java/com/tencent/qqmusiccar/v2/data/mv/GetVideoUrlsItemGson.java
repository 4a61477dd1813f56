/*
 * Holds the video links Gson reads from a response: two lists, under "hls" and "mp4", of
 * VideoUrlEntity entries, each mapped key by key through @SerializedName.
 */
package com.tencent.qqmusiccar.v2.data.mv;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频链接
 */
public class GetVideoUrlsItemGson {

    @SerializedName("hls")
    public ArrayList<VideoUrlEntity> hls;

    @SerializedName("mp4")
    public ArrayList<VideoUrlEntity> mp4;

    public static class VideoUrlEntity {
        @SerializedName("format")
        public int format = 264;

        @SerializedName("urlPath")
        public String urlPath;

        @SerializedName("fileSize")
        public long fileSize;

        /**
         * M3U8 内容
         */
        @SerializedName("m3u8")
        public String m3u8Content;

        @SerializedName("vkey")
        public String vKey;

        @SerializedName("code")
        public int code;

        @SerializedName("cn")
        public String cn;

        public int localIndex;

        /**
         * 免流url列表
         */
        @SerializedName("freeflow_url")
        public List<String> freeflowUrl;

        @SerializedName("expire")
        public long expire;

        /**
         * 文件类型
         */
        @SerializedName("filetype")
        public int fileType;

        /**
         * 文件类型
         */
        @SerializedName("newFileType")
        public int newFileType;

        /**
         * Like freeflowUrl and commonUrl, this list stays null when its key is missing.
         */
        @SerializedName("url")
        public List<String> url;

        /**
         * 视频类型
         */
        @SerializedName("videoType")
        public int videoCdnType;

        /**
         * 是否为测试CDN
         */
        @SerializedName("testCdn")
        public int testCdn;

        /**
         * 备用URL
         */
        @SerializedName("comm_url")
        public List<String> commonUrl;
    }
}
