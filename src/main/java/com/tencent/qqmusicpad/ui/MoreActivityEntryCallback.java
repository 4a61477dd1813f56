/*
 * The promotion is fetched from the shared PromotionManager only when OK is pressed, not when the
 * row was drawn, so the page opened is whichever promotion is current then.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.activity.MiniPlayerWebViewActivity;
import com.tencent.qqmusicpad.business.promotion.PromotionInfo;
import com.tencent.qqmusicpad.business.promotion.PromotionManager;

/** The more screen's promotion row, once the mobile-network prompt allows it: opens the promotion's page. */
class MoreActivityEntryCallback implements Check2GCallback {

    private final MoreViewNew view;

    MoreActivityEntryCallback(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void onOkClick() {
        PromotionInfo info = ((PromotionManager) AppContainer.getInstance(4)).getPromotion();
        // Without a promotion or its url nothing opens; a null title still passes and travels as a
        // null extra.
        if (info != null && info.url != null) {
            Intent intent = new Intent(view.context, MiniPlayerWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", info.title);
            bundle.putString("url", info.url);
            intent.putExtras(bundle);
            view.context.startActivity(intent);
        }
    }
}
