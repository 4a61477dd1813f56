// Stand-in for the preset table of the effect engine, which is not available: builds the lyric
// parameter of a preset effect type from a lyric.
package DorvaNor.KgConfig;

import DorvaNor.Lyric.TekFontParam;
import DorvaNor.Lyric.TekLyricParam;

import android.graphics.Color;
import android.graphics.Typeface;

import com.kugou.framework.lyric.LyricData;

public final class TekKgEffectConfig
{
    private TekKgEffectConfig()
    {
    }

    /**
     * The lyric parameter for preset type with the given lyric and typeface; null without a lyric.
     * The word-segmentation dictionary, headline and singer are only used by presets that draw
     * them, which this stand-in does not have.
     */
    public static TekLyricParam paramFromType(int type, LyricData data, Typeface tf, String jiebaConfigPath,
                                              String headline, String singer)
    {
        if (data == null)
        {
            return null;
        }
        TekLyricParam param = new TekLyricParam();
        param._lyricData = data;
        TekFontParam font = new TekFontParam();
        font._tf = tf != null ? tf : Typeface.DEFAULT;
        font._color = Color.WHITE;
        font._unplayedColor = Color.argb(128, 255, 255, 255);
        param._fontParam = font;
        return param;
    }
}
