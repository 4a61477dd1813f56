/*
 * Starts an update download from the stored update answer. The cached config text is parsed into
 * an update response, and that response's download URL goes to the hosting activity.
 */
package com.tencent.qqmusicpad.ui;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.update.UpdateResponse;

/** The more screen's update dialog (a guest's): OK downloads the update the kept answer names. */
class MoreSimpleDialogOkListener implements View.OnClickListener {

    private final MoreViewNew view;

    MoreSimpleDialogOkListener(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        UpdateResponse response = new UpdateResponse();
        // With no stored update info, nothing is parsed, and the activity gets whatever download
        // URL a fresh response holds.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getUpdateInfo())) {
            response.parse(AppConfig.getInstance().getUpdateInfo());
        }
        ((BaseActivity) view.context).upgradeFromUrl(response.getDownloadUrl());
    }
}
