// Stand-in for the TVK video player SDK's controller host interface (uicontroller.api.UIControllerHost): what the player asks of its UI controller.
package com.tencent.qqlive.mediaplayer.uicontroller.api;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

public interface UIControllerHost {
    void initController(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String isLocalPlayer,
                        long vWidth, long vHeight);

    void attachTo(ViewGroup group, TVK_IMediaPlayer player);

    void setOnControllerClickListener(TVK_IMediaPlayer.OnControllerClickListener listener);

    void informJustStart(boolean isAd);

    void informPreLoad();

    boolean getIsRecommand();

    void dealMiniWindow(boolean isMini);

    void resetUI();

    void onSurfaceDestoryed();

    void onSurfaceCreated();

    void InformShowRecommend();
}
