/*
 * Links the footer ad loader to the music hall view. A successful load is posted to the view's
 * refresh handler, and closing the ad offers the green membership and then clears the footer.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.business.ad.gdt.AdLoadManager.AdLoadListener;
import com.tencent.qqmusicpad.business.ad.gdt.GDTAdManager;
import com.tencent.qqmusicpad.AppContainer;

class FooterAdLoadListener implements AdLoadListener {
    final MusicHallsView musicHallsView;

    FooterAdLoadListener(MusicHallsView hallsView) {
        musicHallsView = hallsView;
    }

    public void loadSuc() {
        // Message 3 makes RefreshUIHandler show the current ad in the footer, so the update runs
        // on that handler's thread and not in this callback.
        this.musicHallsView.mRefreshUIHandler.sendEmptyMessage(3);
    }

    /**
     * Failures are ignored, so the footer keeps whatever it showed before.
     */
    public void loadFail(int errorCode) {
    }

    public void closeAdSuc() {
        // A closed ad offers the ad-free (green) membership.
        ((GDTAdManager) AppContainer.getInstance(56)).showBuyGreenDialog(this.musicHallsView.mContext);
        // Passing null as the ad clears the footer after the dialog has been asked to show.
        this.musicHallsView.setFooterVisible(null);
    }
}
