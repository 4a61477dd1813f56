// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): what a player knows of its decoders and the media's streams.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
    public IjkMediaMeta mMeta;
}
