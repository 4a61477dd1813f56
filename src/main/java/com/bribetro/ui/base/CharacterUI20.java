/*
 * Timing and text-range record for one timed piece of a sentence: fixed start time, duration and
 * start/end indices into the lyric text, plus a mutable x offset (-1 until set) and display text.
 * isValid accepts only non-negative indices with start not after end, and toString joins all six
 * fields with commas.
 */
package com.bribetro.ui.base;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 逐字歌词，也是UI处理歌词的单位
 */
public class CharacterUI20 {

    /**
     * 开始时间
     */
    public final long mStartTime;

    /**
     * 持续时间
     */
    public final long mDuration;

    /**
     * 开始index
     */
    public final int mStart;

    /**
     * 末尾index
     */
    public final int mEnd;

    /**
     * 以句子左边为原点,该单词左边相对句子左边的x偏移量
     */
    public float xOffset = -1;

    /**
     * 直接绘制该UI的文字
     */
    public String mText;

    /**
     * @param startTime 开始时间
     * @param duration  持续时间
     * @param start     在歌词原文中开始索引
     * @param end       在歌词原文中结束索引
     */
    public CharacterUI20(long startTime, long duration, int start, int end) {
        mStartTime = startTime;
        mDuration = duration;
        mStart = start;
        mEnd = end;


    }

    public boolean isValid() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[907] >> 3 & 1) > 0) {
            SwordProxyResult sr = SwordProxy.proxyOneArg(null, this, 74460);
            if (sr.isSupported) {
                return (boolean) sr.result;
            }
        }

        // Example: (3, 5) and (4, 4) are valid, while (5, 3) and (-1, 2) are not.
        return (mStart >= 0 && mEnd >= 0 && (mStart <= mEnd));
    }

    @NonNull
    @Override
    public String toString() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[907] >> 4 & 1) > 0) {
            SwordProxyResult sr = SwordProxy.proxyOneArg(null, this, 74461);
            if (sr.isSupported) {
                return (String) sr.result;
            }
        }

        // A null mText prints as the text null.
        return mStartTime + ", " + mDuration + ", " + mStart + ", " + mEnd + ", " + xOffset + ", "
                + mText;
    }
}
