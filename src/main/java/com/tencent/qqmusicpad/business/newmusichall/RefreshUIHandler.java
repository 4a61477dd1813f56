/*
 * Applies the results of music hall loads to the shared view on the handler's thread. Message 1
 * carries in arg1 the index of the tab whose data is ready, message 2 a failed load for that tab,
 * and message 3 a newly loaded footer ad. Data is always copied into the matching adapter, but
 * loading, empty and error views change only when the message's tab is the one on screen. Any
 * Exception is logged and dropped, so one bad message does not stop later ones.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtils;
import com.tencent.qqmusiccommon.util.toast.ToastUtil;

class RefreshUIHandler extends Handler {
    final MusicHallsView musicHallsView;

    RefreshUIHandler(MusicHallsView hallsView) {
        musicHallsView = hallsView;
    }

    public void handleMessage(Message message) {
        try {
            switch (message.what) {
                case 1:
                    // The tab indexes are 0 recommend, 1 rank, 2 music hall, 3 radio and 4
                    // assortment, the same order TabChangedListener uses to pick adapters.
                    int flag = message.arg1;
                    switch (flag) {
                        case 0:
                            // Each adapter is refreshed from MusicHallManager even when its tab is
                            // hidden, so a later switch to that tab finds its data already in
                            // place.
                            this.musicHallsView.mRecommendListAdapter.setDataList(MusicHallManager.getMusicHallManager().getRecommandList());
                            MLog.e("NewMusicHallsView", "mRefreshUIHandler - 1 MSG_MUSICHALL_REFRESH_OK flag is:" + flag + " and mTabCurrent is:" + this.musicHallsView.mTabCurrent);
                            break;
                        case 1:
                            musicHallsView.mRankListAdapter.setDataList(MusicHallManager.getMusicHallManager().getRankList());
                            MLog.e("NewMusicHallsView", "mRefreshUIHandler - 2 MSG_MUSICHALL_REFRESH_OK flag is:" + flag + " and mTabCurrent is:" + this.musicHallsView.mTabCurrent);
                            break;
                        case 2:
                            musicHallsView.mMusicHallListAdapter.setList(MusicHallManager.getMusicHallManager().getMusicHallList());
                            MLog.e("NewMusicHallsView", "mRefreshUIHandler - 3 MSG_MUSICHALL_REFRESH_OK flag is:" + flag + " and mTabCurrent is:" + this.musicHallsView.mTabCurrent);
                            break;
                        case 3:
                            musicHallsView.mRadioListAdapter.setDataList(MusicHallManager.getMusicHallManager().getRadioList());
                            MLog.e("NewMusicHallsView", "mRefreshUIHandler - 4 MSG_MUSICHALL_REFRESH_OK flag is:" + flag + " and mTabCurrent is:" + this.musicHallsView.mTabCurrent);
                            break;
                        case 4:
                            musicHallsView.mAssortmentListAdapter.setDataList(MusicHallManager.getMusicHallManager().getAssortmentList());
                            MLog.e("NewMusicHallsView", "mRefreshUIHandler - 5 MSG_MUSICHALL_REFRESH_OK flag is:" + flag + " and mTabCurrent is:" + this.musicHallsView.mTabCurrent);
                            break;
                    }

                    // Example: arg1 = 3 while tab 0 is shown fills the radio adapter but leaves
                    // the spinner and the list as they are.
                    if (flag == this.musicHallsView.mTabCurrent) {
                        musicHallsView.showLoading(false);
                        switch (musicHallsView.mTabCurrent) {
                            case 0:
                                // A tab that loaded but has no rows shows the empty view instead
                                // of a blank list.
                                if (musicHallsView.mRecommendListAdapter.getCount() > 0) musicHallsView.mRecommendListAdapter.notifyDataSetInvalidated();
                                else musicHallsView.showEmptyView();
                                break;
                            case 1:
                                if (musicHallsView.mRankListAdapter.getCount() > 0) musicHallsView.mRankListAdapter.notifyDataSetInvalidated();
                                else musicHallsView.showEmptyView();
                                break;
                            case 2:
                                if (musicHallsView.mMusicHallListAdapter.getCount() > 0) musicHallsView.mMusicHallListAdapter.notifyDataSetInvalidated();
                                else musicHallsView.showEmptyView();
                                break;
                            case 3:
                                if (musicHallsView.mRadioListAdapter.getCount() > 0) musicHallsView.mRadioListAdapter.notifyDataSetInvalidated();
                                else musicHallsView.showEmptyView();
                                break;
                            case 4:
                                if (musicHallsView.mAssortmentListAdapter.getCount() > 0) musicHallsView.mAssortmentListAdapter.notifyDataSetInvalidated();
                                else musicHallsView.showEmptyView();
                                break;
                            default:
                                // Reached only if flag equals mTabCurrent and lies outside 0 to 4;
                                // no adapter was filled, so a toast is shown instead.
                                ToastUtil.show(musicHallsView.mContext, 0, 1);
                        }
                    }
                    break;
                case 2:
                    // The spinner is hidden for any failure, even one for a tab that is not on
                    // screen.
                    musicHallsView.showLoading(false);
                    int flag2 = message.arg1;
                    MLog.e("NewMusicHallsView", "mRefreshUIHandler MSG_MUSICHALL_REFRESH_ERROR flag is:" + flag2 + " and mTabCurrent is:" + musicHallsView.mTabCurrent);
                    // An error view is shown only for the visible tab and only when checkState
                    // returns false; the network check decides between the network error and the
                    // load error.
                    if (flag2 == musicHallsView.mTabCurrent && !musicHallsView.checkState()) {
                        if (!NetworkUtils.isNetworkAvailable()) musicHallsView.showNetError();
                        else musicHallsView.showLoadError();
                    }
                    break;
                case 3:
                    // Sent by FooterAdLoadListener when an ad loads; if the list is already
                    // scrolled to the footer, the exposure is reported at once because no scroll
                    // event would report it.
                    musicHallsView.setFooterVisible(musicHallsView.mAdLoadManager.getCurrentAd());
                    if (musicHallsView.isBottom) musicHallsView.mAdLoadManager.reportAdExposure(musicHallsView.isFirstResume);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MLog.e("NewMusicHallsView", "mRefreshUIHandler e is:" + e.toString());
            e.printStackTrace();
        }
    }
}
