package com.tencent.qqmusicpad.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.business.recommend.RecommendItem;
import com.tencent.qqmusicpad.business.recommend.RecommendManager;

/**
 * A recommended app tapped, once the mobile-network prompt allows it: an installed app is started,
 * another one's download page opened.
 */
class MoreAppClickCallback implements Check2GCallback {

    private final MoreViewNew view;
    private final int position;

    MoreAppClickCallback(MoreViewNew view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onOkClick() {
        RecommendItem item = ((RecommendManager) AppContainer.getInstance(31)).getRecommendList().get(position);
        if (!view.launchApp(item.packageName) && !TextUtils.isEmpty(item.downloadUrl)) {
            view.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.downloadUrl)));
        }
    }
}
