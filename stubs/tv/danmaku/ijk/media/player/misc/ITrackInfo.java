// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.misc): a track of the media.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
}
