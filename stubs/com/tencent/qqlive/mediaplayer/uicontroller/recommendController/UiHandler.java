// Stand-in for the TVK video player's complete view's handler: relayout, download progress and a recommendation tapped (messages 1, 3, 7 and 10) (uicontroller.recommendController.UiHandler).
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UiHandler extends Handler {
    private final VideoCompleteViewNew view;

    UiHandler(VideoCompleteViewNew view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // UPDATEUI
                view.updateUI();
                break;
            case 3: // UPDATEMORE: a download started
                view.updateBANNARDownload(0);
                break;
            case 7: // UPDATEBANNAR_DOWNLOAD: arg1 is the percentage
                view.updateBANNARDownload(msg.arg1);
                break;
            case 10: // RECOMMAND_CLICK: arg1 is the tapped item, opened in the video app
                view.mCurrentId = msg.arg1;
                view.dealDownload(null);
                break;
            default:
                break;
        }
    }
}
