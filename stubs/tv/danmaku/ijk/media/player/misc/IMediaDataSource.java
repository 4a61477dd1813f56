// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.misc): media data that the app hands the player itself.
package tv.danmaku.ijk.media.player.misc;

public interface IMediaDataSource {
}
