// Stand-in for the lyric parser of the effect engine (native in the original), which is not
// available: turns the rows of a lyric into the lines the effect draws.
package DorvaNor.Lyric;

import com.kugou.framework.lyric.LyricData;

import java.util.ArrayList;

public final class TekLyricParser
{
    /** The lyric has no rows. */
    public static final int ERROR_EMPTY_LYRIC = -40;
    /** Row texts and row times do not match. */
    public static final int ERROR_BAD_LYRIC = -41;

    /** Why the last parse returned null; 0 after a successful parse. */
    public static volatile int errorCode = 0;

    private TekLyricParser()
    {
    }

    /** 0 when param can be parsed, otherwise a negative error code. */
    public static int checkLyricParam(TekLyricParam param)
    {
        if (param == null || param._lyricData == null)
        {
            return ERROR_EMPTY_LYRIC;
        }
        LyricData data = param._lyricData;
        String[][] words = data.getWords();
        if (words == null || words.length == 0)
        {
            return ERROR_EMPTY_LYRIC;
        }
        long[] begin = data.getRowBeginTime();
        if (begin == null || begin.length < words.length)
        {
            return ERROR_BAD_LYRIC;
        }
        return 0;
    }

    /**
     * The lines of param's lyric, without the prelude when param asks for it; null (with errorCode
     * set) when the lyric can't be parsed.
     */
    public static ArrayList<TekLyricLine> parse(TekLyricParam param)
    {
        int check = checkLyricParam(param);
        if (check < 0)
        {
            errorCode = check;
            return null;
        }
        LyricData data = param._lyricData;
        String[][] words = data.getWords();
        long[] begin = data.getRowBeginTime();
        long[] delay = data.getRowDelayTime();
        ArrayList<TekLyricLine> lines = new ArrayList<>(words.length);
        for (int row = 0; row < words.length; row++)
        {
            long rowBegin = begin[row];
            long rowDelay = delay != null && row < delay.length ? delay[row] : 0L;
            if (param._isRemovePrelude && rowBegin + rowDelay <= param._preludePoint)
            {
                continue;
            }
            StringBuilder text = new StringBuilder();
            if (words[row] != null)
            {
                for (String word : words[row])
                {
                    if (word != null)
                    {
                        text.append(word);
                    }
                }
            }
            lines.add(new TekLyricLine(text.toString(), rowBegin, rowDelay));
        }
        errorCode = 0;
        return lines;
    }
}
