// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): where the player library's logs go.
package tv.danmaku.ijk.media.player;

public interface IjkLog {
    void i(String tag, String content);

    void w(String tag, String content);

    void e(String tag, String content);
}
