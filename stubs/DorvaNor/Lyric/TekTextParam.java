// Stand-in for the effect engine's single-text setting (native in the original), which is not
// available: a line such as the song name or the singer drawn beside the lyric.
package DorvaNor.Lyric;

public class TekTextParam
{
    public TekFontParam _fontParam;

    public String _text;

    /** Width (px) the text is shown in. */
    public float _showWidth;

    /** A TekLyricAlignmentParam ordinal. */
    public int _alignment;

    /** Horizontal and vertical padding (px) around the text. */
    public float _hPadding;
    public float _vPadding;
}
