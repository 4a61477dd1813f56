/*
 * Watches the music hall list's scrolling to tell when the footer ad is fully on screen on the
 * recommend tab. It then reports an exposure and records in isBottom whether the list is at its
 * end, for the other handlers to use.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.widget.AbsListView;

class FooterAdScrollListener implements AbsListView.OnScrollListener {
    final MusicHallsView musicHallsView;

    FooterAdScrollListener(MusicHallsView hallsView) {
        musicHallsView = hallsView;
    }

    public void onScrollStateChanged(AbsListView listView, int scrollState) {
    }

    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last test is footerBottom <= list height: for a list with top 100 and bottom 900, a
        // footer bottom of 780 gives 780+100-900 = -20, so the footer counts as fully visible.
        if ((this.musicHallsView.mTabCurrent == 0) && (this.musicHallsView.mRecommendListAdapter != null) && (firstVisibleItem + visibleItemCount == totalItemCount) && (this.musicHallsView.mFooterView.getBottom() + listView.getTop() - listView.getBottom() <= 0)) {
            // Reports the exposure (always the first show, later ones on a first resume).
            musicHallsView.mAdLoadManager.reportAdExposure(musicHallsView.isFirstResume);
            // Clearing the flag after the report means later scroll callbacks at the bottom report
            // with false until a tab switch sets it again.
            if (musicHallsView.isFirstResume) musicHallsView.isFirstResume = false;
            musicHallsView.isBottom = true;
        } else {
            musicHallsView.isBottom = false;
        }
    }
}
