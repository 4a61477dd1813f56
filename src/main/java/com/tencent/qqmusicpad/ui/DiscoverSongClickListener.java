package com.tencent.qqmusicpad.ui;

import android.content.Intent;
import android.view.View;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.online.request.TitledPageRequest;

/** The discover page's song tile: opens its page of the music hall under the tile's title. */
class DiscoverSongClickListener implements View.OnClickListener {

    private final DiscoverView view;

    DiscoverSongClickListener(DiscoverView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = BaseActivity.getOperationSActivity(new TitledPageRequest(view.context,
                view.context.getString(R.string.discover_song_title)), view.context);
        if (intent != null) {
            ((BaseActivity) view.context).gotoActivity(intent);
        }
    }
}
