/*
 * A Lyric subclass that also carries paint and content sizes, which copyFrom copies between
 * instances.
 */
package com.bribetro.fakelyric;

import com.bribetro.base.Lyric;
import com.bribetro.base.Sentence;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class FakeLyric extends Lyric {
    public int contentHeight = 0;
    public int contentWidth = 0;
    public int paintHeight = 0;
    public int paintWidth = 0;
    public int cachedContentWidth = 0;
    public int cachedContentHeight = 0;

    public FakeLyric(int type, int state, ArrayList<Sentence> arrayList) {
        super(type, state, arrayList);
    }

    @Override
    public void copyFrom(Lyric lyric) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[693] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(lyric, this, 72746).isSupported) {
            return;
        }
        super.copyFrom(lyric);
        // Sizes are copied only from another FakeLyric. The cached pair takes the source's current
        // contentWidth and contentHeight, not its cached values.
        if (lyric instanceof FakeLyric) {
            FakeLyric fakeLyric = (FakeLyric) lyric;
            this.paintWidth = fakeLyric.paintWidth;
            this.paintHeight = fakeLyric.paintHeight;
            this.contentWidth = fakeLyric.contentWidth;
            this.contentHeight = fakeLyric.contentHeight;
            this.cachedContentWidth = fakeLyric.contentWidth;
            this.cachedContentHeight = fakeLyric.contentHeight;
        }
    }
}
