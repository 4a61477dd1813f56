// Stand-in for the TVK video player's complete view's banner: downloads, installs or opens the video app (uicontroller.recommendController.DownloadClickListener).
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    private final VideoCompleteViewNew view;

    DownloadClickListener(VideoCompleteViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.dealDownload(null);
    }
}
