// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): its FFmpeg player. The native FFmpeg
// libraries are not here, so this stand-in plays through Android's MediaPlayer (as
// AndroidMediaPlayer does); the FFmpeg options and delays set on it are only kept.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, Long> options = new HashMap<>();
    private long preReadingBuffer;
    private int minimumFrameDelay;
    private int minimumPlayDelay;
    private int videoDecodeMode;

    public IjkMediaPlayer(IjkLibLoader libLoader) {
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setPreReadingBuffer(long value) {
        preReadingBuffer = value;
    }

    public void setMinimumFrameDelay(int delay) {
        minimumFrameDelay = delay;
    }

    public void setMinimumPlayDelay(int delay) {
        minimumPlayDelay = delay;
    }

    public void setVideoDecodeMode(int mode) {
        videoDecodeMode = mode;
    }
}
