/*
 * Refreshes the list adapter of whichever tab is current each time any message arrives, and
 * ignores the message contents.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusiccommon.util.toast.ToastUtil;

class CurrentTabNotifyHandler extends Handler
{
    final MusicHallsView this$0;

    CurrentTabNotifyHandler(MusicHallsView paramMusicHallsView)
    {
        this.this$0 = paramMusicHallsView;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        // Tab 0 refreshes recommend, 1 rank, 2 music hall and 3 radio. Tab 4 leaves the switch and
        // reaches the assortment refresh below. Any other value shows a toast and refreshes
        // nothing.
        switch (this.this$0.mTabCurrent) {
        default:
            ToastUtil.show(this.this$0.mContext, 0, 1);
            return;
        case 0:
            this.this$0.mRecommendListAdapter.notifyDataSetChanged();
            return;
        case 1:
            this.this$0.mRankListAdapter.notifyDataSetChanged();
            return;
        case 2:
            this.this$0.mMusicHallListAdapter.notifyDataSetChanged();
            return;
        case 3:
            this.this$0.mRadioListAdapter.notifyDataSetChanged();
            return;
        case 4:
        }
        this.this$0.mAssortmentListAdapter.notifyDataSetChanged();
    }
}
