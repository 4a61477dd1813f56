package DorvaNor.Lyric;

import com.kugou.framework.lyric.LyricData;

import org.json.JSONArray;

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

    /** The source lyric as JSON lines ([start, duration, words, text] rows), in place of _lyricData. */
    public JSONArray _qrcData;
    /** Whether the lines are also kept as plain text. */
    public boolean _isNeedString;

    /** How a sentence too long for one line is split. */
    public TekLyricBreakLineMode _breakMode;
    /** Spacing (px) between sentences and between the lines of one sentence. */
    public float _sentenceSpacing;
    public float _sentenceLineSpacing;
    /** Widest (px) a sentence is drawn. */
    public float _sentenceDrawWidth;
    /** Size (px) of the area the lyric is drawn in. */
    public float _lyricMaxDrawWidth;
    public float _lyricMaxDrawHeight;
    /** A TekLyricAlignmentParam ordinal, and its parameter (for centered: the anchor, px). */
    public int _alignment;
    public int _lyricAlignmentParam;

    /** Width of the song name and singer lines, as a share of the design width. */
    public float _headlineDrawWidth;
    /** The song name and the singer shown with the lyric. */
    public TekTextParam _headline;
    public TekTextParam _singer;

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
        p._qrcData = _qrcData;
        p._isNeedString = _isNeedString;
        p._breakMode = _breakMode;
        p._sentenceSpacing = _sentenceSpacing;
        p._sentenceLineSpacing = _sentenceLineSpacing;
        p._sentenceDrawWidth = _sentenceDrawWidth;
        p._lyricMaxDrawWidth = _lyricMaxDrawWidth;
        p._lyricMaxDrawHeight = _lyricMaxDrawHeight;
        p._alignment = _alignment;
        p._lyricAlignmentParam = _lyricAlignmentParam;
        p._headlineDrawWidth = _headlineDrawWidth;
        p._headline = _headline;
        p._singer = _singer;
        return p;
    }
}
