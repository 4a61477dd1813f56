/*
 * Holds the typeface, size, colours and italic flag used to draw lyric text; copy gives a separate
 * holder with the same values.
 */
package DorvaNor.Lyric;

import android.graphics.Typeface;

/**
 * How lyric text is drawn.
 */
public class TekFontParam
{
    public Typeface _tf;
    public int _fontSize;
    public int _color;
    public int _unplayedColor;
    public boolean _isItalic;

    /**
     * The new holder's fields can change without touching this one, but both refer to the same
     * Typeface object.
     */
    public TekFontParam copy()
    {
        TekFontParam p = new TekFontParam();
        p._tf = _tf;
        p._fontSize = _fontSize;
        p._color = _color;
        p._unplayedColor = _unplayedColor;
        p._isItalic = _isItalic;
        return p;
    }
}
