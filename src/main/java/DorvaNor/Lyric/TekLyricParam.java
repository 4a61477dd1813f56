package DorvaNor.Lyric;

import com.kugou.framework.lyric.LyricData;

import java.util.ArrayList;

/**
 * The lyric an effect shows and how: the source lyric, the font, the prelude to skip, and (after
 * TekLyricParser.parse) the lines to draw.
 */
public class TekLyricParam
{
    public long _songId;

    /** The source lyric, rows of words with their times. */
    public LyricData _lyricData;

    public TekFontParam _fontParam;

    /** Time (ms) where the sung part starts; used when _isRemovePrelude is set. */
    public int _preludePoint;
    public boolean _isRemovePrelude;

    /** The lines to draw, filled by TekLyricParser.parse; null until parsed. */
    public ArrayList<TekLyricLine> _parsedLyricArray;

    /**
     * A copy that can be parsed on another thread without touching this one; the font and the
     * source lyric are shared, the parsed lines are not copied.
     */
    public TekLyricParam createNewParam()
    {
        TekLyricParam p = new TekLyricParam();
        p._songId = _songId;
        p._lyricData = _lyricData;
        p._fontParam = _fontParam == null ? null : _fontParam.copy();
        p._preludePoint = _preludePoint;
        p._isRemovePrelude = _isRemovePrelude;
        return p;
    }
}
