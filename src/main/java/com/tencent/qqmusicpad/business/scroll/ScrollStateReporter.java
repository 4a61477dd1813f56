package com.tencent.qqmusicpad.business.scroll;

/** The lists' scroll state report under the lyric search page's name: the stats package's. */
public class ScrollStateReporter extends com.tencent.qqmusicpad.business.stats.ScrollStateReporter {

    public static void onScrollStateChanged(int state) {
        reportScrollState(state);
    }
}
