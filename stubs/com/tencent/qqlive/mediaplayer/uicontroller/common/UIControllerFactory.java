// Stand-in for the TVK video player SDK's controller factory (uicontroller.common.UIControllerFactory): makes the player's UI controller.
package com.tencent.qqlive.mediaplayer.uicontroller.common;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.uicontroller.UIController;
import com.tencent.qqlive.mediaplayer.uicontroller.api.UIControllerHost;

public class UIControllerFactory {
    public static UIControllerHost create(Context context) {
        return new UIController(context);
    }
}
