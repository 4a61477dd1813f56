/*
 * Switches the music hall between its five tabs. It updates the view's current tab between popFrom
 * and pushFrom, sets the list adapter and the visibility of the focus view and footer ad for the
 * new tab, and then loads data unless checkState says none is needed. Tab numbers match the arg1
 * indexes used by RefreshUIHandler.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.view.View;

import com.tencent.qqmusicpad.ui.ITabChangedListener;

class TabChangedListener implements ITabChangedListener {
    final MusicHallsView musicHallsView;

    TabChangedListener(MusicHallsView hallsView) {
        musicHallsView = hallsView;
    }

    public void onTabChange(int tab) {
        // popFrom runs while mTabCurrent still holds the old tab and pushFrom after it holds the
        // new one; changing this order would apply both calls to the same tab.
        this.musicHallsView.popFrom();
        this.musicHallsView.mTabCurrent = tab;
        this.musicHallsView.pushFrom();
        this.musicHallsView.clickStaticTab();
        if (tab == 2) {
            // Only the recommend tab, 0, shows the focus view and the footer ad; every other tab
            // hides them.
            this.musicHallsView.mMusicHallFocusViewWithScroll.getFocusView().setVisibility(View.GONE);
            this.musicHallsView.mFooterAdView.setVisibility(View.GONE);
            this.musicHallsView.mMusicHallListView.setAdapter(this.musicHallsView.mMusicHallListAdapter);
        }
        if (tab == 0) {
            // Returning to the recommend tab counts as a resume and sets isFirstResume, so the
            // next exposure report, either here or from the scroll listener, is sent as a first
            // resume.
            musicHallsView.mResumeTime += 1;
            musicHallsView.isFirstResume = true;
            this.musicHallsView.mMusicHallFocusViewWithScroll.getFocusView().setVisibility(View.VISIBLE);
            musicHallsView.setFooterVisible(this.musicHallsView.mAdLoadManager.getCurrentAd());
            this.musicHallsView.mMusicHallListView.setAdapter(this.musicHallsView.mRecommendListAdapter);
            if (musicHallsView.isBottom) musicHallsView.mAdLoadManager.reportAdExposure(musicHallsView.isFirstResume);
        }
        if (tab == 3) {
            this.musicHallsView.mMusicHallFocusViewWithScroll.getFocusView().setVisibility(View.GONE);
            this.musicHallsView.mFooterAdView.setVisibility(View.GONE);
            this.musicHallsView.mMusicHallListView.setAdapter(this.musicHallsView.mRadioListAdapter);
        }
        if (tab == 1) {
            this.musicHallsView.mMusicHallFocusViewWithScroll.getFocusView().setVisibility(View.GONE);
            this.musicHallsView.mFooterAdView.setVisibility(View.GONE);
            this.musicHallsView.mMusicHallListView.setAdapter(this.musicHallsView.mRankListAdapter);
        }
        if (tab == 4) {
            this.musicHallsView.mMusicHallFocusViewWithScroll.getFocusView().setVisibility(View.GONE);
            this.musicHallsView.mFooterAdView.setVisibility(View.GONE);
            this.musicHallsView.mMusicHallListView.setAdapter(this.musicHallsView.mAssortmentListAdapter);
        }
        // Any spinner left from the previous tab is cleared; a value outside 0 to 4 changes no
        // adapter but still reaches this point.
        musicHallsView.showLoading(false);
        if (!musicHallsView.checkState()) musicHallsView.getData(false);
    }
}
