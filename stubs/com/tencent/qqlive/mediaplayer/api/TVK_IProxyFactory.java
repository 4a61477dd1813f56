// Stand-in for the TVK video player SDK's factory interface (api.TVK_IProxyFactory): its DLNA manager, as the UI controller asks for it, and the players, video views and SDK start-up bridge the wrapper's factory makes.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public interface TVK_IProxyFactory {
    TVK_IDlnaMgr getDlnaInstance();

    TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoView);

    IVideoViewBase createVideoView(Context context);

    IVideoViewBase createVideoView(Context context, boolean bSubtitle, boolean bDanmu);

    IVideoViewBase createVideoView(Context context, AttributeSet attrs);

    IVideoViewBase createVideoView(Context context, AttributeSet attrs, int defStyle);

    IVideoViewBase createVideoView_Scroll(Context context);

    IVideoViewBase createVideoView_Scroll(Context context, AttributeSet attrs);

    IVideoViewBase createVideoView_Scroll(Context context, AttributeSet attrs, int defStyle);

    TVK_ISDKInitBridge getSdkMgrInstance();
}
