// Stand-in for the TVK video player's controller's recommendation callback: keeps what came and ends the request (uicontroller.RecommendCallback).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.recommend.RecommendManager;
import com.tencent.qqlive.mediaplayer.recommend.RecommendRequest;

class RecommendCallback implements RecommendManager.Callback {
    private final UIController controller;

    RecommendCallback(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(RecommendRequest request, RecommendInfo info) {
        controller.SetmIsGetRecommandInfo(info);
        controller.mIsRecommand = true;
        controller.setmRecommadState(UIControllerListener.RECOMMANDSTATE.REQUEST_END);
    }

    @Override
    public void onFailure(RecommendRequest request, int errorCode) {
        controller.releasemRecommadInfo();
        controller.setmRecommadState(UIControllerListener.RECOMMANDSTATE.REQUEST_END);
    }
}
