// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): the log the player library writes to.
package tv.danmaku.ijk.media.player;

public class IjkLogConfig {
    private static volatile IjkLog ijkLog;

    public static void setIjkLog(IjkLog log) {
        ijkLog = log;
    }

    public static IjkLog getIjkLog() {
        return ijkLog;
    }
}
