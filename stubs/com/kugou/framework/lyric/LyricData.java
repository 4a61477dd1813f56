// Stand-in for the lyric data type of a third-party lyric SDK, which is not available: a lyric as
// rows of words with their times (ms).
package com.kugou.framework.lyric;

public class LyricData
{
    /** words[row][i] is the i-th word of a row. */
    private String[][] words = new String[0][];
    private long[] rowBeginTime = new long[0];
    private long[] rowDelayTime = new long[0];

    public String[][] getWords()
    {
        return words;
    }

    public void setWords(String[][] words)
    {
        this.words = words;
    }

    public long[] getRowBeginTime()
    {
        return rowBeginTime;
    }

    public void setRowBeginTime(long[] rowBeginTime)
    {
        this.rowBeginTime = rowBeginTime;
    }

    public long[] getRowDelayTime()
    {
        return rowDelayTime;
    }

    public void setRowDelayTime(long[] rowDelayTime)
    {
        this.rowDelayTime = rowDelayTime;
    }
}
