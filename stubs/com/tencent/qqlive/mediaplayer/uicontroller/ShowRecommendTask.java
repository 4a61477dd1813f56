// Stand-in for the TVK video player's controller's task that shows the recommendations: the video complete view over the player, on the main thread (uicontroller.ShowRecommendTask).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.uicontroller.recommendController.VideoCompleteViewNew;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

class ShowRecommendTask implements Runnable {
    private final UIController controller;

    ShowRecommendTask(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mGroupView == null) {
                    return;
                }
                new VideoCompleteViewNew(controller.mGroupView.getContext(), controller.getmRecommendInfo(),
                        controller.mPlayerLis).addViewTo(controller.mGroupView);
                controller.mIsRecommand = true;
                controller.setmRecommadState(UIControllerListener.RECOMMANDSTATE.JUST_NEED_SHOW);
            }
        });
    }
}
