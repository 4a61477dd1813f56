// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): the media's metadata, with its chosen video and audio streams.
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    public IjkStreamMeta mVideoStream;
    public IjkStreamMeta mAudioStream;

    public static class IjkStreamMeta {
        public String mCodecName;
    }
}
