// Stand-in for the effect engine's lyric line-break setting (native in the original), which is not
// available: the kind of breaking and its two parameters.
package DorvaNor.Lyric;

public class TekLyricBreakLineMode
{
    public TekLyricBreakLineType _type;

    /** First parameter of the kind (for average length: the most lines a sentence is split into). */
    public int _param;

    /** Second parameter of the kind (for average length: the widest a line may be, in px). */
    public float _param2;
}
