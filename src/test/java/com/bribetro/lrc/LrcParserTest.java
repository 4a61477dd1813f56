package com.bribetro.lrc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bribetro.base.Lyric;
import com.bribetro.common.Util4UI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.graphics.Paint;

// The parser needs no application of the program's: a plain one keeps the test to the parser.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LrcParserTest {

    @Test
    public void timedLinesAreReadBackInOrderWithTheirTimes() {
        String lrc = "[ti:Night Drive]\n"
                + "[ar:The Roads]\n"
                + "[00:05.50]second line\n"
                + "[00:01.00][00:09.00]first and last\n";

        Lyric lyric = new LrcParser(lrc, null).parse(false);

        assertEquals(10, lyric.type);
        assertEquals("Night Drive", lyric.title);
        assertEquals("The Roads", lyric.artist);
        assertEquals(3, lyric.sentences.size());
        assertEquals("first and last", lyric.sentences.get(0).text);
        assertEquals(1000, lyric.sentences.get(0).startTime);
        assertEquals(4500, lyric.sentences.get(0).duration);
        assertEquals("second line", lyric.sentences.get(1).text);
        assertEquals(5500, lyric.sentences.get(1).startTime);
        assertEquals(9000, lyric.sentences.get(2).startTime);
    }

    @Test
    public void threeDigitFractionsAreReadAsMilliseconds() {
        String lrc = "[00:01.020]a\n[00:02.050]b\n";

        Lyric lyric = new LrcParser(lrc, null).parse(false);

        assertEquals(1020, lyric.sentences.get(0).startTime);
        assertEquals(2050, lyric.sentences.get(1).startTime);
    }

    // A lyric line wider than the view wraps into pieces that each fill the width: the character
    // at a break starts the next piece and is counted there, also after a dropped space.
    @Test
    public void longLinesWrapIntoPiecesThatFillTheWidth() {
        Paint paint = new Paint();
        int width = (int) paint.measureText("abcd");

        assertArrayEquals(new String[]{"abcd", "efgh", "ij"}, Util4UI.splitLines("abcdefghij", paint, width, width));
        assertArrayEquals(new String[]{"abcd", "efgh", "i"}, Util4UI.splitLines("abcd efghi", paint, width, width));
    }
}
