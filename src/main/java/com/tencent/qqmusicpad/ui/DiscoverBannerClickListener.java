package com.tencent.qqmusicpad.ui;

import android.view.View;

/** The discover page's banner (the advertisement tile): opens the mini player's web page. */
class DiscoverBannerClickListener implements View.OnClickListener {

    private final DiscoverView view;

    DiscoverBannerClickListener(DiscoverView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openMiniPlayerPage();
    }
}
