package com.tencent.qqmusicpad.business.lyric;

import com.tencent.qqmusicpad.business.lyric.data.LineLyric;

import java.util.ArrayList;

/**
 * Supplies original and translated lyric lines, a state code and two separate offsets.
 */
public interface LyricSupplier {
    /**
     * Get lyric source data
     * 
     * @return lyric data
     */
    public ArrayList<LineLyric> getLyric();

    /**
     * Get the translation lyrics data
     */
    public ArrayList<LineLyric> getTransLyric();

    /**
     * Get state
     * 
     * @return State
     */
    public int getState();

    /**
     * Get offset
     * 
     * @return Offset
     */
    public long getReOffset();

    /**
     * Get offset
     */
    public long getOffset();

}
