// Stand-in for the effect engine's kinds of lyric line breaking (native in the original), which is
// not available: how a sentence too long for one line is split.
package DorvaNor.Lyric;

public enum TekLyricBreakLineType
{
    /** Split into lines of about the same length. */
    TEK_LYRIC_BREAK_LINE_AVERAGE_LENGTH
}
