package DorvaNor.Lyric;

/**
 * One lyric line to draw: its text and when it is sung (ms).
 */
public class TekLyricLine
{
    public final String _text;
    public final long _beginTime;
    public final long _duration;

    public TekLyricLine(String text, long beginTime, long duration)
    {
        _text = text;
        _beginTime = beginTime;
        _duration = duration;
    }
}
