/*
 * Describes a custom graphic EQ, naming it and setting or reading frequency and level for the
 * bass, mid or treble slot.
 */
package com.tencent.qqmusicplayerprocess.audio.dts;

public interface CustoremGEQ {
    public static final int BASS_HZ = 0;
    public static final int MID_HZ = 1;
    public static final int TREB_HZ = 2;

    public void setGEQHz(int index, int hz, int level);

    public int getGEQHz(int index);

    public String getGEQName();
}
