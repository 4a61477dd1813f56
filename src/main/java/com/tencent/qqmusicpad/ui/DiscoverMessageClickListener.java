/*
 * Builds the music circle request with its localised title, asks BaseActivity for the intent that
 * shows it, and starts that intent through the hosting activity.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Intent;
import android.view.View;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.online.request.MusicCircleRequest;

/** The discover page's message box tile: opens the music circle page, where the messages are. */
class DiscoverMessageClickListener implements View.OnClickListener {

    private final DiscoverView view;

    DiscoverMessageClickListener(DiscoverView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = BaseActivity.getOperationSActivity(
                new MusicCircleRequest(view.context.getString(R.string.discover_msg_title)), view.context);
        // Without an intent nothing opens; the cast requires the discover view's context to be a
        // BaseActivity.
        if (intent != null) {
            ((BaseActivity) view.context).gotoActivity(intent);
        }
    }
}
