// Stand-in for the video player SDK (com.tencent.thumbplayer): the payloads the player hands to
// ITPPlayerListener.IOnInfoListener.onInfo as extraObject. The stand-in player (android.media
// MediaPlayer underneath) sends none of them; callers only test for and read them.
package com.tencent.thumbplayer.api;

public class TPPlayerMsg {

    /** what 503: SEI data of the video stream; videoCodecType 172 is HEVC (H.265). */
    public static class TPVideoSeiInfo {
        public int videoCodecType;
    }

    /** what 1005: the streaming protocol in use. */
    public static class TPProtocolInfo {
        public String protocolName;
        public String protocolVersion;
    }

    /** what 1006: download progress; extraInfo is the cache state as JSON. */
    public static class TPDownLoadProgressInfo {
        public long totalFileSize;
        public String extraInfo;
    }

    /** what 500: the crop of the decoded video frame. */
    public static class TPVideoCropInfo {
        public int width;
        public int height;
    }

    /** what 502: a message of the hardware (MediaCodec) decoder. */
    public static class TPMediaCodecInfo {
        public int mediaType;
        public int infoType;
        public String msg;
    }

    /** what 1003: the CDN serving the stream. */
    public static class TPCDNURLInfo {
        public String cdnIp;
        public String uIp;
        public String url;
        public String errorStr;
    }
}
