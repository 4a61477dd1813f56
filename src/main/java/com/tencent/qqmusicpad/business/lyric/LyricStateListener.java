package com.tencent.qqmusicpad.business.lyric;

/**
 * Takes the lyric state (PlayDefine.LyricState) a lyric view is to show.
 */
public interface LyricStateListener {

    void postState(int state);
}
