package com.tencent.qqmusicpad.ui;

import android.content.Intent;
import android.view.View;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.online.request.TitledPageRequest;

/** The discover page's radio tile: opens its page of the music hall under the tile's title. */
class DiscoverRadioClickListener implements View.OnClickListener {

    private final DiscoverView view;

    DiscoverRadioClickListener(DiscoverView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = BaseActivity.getOperationSActivity(new TitledPageRequest(view.context,
                view.context.getString(R.string.discover_radio_title)), view.context);
        if (intent != null) {
            ((BaseActivity) view.context).gotoActivity(intent);
        }
    }
}
