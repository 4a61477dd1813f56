package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.business.ad.core.AdLoadListener;
import com.tencent.qqmusicpad.business.ad.core.AdManager;
import com.tencent.qqmusicpad.AppContainer;

class MusicHallsView$7 implements AdLoadListener {
    final MusicHallsView musicHallsView;

    MusicHallsView$7(MusicHallsView hallsView) {
        musicHallsView = hallsView;
    }

    public void loadSuc() {
        // The handler moves the footer update onto the UI thread; message 3 there shows the loaded
        // ad.
        this.musicHallsView.mRefreshUIHandler.sendEmptyMessage(3);
    }

    public void loadFail(int errorCode) {
    }

    public void closeAdSuc() {
        ((AdManager) AppContainer.getInstance(56)).onAdClosed(this.musicHallsView.mContext);
        // A null ad hides the footer.
        this.musicHallsView.setFooterVisible(null);
    }
}
