// Stand-in for the effect engine's text alignments (native in the original), which is not
// available; the engine takes the ordinal.
package DorvaNor.Lyric;

public enum TekLyricAlignmentParam
{
    TEK_LYRIC_ALIGN_CENTER
}
